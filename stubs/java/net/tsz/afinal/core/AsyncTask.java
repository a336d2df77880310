// Stand-in for the afinal library's own AsyncTask: the base class that QrcodeManager.MyThread
// extends. Only the hooks that subclass overrides are declared; like android.os.AsyncTask,
// doInBackground is the work and the other hooks do nothing by default.
package net.tsz.afinal.core;

public abstract class AsyncTask<Params, Progress, Result> {

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Called instead of onPostExecute after a cancel; by default passes on to onCancelled().
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }
}
