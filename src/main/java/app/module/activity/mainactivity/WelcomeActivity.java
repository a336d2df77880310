/*
 * A welcome screen that sets no layout and closes at once. onCreate posts an empty message to its
 * own handler. The handler clears AppContext.welcomeTag, returns RESULT_OK to the caller and
 * finishes.
 */
package app.module.activity.mainactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.base.fragment.BaseActivity;

import applictioncontext.AppContext;

/**
 * Description :欢迎界面
 */

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext appContext = AppContext.getInstance();
        if (appContext.welcomeTag) {
        }
        tempHandler.sendEmptyMessage(0);
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }


    /**
     * Created with the no-argument Handler constructor, so it is bound to the thread that creates
     * the activity. The message therefore runs only after onCreate has returned.
     */
    final Handler tempHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppContext appContext = AppContext.getInstance();
            appContext.welcomeTag = false;
            setResult(RESULT_OK);
            finish();
        }
    };
}
