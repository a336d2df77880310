/*
 * Sends requests to a remote lock API through WebSoapCall, with each named operation wrapping its
 * request map under the "obj_class_json" key and passing it to an entry overload that fixes the
 * base URL. The core overload refuses an empty function name or a duplicate unique call, may show
 * a progress dialog, and wraps the caller's listener. The lowest layer builds the query string or
 * JSON body and issues a GET or POST. The static serverMap is shared by every call: the wrapper
 * records a handler when a unique request starts and removes it when its onGetData fires, which is
 * what lets later unique calls be refused.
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
 * 服务器连接 接口Service
 */
public class LockapiServer {

    /**
     * 防止网络重复调用
     */
    static Map<String, HttpHandler> serverMap = new HashMap<>();

    /**
     * 服务器连接 接口Service 底层
     */
    public static HttpHandler doWebCallParamsMapObj(final Object tag, String rooturl, String domain, String func, LinkedHashMap<String, Object> urlparams, LinkedHashMap<String, Object> entityparams,
                                                    @Nullable final Class<?> clazz, @Nullable final DataManagerInterface listener, boolean post) {
        // A non-blank domain becomes a path segment with a trailing slash, so domain "x" and func
        // "y" give "x/y"; a blank or null domain leaves the path as func alone.
        String mDomain = "";
        if (domain != null && !"".equalsIgnoreCase(domain.trim())) {
            mDomain = domain + "/";
        }
        // Null maps are replaced with empty ones so the key loop and the size check below need no
        // null guards.
        if (urlparams == null) {
            urlparams = new LinkedHashMap<>();
        }
        if (entityparams == null) {
            entityparams = new LinkedHashMap<>();
        }
        // When fields are nested under "obj_class_json", that inner value supplies the query
        // parameters instead of the wrapper map; the cast requires the nested value to be a Map.
        Map objtemp = urlparams;
        if (urlparams.containsKey("obj_class_json")) {
            objtemp = (Map) urlparams.get("obj_class_json");
        }
        String urlparam = "";
        // Keys are joined in their plain string form and values URL-encoded, in map order. For example
        // {"a":1,"b":"x"} gives "a=1&b=x".
        Object[] vauleIdArray = objtemp.keySet().toArray();
        for (int i = 0; i < vauleIdArray.length; i++) {
            Object idx = vauleIdArray[i];
            Object value = objtemp.get(idx);
            // The first pair gets no separator and every later pair is prefixed with "&".
            if (TextUtils.isEmpty(urlparam)) {
                urlparam += (idx + "=" + Uri.encode(String.valueOf(value)));
            } else {
                urlparam += ("&" + idx + "=" + Uri.encode(String.valueOf(value)));
            }
        }
        // 添加?
        if (!TextUtils.isEmpty(urlparam)) {
            // The "?" is added only when at least one pair was built, so an empty map leaves the
            // URL with no trailing question mark.
            if (!urlparam.startsWith("?")) {
                urlparam = ("?" + urlparam);
            }
        }
        // The body stays empty unless entity params exist; a nested "obj_class_json" value is
        // serialized on its own, otherwise the whole map is, so the wrapper key itself never
        // appears in the JSON.
        String tempJsonStr = "";
        if (entityparams.size() > 0) {
            if (entityparams.containsKey("obj_class_json")) {
                tempJsonStr = DataManager.obj2JSonString(entityparams.get("obj_class_json"));
            } else
                tempJsonStr = DataManager.obj2JSonString(entityparams);
        }
        final String tempFunc = func;
        // A one-element array lets the anonymous callback read the start time captured here; every
        // listener call below reports this same value.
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
                // Only a non-null response is handled; parsing and dispatch to the listener are
                // handed to DataManager.parseData with the same class, listener, tag and start
                // time.
                if (response != null) {
                    String responseStr = null;
                    try {
                        if (responseObj != null) {
                            responseStr = String.valueOf(responseObj);
                            DataManager.parseData(responseStr, clazz, listener, tag, requestTime[0]);
                        } else {
                            if (listener != null) {
                                // A response with no body object is reported as null data, error
                                // mode 0 and a fixed message.
                                listener.onGetData(responseStr, 0, "无响应信息", tag, requestTime[0]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            // Exceptions thrown while parsing are reported with whatever response
                            // text had been read, again with error mode 0.
                            listener.onGetData(responseStr, 0, e.getLocalizedMessage(), tag, requestTime[0]);
                        }
                    }
                    // MemData's latest time is updated after every non-null response, whether
                    // parsing succeeded or threw.
                    MemData.getInstance().setLatestTime(new Date().getTime());
                }
            }
        };
        HttpHandler resultHandler = null;
        try {
            // A null or blank function name becomes empty, so the path is just the domain part
            // plus the query.
            if (func == null || "".equalsIgnoreCase(func.trim())) {
                func = "";
            }
            if (!post) {
                // GET sends only the path and query; POST sends the same URL plus the JSON body as
                // "application/json".
                resultHandler = WebSoapCall.getData(rooturl, mDomain + func + urlparam, null, callback);
            } else {
                resultHandler = WebSoapCall.postData(rooturl, mDomain + func + urlparam, null, tempJsonStr, "application/json", callback);
            }
            if (listener != null) {
                // The handler is passed out right after the request starts; in the core overload
                // this is the point where it is recorded in serverMap.
                listener.onGetHttpHanler(resultHandler, tag, requestTime[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // Exceptions while starting the request are reported like failures, with null data
                // and error mode 0, and the method then returns null.
                listener.onGetData(null, 0, e.getLocalizedMessage(), tag, requestTime[0]);
            }
        }
        return resultHandler;
    }

    /**
     * 服务器连接 接口Service 核心
     */
    public static HttpHandler doWebCallParamsMap(final Object tag, String rooturl, String domain, final String func, LinkedHashMap<String, Object> urlparams, LinkedHashMap<String, Object> entityparams,
                                                 @Nullable final Class<?> clazz, @Nullable final DataManagerInterface listener, CommonServer.WebProgressInterface progressInterface, final boolean unique, boolean post) {

        // Both refusals return null without calling the listener; the duplicate check looks up
        // func in serverMap and applies only when unique is set.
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
                        // a message caused it to be shown.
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
                }, post);

    }

