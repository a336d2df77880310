/*
 * A RelativeLayout that inflates a recording screen with a preview surface, a record button, a
 * blinking icon and a seconds label, and owns one MediaRecorder and camera for a clip. The first
 * button click sets isrecv and calls recorder(); later clicks call stopRecord(). The countdown
 * runnable posts a refresh message to the handler each second while thrun is true, and the handler
 * counts vediosecond down, updates the label, blinks the icon and stops at zero. stopRecord clears
 * thrun, releases recorder and camera, logs the file size, hides the view and fires the
 * OnFinishRecordVideo listener.
 */
package apphelper.photopicker.videoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apphelper.tools.FileManager;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.io.File;
import java.util.List;

public class XVideoView extends RelativeLayout implements View.OnClickListener {
    public Context mContext;

    private Camera recordCamera;
    private MediaRecorder recorder = null;//录制对象
    /**
     * Loop flag for the countdown runnable; stopRecord and the handler clear it, ending the loop
     * and causing one finish message.
     */
    private boolean thrun = true;
    /**
     * Remaining seconds, decremented once per refresh message; maxVideoSecond keeps the starting
     * value so their difference is the elapsed time shown at finish.
     */
    private int vediosecond = 8;//录像时间
    private int maxVideoSecond = 8;
    /**
     * Set by stopRecord so the later finish message does not stop a second time.
     */
    private boolean stopped = false;
    /**
     * State codes carried under the "state" key of each message bundle.
     */
    private final int STATE_FINISH = 0x0;
    private final int STATE_REFRUSH = 0x1;
    private Button mRecordButton = null;
    /**
     * True once recording has been started from the button; onClick then routes clicks to
     * stopRecord.
     */
    private boolean isrecv = false;
    private boolean autoCreateVideoThumb = true; //＃默认生成

    private File myRecAudioFile;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private TextView tView;//显示时间
    private Thread tdThread;

    private ImageView recordIcon;

    /**
     * Path whose size stopRecord logs; set by the three-argument constructor or the setter.
     */
    private String videofile;
    private String video_thumfile;

    private OnFinishRecordVideo onFinishRecordVideo;


    public XVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public XVideoView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public XVideoView(Context mContext, String videofile, String video_thumfile) {
        this(mContext);
        this.videofile=videofile;
        this.video_thumfile = video_thumfile;
    }

    /**
     * Values of zero or below are ignored, keeping the default of 8; both counters are set so
     * elapsed time starts at zero. Call before recording starts.
     */
    public void setMaxTimeAllowedToTake(int timeInSeconds ){
        if(timeInSeconds>0){
            this.vediosecond=timeInSeconds;
            this.maxVideoSecond=timeInSeconds;
        }
    }

    public String getVideo_thumfile() {
        return video_thumfile;
    }

    public String getVideofile() {
        return videofile;
    }

    private void initView(){
        LayoutInflater lInflater=LayoutInflater.from(mContext);
        // Inflated without a parent and then added with addView, so the inflated view becomes this
        // layout's only child.
        View view=lInflater.inflate(R.layout.xvideoview, null);
        mSurfaceView = (SurfaceView)view.findViewById(R.id.videoView);
        mSurfaceHolder = mSurfaceView.getHolder();
        // Push-buffer type is what older Android versions need for a camera preview surface; later
        // versions ignore it.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mRecordButton = (Button)view.findViewById(R.id.pressvideo);
        mRecordButton.setOnClickListener(this);
        recordIcon = (ImageView)view.findViewById(jaygoo.widget.wlv.R.id.icon);
        recordIcon.setVisibility(View.GONE);
        // stopRecord releases this recorder and sets the field to null.
        recorder = new MediaRecorder();
        tView=(TextView)view.findViewById(R.id.second);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        if(v==mRecordButton){
            if(!isrecv){
                mRecordButton.setText("点击停止");
                isrecv=true;
                recordIcon.setVisibility(View.VISIBLE);
                this.recorder();
            }
            else{
                mRecordButton.setText("点击录制");
                this.stopRecord();
            }
        }

    }
    /**
     * Picks the supported preview size whose width is closest to viewWidth; the height comes from
     * that same entry, not from viewHeight.
     */
    private Point getDefaultFitViewSize(@NonNull  Camera camera,int viewWidth, int viewHeight){
        Point fitSize = new Point();
        int preview_w=viewWidth;

        try{
            Camera.Parameters parameters = camera.getParameters();

            List<Camera.Size> listPreview = parameters.getSupportedPreviewSizes();
            int ii=-1;
            int delta=8388607;
            // Strict less-than keeps the first of equally close sizes. Example: viewWidth 1000,
            // sizes 1280x720 and 960x540 give differences 280 and 40, so 960x540 is chosen.
            for(int i = 0;i<listPreview.size();i++){
                Camera.Size size = listPreview.get(i);
                if(Math.abs(size.width-preview_w)<delta){
                    delta =Math.abs(size.width-preview_w);
                    ii=i;
                }

            }

            // With no supported sizes ii stays -1, get throws, the catch logs it and the result is
            // Point(0,0).
            preview_w = listPreview.get(ii).width;
            int preview_h= listPreview.get(ii).height;
            fitSize.x=preview_w;
            fitSize.y=preview_h;

        }catch (Exception e){
            e.printStackTrace();
        }
        return fitSize;
    }


