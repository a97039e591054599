package com.cn21.okjsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * A WebView whose pages call Java objects through a bridge and that calls handlers in its pages.
 * An object is added under a namespace; the page calls "namespace.method" through
 * _dsbridge.call(name, args), where args is JSON {"data": value, "_dscbstub": callback}. A
 * method annotated @JavascriptInterface that takes (Object) answers at once ({"code":0,"data":..});
 * one that takes (Object, CompletionHandler) answers through the page's callback function, as
 * often as it reports progress and once at completion. callHandler calls
 * window._handleMessageFromNative in the page; the page answers through "_dsb.returnValue".
 * When hosts are white-listed, only pages of those hosts may call.
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";

    private final Map<String, Object> objects = new HashMap<String, Object>();
    private final Set<String> hostWhiteList = new HashSet<String>();
    private final Map<Integer, OnReturnValue> returnHandlers = new HashMap<Integer, OnReturnValue>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callId;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Adds an object whose @JavascriptInterface methods the page may call as "namespace.method". */
    public synchronized void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** Lets pages of this host call the bridge; with no host listed every page may. */
    public synchronized void addHostWhiteList(String host) {
        if (host != null && host.length() > 0) {
            hostWhiteList.add(host.toLowerCase());
        }
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    /** Calls the page's handler with the arguments; its answer comes to handler (if given). */
    public synchronized <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = ++callId;
        if (handler != null) {
            returnHandlers.put(id, handler);
        }
        JSONObject msg = new JSONObject();
        try {
            msg.put("method", method);
            msg.put("callbackId", id);
            JSONArray data = new JSONArray();
            if (args != null) {
                for (Object a : args) {
                    data.put(a);
                }
            }
            msg.put("data", data.toString());
        } catch (Exception e) {
            Log.w(TAG, "cannot build the call of " + method, e);
            return;
        }
        runJs("window._handleMessageFromNative&&window._handleMessageFromNative(" + msg + ")");
    }

    private void runJs(final String script) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** Whether the page now shown may call the bridge. */
    boolean isCallerAllowed() {
        synchronized (this) {
            if (hostWhiteList.isEmpty()) {
                return true;
            }
        }
        String url = currentUrl();
        String host = url == null ? null : Uri.parse(url).getHost();
        synchronized (this) {
            return host != null && hostWhiteList.contains(host.toLowerCase());
        }
    }

    private String currentUrl() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return getUrl();
        }
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return getUrl();
            }
        });
        mainHandler.post(task);
        try {
            return task.get(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    private static String answer(int code, Object data) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("data", data == null ? JSONObject.NULL : data);
        } catch (Exception ignored) {
        }
        return ret.toString();
    }

    /** What the page's script calls. */
    class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            if (!isCallerAllowed()) {
                return answer(-1, "host not allowed");
            }
            Object arg = null;
            String callback = null;
            try {
                JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
                arg = args.opt("data");
                callback = args.optString("_dscbstub", null);
            } catch (Exception e) {
                return answer(-1, "bad arguments");
            }
            int dot = methodName.lastIndexOf('.');
            String namespace = dot < 0 ? "" : methodName.substring(0, dot);
            String name = dot < 0 ? methodName : methodName.substring(dot + 1);
            if ("_dsb".equals(namespace) && "returnValue".equals(name)) {
                deliverReturnValue(arg);
                return answer(0, null);
            }
            Object target;
            synchronized (DWebView.this) {
                target = objects.get(namespace);
            }
            if (target == null) {
                return answer(-1, "no object " + namespace);
            }
            try {
                Method async = findMethod(target, name, true);
                if (async != null) {
                    async.invoke(target, arg, new PageCallback(callback));
                    return answer(0, null);
                }
                Method sync = findMethod(target, name, false);
                if (sync == null) {
                    return answer(-1, "no method " + methodName);
                }
                return answer(0, sync.invoke(target, arg));
            } catch (Exception e) {
                Log.w(TAG, "call " + methodName + " failed", e);
                return answer(-1, String.valueOf(e));
            }
        }
    }

    private static Method findMethod(Object target, String name, boolean withHandler) {
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getAnnotation(JavascriptInterface.class) == null) {
                continue;
            }
            Class<?>[] p = m.getParameterTypes();
            if (withHandler && p.length == 2 && p[1] == CompletionHandler.class) {
                return m;
            }
            if (!withHandler && p.length == 1) {
                return m;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void deliverReturnValue(Object arg) {
        if (!(arg instanceof JSONObject)) {
            return;
        }
        JSONObject ret = (JSONObject) arg;
        int id = ret.optInt("id");
        OnReturnValue handler;
        synchronized (this) {
            handler = ret.optBoolean("complete", true) ? returnHandlers.remove(id) : returnHandlers.get(id);
        }
        if (handler != null) {
            handler.onValue(ret.opt("data"));
        }
    }

    /** Answers a page call through the page's callback function. */
    private class PageCallback implements CompletionHandler<Object> {
        private final String callback;

        PageCallback(String callback) {
            this.callback = callback;
        }

        private void send(Object value, boolean complete) {
            if (callback == null) {
                return;
            }
            String ret = answer(0, value);
            String js = "try{" + callback + "(" + JSONObject.quote(ret) + ");"
                    + (complete ? "delete window." + callback + ";" : "") + "}catch(e){}";
            runJs(js);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }
    }
}
