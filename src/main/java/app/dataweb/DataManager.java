/*
 * Sends the app's JSON and file-upload HTTP requests and turns each reply into a call on a
 * DataManagerInterface listener. The doWebCallParamsMap overloads all end in
 * doWebCallParamsMapObj, which builds the query string, the JSON body and the headers, then posts
 * through WebSoapCall; the postFile variants do the same for multipart uploads. Both paths build
 * their headers from the static headStuct, so its token, appid and other fields must be set before
 * a call for them to be sent. Replies are judged by the "state_code" response header: "0" or no
 * header hands the body to parseData, which parses it through DataParser, and any other code
 * produces an error message instead.
 */
package app.dataweb;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import app.data.MemData;
import app.data.ResultData;
import app.module.activity.user.IpSetActivity;

import applictioncontext.AppContext;

import com.alibaba.fastjson.JSON;
import com.elbebex.transfer.common.door.req.GetPayQrcodeReq;
import com.elbebex.transfer.common.door.req.ReqUtil;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.http.BasicHeader;
import net.tsz.afinal.http.Header;
import net.tsz.afinal.http.HttpHandler;
import net.valteren.httpafinal.WebSoapCall;

import okhttp3.Call;
import okhttp3.Response;

public class DataManager {

    public static boolean is_debug = false;

    /**
     * Default root for the doWebCallParamsMap overload that takes no root; the request path is the
     * domain prefix plus func plus the query string.
     */
    public static final String rootUrl = "https://center.doorcenter.example/";
    /**
     * A root equal to this string makes doWebCallParamsMapObj skip the post entirely; the test is
     * plain string equality.
     */
    public static final String rootUrlOpenDoor = "https://www.opendoor.example:8080/";
    /**
     * Prefix put in front of some domain paths in doWebCallParamsMapObj, so domain "user" becomes
     * "transfer/user/".
     */
    public static final String domain = "transfer/";
    public static final String domainOpenDoor = "/door/";
    /**
     * Default target of postFile; like the two URLs below, its scheme, host and port are replaced
     * by the test address when IpSetActivity's test mode is on.
     */
    public static final String urlfileServer = "https://file.doorcenter.example/door/PostAction.uploadHead.act";//上传头像
    public static final String dpc_urlfileServer = "https://file.doorcenter.example/door/PostAction.uploadElectrPic.act";
    public static final String qqgh_urlfileServer = "https://file.doorcenter.example/door/PostAction.uploadImage.act";
    /**
     * Values passed as the resultFail argument of onGetData.
     */
    public static final int error_mode_unkown = -1;
    public static final int error_mode_net_fail = 0;
    public static final int error_mode_request_head = 1;
    public static final boolean usePost = true;
    /**
     * Key in entityparams whose value, if present, is serialized as the whole JSON body instead of
     * the map itself; other entries in the map are then not sent.
     */
    public static final String obj_class_json = "obj_class_json";
    /**
     * Shared by every request; getHttpHeaderMap reads it on each call, so a change such as a new
     * token applies to the next request.
     */
    public static HeadStuct headStuct = new HeadStuct();
    HttpHandler getemployeerateHandler = null;


    /**
     * Same as the full overload with no query parameters.
     */
    public static HttpHandler doWebCallParamsMap(Object tag, String rooturl, String domain, String func, LinkedHashMap<String, Object> entityparams,
                                                 @Nullable Class<?> clazz, @Nullable final DataManagerInterface listener) {
        return doWebCallParamsMap(tag, rooturl, domain, func, null, entityparams, clazz, listener);
    }

