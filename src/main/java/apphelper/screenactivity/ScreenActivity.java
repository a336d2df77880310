package apphelper.screenactivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.datasystem.TblVoiceCallHistory;

import cn.com.smartdoor.adphone_smartdoor.R;

/**
 * Full-screen popup whose whole content is a view supplied by the caller through an
 * OnGetViewListener. show starts it with a String "extra" (read back by the hosted view from the
 * intent); showFromBack brings the running one to the front with a new extra and asks the
 * listener to refresh the view it built. Only one listener is held at a time, so a second show
 * replaces the first.
 */
public class ScreenActivity extends Activity {

    public interface OnGetViewListener {
        /**
         * Builds or refreshes the content. parent is null on the first call (build a new view)
         * and the view returned before on later calls; isNew tells whether the activity has just
         * been created.
         */
        View onGetView(Activity activity, View parent, boolean isNew);

        /**
         * Asked before the screen closes by the back key; false keeps it open.
         */
        boolean onDismiss(boolean isBackPress);

        /**
         * The screen has been destroyed.
         */
        void onDestory();
    }

    public static final String key_extra = "extra";

    static OnGetViewListener onGetViewListener;

    /**
     * The content view built by the listener; passed back to it on refresh.
     */
    View contentView;
    FrameLayout rootLayout;

    public static void show(Activity activity, String extra, OnGetViewListener listener) {
        onGetViewListener = listener;
        start(activity, ScreenActivity.class, extra, false);
    }

    public static void showFromBack(Activity activity, String extra) {
        start(activity, ScreenActivity.class, extra, true);
    }

    /**
     * Starts cls with the extra. fromBack reuses the running instance (it gets onNewIntent).
     */
    static void start(Activity activity, Class<?> cls, String extra, boolean fromBack) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(key_extra, extra);
        if (fromBack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Closes the popup without an exit animation. A null activity is ignored.
     */
    public static void dismiss(Activity activity) {
        if (activity != null) {
            try {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The listener of this kind of screen; ScreenNoticeActivity keeps its own.
     */
    protected OnGetViewListener getListener() {
        return onGetViewListener;
    }

    protected void clearListener(OnGetViewListener listener) {
        if (onGetViewListener == listener) {
            onGetViewListener = null;
        }
    }

    /**
     * Window flags: full screen; the notice screen also shows over the lock screen.
     */
    protected void setWindowFlags(Window win) {
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    OnGetViewListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowFlags(getWindow());
        rootLayout = new FrameLayout(this);
        setContentView(rootLayout);
        listener = getListener();
        if (listener == null) {
            // Nothing to show (e.g. recreated after the process died).
            finish();
            return;
        }
        refreshView(true);
    }

    void refreshView(boolean isNew) {
        if (listener == null) {
            return;
        }
        View view = listener.onGetView(this, contentView, isNew);
        if (view != contentView) {
            rootLayout.removeAllViews();
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                rootLayout.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            contentView = view;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        refreshView(false);
    }

    @Override
    public void onBackPressed() {
        if (listener == null || listener.onDismiss(true)) {
            dismiss(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            clearListener(listener);
            try {
                listener.onDestory();
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener = null;
        }
    }

    /**
     * Number and record kept for onRequestPermissionsResult.
     */
    String phoneCalling = null;
    TblVoiceCallHistory historyCalling = null;
    public static final int requestCode_permission_phone = 2;

    /**
     * Turns the call into an ordinary phone call to tel: after an optional confirmation (and the
     * CALL_PHONE permission) the call record is saved, the dialer call is started and this popup
     * closes, which ends the voice call it hosts.
     */
    public void callPhone(final String tel, boolean showAlert, final TblVoiceCallHistory tblVoiceCallHistory) {
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        if (showAlert) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            builder.setTitle("提示");
            builder.setMessage("是否要呼叫(" + tel + ")？");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callPhone(tel, false, tblVoiceCallHistory);
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setCancelable(false);
            builder.show();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            phoneCalling = tel;
            historyCalling = tblVoiceCallHistory;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, requestCode_permission_phone);
            return;
        }
        try {
            if (tblVoiceCallHistory != null) {
                tblVoiceCallHistory.save();
            }
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == requestCode_permission_phone) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phoneCalling, false, historyCalling);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage(getString(R.string.app_name) + "需要使用拨号功能，您拒绝了该权限");
                builder.setPositiveButton("确定", null);
                builder.show();
            }
        }
    }
}