    /**
     * Stretches the preview to screen width and scales height to keep the width:height ratio of
     * the given size.
     */
    public void setSurfaceHolderSize(int width, int height){
        try{

            if( this.mSurfaceView==null) return;
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth =dm.widthPixels;
            int screenHeight = dm.heightPixels;

            if (this.mSurfaceView == null || mSurfaceView instanceof SurfaceView==false) return;
            if (screenWidth <= 0 || screenHeight <= 0) return;
            // Multiplying before dividing keeps integer precision: size 640x480 on a
            // 1080-pixel-wide screen gives h = 480*1080/640 = 810. A width of 0 throws and is
            // caught below.
            int h=height*screenWidth/width;
            int w = screenWidth;

            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
            if(params==null) return;
            // Skips setLayoutParams, and the layout pass it causes, when the size is already
            // right.
            if (w== params.width && h == params.height) return;
            params.width = w;
            params.height = h;

            mSurfaceView.setLayoutParams(params);

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @SuppressLint("NewApi")
    public synchronized void recorder(){

    }

    public void setOnFinishRecordVideo(@NonNull OnFinishRecordVideo onFinishRecordVideo){
         this.onFinishRecordVideo=onFinishRecordVideo;
    }

    /**
     * Ticks once per second while thrun holds, then sends exactly one finish message; all view
     * work is left to the handler.
     */
    private final Runnable conthread = new Runnable() {
        @Override
        public void run() {
            while(thrun){
                Message msg = thhandler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("state", STATE_REFRUSH);
                msg.setData(b);
                thhandler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Message msg = thhandler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("state", STATE_FINISH);
            msg.setData(b);
            thhandler.sendMessage(msg);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so
     * handleMessage can touch views even when messages come from the countdown thread.
     */
    private final Handler thhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int state = msg.getData().getInt("state");
            switch (state) {
                case STATE_FINISH:
                    recordIcon.setVisibility(View.VISIBLE);
                    tView.setText("您已录制了"+(maxVideoSecond-vediosecond)+"秒");
                    // When the countdown or the button already stopped, stopped is true and
                    // recording is not stopped again.
                    if(!stopped){
                        stopRecord();
                    }
                    break;

                case STATE_REFRUSH:
                    // Starting from 8, the first tick shows 7 and the eighth shows 0, which stops
                    // recording.
                    vediosecond--;
                    tView.setText("剩余"+vediosecond+"秒");
                    // Toggling visibility on each tick makes the record icon blink at one-second
                    // intervals.
                    if(recordIcon.isShown()){
                        recordIcon.setVisibility(View.INVISIBLE);
                    }
                    else{
                        recordIcon.setVisibility(View.VISIBLE);
                    }
                    if(vediosecond==0){
                        // Clearing thrun first lets the runnable leave its loop and send the
                        // finish message, which then sees stopped already set.
                        thrun = false;
                        stopRecord();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setVideo_thumfile(String video_thumfile) {
        this.video_thumfile = video_thumfile;
    }

    public void setVideofile(String videofile) {
        this.videofile = videofile;
     }

    public  void stopRecord(){


        // Flags are cleared first so the countdown loop ends and a later finish message does not
        // call stopRecord again.
        thrun = false;
        stopped = true;
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(recorder!=null){
            try {
                // stop throws IllegalStateException when recording never started; catching it lets
                // reset and release still run.
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            recorder.reset();   // You can reuse the object by going back to setAudioSource() step
            recorder.release(); // Now the object cannot be reused
            recorder = null;
        }
        if (recordCamera != null) {
            // Locking takes the camera back from the media recorder before releasing it.
            recordCamera.lock();         // lock camera for later use
            recordCamera.release();
            recordCamera = null;
        }
        try{
            // Size lookup or formatting errors are only logged, so the view is still hidden and
            // the listener still fires.
            long size=FileManager.getFileSize(this.videofile);
            String fsize=FileManager.FormetFileSize(size);
            Log.i("XVideoView","video size:"+fsize);
        }catch (Exception e){
            e.printStackTrace();
        }


        if(this.isAutoCreateVideoThumb()){
        }
        // The view hides itself before notifying, so the listener sees it already gone.
        setVisibility(GONE);
        if(onFinishRecordVideo!=null){
            onFinishRecordVideo.onFinishRecordVideo();//触发事件
        }

    }

    public boolean isAutoCreateVideoThumb() {
        return autoCreateVideoThumb;
    }

    public void setAutoCreateVideoThumb(boolean autoCreateVideoThumb) {
        this.autoCreateVideoThumb = autoCreateVideoThumb;
    }
}
