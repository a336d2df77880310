/*
 * Runs work on a new background thread and, in the two-argument form, posts the result through a
 * Handler to a finish listener. The Handler is created in the calling thread, so runListener must
 * be called on a thread with a Looper, and onFinised runs on that thread. Exceptions from the work
 * are printed and swallowed.
 */
package apphelper.tools;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

public class SimpThread {
    public interface onFinsedListener<T> {
        void onFinised(T data);
    }
    public interface onRunListenerEx {
        void onRunning();
    }
    public interface onRunListener<T> {
        T onRunning();
    }
    public static <T> void runListener(@NonNull final onRunListener<T> runListener,
                                       @NonNull final onFinsedListener<T> msgListener) {
        // The Handler binds to the Looper of the thread that calls runListener, which is where the
        // result is delivered.
        @SuppressLint("HandlerLeak")
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    T data = null;
                    if (msg.obj != null) {
                        data = (T) msg.obj;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                finally {
                    // Sits in finally so the listener fires even if the cast throws; it receives
                    // msg.obj, which is null when the work threw or returned null.
                    msgListener.onFinised((T) msg.obj);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message is obtained before the work runs so that one is sent even when
                // onRunning throws.
                Message msg = handler.obtainMessage();
                try {
                    if (runListener!=null) {
                        T data = runListener.onRunning();
                        msg.obj = data;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Sent whether or not onRunning succeeded, so the finish listener is called
                // exactly once per run.
                handler.sendMessage(msg);
            }
        }).start();
    }
    /**
     * Fire-and-forget form: it runs the work on a new thread with no result and no callback.
     */
    public static <T> void runListener(@NonNull final onRunListenerEx runListener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runListener.onRunning();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();


    }
}
