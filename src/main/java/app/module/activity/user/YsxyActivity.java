/*
 * Shows a privacy policy screen: a toolbar above a web view that loads the policy page. Clicking
 * the toolbar goes back, and its right area is hidden. Any setup failure is caught and only
 * printed.
 */
package app.module.activity.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

// 隐私协议
public class YsxyActivity extends BaseActivity {

    WebView webView;
    CommonToolBar commonToolBar;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // The layout must be set before the findViewById calls, or they return null.
            setContentView(R.layout.activity_ysxy);
            commonToolBar=(CommonToolBar)findViewById(R.id.commonToolBar);
            commonToolBar.setBarMode(1);
            // The listener sits on the whole toolbar, so a click anywhere on it goes back.
            commonToolBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            commonToolBar.setTitle("隐私政策");
            commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

            webView=(WebView) findViewById(R.id.webView);
            webView.loadUrl("http://www.privacy-host.example/ysxy.html");
        }
        catch (Exception e)
        {
            // If a step fails, for example because a view is missing, the trace is printed and the
            // screen stays only partly set up.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
