/*
 * Builds a photo or video file and returns its path to the activity that started it. onCreate
 * reads the mode, target folder, file name and time-mark flag from intent extras, lets saved state
 * override them, and fills in default folders and a generated name. onStart then opens the system
 * gallery or camera, or gives the target path to the recording view, guarded by the state flag.
 * The camera or gallery result comes back in onActivityResult and the recording result in the
 * view's finish callback. Both re-encode or check the file in saveDirectory/saveName and end in
 * returnData, which puts the data, time and error extras on the launching intent and finishes.
 */
package apphelper.photopicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import apphelper.photopicker.videoview.OnFinishRecordVideo;
import apphelper.photopicker.videoview.XVideoView;
import apphelper.tools.FileManager;
import apphelper.tools.MediaHelper;
import apphelper.tools.SDCardState;
import apphelper.tools.TimeUtils;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.io.File;
import java.io.Serializable;

/**
 * 拍照/录像/图库选择
 */
public class PhotoCreaterActivityTests extends BaseActivity {

    /**
     * Only gates the file-size logging in returnData.
     */
    public static boolean DEBUG = false;
    public static final String createrTypeKey = "createrType";
    public static final String mimeTypeKey = "mimeType";
    public static final String addTimeMarkKey = "addTimeMark";
    /**
     * The directory and name keys serve both as intent extra keys and as saved-state keys in
     * onSaveInstanceState.
     */
    public static String directoryKey = "directory";
    public static String nameKey = "name";

    //创建方式
    public static final int creater_type_gallery = 0;//系统图库
    public static final int creater_type_take = 1;//拍照或录像
    private int createrType = creater_type_take;//图片来源

    //文件类型
    public static final int mimeType_photo = 0;//图片
    public static final int mimeType_video = 1;//视频
    private int mimeType = mimeType_photo;//文件类型
    private boolean addTimeMark = false;

    /**
     * Saved with the instance state so the camera or picker is not launched a second time after
     * recreation; in video mode it is not restored, so a recreated activity hands the path to its
     * new video view again.
     */
    private int state = 0;
    private static final int creater_state_off = 0;
    private static final int creater_state_on = 1;

    String saveDirectory;//保存路径
    String saveName;

