/*
 * Wraps OkHttp behind static GET, form or JSON POST, multipart upload and file download calls,
 * each returning an HttpHandler that holds the Call and its callback. Each public method builds
 * the URL and request through the lazily created HttpClient singleton, whose doCall enqueues the
 * request on OkHttp's own threads. OkHttp failures are posted to the main thread by doCall.
 * Responses reach each method's inner Callback on the worker thread, which reads the body there
 * and then posts the result to the main thread through postMain. Every request shares the one
 * OkHttpClient with its persistent cookie jar and the one main-thread Handler.
 */
package net.valteren.httpafinal;

import android.content.Context;
import android.os.Handler;

import app.module.activity.user.IpSetActivity;

import applictioncontext.AppContext;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.http.Header;
import net.tsz.afinal.http.HttpHandler;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 封装OkHttp框架，可以兼容原先Afinal框架的操作接口
 * 注意所有的接口都做了主线程转换，回调内涉及UI处理不需要线程转换
 */

public class WebSoapCall {

    /**
     * A unit of work that postMain runs on the main thread; the wrapper callbacks below use one to
     * deliver each result.
     */
    public interface PostFunc {
        public void onPost();
    }


    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        // Names threads FinalHttp #1, #2 and so on, counting from 1, and gives them one step below
        // normal priority, which is 4 on the standard 1 to 10 scale.
        public Thread newThread(Runnable r) {
            Thread tread = new Thread(r, "FinalHttp #" + mCount.getAndIncrement());
            tread.setPriority(Thread.NORM_PRIORITY - 1);
            return tread;
        }
    };

    private static int httpThreadCount = 3;
    private static final Executor executor = Executors.newFixedThreadPool(httpThreadCount, sThreadFactory);
    /**
     * Bound to the application's main looper when the class is first loaded, so AppContext must
     * already hold its instance by then; postMain sends all main-thread work through it.
     */
    static Handler mainhandler = new Handler(AppContext.getInstance().getMainLooper());

    /**
     * Result interface for getData, postData and postFileNew; retobj is the response body already
     * read as a String, or null when the response itself was null.
     */
    public interface MyCallback {
    public void onFailure(Call call, Exception error);
    public void onResponse(Call call, Response response,Object retobj);
}

    /**
     * Sends a GET to rooturl joined with extraurl. If building the request throws,
     * callback.onFailure runs at once on the calling thread with a null Call, and the returned
     * HttpHandler holds a null Call.
     */
    public static HttpHandler getData(String rooturl, String extraurl, Header[] headers, final MyCallback callback) {
        Call handler=null;
        Callback callback1 = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on the main thread, because doCall posts OkHttp failures there; an
                // IOException from reading the body in onResponse below also ends up here through
                // doCall.
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {

                // The body is read here, on the OkHttp worker thread, because string() blocks;
                // only the finished String is handed to the main thread, and the body cannot be
                // read a second time.
                final String content;
                if (response != null) {
                    content = response.body().string();
                } else {
                    content = null;
                }
                // The Response is still passed along, but its body has already been consumed
                // above, so callers should use content.
                postMain(new PostFunc() {
                    @Override
                    public void onPost() {
                        callback.onResponse(call, response, content);
                    }
                });
            }
        };
        try {
            String urlToSend = (rooturl != null ? rooturl : "") + (extraurl != null ? extraurl : "");
            if (rooturl != null && !rooturl.endsWith("/")) {
                if (extraurl != null && !extraurl.startsWith("/")) {
                    urlToSend = rooturl + "/" + extraurl;
                }
            }
            // The three-argument get passes an empty parameter map, so no query string is added.
            handler = HttpClient.getInstance(AppContext.getInstance()).get(urlToSend, headers, callback1);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(handler, e);
            }
        }
        HttpHandler httpHandler = new HttpHandler(handler, callback1);
        executeHttpHandler(httpHandler);
        return httpHandler;
    }

    /**
     * Transmit data
     *
     * @param rooturl  root url
     * @param extraurl extra url
     * @param entity   传递的数据，支持String,Map数据的Post数据传送
     */
    public static HttpHandler postData(String rooturl, String extraurl, Header[] headers, Object entity, String contenttype, final MyCallback callback) {
        // The entity type picks the request: a String is sent as a JSON body, a Map as form
        // fields, and null as an empty form. Any other type sends nothing and leaves handler null,
        // so no callback ever fires for it.
        Call handler=null;
        Callback callback1 = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on the main thread through doCall, like the failure path in getData.
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String content;
                if (response != null) {
                    content = response.body().string();
                } else {
                    content = null;
                }
                postMain(new PostFunc() {
                    @Override
                    public void onPost() {
                        callback.onResponse(call, response, content);
                    }
                });
            }
        };
        try {
            String urlToSend = (rooturl != null ? rooturl : "") + (extraurl != null ? extraurl : "");
            if (rooturl != null && !rooturl.endsWith("/")) {
                if (extraurl != null && !extraurl.startsWith("/")) {
                    urlToSend = rooturl + "/" + extraurl;
                }
            }
            if (IpSetActivity.isEnableSetIp() && urlToSend.contains("https://center.doorapp.example/")) {
                String temp = urlToSend.replace("https://center.doorapp.example/transfer/", "");
                String addr = IpSetActivity.getTestHttpAddress();
                urlToSend = addr + (addr.endsWith("/") ? "" : "/") + temp;
            }
            if (entity instanceof String) {
                handler = HttpClient.getInstance(AppContext.getInstance()).postJSONStr(urlToSend, (String) entity, headers, callback1);
            } else if (entity instanceof Map) {
                // The cast is unchecked; a non-String key or value throws ClassCastException when
                // post iterates the map, and the catch below reports it through onFailure.
                handler = HttpClient.getInstance(AppContext.getInstance()).post(urlToSend, (Map<String, String>) entity, headers, callback1);
            } else if (entity == null) {
                // A null entity still sends a POST, with an empty form body.
                handler = HttpClient.getInstance(AppContext.getInstance()).post(urlToSend, null, headers, callback1);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(handler, e);
            }
        }
        HttpHandler httpHandler = new HttpHandler(handler, callback1);
        executeHttpHandler(httpHandler);
        return httpHandler;
    }


    public static void executeHttpHandler(HttpHandler httpHandler) {
    }

    /**
     * Uploads the existing files as one multipart POST to rootUrl. An empty list sends nothing and
     * calls no callback; a non-empty list with no existing file calls callback.onFailure at once
     * on the calling thread with a null Call.
     */
    public static HttpHandler postFileNew(String rootUrl, ArrayList<File> files, Header[] headers, final MyCallback callback)
    {
        Call handler=null;
        Callback callback1 = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call,e);
            }
            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String content;
                if(response!=null) {
                    content=response.body().string();
                }
                else
                {
                    content=null;
                }
                postMain(new PostFunc() {
                    @Override
                    public void onPost() {
                        callback.onResponse(call,response, content);
                    }
                });
            }
        };

        if (files.size() > 0) {
            // allFiles only counts the existing files; sendFiles receives the original list and
            // skips missing files itself.
            ArrayList<Map<String, File>> allFiles = new ArrayList<Map<String, File>>();
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                if (file.exists()) {
                    Map<String, File> fileMap = new HashMap<String, File>();
                    String fName = file.getName();
                    fileMap.put(fName, file);
                    allFiles.add(fileMap);
                }
            }
            if (allFiles.size() > 0) {
                handler=HttpClient.getInstance(AppContext.getInstance()).sendFiles(rootUrl, headers,files, callback1);
            }
            else {
                String strMsg = "no exist file need to send";
                callback.onFailure(handler,new Exception(strMsg));
            }
        }
        HttpHandler httpHandler=new HttpHandler(handler,callback1);
        executeHttpHandler(httpHandler);
        return httpHandler;
    }

    /**
     * Download listener; every method runs on the main thread except onDownloadFailed from the
     * outer catch in download, which runs on the OkHttp worker thread.
     */
    public interface MyDownLoadCallback
    {
        void onDownloadSuccess( Call call,File file);
        void onDownloadFailed( Call call,Exception error);
        void onDownloading( Call call,float progress);
    }


    /**
     * Streams the GET response for url into destFileName under destFileDir, creating the directory
     * when needed and overwriting any existing file.
     */
    public static HttpHandler download(String url, final String destFileDir, final String destFileName, final MyDownLoadCallback listener)
    {
        Callback callback=new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(call,e);
            }

            @Override
            public void onResponse(final Call call,Response response) throws IOException {
                try {
                    InputStream is = null;
                    // The 2 KB buffer sets how much is copied per read, and so how often progress
                    // is posted.
                    byte[] buf = new byte[2 * 1024];
                    int len = 0;
                    FileOutputStream fos = null;
                    File dir = new File(destFileDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    final File file = new File(dir, destFileName);
                    try {
                        // A non-2xx status closes the body and becomes an IOException, so it takes
                        // the same failure path as a write error; the output file has not been
                        // opened yet at this point.
                        if (!response.isSuccessful()) {
                            response.body().close();
                            throw new IOException("Unexpected code " + response.code());
                        }
                        is = response.body().byteStream();
                        // contentLength is -1 when the server sends no length.
                        final long total = response.body().contentLength();
                        long sum = 0;
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Progress is cut to a whole percent. For example, 1536 of 4096 bytes
                            // gives 37.5, which becomes 37.0. When the length is known, one update
                            // is posted for each read of up to 2 KB.
                            if (total <= 0) {
                                continue;
                            }
                            final float progress = (int) (sum * 1.0f / total * 100);
                            postMain(new PostFunc() {
                                @Override
                                public void onPost() {
                                    listener.onDownloading(call,progress);
                                }
                            });
                        }
                        // Success is posted only after every byte has been written and flushed.
                        fos.flush();
                        // 下载完成
                        postMain(new PostFunc() {
                            @Override
                            public void onPost() {
                                listener.onDownloadSuccess(call,file);
                            }
                        });
                    } catch (final Exception e) {
                        // Any failure inside the copy, including the status check, is posted to
                        // the main thread; the finally block still closes both streams and ignores
                        // errors from closing them.
                        postMain(new PostFunc() {
                            @Override
                            public void onPost() {
                                listener.onDownloadFailed(call,e);
                            }
                        });
                    } finally {
                        try {
                            if (is != null)
                                is.close();
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
                catch (Exception ex)
                {
                    // This outer catch only sees failures outside the inner try, such as creating
                    // the directory or File, and reports them directly on the worker thread.
                    ThrowableExtension.printStackTrace(ex);
                    listener.onDownloadFailed(call, ex);
                }
            }
        };
        // HttpClient.download only issues a GET for url; the directory and file name are used by
        // the callback above, not by the request.
        Call call = HttpClient.getInstance(AppContext.getInstance()).download(url, destFileDir, destFileName, callback);
        HttpHandler httpHandler=new HttpHandler(call,callback);
        executeHttpHandler(httpHandler);
        return httpHandler;
    }


    /**
     * Holds one OkHttpClient that follows HTTP and HTTPS redirects and keeps cookies in a
     * PersistentCookieJar backed by SharedPreferences, so cookies set by the server are sent again
     * on later requests.
     */
    public static class HttpClient {
        private static HttpClient mClient;
        private Context context;
        private OkHttpClient client;
        private HttpClient(Context c) {
            context = c;
            client = new OkHttpClient.Builder().cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context))).
                    followRedirects(true).followSslRedirects(true).build();
        }
        /**
         * Created on the first call with the given Context; later calls return the same instance
         * and ignore their Context argument.
         */
        public static HttpClient getInstance(Context c) {
            if (mClient == null) {
                mClient = new HttpClient(c);
            }
            return mClient;
        }

        //get方法  参数附带在url后面
        public Call get(String url, HashMap<String, String> param, Header[] headers, final Callback callback)
        {
            if (!param.isEmpty()) {
                StringBuffer buffer = new StringBuffer(url);
                buffer.append('?');
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    buffer.append(entry.getKey());
                    buffer.append('=');
                    buffer.append(entry.getValue());
                    buffer.append('&');
                }
                buffer.deleteCharAt(buffer.length()-1);
                url=buffer.toString();
            }
            Request.Builder builder=new okhttp3.Request.Builder().url(url);
            if(headers!=null) {
                for(int i=0;i<headers.length;i++)
                {
                    Header header=headers[i];
                    builder.addHeader(header.getName(),header.getValue());
                }
            }
            // GET is set with a null body, as OkHttp requires for this method.
            builder.method("GET", null);

            Request request =builder.build();
            return doCall(request, callback);
        }
        public Call get(String url, Header[] headers,  final Callback callback)
        {
            return get(url,new HashMap<String, String>(), headers,callback);
        }

        //post 普通参数
        public Call post(String url, Map<String,String> param,Header[] headers,  final Callback callback)
        {
            // A null or empty map still builds an empty form body, so the request is always a
            // POST.
            FormBody.Builder formBody = new FormBody.Builder();
            RequestBody form=null;
            if (param != null) {
                if(!param.isEmpty()) {
                    for (Map.Entry<String, String> entry : param.entrySet()) {
                        formBody.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            form = formBody.build();
            Request.Builder builder=new okhttp3.Request.Builder();
            if(headers!=null) {
                for(int i=0;i<headers.length;i++)
                {
                    Header header=headers[i];
                    builder.addHeader(header.getName(),header.getValue());
                }
            }
            Request request = builder.post(form).url(url).build();
            return doCall(request, callback);
        }

        //post json格式数据
        public Call postJSONStr(String url, String jsonStr, Header[] headers, final Callback callback)
        {
            // The JSON string is sent unchanged, with a UTF-8 JSON content type.
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody form = RequestBody.create(JSON, jsonStr);
            Request.Builder builder = new okhttp3.Request.Builder();
            if (headers != null) {
                for (int i = 0; i < headers.length; i++) {
                    Header header = headers[i];
                    builder.addHeader(header.getName(), header.getValue());
                }
            }
            Request request = builder.post(form).url(url).build();
            return doCall(request, callback);
        }

        public Call sendFiles(String url, Header[] headers, ArrayList<File> files, final Callback callback)
        {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            // Each existing file becomes a part named file, with its own name as the filename and
            // an octet-stream type, so several files share one field name.
            builder.setType(FROM_DATA);
            for (int i=0;i<files.size();i++) {
                File file = files.get(i);
                if (file.exists()) {
                    String fName = file.getName();
                     RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    builder.addFormDataPart("file", fName, fileBody);
                }
            }
            if (headers != null) {
                for (int i = 0; i < headers.length; i++) {
                    Header header = headers[i];
                    // Headers here become extra form fields in the body, not HTTP request headers.
                    builder.addFormDataPart(header.getName(),header.getValue());
                }
            }
            // MultipartBody.Builder.build throws IllegalStateException when no part was added;
            // postFileNew calls this only after finding at least one existing file.
            RequestBody body = builder.build();
            Request request = new okhttp3.Request.Builder().post(body).url(url).build();
            return doCall(request,callback);
        }

        public Call download(String url, final String destFileDir, final String destFileName, final  Callback callback)
        {
            Request request = new okhttp3.Request.Builder().url(url).build();
            return  doCall(request, callback);
        }

        private static final MediaType FROM_DATA = MediaType.parse("multipart/form-data");


        private Call doCall(Request request, final Callback callback)
        {
            // Enqueues the call asynchronously and returns the Call at once; the request itself
            // runs on OkHttp's dispatcher threads.
            Call call=client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call,final IOException e) {
                    // With a null callback, the result of the call is dropped.
                    if (callback != null) {
                        postMain(new PostFunc() {
                            @Override
                            public void onPost() {
                                callback.onFailure(call, e);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(final Call call,final Response response) throws IOException {
                    if (callback != null) {
                        // onResponse is passed through on the OkHttp worker thread, so each
                        // caller's callback reads the body there and then posts its own result to
                        // the main thread. A body that can't be read fails the call as onFailure.
                        try {
                            callback.onResponse(call, response);
                        } catch (IOException e) {
                            onFailure(call, e);
                        }
                    }
                }
            });
            return call;
        }
    }

    /**
     * Queues func on the main looper even when already on the main thread, so it always runs
     * later. A null func is ignored, and any exception from it is printed rather than crashing the
     * main thread.
     */
    public static void postMain(final PostFunc func) {
        if (func != null) {
            mainhandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        func.onPost();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            });
        }
    }

}
