/*
 * Sets up an elevator QR code screen on a layout shared with another QR screen. It hides the parts
 * of that layout this screen does not use and shows the elevator title and description. All
 * clickable views go to one listener, which only acts on the toolbar's left layout by closing the
 * activity. setTimeTextView writes a seconds-until-update countdown into timeTextView.
 */
package app.module.activity.elevatorqrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;
import app.module.activity.myqrcodeactivity.QrcodeManager;

import applictioncontext.Res;

public class EleQrcodeActivity extends BaseActivity
{
    CommonToolBar commonToolBar;
    ImageView qrcodeImageView;
    View qrcodeDisableView,qrcodeRefreshLayout;
    TextView timeTextView,testTextView;
    Button openDoorButton,fkyyueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_mine_qrcode);

        commonToolBar=findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        // The right toolbar action is hidden because this screen offers no action there.
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("梯控二维码");


        qrcodeImageView=findViewById(Res.id.qrcodeImageView);
        qrcodeDisableView=findViewById(Res.id.qrcodeDisableView);
        qrcodeRefreshLayout=findViewById(Res.id.qrcodeRefreshLayout);
        qrcodeRefreshLayout.setOnClickListener(clickListener);
        timeTextView=findViewById(Res.id.timeTextView);
        testTextView=findViewById(Res.id.testTextView);
        testTextView.setVisibility(View.GONE);
        openDoorButton=findViewById(Res.id.openDoorButton);
        fkyyueButton=findViewById(Res.id.fkyyueButton);

        openDoorButton.setOnClickListener(clickListener);
        fkyyueButton.setOnClickListener(clickListener);

        // Turns on the elevator-specific title and description and hides the button row, even
        // though the buttons in it still get the shared listener.
        findViewById(Res.id.tkTitleView).setVisibility(View.VISIBLE);
        findViewById(Res.id.tkDesView).setVisibility(View.VISIBLE);
        findViewById(Res.id.buttonLayout).setVisibility(View.GONE);

        getCode();
    }
    public void getCode()
    {
    }
    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Synchronized on the activity, so calls from several threads write the text one at a time.
     * The null check covers calls made before onCreate finds the view. For example, time 30 shows
     * "30秒后更新".
     */
    private synchronized void setTimeTextView(long time, QrcodeManager.TimerDownThread timerDownThread)
    {
        if(timeTextView!=null)
        {
            timeTextView.setText(time+"秒后更新");
        }
    }
    public View.OnClickListener clickListener=new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only the left toolbar layout is handled. Clicks on the refresh layout and the two
            // buttons reach this method but do nothing.
            if(v==commonToolBar.commonToolLeftLayout)
            {
                closeActivity();
            }
        }
    };
}
