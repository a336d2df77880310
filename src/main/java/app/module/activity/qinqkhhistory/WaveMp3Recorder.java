package app.module.activity.qinqkhhistory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.util.Arrays;

/**
 * Voice recorder view: records the microphone with MediaRecorder (AAC in an .m4a file in the
 * app's cache folder) and draws the recent loudness as a wave line. While recording, the
 * listener's onLoop gets the elapsed time about ten times a second; the recording stops by
 * itself at the maximum time.
 */
public class WaveMp3Recorder extends View {

    public interface OnRecordStateChangeListener {

        void onStartRecord();

        /** time is the elapsed recording time in ms; maxTime is true once the limit is reached. */
        void onLoop(boolean maxTime, long time);

        /**
         * recordFile is the finished recording, or null when nothing usable was recorded;
         * manualAbort is true when stopRecord ended it, false when the time limit did.
         */
        void onStopRecord(File recordFile, boolean manualAbort);
    }

    private static final long LOOP_INTERVAL = 100;
    private static final int WAVE_POINTS = 40;
    private static final float MAX_AMPLITUDE = 32767f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = new float[WAVE_POINTS];

    private OnRecordStateChangeListener listener;
    private long maxRecordTime = 60 * 1000;
    private MediaRecorder mediaRecorder;
    private File recordFile;
    private long startTime;
    private boolean recording = false;

    public WaveMp3Recorder(Context context) {
        super(context);
        init();
    }

    public WaveMp3Recorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.parseColor("#3ca0f0"));
        paint.setStrokeWidth(3f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public void setOnRecordStateChangeListener(OnRecordStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Starts a new recording. When the microphone cannot be opened nothing is recorded and
     * isRecording stays false.
     */
    public void startRecord() {
        if (recording) {
            return;
        }
        File dir = getContext().getExternalCacheDir();
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        recordFile = new File(dir, "record_" + System.currentTimeMillis() + ".m4a");
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(16000);
            mediaRecorder.setAudioEncodingBitRate(32000);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            recordFile.delete();
            recordFile = null;
            return;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        Arrays.fill(levels, 0f);
        if (listener != null) {
            listener.onStartRecord();
        }
        handler.postDelayed(loop, LOOP_INTERVAL);
    }

    public void stopRecord() {
        stopRecord(true);
    }

    private void stopRecord(boolean manualAbort) {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(loop);
        File file = recordFile;
        recordFile = null;
        try {
            mediaRecorder.stop();
        } catch (Exception e) {
            // Stopping right after the start leaves no valid recording.
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            file = null;
        }
        releaseRecorder();
        Arrays.fill(levels, 0f);
        invalidate();
        if (listener != null) {
            listener.onStopRecord(file, manualAbort);
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder = null;
        }
    }

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long time = System.currentTimeMillis() - startTime;
            boolean maxTime = time >= maxRecordTime;

            float level = 0f;
            try {
                level = Math.min(1f, mediaRecorder.getMaxAmplitude() / MAX_AMPLITUDE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.arraycopy(levels, 1, levels, 0, WAVE_POINTS - 1);
            levels[WAVE_POINTS - 1] = level;
            invalidate();

            if (listener != null) {
                listener.onLoop(maxTime, Math.min(time, maxRecordTime));
            }
            if (maxTime) {
                stopRecord(false);
            } else {
                handler.postDelayed(this, LOOP_INTERVAL);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float step = (float) width / WAVE_POINTS;
        float centerY = getPaddingTop() + height / 2f;
        for (int i = 0; i < WAVE_POINTS; i++) {
            float x = getPaddingLeft() + step * (i + 0.5f);
            // A flat line of 2 px when silent, up to the full height when loud.
            float half = Math.max(1f, levels[i] * height / 2f);
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
        }
    }
}