    /**
     * Uses the default rootUrl and the static domain "transfer/", and passes shallow copies of
     * both maps; a null or empty map becomes an empty one.
     */
    public static HttpHandler doWebCallParamsMap(Object tag, String func, LinkedHashMap<String, Object> urlparams,
                                                 LinkedHashMap<String, Object> entityparams,
                                                 @Nullable Class<?> clazz, @Nullable final DataManagerInterface listener) {


        LinkedHashMap<String, Object> linkedurlParams = new LinkedHashMap<>();
        if (urlparams != null && urlparams.keySet() != null && urlparams.keySet().size() > 0) {
            Object key, val;
            for (Iterator<Map.Entry<String, Object>> iter = urlparams.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, Object> entry = iter.next();
                key = entry.getKey();
                val = entry.getValue();
                // Keys are cast to String, and insertion order is kept, which fixes the order of
                // the query string.
                linkedurlParams.put((String) key, val);
            }
        }
        LinkedHashMap<String, Object> linkedentityParams = new LinkedHashMap<>();
        if (entityparams != null && entityparams.keySet() != null && entityparams.keySet().size() > 0) {
            Object key, val;
            for (Iterator<Map.Entry<String, Object>> iter = entityparams.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, Object> entry = iter.next();
                key = entry.getKey();
                val = entry.getValue();
                linkedentityParams.put((String) key, val);
            }
        }
        return doWebCallParamsMap(tag, rootUrl, domain, func, linkedurlParams, linkedentityParams, clazz, listener);
    }


    /**
     * Forwards unchanged to doWebCallParamsMapObj.
     */
    public static HttpHandler doWebCallParamsMap(Object tag, String rooturl, String domain, String func, LinkedHashMap<String, Object> urlparams,
                                                 LinkedHashMap<String, Object> entityparams,
                                                 @Nullable Class<?> clazz, @Nullable final DataManagerInterface listener) {
        return doWebCallParamsMapObj(tag, rooturl, domain, func, urlparams, entityparams, clazz, listener);
    }


    /**
     * Reads the server status from the "state_code" response header, not the HTTP status; null
     * when the response or the header is missing, which both callbacks treat as success.
     */
    public static String getOkhttpResultCode(Response response) {
        String resultcode = null;
        if (response != null) {
            resultcode = response.header("state_code");
        }
        return resultcode;

    }

    /**
     * Builds six headers from headStuct, plus a seventh "t" header for getPayQrcode; the callers
     * then append devicetype and osversion.
     */
    public static Header[] getHttpHeaderMap(String function) {

        Header header_token = null, header_cv = null, header_appid = null, header_userid, header_imei, header_source, header_time;
        // When appid or client_version is empty, MemData is asked to refresh headStuct first; all
        // fields are read after that call.
        if (TextUtils.isEmpty(headStuct.getAppid()) || TextUtils.isEmpty(headStuct.getClient_version()))
            MemData.getInstance().refreshDataManagerHead();
        header_token = new BasicHeader("token", headStuct.getToken());
        header_cv = new BasicHeader("client_version", headStuct.getClient_version());
        header_appid = (new BasicHeader("appid", headStuct.getAppid()));
        // The "version" call sends appid 1 whatever headStuct holds.
        if (function != null && "version".equals(function)) {
            header_appid = (new BasicHeader("appid", 1 + ""));
        }
        header_userid = (new BasicHeader("user_id", headStuct.getUserid()));
        header_imei = (new BasicHeader("imei", headStuct.getImei()));
        header_source = (new BasicHeader("source", headStuct.getSource()));


        Header[] headers = new Header[6];
        headers[0] = header_token;
        headers[1] = header_cv;
        headers[2] = header_appid;
        headers[3] = header_userid;
        headers[4] = header_imei;
        headers[5] = header_source;

        // The case-insensitive match also catches other spellings of getPayQrcode; the array is
        // rebuilt with length 7, and doWebCallParamsMapObj relies on index 6 being this "t"
        // header.
        if ("getPayQrcode".equalsIgnoreCase(function)) {
            // Milliseconds since the epoch, sent as a decimal string.
            long nowTimesum = new Date().getTime();
            header_time = (new BasicHeader("t", nowTimesum + ""));
            headers = new Header[7];
            headers[0] = header_token;
            headers[1] = header_cv;
            headers[2] = header_appid;
            headers[3] = header_userid;
            headers[4] = header_imei;
            headers[5] = header_source;
            headers[6] = header_time;
        }
        return headers;
    }

    /**
     * Serializes with fastjson using its default settings.
     */
    public static String obj2JSonString(Object obj) {
        String str = JSON.toJSONString(obj);
        return str;
    }

