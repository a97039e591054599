/*
 * Holds a request as an integer code plus a string map of parameters, with factory helpers that
 * build those maps. Each map is keyed by "command", with "file_name" or "count" added where
 * needed. P2pClient serializes the map after a 12-byte header. Code -4 marks a wait request that
 * the client never sends.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.transation;

import java.util.HashMap;
import java.util.Map;

/**
 * p2p请求的实体类
 * 
 *
 */
public class P2pRequest {

    public int code;
    /**
     * May be null, as in createWaitRequest; the client then builds a header-only frame.
     */
    public Map<String, String> parms;

    public P2pRequest(int code, Map<String, String> parms) {
        super();
        this.code = code;
        this.parms = parms;
    }

    public static Map<String, String> createQuerryParm() {
        Map<String, String> querry = new HashMap<String, String>();
        querry.put("command", "querry");
        return querry;
    }

    public static Map<String, String> createDownloadParm(String name) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("command", "download");
        map.put("file_name", name);
        return map;
    }

    /**
     * Each factory returns a new mutable HashMap, and numbers are stored as decimal strings, e.g.
     * seq 7 becomes "7".
     */
    public static Map<String, String> createWritingParm(int seq) {
        Map<String, String> req = new HashMap<String, String>();
        req.put("command", "writing");
        req.put("count", String.valueOf(seq));
        return req;
    }

    public static Map<String, String> createGetListParm() {
        Map<String, String> getList = new HashMap<String, String>();
        getList.put("command", "getlist");
        return getList;
    }

    public static Map<String, String> createFinishParm(int size) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("command", "finish");
        map.put("count", String.valueOf(size));
        return map;
    }

    public static Map<String, String> createWaitParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("command", "wait");
        return map;
    }

    /**
     * With code -4, handleWrite skips sending and returns false, so no reply is read.
     */
    public static P2pRequest createWaitRequest() {
        return new P2pRequest(-4, null);
    }

    @Override
    public String toString() {
        return "P2pRequest [code=" + code + ", parms=" + parms + "]";
    }

}
