/*
 * Every read and write of the shared dialog field happens inside runnables passed to runOnMain, so
 * it is touched only on the main thread, whichever thread calls showDialog or dismissDialog.
 * showDialog reuses the existing instance while it belongs to the same screen and otherwise closes
 * it and builds a new one. closeCurrent is the one place that dismisses and clears the field. A
 * failure while showing drops the reference instead of rethrowing, so the next call starts fresh.
 */
package apphelper.ctrlprogressdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One app-wide modal "working…" dialog: a spinner with a short text. showDialog shows it over
 * the given screen (or only changes the text when it is already shown there); dismissDialog closes
 * it. Both may be called from any thread; the work is done on the main thread.
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Set back to null by closeCurrent and by a failed show, so a non-null value is the last
     * dialog built and not yet closed through this class.
     */
    private static CustomProgressDialog customProgressDialog = null;

    /**
     * Bound to the main looper, so runnables posted from background threads run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final TextView messageView;

    private CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor an outside touch closes it, so it stays up until dismissDialog
        // runs.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels: at density 2.0 the padding is 40 px.
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // The spinner is fixed at 36 dp square, for example 72 px at density 2.0.
        layout.addView(progressBar, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));

        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The gap between spinner and text is half the padding, 10 dp.
        textParams.leftMargin = padding / 2;
        layout.addView(messageView, textParams);

        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background lets only the rounded white drawable show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void setMessage(String msg) {
        messageView.setText(msg);
        // A null or empty message hides the text view, which leaves the spinner alone in the box.
        messageView.setVisibility(TextUtils.isEmpty(msg) ? TextView.GONE : TextView.VISIBLE);
    }

    public static void showDialog(final Context context, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                // A dialog needs a live screen to sit on.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                try {
                    // The owner is set only for Activity contexts, so a non-Activity context
                    // leaves it null, never equal to the non-null context, and the dialog is
                    // rebuilt on every such call.
                    if (customProgressDialog != null && customProgressDialog.getOwnerActivity() != context) {
                        closeCurrent();
                    }
                    if (customProgressDialog == null) {
                        customProgressDialog = new CustomProgressDialog(context);
                        if (context instanceof Activity) {
                            customProgressDialog.setOwnerActivity((Activity) context);
                        }
                    }
                    customProgressDialog.setMessage(msg);
                    // When the dialog is already showing on the same screen, only its text
                    // changes.
                    if (!customProgressDialog.isShowing()) {
                        customProgressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The field is cleared without a dismiss, so the next showDialog builds a new
                    // instance.
                    customProgressDialog = null;
                }
            }
        });
    }

    public static void dismissDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                closeCurrent();
            }
        });
    }

    private static void closeCurrent() {
        if (customProgressDialog != null) {
            try {
                customProgressDialog.dismiss();
            } catch (Exception e) {
                // The screen it sat on may already be gone.
                e.printStackTrace();
            }
            // Cleared even when dismiss threw, so a dialog whose screen is gone is never reused.
            customProgressDialog = null;
        }
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, before the caller returns; from any other
        // thread it runs later, in the order posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
