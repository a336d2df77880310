/*
 * Lets the user decode a code from a stored image instead of the camera, through the toolbar's
 * right-hand button on this capture screen. A click checks storage permission on API 23 and up,
 * then open() starts a single-select album picker under request code 2. onActivityResult takes the
 * first returned path and, if the file exists, passes it to asyncScanImage. That method gives the
 * decoding to SimpThread.runListener. Its finished callback either returns the text to the caller
 * and closes the screen, or shows a failure toast.
 */
package app.module.activity.mainactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import apphelper.photopicker.multi.PhotoAlbumActivity;
import apphelper.qrcode.QRCodeScanActivity;
import apphelper.tools.SimpThread;

import com.acker.simplezxing.R;
import com.acker.simplezxing.activity.CaptureActivity;

import java.io.File;
import java.util.ArrayList;

public class MyCaptureActivity extends CaptureActivity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The lookup can return null when the inherited layout has no such view, and then no click
        // listener is attached and the album path is unreachable.
        View commonToolRightLayout = findViewById(R.id.commonToolRightLayout);
        if (commonToolRightLayout != null)
        commonToolRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission requests exist only from API 23; on older systems the
                // permission is granted at install, so the picker opens directly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    //验证是否许可权限
                    if (ContextCompat.checkSelfPermission(MyCaptureActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        ActivityCompat.requestPermissions(MyCaptureActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        //这里就是权限打开之后自己要操作的逻辑
                        open();
                    }
                } else {
                    open();
                }

            }
        });
    }

    /**
     * Passing multiselect false asks the picker for one image, matching onActivityResult, which
     * reads only the first path.
     */
    public void open() {
        final Intent intent = new Intent(this, PhotoAlbumActivity.class);
        intent.putExtra("multiselect", false);
        startActivityForResult(intent, requestCode_select_photo);
    }
    /**
     * This code ties the storage request made in the click handler to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 7;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // grantResults may be empty when the request is interrupted, so the length check comes
            // before reading the first entry; an empty or denied result shows a toast instead of
            // opening the picker.
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                //如果许可权限集合大于0
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //这里就是权限打开之后自己要操作的逻辑
                    open();
                } else {
                    //否则给与提示
                    Toast.makeText(this, "相册读取权限被禁止", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }



    /**
     * The same code is used when starting the picker and when matching its result, so both must
     * stay equal.
     */
    public static final int requestCode_select_photo = 2;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass result handling still runs first for any request this class does not
        // match.
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a choice can deliver null data, which skips scanning entirely.
        if ((requestCode == requestCode_select_photo)&&(data!=null)) {
             {
                // Picked paths arrive as a string list under "data"; a null or empty list does
                // nothing, and with several entries only index 0 is scanned.
                ArrayList<String> select = data.getStringArrayListExtra("data");
                if (select != null && select.size() > 0) {
                    String path = select.get(0);
                    // A path whose file no longer exists is dropped silently, with no toast.
                    if (new File(path).exists()) {
                        asyncScanImage(path);
                    }
                }
            }
        }
    }

    public void asyncScanImage(final String path) {
        SimpThread.runListener(new SimpThread.onRunListener<String>() {
            @Override
            public String onRunning() {
                String result = scanningImage(path);
                return result;
            }
        }, new SimpThread.onFinsedListener<String>() {

            @Override
            public void onFinised(String result) {
                // A null or empty decode result counts as failure and keeps the screen open.
                if (!TextUtils.isEmpty(result)) {
                    // The caller reads the decoded text from the "SCAN_RESULT" extra of the
                    // RESULT_OK intent.
                    setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
                    finish();
                } else {
                    Toast.makeText(MyCaptureActivity.this, "解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Decoding is delegated to the static helper in QRCodeScanActivity, so this override point is
     * where another decoder could be plugged in.
     */
    public String scanningImage(String path) {
        return QRCodeScanActivity.scanningImage(path);
    }
}
