/*
 * Shows the image at the source path in a crop view and, when "使用" is tapped, saves the cropped
 * part as a JPEG at the destination path. Both paths come from intent extras, and borderKey, true
 * by default, sets the crop view's round flag. Cropping scales the result to fit 1024×1024,
 * deletes any old file at the destination and closes with RESULT_OK only if a non-empty file was
 * written. On any other outcome a toast is shown and the screen stays open.
 */
package apphelper.photopicker.clipimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import apphelper.tools.FileManager;
import apphelper.tools.MediaHelper;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class CilpActivity extends BaseActivity {
    ClipImageLayout clipImageLayout;
    /**
     * Both paths are expected in the intent; the finally block in onCreate warns when either is
     * empty.
     */
    public String sourcePath, destPath;
    public final static String sourcePathKey = "source";
    public final static String destPathKey = "dest";
    public static final String borderKey = "borderKey";
    Bitmap bmSource;

    CommonToolBar commonToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_clip_image);
            commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
            commonToolBar.setBarMode(1);
            commonToolBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view == commonToolBar.commonToolLeftLayout) {
                        // The left button closes the screen without the RESULT_OK code.
                        closeActivity();
                    } else if (view == commonToolBar.commonToolRightLayout) {
                        boolean saveresult = false;
                        if (clipImageLayout != null) {
                            Bitmap bitmap = null;
                            try {
                                bitmap = clipImageLayout.clip();
                                if (bitmap != null) {
                                    // An existing file at the destination is removed through
                                    // FileManager.delPhoto before the new JPEG is written.
                                    if (destPath != null) {
                                        File file = new File(destPath);
                                        if (file.exists()) {
                                            FileManager.delPhoto(CilpActivity.this, destPath);
                                        }
                                    }
                                    // Shrinks the crop to fit within 1024×1024 before encoding at
                                    // JPEG quality 100.
                                    bitmap = MediaHelper.resizeImageByThumb(bitmap, 1024, 1024);
                                    saveresult = MediaHelper.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, 100, destPath);
                                }
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                toastShow("图片太大,保存失败");
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastShow("操作失败");
                            }

                            // These recycle calls come after the try/catch, so they run on success
                            // and on every caught failure.
                            MediaHelper.recycleBitmap(bitmap);
                            MediaHelper.recycleBitmap(bmSource);
                        }
                        if (destPath == null) {
                            toastShow("操作失败");
                            return;
                        }
                        File file = new File(destPath);
                        FileManager.makeDirs(file.getParent());
                        // Success needs both a true result from compressBitmap and a file on disk
                        // with a length above zero.
                        if (saveresult == true && file != null && file.exists() && file.length() > 0) {
                            closeActivity(RESULT_OK);
                        } else {
                            toastShow("操作失败");
                        }
                    }
                }
            });
            commonToolBar.setTitle("图片裁剪");
            commonToolBar.rightIconImageView.setImageResource(R.mipmap.icon_fk_add);
            commonToolBar.rightIconImageView.setVisibility(View.GONE);
            commonToolBar.rightTitleTextView.setTextColor(Color.WHITE);
            commonToolBar.rightTitleTextView.setText("使用");
            commonToolBar.rightTitleTextView.setVisibility(View.VISIBLE);
            Intent intent = getIntent();
            if (intent != null) {
                sourcePath = intent.getStringExtra(sourcePathKey);
                destPath = intent.getStringExtra(destPathKey);
            }
            clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
            if (clipImageLayout != null) {
                boolean flag = getIntent().getBooleanExtra(borderKey, true);
                clipImageLayout.mClipImageView.setRoundFlag(flag);
                android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
                // A bounds-only decode reads the image size without loading its pixels; that size
                // is then the target size for the loader, so the image is loaded at its own size.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(sourcePath, opts);
                opts.inJustDecodeBounds = false;
                int option_width = opts.outWidth;
                int option_height = opts.outHeight;
                ImageLoader imageLoader = ImageLoader.getInstance();
                // Memory and disk caches are off, so each open reads the file again, and EXIF
                // orientation is applied to the loaded image.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(false)
                        .cacheOnDisk(false)
                        .showImageOnLoading(R.drawable.pic_loading)
                        .showImageOnFail(R.drawable.pic_loading)
                        .considerExifParams(true)
                        .resetViewBeforeLoading(true)
                        .build();
                // Loading runs asynchronously: the crop view gets the bitmap only when loading
                // completes, and a failed load shows no message.
                imageLoader.loadImage("file://" + sourcePath, new ImageSize(option_width, option_height), options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                        int srcWidth = loadedImage.getWidth();
                        int srcHeight = loadedImage.getHeight();
                        clipImageLayout.getZoomImageView().setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            toastShow("图片太大,操作失败");
        } catch (Exception e) {
            e.printStackTrace();
            toastShow("操作失败");
        } finally {
            // The finally block runs even after a caught error; it only shows a toast and does not
            // close the screen.
            if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destPath)) {
                toastShow("请正确设置路径");
            }
        }

    }
}
