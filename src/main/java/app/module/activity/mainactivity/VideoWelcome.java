/*
 * A LinearLayout that plays a bundled video once init is called; construction alone adds nothing.
 * init builds an android.resource URI from the package name reported by AppVersionsUtils and a raw
 * resource name. It adds a full-size VideoView with media controls and starts playback. Each call
 * to init adds another video view.
 */
package app.module.activity.mainactivity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import applictioncontext.AppContext;

import net.valteren.utils.commonutils.AppVersionsUtils;

public class VideoWelcome extends LinearLayout {

    public VideoWelcome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoWelcome(Context context) {
        this(context, null);
    }

    MediaController mediaController = null;

    public void init(){
        final VideoView videoView = new VideoView(getContext());
        AppVersionsUtils.AppStruct appStruct = AppVersionsUtils.getPackageVersion(AppContext.getInstance());

        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The video must exist under res/raw of the package named by AppVersionsUtils, or the URI
        // will not resolve.
        Uri uri = Uri.parse("android.resource://" + appStruct.apkPackageName + "/raw/" + "WeChatSight4");
        //设置视频控制器
        mediaController = new MediaController(getContext());
        videoView.setMediaController(mediaController);
        //设置视频路径
        videoView.setVideoURI(uri);
        //开始播放视频
        videoView.start();
        videoView.requestFocus();
        //播放完成回调
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // The completion callback is empty, so nothing happens when playback ends.
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }
}
