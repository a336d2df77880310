// Stand-in for the HttpHandler of the project's modified afinal http package: the handle that
// WebSoapCall returns for one request. It wraps the OkHttp 3 Call (null when no request was sent)
// and the Callback that receives its outcome, and lets the caller cancel the request.
package net.tsz.afinal.http;

import okhttp3.Call;
import okhttp3.Callback;

public class HttpHandler {

    private final Call call;
    /**
     * The callback the call was enqueued with; OkHttp itself reports a cancelled call to it
     * through onFailure.
     */
    private final Callback callback;
    private volatile boolean cancelled = false;

    public HttpHandler(Call call, Callback callback) {
        this.call = call;
        this.callback = callback;
    }

    /**
     * Cancels the request. An OkHttp call cannot be cancelled half-way more or less gently, so
     * mayInterruptIfRunning makes no difference. Returns false when it was already cancelled.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (isCancelled()) {
            return false;
        }
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
        return true;
    }

    public boolean isCancelled() {
        return cancelled || (call != null && call.isCanceled());
    }
}
