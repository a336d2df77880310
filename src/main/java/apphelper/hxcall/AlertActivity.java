package apphelper.hxcall;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.com.smartdoor.adphone_smartdoor.R;

/**
 * Call alert screen hosting a ScreenhxcallView (layout screen_hxcall_layout2). ScreenCall closes
 * it through closeIntent before it opens its own call popup, so two call screens never show at
 * once.
 */
public class AlertActivity extends Activity {

    /**
     * The alert on screen, or null.
     */
    static AlertActivity current;

    /**
     * Closes the alert if one is showing; caller is the activity asking for it and may be null.
     */
    public static synchronized void closeIntent(Activity caller) {
        if (current != null) {
            try {
                current.finish();
                current.overridePendingTransition(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            current = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.screen_hxcall_layout2);
        synchronized (AlertActivity.class) {
            current = this;
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (AlertActivity.class) {
            if (current == this) {
                current = null;
            }
        }
        super.onDestroy();
    }
}
