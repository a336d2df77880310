/*
 * Shows a centered, full-width dialog whose ImageView displays a QR code for the text given to
 * setQRText. onCreateDialog inflates the layout and finds the ImageView; on the first onStart the
 * 250×250 bitmap is generated from the text and shown. The text survives fragment recreation
 * through the "qr_text" entry in the saved state, and onDestroy recycles the bitmap.
 */
package app.module.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import apphelper.qrcode.QRCodeScanActivity;

import applictioncontext.Res;

public class HptQrcodeDialogFragment extends DialogFragment {
    View view;
    ImageView qrcodeImageView;

    String title;
    String text;
    boolean firstShow = true;

    public static HptQrcodeDialogFragment newInstance() {
        HptQrcodeDialogFragment f = new HptQrcodeDialogFragment();
        return f;
    }

    /**
     * Set this before the dialog first starts, because the image is built from this text only on
     * the first onStart.
     */
    public void setQRText(String text) {
        this.text = text;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        // The flag keeps the bitmap from being rebuilt on later starts. It is an instance field,
        // so a recreated fragment generates the image again.
        if (firstShow) {
            firstShow = false;
            Bitmap bm = null;
            qrbm = QRCodeScanActivity.createImage(text, 250, 250, bm, 40, 40);
            qrcodeImageView.setImageBitmap(qrbm);
        }
    }

    /**
     * Kept in a field so that onDestroy can recycle the bitmap.
     */
    Bitmap qrbm = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The saved text is restored only when setQRText has not supplied one, as after the system
        // recreates the fragment.
        if (text == null && savedInstanceState != null) {
            text = savedInstanceState.getString("qr_text");
        }
        Dialog dialog = new Dialog(getActivity(), Res.style.bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wlp);

        view = View.inflate(getContext(), Res.layout.hpt_qrcode_dialog_fragment, null);

        qrcodeImageView = this.view.findViewById(Res.id.qrcodeImageView);

        View dismissLayout = this.view.findViewById(Res.id.dismissLayout);
        if (dismissLayout != null) {
            dismissLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        dialog.setContentView(this.view);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore at the top of onCreateDialog.
        outState.putString("qr_text", text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Recycling frees the pixel memory; the field is then nulled so the recycled bitmap is
            // not used again, and any exception is only printed.
            if (qrbm != null) {
                qrbm.recycle();
                qrbm = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
