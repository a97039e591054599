/*
 * Serializable routing configuration made of a map from a string key to lists of route resolvers,
 * plus a list of strategies. Each resolver pairs a route string with an Action that gives a target
 * name, an instance key, untyped params and a flutter flag. Both collections are final, so callers
 * fill them in place instead of replacing them.
 */
package com.cn21.ecloud.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UniRouterConfig implements Serializable {
    public final HashMap<String, List<RouterResolver>> mRouterMaps = new HashMap<>();
    public final List<RouterStrategy> mStrategysList = new ArrayList<>();


    public static class RouterStrategy implements Serializable{
        public String startDate; //yyyymmdd
        public String[] channel; //渠道
        public String clientType;
        public int versionCode;
        public String versionName; // vxx.xx格式
        public int[] dateProgress; // 时间进度 from-to
        public String routers;
        public String[] systemVersion; // android api 最低版本号

    }
    public static class RouterResolver implements Serializable{
        public String route;
        public Action target;
    }

    public static class Action implements Serializable{
        public String name;
        public String instanceKey;
        public HashMap params;
        public boolean flutter;
    }
}
