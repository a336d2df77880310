package apphelper.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a camera QR scanner view. The camera is a device that is not driven here: the
 * view keeps the scanner's settings and its started/stopped state, shows no preview and
 * never reports a scan result.
 */
public class MyZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    private final List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
    private boolean useZbarDecode;
    private ResultHandler resultHandler;
    private boolean cameraStarted;

    public MyZXingScannerView(Context context) {
        super(context);
    }

    public MyZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats.clear();
        if (formats != null) {
            this.formats.addAll(formats);
        }
    }

    public void setUseZbarDecode(boolean useZbarDecode) {
        this.useZbarDecode = useZbarDecode;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    /** Resumes scanning after a result, reporting the next one to resultHandler. */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
