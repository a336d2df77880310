package apphelper.ctrlprogressdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one picture enlarged over the screen (e.g. the door QR code or a goods picture). The open
 * dialog is kept in {@link #dialog} so the code that produces a newer picture can hand it over
 * (setBmp) and redraw it (showImage). A tap anywhere closes it.
 */
public class CustomImageDialog extends Dialog {

    /** The dialog now on screen, or null. */
    public static CustomImageDialog dialog = null;

    private final ImageView imageView;

    private String imagePath;

    private Bitmap bmp;

    private CustomImageDialog(Context context, String imagePath) {
        super(context);
        this.imagePath = imagePath;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        FrameLayout layout = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        int size = Math.min(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        layout.addView(imageView, params);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        layout.setOnClickListener(closeListener);
        imageView.setOnClickListener(closeListener);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == CustomImageDialog.this) {
                    dialog = null;
                }
            }
        });
    }

    /**
     * Opens the dialog for the given picture (a local file path or an http address). The path may
     * be null: the dialog then stays empty until a picture is handed over with setBmp.
     */
    public static void showDialog(Context context, String imagePath) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
        try {
            CustomImageDialog imageDialog = new CustomImageDialog(context, imagePath);
            dialog = imageDialog;
            imageDialog.show();
            imageDialog.showImage();
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    /**
     * Draws the handed-over bitmap when there is a usable one, otherwise reads the picture from
     * the path again (a file rewritten at the same path shows its new content).
     */
    public void showImage() {
        if (bmp != null && !bmp.isRecycled()) {
            imageView.setImageBitmap(bmp);
        } else if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                ImageLoader.getInstance().displayImage(imagePath, imageView);
            } else {
                imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            }
        } else {
            imageView.setImageBitmap(null);
        }
    }
}
