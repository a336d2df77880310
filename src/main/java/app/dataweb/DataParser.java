/*
 * Converts JSON text into objects or lists, either returning the result directly or handing the
 * work to SimpThread and passing the result to a listener. The direct methods catch any parse
 * exception, print it and return null, so callers get null for bad input and for failures alike.
 */
package app.dataweb;

import android.support.annotation.Nullable;

import apphelper.tools.SimpThread;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.List;

/** 解析返回数据 **/

public class DataParser {

    public interface onParseFinsedListener<T> {
        void onFinised(T data);
    }

    /**
     * Callback form that parses with fastjson.
     */
    public static <T> void getObject(final String text, final Class<T> cls, @Nullable onParseFinsedListener l) {
        getObject(text, cls, false, l);
    }

    public static <T> void getObject(final String text, final Class<T> cls, final boolean useGson, @Nullable onParseFinsedListener l) {
        // With a null listener nothing is parsed and no callback is made.
        if (l != null)
            SimpThread.runListener(new SimpThread.onRunListener<T>() {
                                       @Override
                                       public T onRunning() {
                                           return DataParser.getObject(text, cls, useGson);
                                       }
                                   }
                    , new SimpThread.onFinsedListener<T>() {
                        @Override
                        public void onFinised(T data) {
                            l.onFinised(data);
                        }
                    });
    }

    /**
     * Callback form of getArray; the listener receives the List, or null on failure.
     */
    public static <T> void getArray(final String text, final Class<T> cls, @Nullable onParseFinsedListener l) {
        if (l != null)
            SimpThread.runListener(new SimpThread.onRunListener<Object>() {
                                       @Override
                                       public Object onRunning() {
                                           return DataParser.getArray(text, cls);
                                       }
                                   }
                    , new SimpThread.onFinsedListener<Object>() {
                        @Override
                        public void onFinised(Object data) {
                            l.onFinised(data);
                        }
                    });
    }

    public static <T> T getObject(String text, Class<T> cls) {
        return getObject(text, cls, false);
    }

    /**
     * useGson selects Gson; otherwise fastjson's parseObject is used. DataManager passes true for
     * server replies.
     */
    public static <T> T getObject(String text, Class<T> cls, boolean useGson) {
        T t = null;
        try {
            if (useGson) {
                Gson gson = new Gson();
                t = gson.fromJson(text, cls);
            } else
                t = JSON.parseObject(text, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Parses a JSON array with fastjson into a List of cls; returns null on any exception.
     */
    public static <T> List<T> getArray(String text, Class<T> cls) {
        List<T> t = null;
        try {
            t = JSON.parseArray(text, cls);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return t;
    }
}
