/*
 * Keeps an activity and a MiniProgramListener but adds no names to the hook list and defines no
 * bridge methods, so the constructor only stores its arguments.
 */
package com.cn21.ecloud.ui.jssdk;

import com.cn21.ecloud.base.BaseActivity;

import java.util.List;

/**
 * h5app jsbridge 缓存接口
 */
public class JSH5APPStorageInterface {

    private final static String TAG = "JSH5APPStorageInterface";
    private final BaseActivity context;
    private MiniProgramListener mListener;

    public JSH5APPStorageInterface(BaseActivity context
            , List<String> hooks, MiniProgramListener listener) {
        this.context = context;
        this.mListener = listener;
    }

    /**
     * 小程序存储接口
     */
    public interface MiniProgramListener {
    }
}
