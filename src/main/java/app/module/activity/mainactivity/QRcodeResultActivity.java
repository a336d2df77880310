package app.module.activity.mainactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;
import app.module.activity.sqggpage.SqggWebView;

import applictioncontext.Res;

import org.htmlparser.Parser;

public class QRcodeResultActivity extends BaseActivity {
    public SqggWebView sqggWebView;
    public View detailLayout;
    public View textLayout;
    public TextView detailTextView;
    CommonToolBar commonToolBar;
    /**
     * Only a click on the toolbar's left layout goes back; any other view passed here is ignored.
     */
    public View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==commonToolBar.commonToolLeftLayout)
            {
                onBackPressed();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure in the setup below, such as a missing view or a wrong cast, is only printed,
        // and the fields bound after that point stay null.
        try {
            setContentView(Res.layout.page_sqgg_main);
            commonToolBar=(CommonToolBar) findViewById(Res.id.commonToolBar);
            commonToolBar.setBarMode(1);
            commonToolBar.setOnClickListener(clickListener);
            commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        detailLayout=findViewById(Res.id.detailLayout);
        textLayout=findViewById(Res.id.textLayout);
        detailTextView=(TextView) findViewById(Res.id.detailTextView);
        sqggWebView=(SqggWebView) findViewById(Res.id.sqggWebView);
            String text=getIntent().getStringExtra("text");
            showNoticeDetail(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	private void setNaviTitle(String title) {
        commonToolBar.setTitle(title);
	}
    /**
     * With showlist true the web view is emptied with a blank page and the detail layout hidden;
     * with false the detail layout is shown and the web view is left as it is.
     */
    public void setShowList(boolean showlist)
    {
        if((showlist)&&(sqggWebView!=null))
        {
            try {
                sqggWebView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(detailLayout!=null)
        {
            detailLayout.setVisibility(showlist?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Two flags pick the display: webview for URLs, contoriol for the plain-text fallback. With a
     * null argument, startsWith throws inside the inner try, contoriol becomes true and html stays
     * null. The later null check then leaves both views hidden.
     */
    public void showNoticeDetail(String data)
    {
        try {
        String html=data;
        String tempdetail="";
        boolean contoriol=false;
        boolean webview=false;
        try {
            if((!data.startsWith("http://"))&&(!data.startsWith("https://"))) {
               html = data.replaceAll("&quot;", "\"");
                html = html.replaceAll("&lt;", "<");
                html = html.replaceAll("&gt;", ">");
                html = html.replaceAll("&nbsp;", " ");
                tempdetail=html;
                // Content not starting with "<" is wrapped, so "a <b>" becomes "<html>a
                // <b></html>" before parsing.
                if (!html.startsWith("<"))
                {
                    html = "<html>" + html;
                    html = html + "</html>";
                }
                // The parser object is discarded; it is built only so that an exception from it
                // switches the display to plain text.
                new Parser(html,null);
            }
            else
            {
                html = data;
                webview=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            contoriol = true;
            // html is restored to the unescaped text if unescaping had finished, else to the raw
            // argument; the text branch below still shows the raw argument.
            if(!TextUtils.isEmpty(tempdetail))
            {
                html = tempdetail;
            }
            else {
                html = data;
            }
        }
        // Both views are hidden first, so they stay hidden when the argument is null.
        sqggWebView.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        if(data!=null)
        {
            if(webview)
            {
                //网页
                try {
                    sqggWebView.loadUrl(html);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            if(!contoriol)
            {
                // about:blank is used as the base URL, so relative links in the text have no real
                // origin.
                try {
                    sqggWebView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                //文本
                detailTextView.setText(data);
            }
            // Exactly one of the two views becomes visible: the text layout only in the fallback
            // case, the web view for both URL and HTML content.
            sqggWebView.setVisibility(contoriol ? View.GONE: View.VISIBLE);
            textLayout.setVisibility(contoriol ? View.VISIBLE: View.GONE);
        }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    }
