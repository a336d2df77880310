/*
 * Fetches trash-can state with GET requests sent through WebSoapCall. getTrashState passes its map
 * to an entry overload that fixes the base URL; the core overload refuses an empty function name
 * or, for unique calls, a function already recorded in the static serverMap, may show a progress
 * dialog, and wraps the caller's listener. That wrapper records the handler when the request
 * starts and removes it, dismissing the dialog, when onGetData fires. The low-level sender
 * URL-encodes each query key and value and issues a GET.
 */
package app.dataweb.webserver;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import app.data.MemData;
import app.dataweb.DataManager;
import app.dataweb.DataManagerInterface;

import apphelper.ctrlprogressdialog.CustomProgressDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.httpafinal.WebSoapCall;

import okhttp3.Call;

/**
 * 服务器连接 垃圾桶接口
 */
public class TrashapiServer {

    /**
     * 防止网络重复调用
     */
    static Map<String, HttpHandler> serverMap = new HashMap<>();

    /**
     * 服务器连接 接口Service 底层
     */
    public static HttpHandler doWebCallParamsMapObj(final Object tag, String rooturl, String domain, String func, Map urlparams, LinkedHashMap<String, Object> jsonParams,
                                                    @Nullable final Class<?> clazz, @Nullable final DataManagerInterface listener) {
        // A non-blank domain becomes a path segment with a trailing slash; a blank or null domain
        // leaves the path as func alone.
        String mDomain = "";
        if (domain != null && !"".equalsIgnoreCase(domain.trim())) {
            mDomain = domain + "/";
        }
        // Null maps become empty ones so the key loop below needs no null guard.
        if (urlparams == null) {
            urlparams = new LinkedHashMap<>();
        }
        if (jsonParams == null) {
            jsonParams = new LinkedHashMap<>();
        }
        String urlparam = "";
        // Keys and values are both URL-encoded and joined in the map's iteration order; for
        // example key "a b" with value 1 gives "a%20b=1".
        Object[] vauleIdArray = urlparams.keySet().toArray();
        for (int i = 0; i < vauleIdArray.length; i++) {
            Object idx = vauleIdArray[i];
            Object value = urlparams.get(idx);
            if (TextUtils.isEmpty(urlparam)) {
                urlparam += (Uri.encode(String.valueOf(idx)) + "=" + Uri.encode(String.valueOf(value)));
            } else {
                urlparam += ("&" + Uri.encode(String.valueOf(idx)) + "=" + Uri.encode(String.valueOf(value)));
            }
        }
        // 添加?
        if (!TextUtils.isEmpty(urlparam)) {
            // The "?" is added only when at least one pair was built, so an empty map adds nothing
            // to the URL.
            if (!urlparam.startsWith("?")) {
                urlparam = ("?" + urlparam);
            }
        }

        final String tempFunc = func;
        // A one-element array lets the anonymous callback read this start time; every listener
        // call reports the same value.
        final long[] requestTime = {new Date().getTime()};
        WebSoapCall.MyCallback callback = new WebSoapCall.MyCallback() {
            @Override
            public void onFailure(Call call, Exception exception) {
                if (listener != null) {
                    String msgError = "访问服务异常：" + exception.getLocalizedMessage();
                    // For the function "login" the exception text is replaced by a fixed message.
                    if ("login".equals(tempFunc)) {
                        msgError = "登录失败，请检查网络重试";
                    }
                    // Transport failures reach the listener as null data with error mode 0.
                    listener.onGetData(null, 0, msgError, tag, requestTime[0]);
                    Log.i("WebSoapCall", msgError);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response, Object responseObj) {
                // Only a non-null response is handled; DataManager.parseData receives the text
                // along with the class, listener, tag and start time.
                if (response != null) {
                    String responseStr = null;
                    try {
                        if (responseObj != null) {
                            responseStr = String.valueOf(responseObj);
                            DataManager.parseData(responseStr, clazz, listener, tag, requestTime[0]);
                        } else {
                            if (listener != null) {
                                listener.onGetData(responseStr, 0, "无响应信息", tag, requestTime[0]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            // Parsing exceptions are reported with whatever response text had been
                            // read, with error mode 0.
                            listener.onGetData(responseStr, 0, e.getLocalizedMessage(), tag, requestTime[0]);
                        }
                    }
                    // MemData's latest time is updated after every non-null response, whether or
                    // not parsing threw.
                    MemData.getInstance().setLatestTime(new Date().getTime());
                }
            }
        };
        HttpHandler resultHandler = null;
        try {
            // A null or blank function name becomes empty, so the path is the domain part plus the
            // query.
            if (func == null || "".equalsIgnoreCase(func.trim())) {
                func = "";
            }
            // Every request here is a GET carrying only the path and query string.
            resultHandler = WebSoapCall.getData(rooturl, mDomain + func + urlparam, null, callback);
            if (listener != null) {
                listener.onGetHttpHanler(resultHandler, tag, requestTime[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // Exceptions while starting the request are reported with null data and error mode
                // 0, and null is returned.
                listener.onGetData(null, 0, e.getLocalizedMessage(), tag, requestTime[0]);
            }
        }
        return resultHandler;
    }

    /**
     * 服务器连接 接口Service 核心
     */
    public static HttpHandler doWebCallParamsMap(final Object tag, String rooturl, String domain, final String func, Map urlparams, LinkedHashMap<String, Object> entityparams,
                                                 @Nullable final Class<?> clazz, @Nullable final DataManagerInterface listener, CommonServer.WebProgressInterface progressInterface, final boolean unique) {

        // Both refusals return null without any listener callback; the duplicate check looks up
        // func and applies only when unique is set.
        if (TextUtils.isEmpty(func)) {
            Log.i("CommonServer", "调用的方法名为空");
            return null;
        } else if (unique && serverMap != null && serverMap.containsKey(func)) {
            Log.i("CommonServer", "已有相同方法在执行，尚未结束");
            return null;
        }
        // A dialog is shown only when a context is available and onShowMsg returns a non-empty
        // String.
        if (progressInterface != null) {
            Context context = progressInterface.onContext();
            if (context != null) {
                Object msgObj = progressInterface.onShowMsg();
                String msg = "";
                if (msgObj != null && msgObj instanceof String) {
                    msg = msgObj.toString();
                }
                if (!TextUtils.isEmpty(msg)) {
                    CustomProgressDialog.showDialog(context, msg);
                }
            }
        }

        return doWebCallParamsMapObj(tag, rooturl, domain, func, urlparams, entityparams, clazz,
                new DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {
                        // A unique call with a non-null handler is recorded under the tag when the
                        // tag is a String, otherwise under func.
                        if (tag instanceof String) {
                            if (unique && handler != null && serverMap != null) {
                                serverMap.put(String.valueOf(tag), handler);
                            }
                        } else {
                            if (unique && handler != null && serverMap != null) {
                                serverMap.put(func, handler);
                            }
                        }
                        if (listener != null) {
                            listener.onGetHttpHanler(handler, tag, requestTime);
                        }
                    }

                    @Override
                    public void onGetData(Object data, int errorMode, String msg, Object tag, long requestTime) {
                        // The dialog is dismissed whenever a context is available, whether or not
                        // it was shown.
                        if (progressInterface != null) {
                            Context context = progressInterface.onContext();
                            if (context != null) {
                                CustomProgressDialog.dismissDialog();
                            }
                        }
                        // Both the String tag and func are removed, so whichever key was used when
                        // recording is cleared.
                        if (unique && serverMap != null) {
                            if (tag instanceof String) {
                                serverMap.remove(String.valueOf(tag));
                            }
                            serverMap.remove(func);
                        }
                        if (listener != null) {
                            listener.onGetData(data, errorMode, msg, tag, requestTime);
                        }
                    }
                });

    }

    /**
     * 服务器连接 接口Service入口
     */
    public static synchronized HttpHandler doWebCallParamsMap(final Object tag, String domain, String func, Map params,
                                                              @Nullable final Class<?> clazz, @Nullable final DataManagerInterface listener, CommonServer.WebProgressInterface progressInterface, final boolean unique) {
        // params are passed as query parameters and no entity map is given.
        String baseUrl = "http://api.example/door/";

        return doWebCallParamsMap(tag, baseUrl, domain, func, params, null, clazz, listener, progressInterface, unique);
    }

    /**
     * 获取垃圾桶状态
     */
    public static synchronized HttpHandler getTrashState(Map req, @Nullable final Class<?> clazz, @Nullable final DataManagerInterface callback,
                                                         CommonServer.WebProgressInterface progressInterface, final boolean unique) {
        // The tag and the function name are the same string, so the key recorded from the tag
        // matches the func key used by the duplicate check.
        return doWebCallParamsMap("IntelliTrashCanAction.getTrashState.act", "", "IntelliTrashCanAction.getTrashState.act", req, clazz, callback, progressInterface, unique);
    }
}
