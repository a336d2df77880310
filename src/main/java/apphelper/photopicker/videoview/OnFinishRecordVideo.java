/*
 * Callback that XVideoView fires at the end of stopRecord.
 */
package apphelper.photopicker.videoview;

/**
 * 视频录制完成接口
 */

public interface OnFinishRecordVideo {
    void onFinishRecordVideo();

    //自定义的事件监听
}