    CommonToolBar commonToolBar;
    private XVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_create);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In video mode the back button stops the recording instead of leaving the screen.
                if (view == commonToolBar.commonToolLeftLayout) {
                    if (mimeType == mimeType_video) {
                        videoView.stopRecord();
                    } else {
                        onBackPressed();
                    }
                }
            }
        });
        commonToolBar.setTitle("预约洗车");
        commonToolBar.rightIconImageView.setImageResource(R.mipmap.icon_fk_add);
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read first; saved state below may replace directory and name, so a name
            // generated on first launch survives recreation and still matches the file the camera
            // was told to write.
            createrType = intent.getIntExtra(createrTypeKey, creater_type_take);
            mimeType = intent.getIntExtra(mimeTypeKey, mimeType_photo);//图片
            saveDirectory = intent.getStringExtra(directoryKey);
            saveName = intent.getStringExtra(nameKey);
            addTimeMark = intent.getBooleanExtra(addTimeMarkKey, false);
        }
        if (savedInstanceState != null) {
            if (mimeType != mimeType_video) {
                state = savedInstanceState.getInt("state", creater_state_off);
            }
            saveDirectory = savedInstanceState.getString(directoryKey, saveDirectory);
            saveName = savedInstanceState.getString(nameKey, saveName);
        }
        // The default folder depends on the mime type: album_photo for photos, album_video for
        // video.
        if (TextUtils.isEmpty(saveDirectory)) {
            saveDirectory = getDefaultPhotoAlbumPath();
            if (mimeType == mimeType_video) {
                saveDirectory = getDefaultVideoAlbumPath();
            }
        }
        if (TextUtils.isEmpty(saveName)) {
            // For example, in photo mode the name is TimeUtils.file_name() plus ".jpg"; any other
            // mime type gets ".mp4".
            saveName = TimeUtils.file_name() + (mimeType == mimeType_photo ? ".jpg" : ".mp4");
        }

        if (mimeType == mimeType_video) {
            // The video view is only looked up in video mode, so it stays null in photo mode and
            // is only touched when mimeType is video.
            videoView = (XVideoView) findViewById(R.id.xVideoView);
            videoView.setVisibility(View.VISIBLE);
            videoView.setAutoCreateVideoThumb(false);
            videoView.setOnFinishRecordVideo(new OnFinishRecordVideo() {
                @Override
                public void onFinishRecordVideo() {
                    String path = null;
                    long dataTime = 0;
                    boolean result = false;
                    // Succeeds only if the recorded file exists; the time returned is its
                    // last-modified time and the error is null.
                    File file = new File(videoView.getVideofile());
                    if (file.exists()) {
                        path = videoView.getVideofile();
                        dataTime = file.lastModified();
                        result = true;
                    }
                    returnData(result, path, dataTime, null);
                }
            });
        }
    }

    public static String getDefaultPhotoAlbumPath() {
        return SDCardState.getInstance().getSDcardPath() + "/album_photo";
    }

    public static String getDefaultVideoAlbumPath() {
        return SDCardState.getInstance().getSDcardPath() + "/album_video";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state", state);
        outState.putString(directoryKey, saveDirectory);
        outState.putString(nameKey, saveName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again whenever the activity comes back to the foreground, including after
        // the camera or gallery returns. The state flag makes sure the picker or camera is started
        // only once, also across recreation, because nothing sets it back to off.
        synchronized (PhotoCreaterActivityTests.this) {
            if (state == creater_state_off) {
                state = creater_state_on;
                if (createrType == creater_type_gallery) {
                    if (mimeType == mimeType_photo) {
                        MediaHelper.openSystemPhotoGallery(PhotoCreaterActivityTests.this, 0);
                    }
                } else if (createrType == creater_type_take) {
                    // Both the camera and the recorder get the same target path, and its folder is
                    // created before either writes.
                    String path = saveDirectory + "/" + saveName;
                    FileManager.makeDirs(saveDirectory);
                    if (mimeType == mimeType_photo) {
                        // Request code 1 is the camera and 0 the gallery; onActivityResult tells
                        // the two results apart by these codes.
                        MediaHelper.systemPhotoTake(path, PhotoCreaterActivityTests.this, 1);
                    } else {
                        videoView.setVideofile(path);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean result = false;
        String path = null;
        String error = null;
        long dataTime = 0;
        String savePath = null;

        // 从相机拍照后返回图片
        if (requestCode == 1) {
            if (mimeType == mimeType_photo) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        savePath = MediaHelper.systemMediaPathFromIntent(data, this);
                        if (savePath != null) {
                            File file = new File(savePath);
                            if (file == null || !file.exists() || !file.isFile()) {
                                savePath = null;
                            }
                        }
                    }
                    if (savePath == null) {
                        FileManager.makeDirs(saveDirectory);
                        savePath = saveDirectory + "/" + saveName;
                    }
                    //检测文件
                    File file = new File(savePath);
                    if (file == null || !file.exists() || !file.isFile()) {
                        if (data != null && data.getData() == null) {
                            Bundle extras = data.getExtras();
                            Object obj = extras != null ? extras.get("data") : null;
                            if (obj instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) obj;
                                // The bitmap is first written as a JPEG at quality 100, then
                                // re-encoded in place by compressForZFT like the other branches.
                                if (MediaHelper.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, 100, savePath)) {
                                    file = new File(savePath);
                                    if (file.exists() && file.isFile()) {
                                        dataTime = file.lastModified();
                                        String timeMark = MediaHelper.getTimeMark(file.lastModified());
                                        // The time mark comes from the file's last-modified time
                                        // and is passed only when addTimeMark is set; otherwise
                                        // null is passed.
                                        if (MediaHelper.compressForZFT(savePath, savePath, addTimeMark == true ? timeMark : null)) {
                                            result = true;
                                            path = savePath;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        dataTime = file.lastModified();
                        String timeMark = MediaHelper.getTimeMark(file.lastModified());
                        boolean saveresult = MediaHelper.compressForZFT(savePath, savePath, addTimeMark == true ? timeMark : null);
                        if (saveresult) {
                            result = true;
                            path = savePath;
                        }
                    }
                    // A RESULT_OK from the camera that still yields no file gets the error "take
                    // fail".
                    if (TextUtils.isEmpty(path)) {
                        error = "take fail";
                    }
                } else {
                    error = "canceled";
                }
            }
        } else if (requestCode == 0) {
            // The gallery image is re-encoded from its own path into saveDirectory/saveName.
            if (mimeType == mimeType_photo) {
                if (resultCode == RESULT_OK) {
                    String srcPath = MediaHelper.systemMediaPathFromIntent(data, this);
                    // If no path can be read from the result, no error is set and the caller gets
                    // RESULT_CANCELED with a null error.
                    if (srcPath != null) {
                        File srcFile = new File(srcPath);
                        if (srcFile.exists() && srcFile.isFile()) {
                            dataTime = srcFile.lastModified();
                            String timeMark = MediaHelper.getTimeMark(srcFile.lastModified());
                            FileManager.makeDirs(saveDirectory);
                            savePath = saveDirectory + "/" + saveName;
                            boolean saveresult = MediaHelper.compressForZFT(srcPath, savePath, addTimeMark == true ? timeMark : null);
                            if (saveresult) {
                                // The gallery source is only read. The copy in saveDirectory is
                                // what is returned.
                                result = true;
                                path = savePath;
                            } else {
                                error = "save fail";
                            }
                        } else {
                            error = "file is not exist";
                        }
                    }
                } else {
                    error = "canceled";
                }
            }
        }
        // Every call ends here, so other request codes, or a result arriving in video mode, also
        // finish the activity with RESULT_CANCELED.
        returnData(result, path, dataTime, error);
    }

    /**
     * Puts the extras on the activity's own launching intent and passes it back; RESULT_OK is set
     * only when result is true.
     */
    public void returnData(boolean result, String data, long time, String error) {
        if (DEBUG) {
            long len = 0;
            try {
                // If the size cannot be read, len stays 0 and the log shows that value.
                len = FileManager.getFileSize(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strlen = FileManager.FormetFileSize(len);
            Log.i("PhotoCreaters", "Size(file):" + strlen);
        }
        getIntent().putExtra("data", data);
        getIntent().putExtra("time", time);
        getIntent().putExtra("error", error);
        setResult(result == true ? RESULT_OK : RESULT_CANCELED, getIntent());
        finish();
    }

    /**
     * Same as the method above for a Serializable payload, but it sets no "time" extra.
     */
    public void returnData(boolean result, Serializable data, String error) {
        getIntent().putExtra("data", data);
        getIntent().putExtra("error", error);
        setResult(result == true ? RESULT_OK : RESULT_CANCELED, getIntent());
        finish();
    }
}