    /**
     * 服务器连接 接口Service入口
     */
    public static synchronized HttpHandler doWebCallParamsMap(final Object tag, String domain, String func, LinkedHashMap<String, Object> params,
                                                              @Nullable final Class<?> clazz,
                                                              @Nullable final DataManagerInterface listener, CommonServer.WebProgressInterface progressInterface, final boolean unique) {
        // Always POSTs: params go only into the JSON body and no query parameters are built.
        String baseUrl = "https://lockapi.dding.net/openapi/v1/";

        return doWebCallParamsMap(tag, baseUrl, domain, func, null, params, clazz, listener, progressInterface, unique, true);
    }

    public static synchronized HttpHandler doWebCallParamsMap(final Object tag, String domain, String func, LinkedHashMap<String, Object> params,
                                                              @Nullable final Class<?> clazz, @Nullable final DataManagerInterface listener, CommonServer.WebProgressInterface progressInterface, final boolean unique, boolean post) {
        String baseUrl = "https://lockapi.dding.net/openapi/v1/";

        // POST sends params as the JSON body; GET sends them as query parameters, where a nested
        // "obj_class_json" map is unwrapped into the query.
        if (post)
            return doWebCallParamsMap(tag, baseUrl, domain, func, null, params, clazz, listener, progressInterface, unique, true);
        return doWebCallParamsMap(tag, baseUrl, domain, func, params, null, clazz, listener, progressInterface, unique, post);
    }

    /**
     * 服务器连接 access_token
     * 获取授权token
     */
    public static synchronized HttpHandler access_token(Map req, @Nullable final Class<?> clazz, @Nullable final DataManagerInterface callback,
                                                        CommonServer.WebProgressInterface progressInterface, final boolean unique) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Nesting req under "obj_class_json" makes the lower layer serialize req itself as the
        // JSON body.
        params.put("obj_class_json", req);
        return doWebCallParamsMap("access_token", "", "access_token", params, clazz, callback, progressInterface, unique);
    }

    /**
     * 服务器连接 fetch_passwords
     * 获取密码
     */
    public static synchronized HttpHandler fetch_passwords(Map req, @Nullable final Class<?> clazz, @Nullable final DataManagerInterface callback,
                                                           CommonServer.WebProgressInterface progressInterface, final boolean unique) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("obj_class_json", req);
        // Sent as GET, so the entries of req become the query string; the function name is both
        // the tag and the duplicate-call key.
        return doWebCallParamsMap("fetch_passwords", "", "fetch_passwords", params, clazz, callback, progressInterface, unique, false);
    }

    /**
     * 服务器连接 search_device_op_log
     * 查询设备操作日志
     */
    public static synchronized HttpHandler search_device_op_log(Map req, @Nullable final Class<?> clazz, @Nullable final DataManagerInterface callback,
                                                                CommonServer.WebProgressInterface progressInterface, final boolean unique) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("obj_class_json", req);
        // Also a GET, so the log query fields travel in the URL rather than a body.
        return doWebCallParamsMap("search_device_op_log", "", "search_device_op_log", params, clazz, callback, progressInterface, unique, false);
    }

    /**
     * 服务器连接 frozen_password
     * 冻结密码
     */
    public static synchronized HttpHandler frozen_password(Map req, @Nullable final Class<?> clazz, @Nullable final DataManagerInterface callback,
                                                           CommonServer.WebProgressInterface progressInterface, final boolean unique) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("obj_class_json", req);
        // Uses the POST-only entry overload, so req is sent as the JSON body.
        return doWebCallParamsMap("frozen_password", "", "frozen_password", params, clazz, callback, progressInterface, unique);
    }

    /**
     * 服务器连接 unfrozen_password
     * 解冻冻结密码
     */
    public static synchronized HttpHandler unfrozen_password(Map req, @Nullable final Class<?> clazz, @Nullable final DataManagerInterface callback,
                                                             CommonServer.WebProgressInterface progressInterface, final boolean unique) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("obj_class_json", req);
        // Same POST path as freezing, differing only in the function name.
        return doWebCallParamsMap("unfrozen_password", "", "unfrozen_password", params, clazz, callback, progressInterface, unique);
    }
}
