/*
 * Shows the signed-in user's access QR code and keeps it current by listening to QrcodeManager,
 * which pushes a countdown (onTime) and new images (onChangedQrcodeWithPath, onChangedQrcode). The
 * listener is registered in onResume, and also in onCreate when the "isElevator" extra is set, and
 * removed in onStop, on back and on the toolbar's left button. Elevator mode writes the shared
 * static QrcodeManager.isElevator, and each exit path resets it to false before calling
 * recheckQrcode(false). On each onChangedQrcode, a stored TblTransmission record for the user
 * decides whether the community list is fetched again and whether the disabled overlay covers the
 * code.
 */
package app.module.activity.myqrcodeactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.SystemData;
import app.datasystem.TblCommunityUser;
import app.datasystem.TblTransmission;
import app.module.activity.CommonToolBar;
import app.module.activity.fkpage.FkListTabActivity;
import app.module.activity.opendooractivity.OpenDoorActivity;

import apphelper.tools.TimeUtils;

import applictioncontext.AppContext;
import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Date;
import java.util.List;

import net.valteren.dbafinal.helper.ShareDataHelper;

/**
 * 我的二维码
 */
public class MyQrcodeActivity extends BaseActivity {

    CommonToolBar commonToolBar;

    ImageView qrcodeImageView;

    View qrcodeDisableView;

    TextView testTextView,timeTextView;

    Button openDoorButton,fkyyueButton;

