package app.module.activity.sqggpage;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for community notices: JavaScript on, pages fitted to the view width, and links opened
 * inside the view instead of an outside browser.
 */
public class SqggWebView extends WebView {

    public SqggWebView(Context context) {
        super(context);
        init();
    }

    public SqggWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SqggWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) return;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient());
    }
}
