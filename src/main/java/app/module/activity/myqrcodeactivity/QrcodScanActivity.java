/*
 * Scans QR codes with the camera and shows the decoded text. The camera starts in onResume and
 * stops in onStop. handleResult resumes the preview, and when the text is not empty it shows the
 * text and the restart control and stops the camera. Tapping restart hides both views and starts
 * the camera again.
 */
package app.module.activity.myqrcodeactivity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import apphelper.qrcode.MyZXingScannerView;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;

//二维码扫描的
public class QrcodScanActivity extends BaseActivity implements MyZXingScannerView.ResultHandler  {
    CommonToolBar commonToolBar;

    MyZXingScannerView zxingScannerView;
    View restartScan;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        // Sets a translucent pixel format on the window before the scanner view is used.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("二维码扫描");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        zxingScannerView  = (MyZXingScannerView) findViewById(R.id.zxingScannerView);
        // Limits decoding to QR_CODE only, so other barcode types are not reported.
        ArrayList<BarcodeFormat> formatList = new ArrayList<>();
        formatList.add(BarcodeFormat.QR_CODE);
        zxingScannerView.setFormats(formatList);
        zxingScannerView.setUseZbarDecode(true);
        zxingScannerView.setResultHandler(this);

        restartScan = findViewById(R.id.restartScan);
        textView = (TextView) findViewById(R.id.textView);

        restartScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(textView != null)
                    textView.setVisibility(View.GONE);
                if(restartScan != null)
                    restartScan.setVisibility(View.GONE);
                if(zxingScannerView != null)
                    zxingScannerView.startCamera();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(zxingScannerView != null)
            zxingScannerView.startCamera();
    }

    @Override protected void onStop() {
        super.onStop();
        if(zxingScannerView != null)
            zxingScannerView.stopCamera();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == commonToolBar.commonToolLeftLayout)
            {
                closeActivity();
            }
        }
    };

    @Override
    public void handleResult(Result result) {
        String text = "";
        if(result != null){
            text = result.getText();
            Log.i("QRCodeScanActivity",text);
            Log.i("QRCodeScanActivity",result.getBarcodeFormat().toString());
        }
        // The preview resumes before the text is checked, so a null result or empty text leaves
        // scanning running without any visible change.
        zxingScannerView.resumeCameraPreview(this);

        if(!TextUtils.isEmpty(text)){
            if(textView != null){
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
            if(restartScan != null)
                restartScan.setVisibility(View.VISIBLE);
            // A non-empty result stops the camera, so nothing more is scanned until restartScan is
            // tapped.
            if(zxingScannerView != null)
                zxingScannerView.stopCamera();
        }
    }
}