    /**
     * Header values for all requests. Every getter except getSource turns a null field into "",
     * and source starts as "1".
     */
    public static class HeadStuct {
        private String imei = "";
        private String appid = "";
        private String userid = "";
        private String client_version = "";
        private String token = "";
        private String source = "1";

        public String getImei() {
            return imei != null ? imei : "";
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getAppid() {
            return appid != null ? appid : "";
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getUserid() {
            return userid != null ? userid : "";
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getClient_version() {
            return client_version != null ? client_version : "";
        }

        public void setClient_version(String client_version) {
            this.client_version = client_version;
        }

        public String getToken() {
            return token != null ? token : "";
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

    }

    /**
     * Delivers a reply body to the listener. A String target class skips parsing and returns the
     * raw text with resultFail -1; any other class is parsed with Gson through DataParser's
     * callback form, and the listener is called inside that callback.
     */
    public static void parseData(final String result, @Nullable final Class<?> clazz, final DataManagerInterface listener, final Object tag, final long requestTime) {
        if (clazz == String.class) {
            if (listener != null)
                listener.onGetData(result, -1, null, tag, requestTime);
            return;
        }
        // A non-null parse listener is always passed, so parsing runs even when listener is null.
        DataParser.getObject(result, clazz, true, new DataParser.onParseFinsedListener() {
            @Override
            public void onFinised(Object data) {
                Object netData = null;
                String errorMessage = null;
                // A parse failure gives null data, which reaches the listener as null with no
                // error message.
                if (data != null) {
                    netData = data;
                    try {
                        // Only an object of exactly clazz is checked; subclasses and Map targets
                        // skip the ResultData checks.
                        if (clazz != Map.class && data.getClass() == clazz) {
                            if (data instanceof ResultData) {
                                ResultData rd = (ResultData) data;
                                // For a ResultData, success with incorrect data gives the "content
                                // empty" message and failure gives its own errorMessage(); the
                                // parsed object is passed on in both cases.
                                if (rd.isSuccess()) {
                                    if (!rd.isDataCorrect()) {
                                        errorMessage = "请求失败,内容为空";
                                    }
                                } else {
                                    errorMessage = rd.errorMessage();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null) {
                    listener.onGetData(netData, error_mode_net_fail, errorMessage, tag, requestTime);
                }
            }
        });
    }

    /**
     * Core request builder. It normalises the domain, builds the query string, builds the headers,
     * picks the body, then posts and reports the handler. The headers come before the body because
     * the getPayQrcode body needs the "t" header value. Returns null when nothing is posted or
     * posting throws.
     */
    public static HttpHandler doWebCallParamsMapObj(final Object tag, String rooturl, String domain, String func, LinkedHashMap<String, Object> urlparams,
                                                    LinkedHashMap<String, Object> entityparams,
                                                    @Nullable final Class<?> clazz, @Nullable final DataManagerInterface listener) {
        String s1 = "";
        String urlparam = "";
        // A blank or null domain leaves no path prefix; otherwise one trailing slash is ensured,
        // e.g. "user" becomes "user/".
        if (domain != null && !"".equalsIgnoreCase(domain.trim()))
            s1 = domain.endsWith("/") ? domain : domain + "/";
        Object key, value;
        String valueForNameValuePair = "";
        HttpHandler httpHandler = null;
        final String tempFunc = func;
        if (urlparams == null)
            urlparams = new LinkedHashMap<>();
        if (entityparams == null)
            entityparams = new LinkedHashMap<>();
        // Each pair becomes key=Uri.encode(value), joined by '&' in map order; e.g. {a=1, b="x y"}
        // gives "a=1&b=x%20y" and then "?a=1&b=x%20y". A null value is sent as the text "null".
        Object vauleIdArray[] = urlparams.keySet().toArray();
        for (int i = 0; i < vauleIdArray.length; i++) {
            key = vauleIdArray[i];
            value = urlparams.get(key);
            if (TextUtils.isEmpty(urlparam))
                urlparam += key + "=" + Uri.encode(String.valueOf(value));
            else
                urlparam += "&" + key + "=" + Uri.encode(String.valueOf(value));
        }

        if (!TextUtils.isEmpty(urlparam) && !urlparam.startsWith("?"))
            urlparam = "?" + urlparam;

        Header[] headers = getHttpHeaderMap(func);
        // An empty entity map leaves the body as an empty string.
        if (entityparams.size() > 0) {
            if (entityparams.containsKey(obj_class_json)) {
                // The body object must be a GetPayQrcodeReq for its sum to be set; any other
                // object under obj_class_json is serialized unchanged.
                if (headers != null && "getPayQrcode".equalsIgnoreCase(func) && headers.length == 7) {
                    Object obj = entityparams.get(obj_class_json);
                    if (obj instanceof GetPayQrcodeReq) {
                        // 用请求头 t 的时间戳计算校验值
                        int num = ReqUtil.getSum(Long.valueOf(String.valueOf(headers[6].getValue())));

                        ((GetPayQrcodeReq) obj).setSum(num);
                    }
                    valueForNameValuePair = DataManager.obj2JSonString(obj);
                } else
                    valueForNameValuePair = DataManager.obj2JSonString(entityparams.get(obj_class_json));
            } else
                valueForNameValuePair = DataManager.obj2JSonString(entityparams);
        }

        String tempRoot = rooturl;

        // getHttpHeaderMap always returns an array, so this branch always runs. It appends
        // devicetype from Build.MODEL and osversion, which is the word Android followed by the
        // release string with no space.
        if (headers != null) {
            ArrayList<Header> headerArray = new ArrayList<>();
            for (int i = 0; i < headers.length; i++) {
                headerArray.add(headers[i]);
            }
            Header header_devicetype = null, header_os = null;
            header_devicetype = (new BasicHeader("devicetype", Build.MODEL + ""));
            header_os = (new BasicHeader("osversion", "Android" + Build.VERSION.RELEASE + ""));
            headerArray.add(header_devicetype);
            headerArray.add(header_os);

            headers = headerArray.toArray(new Header[]{});
        }

        // Reported back unchanged, together with tag, in every callback for this request.
        final long requestTime = new Date().getTime();
        WebSoapCall.MyCallback httpCallBack = new WebSoapCall.MyCallback() {

            @Override
            public void onFailure(Call call, Exception ex) {
                if (listener != null) {
                    String error = "访问服务异常：" + ex.getLocalizedMessage();
                    if ("login".equals(tempFunc)) {
                        error = "登录失败，请检查网络重试";
                    }
                    listener.onGetData(null, error_mode_net_fail, error, tag, requestTime);
                    Log.i("WebSoapCall", error);
                }
            }

            @Override
            public void onResponse(Call call, Response response, Object result) {
                String code = getOkhttpResultCode(response);
                String error = null;
                String sresult = null;
                if (result != null) {
                    try {
                        sresult = String.valueOf(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Error text priority: code "4" gets the token message and asks AppContext to deal
                // with the stale token. Otherwise a non-empty "message" field in the JSON body
                // wins, and only without one do codes "2" and "3" add their suffix.
                if (code != null && !"0".equals(code)) {
                    if (listener != null) {
                        error = "访问服务失败";
                        if ("4".equals(code)) {
                            error += ",token无效";
                            AppContext.getInstance().callUpdateTokenForOutofDate(DataManager.headStuct.getToken());
                        } else {
                            boolean noerrorMessage = true;
                            if (!TextUtils.isEmpty(sresult)) {

                                try {
                                    // Parsed synchronously with Gson into a Map; a body that fails
                                    // to parse gives null and keeps the generic message.
                                    Map map = DataParser.getObject(sresult, Map.class, true);
                                    if (map != null && map.get("message") != null) {
                                        // A non-String message throws ClassCastException, which is
                                        // caught below and keeps the generic text.
                                        String errortemp = (String) map.get("message");
                                        if (!TextUtils.isEmpty(errortemp)) {
                                            error = errortemp;
                                            noerrorMessage = false;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }

                            if (noerrorMessage) {
                                if ("2".equals(code)) {
                                    error += ",参数无效";
                                } else if ("3".equals(code)) {
                                    error += ",请求头无效";
                                }
                            }
                        }

                        // For these four functions a failure code still sends a non-empty body to
                        // parseData, so the listener gets the parsed reply instead of the error
                        // built above; an empty body reports "no data" with mode -1.
                        if ("verifyForActive".equals(tempFunc) || "newLogin".equals(tempFunc) || "updatePWDForActive".equals(tempFunc) || "thirdBind".equals(tempFunc)) {
                            if (!TextUtils.isEmpty(sresult)) {
                                parseData(sresult, clazz, listener, tag, requestTime);
                            } else {
                                listener.onGetData(sresult, error_mode_unkown, "无数据", tag, requestTime);
                            }

                        } else {
                            // For login, code "1" becomes a wrong-credentials message and any
                            // other failure code a retry message, replacing the text built above.
                            if ("login".equals(tempFunc)) {
                                if ("1".equals(code)) {
                                    error = "账号或密码不正确，请重试";
                                } else {
                                    error = "登录失败，请检查网络重试";
                                }
                            }

                            listener.onGetData(null, error_mode_request_head, error, tag, requestTime);

                        }
                    }
                } else {
                    parseData(sresult, clazz, listener, tag, requestTime);
                }

                // Runs after every response, success or failure and even with a null listener,
                // storing the time in MemData.
                MemData.getInstance().setLatestTime(new Date().getTime());

            }
        };
        try {
            // A request aimed at rootUrlOpenDoor is not posted: httpHandler stays null, and the
            // listener still gets onGetHttpHanler with null.
            if (!rootUrlOpenDoor.equals(tempRoot)) {
                if (func == null || "".equalsIgnoreCase(func.trim()))
                    func = "";
                // A domain path containing any of these words, or the queryButler function, is
                // moved under "transfer/"; e.g. domain "user" and func "login" give the path
                // "transfer/user/login". The match is by substring.
                if (s1 != null) {
                    // 这些模块的接口位于 transfer/ 路径下
                    if (s1.contains("owner") || s1.contains("communtity") || s1.contains("notice") || s1.contains("visit") || s1.contains("user") || "queryButler".equals(func)) {

                        s1 = DataManager.domain + s1;
                    }
                }
                // Root and path are passed separately; the path is the domain prefix, then func,
                // then the query string.
                httpHandler = WebSoapCall.postData(rooturl, s1 + func + urlparam, headers, valueForNameValuePair, "text/json;charset=utf-8", httpCallBack);
            }

            if (listener != null) {
                listener.onGetHttpHanler(httpHandler, tag, requestTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onGetData(null, error_mode_net_fail, e.getLocalizedMessage(), tag, requestTime);
            }

        }
        return httpHandler;

    }

    /**
     * Each upload method holds the class lock only while its request is built and handed to
     * WebSoapCall.
     */
    public static synchronized HttpHandler postFile(final Object tag, ArrayList<File> files, @Nullable final Class<?> clazz, @Nullable final DataManagerInterface listener) {
        String tempRoot0 = urlfileServer;
        return postFile(tag, files, tempRoot0, clazz, listener);
    }

    public static synchronized HttpHandler postDDcFile(final Object tag, ArrayList<File> files, @Nullable final Class<?> clazz, @Nullable final DataManagerInterface listener) {
        String tempRoot0 = dpc_urlfileServer;
        return postFile(tag, files, tempRoot0, clazz, listener);
    }

    public static synchronized HttpHandler postQQghcFile(final Object tag, ArrayList<File> files, @Nullable final Class<?> clazz, @Nullable final DataManagerInterface listener) {
        String tempRoot0 = qqgh_urlfileServer;
        return postFile(tag, files, tempRoot0, clazz, listener);
    }

    /**
     * The rootUrl parameter shadows the static field of the same name. In test mode only the path
     * of the given URL is kept.
     */
    public static synchronized HttpHandler postFile(final Object tag, ArrayList<File> files, String rootUrl, @Nullable final Class<?> clazz, @Nullable final DataManagerInterface listener) {
        String tempRoot0 = rootUrl;
        HttpHandler httpHandler = null;
        String tempRoot = "";
        if (IpSetActivity.isEnableSetIp()) {
            // Resolving an absolute path replaces the whole path of the test address, so scheme,
            // host and port come from the test address.
            tempRoot0 = java.net.URI.create(IpSetActivity.getTestHttpAddress()).resolve(java.net.URI.create(tempRoot0).getPath()).toString();
        }
        tempRoot = tempRoot0;

        final long requestTime = new Date().getTime();

        WebSoapCall.MyCallback httpCallBack = new WebSoapCall.MyCallback() {

            @Override
            public void onFailure(Call call, Exception ex) {
                if (listener != null) {
                    String error = "访问服务异常：" + ex.getLocalizedMessage();
                    listener.onGetData(null, error_mode_net_fail, error, tag, requestTime);
                    Log.i("WebSoapCall", error);
                }
            }

            @Override
            public void onResponse(Call call, Response response, Object result) {
                String code = getOkhttpResultCode(response);
                String error = null;
                String sresult = null;
                // Unlike the JSON path, the error text comes only from the code and never from the
                // body, and every failure code reports mode request_head.
                if (code != null && !"0".equals(code)) {
                    if (listener != null) {
                        error = "访问服务失败";
                        if ("2".equals(code)) {
                            error += ",参数无效";
                        } else if ("3".equals(code)) {
                            error += ",请求头无效";
                        } else if ("4".equals(code)) {
                            error += ",token无效";
                            AppContext.getInstance().callUpdateTokenForOutofDate(DataManager.headStuct.getToken());
                        }
                        listener.onGetData(null, error_mode_request_head, error, tag, requestTime);

                    }
                } else {
                    // Success with a body goes to parseData; a missing body reports "no response
                    // info" as a network failure.
                    try {
                        if (result != null) {
                            sresult = String.valueOf(result);
                            parseData(sresult, clazz, listener, tag, requestTime);
                        } else {
                            if (listener != null) {
                                listener.onGetData(sresult, error_mode_net_fail, "无响应信息", tag, requestTime);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onGetData(null, -1, e.getLocalizedMessage(), tag, requestTime);
                    }
                }


            }
        };

        // With no function name, the headers never carry appid 1 or the "t" timestamp, which
        // leaves eight headers after the two additions.
        Header[] headers = getHttpHeaderMap(null);
        if (headers != null) {
            ArrayList<Header> headerArray = new ArrayList<>();
            for (int i = 0; i < headers.length; i++) {
                headerArray.add(headers[i]);
            }
            Header header_devicetype = null, header_os = null;
            header_devicetype = (new BasicHeader("devicetype", Build.MODEL + ""));
            header_os = (new BasicHeader("osversion", "Android" + Build.VERSION.RELEASE + ""));
            headerArray.add(header_devicetype);
            headerArray.add(header_os);

            headers = headerArray.toArray(new Header[]{});
        }


        // Unlike doWebCallParamsMapObj, this handler is returned but never passed to
        // onGetHttpHanler.
        httpHandler = WebSoapCall.postFileNew(tempRoot, files, headers, httpCallBack);
        return httpHandler;
    }


    public static class MD5Util {


        /**
         * Returns the lowercase 32-character hex MD5 of the input, or "" if MD5 is unavailable.
         * Each char is cut to its low 8 bits before hashing, so ASCII input hashes as its bytes; a
         * null input throws NullPointerException.
         */
        public static String string2MD5(String inStr) {
            MessageDigest md5 = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (Exception e) {
                System.out.println(e.toString());
                e.printStackTrace();
                return "";
            }
            char[] charArray = inStr.toCharArray();
            byte[] byteArray = new byte[charArray.length];

            for (int i = 0; i < charArray.length; i++)
                byteArray[i] = (byte) charArray[i];
            byte[] md5Bytes = md5.digest(byteArray);
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                // The & 0xff turns a negative byte into 0 to 255, and values below 16 get a
                // leading zero so each byte gives two digits, e.g. 10 becomes "0a".
                int val = ((int) md5Bytes[i]) & 0xff;
                if (val < 16)
                    hexValue.append("0");
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        }

        /**
         * XORs every char with 't' (0x74), so applying it twice returns the input; e.g. 'a' (0x61)
         * becomes 0x15 and back.
         */
        public static String convertMD5(String inStr) {
            char[] a = inStr.toCharArray();
            for (int i = 0; i < a.length; i++) {
                a[i] = (char) (a[i] ^ 't');
            }
            String s = new String(a);
            return s;
        }
    }

}