    View qrcodeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_qrcode);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("我的二维码");

        qrcodeImageView = (ImageView)findViewById(R.id.qrcodeImageView);

        qrcodeDisableView = findViewById(R.id.qrcodeDisableView);
        qrcodeRefreshLayout = findViewById(R.id.qrcodeRefreshLayout);
        qrcodeRefreshLayout.setOnClickListener(clickListener);

        timeTextView = (TextView) findViewById(R.id.timeTextView);
        testTextView = (TextView) findViewById(R.id.testTextView);
        testTextView.setVisibility(View.GONE);

        openDoorButton = (Button) findViewById(R.id.openDoorButton);
        fkyyueButton = (Button) findViewById(R.id.fkyyueButton);

        openDoorButton.setOnClickListener(clickListener);
        fkyyueButton.setOnClickListener(clickListener);

        // The visitor button is shown only when MemData reports getIsYzPerson as true; elevator
        // mode hides the whole button row anyway.
        if(!MemData.getInstance().getIsYzPerson())
        {
            fkyyueButton.setVisibility(View.GONE);
        }

        //梯控二维码
        boolean isElevator = getIntent().getBooleanExtra("isElevator", false);
        // Elevator mode retitles the screen, shows the two elevator labels, hides the button row
        // and sets the static flag before the first recheck, so QrcodeManager already sees
        // isElevator when it checks.
        if (isElevator) {
            commonToolBar.setTitle("梯控二维码");
            findViewById(R.id.tkTitleView).setVisibility(View.VISIBLE);
            findViewById(R.id.tkDesView).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonLayout).setVisibility(View.GONE);
            QrcodeManager.addQrcodeListener(qrcodeListener);
            QrcodeManager.isElevator = isElevator;
            QrcodeManager.recheckQrcode(false);
            View v = findViewById(R.id.qrcodePanellayout);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
            // Moves the QR panel up by 18dp, converted to pixels by AppContext.dip2px; the params
            // are read, changed and set back so the layout applies the new margin.
            p.topMargin -= AppContext.dip2px(18.0F);
            v.setLayoutParams(p);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first resume after onCreate, so in elevator mode the listener is added
        // twice and recheck runs again through the no-argument overload.
        QrcodeManager.addQrcodeListener(qrcodeListener);
        QrcodeManager.recheckQrcode();
    }

    @Override protected void onStop() {
        super.onStop();
        // Removed in onStop rather than onPause, so callbacks still arrive while the activity is
        // partly covered.
        QrcodeManager.removeQrcodeListener(qrcodeListener);
    }

    @Override
    public void onBackPressed() {
        // Clears the shared elevator flag before the recheck so QrcodeManager goes back to the
        // normal code for other screens; the toolbar back button repeats these three steps.
        QrcodeManager.isElevator = false;
        QrcodeManager.removeQrcodeListener(qrcodeListener);
        QrcodeManager.recheckQrcode(false);
        super.onBackPressed();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == commonToolBar.commonToolLeftLayout)
            {
                QrcodeManager.isElevator = false;
                QrcodeManager.removeQrcodeListener(qrcodeListener);
                QrcodeManager.recheckQrcode(false);
                closeActivity();
            }else if(v == fkyyueButton){
                Intent intent = new Intent(getContext(), FkListTabActivity.class);
                getContext().startActivity(intent);
            }else if(v == openDoorButton){
                Intent intent = new Intent(getActivity(),OpenDoorActivity.class);
                startActivity(intent);
            }else if(v == qrcodeRefreshLayout){
                // A tap on the refresh area rechecks first and then asks QrcodeManager to fetch
                // the QR resource from the server again.
                QrcodeManager.recheckQrcode(false);
                QrcodeManager.recallQrcodeResourceFormWeb();
            }
        }
    };

    /**
     * Synchronized on the activity because onTime is called straight from the listener without
     * being posted to the UI thread; the null check covers calls that come before setup.
     */
    private synchronized void setTimeTextView(long time,QrcodeManager.TimerDownThread thread){
        if(timeTextView == null)
            return;
        // Shows the countdown as "N 秒后更新" ("update in N seconds"), e.g. time 30 gives "30秒后更新".
        timeTextView.setText(time+"秒后更新");
    }

    public QrcodeManager.QrcodeListener qrcodeListener = new QrcodeManager.QrcodeListener() {
        @Override
        public void onTime(long time, QrcodeManager.TimerDownThread thread) {
            setTimeTextView(time,thread);
        }
        @Override
        public void onChangedQrcodeWithPath(final String pth ,final Date threadData,final Date qrcodeDate,final String errString)  {
            try{
                // The update is skipped when getActivity() returns null; otherwise it runs on the
                // UI thread, since it touches views.
                if(getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                if(testTextView != null){
                                    String message = "";
                                    // Builds the hidden debug text from up to two timestamps, one
                                    // per line; the newline is added only when the first date was
                                    // written.
                                    if(threadData != null){
                                        message += (TimeUtils.getDateString(threadData.getTime(),"yyyy-MM-dd HH:mm:ss"));
                                    }
                                    if(qrcodeDate != null){
                                        if(!TextUtils.isEmpty(message)){
                                            message += "\n";
                                        }
                                        message += (TimeUtils.getDateString(qrcodeDate.getTime(),"yyyy-MM-dd HH:mm:ss"));
                                    }
                                    testTextView.setText(message);
                                }

                                // Disables memory and disk caching so each path is loaded fresh,
                                // and uses resource 0 for the fail and empty-URI images.
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnFail(0).showImageForEmptyUri(0).cacheInMemory(false).cacheOnDisk(false)
                                        .imageScaleType(ImageScaleType.EXACTLY)
                                        .build();
                                ImageLoader imageLoader = ImageLoader.getInstance();
                                imageLoader.displayImage(pth, qrcodeImageView, options);
                                // An empty path clears both the image and the debug text;
                                // otherwise the file at pth is decoded on the UI thread and set
                                // directly.
                                if(TextUtils.isEmpty(pth)){
                                    qrcodeImageView.setImageBitmap((Bitmap)null);
                                    testTextView.setText("");
                                }else
                                    qrcodeImageView.setImageBitmap(BitmapFactory.decodeFile(pth));
                            }catch (Exception e){e.printStackTrace();}
                        }
                    });
            }catch (Exception e){e.printStackTrace();}
        }
        @Override

        public void onChangedQrcode(final Bitmap data ,final Date threadData,final Date qrcodeDate,final String errString)  {

            try{
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(qrcodeDisableView != null){
                                // Looks for a stored transmission record for this user; only the
                                // first match is used.
                                int userID = MemData.getInstance().loginData.getId();
                                List<TblTransmission> tblTransmissions = TblTransmission.findDatas("",""+userID,"0","");
                                if(tblTransmissions!=null&&tblTransmissions.size()>0){
                                    TblTransmission transmission = tblTransmissions.get(0);
                                    Object object = ShareDataHelper.getObject("listCommunitysByUserID_Refresh_Time"+userID);
                                    if(object!=null){
                                        long backDatInDb = transmission.getTimeindb();
                                        // The saved refresh time is read as an Object and parsed
                                        // through its string form; a non-numeric value throws, and
                                        // the outer catch swallows it.
                                        long nowTimeInDb = Long.valueOf(String.valueOf(object));
                                        // The list is fetched again only when the record is newer
                                        // than the last refresh, e.g. timeindb 2000 against a
                                        // saved 1500 fetches, while 1000 against 1500 deletes the
                                        // record.
                                        if(backDatInDb>nowTimeInDb){
                                            final TblTransmission tblTransmissionTemp = transmission;
                                            SystemData.listOwnerCommunitysByUserID(userID, new SystemData.OnGetDataListener() {
                                                @Override
                                                public void onGetData(Object data, boolean isQueryFromCache) {
                                                    try {
                                                        // Cached answers are ignored, so only a fresh server
                                                        // response can change the overlay or consume the
                                                        // record.
                                                        if(isQueryFromCache)
                                                            return;
                                                        // A null owner hides the overlay and consumes the record.
                                                        if(MemData.getInstance().getTblOwner() == null){
                                                            qrcodeDisableView.setVisibility(View.GONE);
                                                            tblTransmissionTemp.delete();
                                                            return;
                                                        }
                                                        List<TblCommunityUser> users = (List<TblCommunityUser>)data;
                                                        // An empty list returns without deleting, so the
                                                        // record stays and the next onChangedQrcode compares
                                                        // it again.
                                                        if(users.size()>0){
                                                            for (int i = 0; i < users.size(); i++) {
                                                                TblCommunityUser tempUser = users.get(i);
                                                                // Matches the fetched entry to the current owner by
                                                                // id; the overlay is shown for any state other than
                                                                // "1", the entry becomes the cached community, and
                                                                // the record is deleted. With no match the record is
                                                                // kept.
                                                                if(tempUser.getId().equals(MemData.getInstance().getTblOwner().getId())){
                                                                    String state = tempUser.getState();
                                                                    if(!"1".equals(state)){
                                                                        qrcodeDisableView.setVisibility(View.VISIBLE);
                                                                    }else {
                                                                        qrcodeDisableView.setVisibility(View.GONE);
                                                                    }
                                                                    MemData.getInstance().setCacheXiaoQu(tempUser);
                                                                    tblTransmissionTemp.delete();
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        else {
                                                            return;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }else {
                                            transmission.delete();
                                        }
                                    }else {
                                        transmission.delete();
                                    }
                                }else {
                                    // With no pending record, the cached owner's state decides:
                                    // any state other than "1" swaps in the placeholder image and
                                    // shows the overlay, while a null owner or state "1" hides it.
                                    TblCommunityUser tempUser = MemData.getInstance().getTblOwner();
                                    if(tempUser != null && !"1".equals(tempUser.getState())){
                                        qrcodeImageView.setImageResource(Res.mipmap.qrcode_test1);
                                        qrcodeDisableView.setVisibility(View.VISIBLE);
                                    }else {
                                        qrcodeDisableView.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // A non-null bitmap is shown only if it is mutable and not recycled,
                            // which also replaces any placeholder set above; any other non-null
                            // bitmap clears the image and the debug text.
                            if(data != null && qrcodeImageView != null){
                                if(data != null && data.isMutable() && !data.isRecycled())
                                    qrcodeImageView.setImageBitmap(data);
                                else {
                                    qrcodeImageView.setImageBitmap((Bitmap)null);
                                    testTextView.setText("");
                                }

                            }

                        }catch (Exception e){e.printStackTrace();}
                    }
                });
            }catch (Exception e){e.printStackTrace();}
        }
    };

}
