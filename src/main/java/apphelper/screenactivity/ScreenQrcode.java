/*
 * Shows a screen notice holding a QR code image, at most one at a time. show passes
 * ScreenNoticeActivity a callback that builds the view the first time it gets none. It wires a
 * close button that turns off all later showings and a refresh area that invalidates the current
 * code and asks for a new one. It also registers one QrcodeManager listener whose callbacks post
 * new images to the UI thread. The static flags enableShow and alreadyShow gate show; onDestory,
 * or a failure while showing, clears alreadyShow so the notice can open again.
 */
package apphelper.screenactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.module.activity.myqrcodeactivity.QrcodeManager;

import applictioncontext.Res;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Date;

public class ScreenQrcode {

    /**
     * Set false only by the close button here; once false, show does nothing.
     */
    public static boolean enableShow = true;
    /**
     * True from the moment show starts until the notice is destroyed, so a second show call cannot
     * stack another notice.
     */
    public static boolean alreadyShow = false;

    /**
     * Synchronized and static, so concurrent callers check and set alreadyShow as one step.
     */
    public synchronized static void show(final Activity activity) {
        if(enableShow && !alreadyShow) {
            try {
                // Set before the activity call so the catch below can reset it if showing fails.
                alreadyShow = true;

                ScreenNoticeActivity.show(activity, new ScreenNoticeActivity.OnGetViewListener() {
                    // Kept per callback so onDestory removes exactly the listener this notice
                    // added.
                    QrcodeManager.QrcodeListener qrcodeListener;

                    @Override
                    public View onGetView(final Activity activity, View paraView, boolean recallShow) {
                        // A null paraView means the view must be inflated; only then does
                        // firstshow become true.
                        boolean firstshow = false;
                        View view = paraView;
                        if(view == null) {
                            firstshow = true;
                            view = View.inflate(activity, Res.layout.screen_qrcode_layout, null);
                        }
                        // Click handlers are set again on each call; setOnClickListener replaces
                        // the earlier handler, so they do not pile up.
                        View button = view.findViewById(Res.id.closeButton);
                        if(button != null){
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Turning enableShow off before dismissing stops every later
                                    // show call, not just this one.
                                    enableShow = false;
                                    ScreenNoticeActivity.dismiss(activity);
                                }
                            });
                        }

                        View refreshLayout = view.findViewById(Res.id.qrcodeRefreshLayout);
                        if(refreshLayout != null){
                            refreshLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //使二维码失效
                                    QrcodeManager.recheckQrcode(false);

                                    //重新获取二维码
                                    QrcodeManager.recallQrcodeResourceFormWeb();
                                }
                            });
                        }
                        final ImageView qrcodeImageView = (ImageView) view.findViewById(Res.id.qrcodeImageView);
                        // The QR listener is added only for a freshly inflated view and only if
                        // none exists yet, so calls that reuse the view never register a
                        // duplicate.
                        if(qrcodeImageView != null && firstshow){
                            if(qrcodeListener == null){
                                qrcodeListener = new QrcodeManager.QrcodeListener() {

                                    @Override
                                    public void onTime(long timeSecond, QrcodeManager.TimerDownThread thread) {

                                    }
                                    @Override
                                    public void onChangedQrcodeWithPath(final String qrcodePath, Date createQrcodeTime, Date startCutdownTime, String text) {
                                        try {
                                            if(activity != null) {
                                                // Callbacks may arrive off the UI thread, and views
                                                // may only be changed on it, so the update is posted
                                                // there.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(qrcodeImageView != null){
                                                            // Caching is off in memory and on disk, so a new
                                                            // image written to the same path is read again
                                                            // instead of served from cache. The 0 resources give
                                                            // no fallback image on failure or an empty path.
                                                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                                                    .showImageOnFail(0)
                                                                    .showImageForEmptyUri(0)
                                                                    .cacheInMemory(false)
                                                                    .cacheOnDisk(false)
                                                                    .imageScaleType(ImageScaleType.EXACTLY)
                                                                    .build();
                                                            ImageLoader imageLoader = ImageLoader.getInstance();
                                                            imageLoader.displayImage(qrcodePath, qrcodeImageView, options);
                                                        }
                                                    }
                                                });
                                            }
                                        }catch (Exception e){
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }

                                    @Override
                                    public void onChangedQrcode(final Bitmap qrcodeBm, Date createQrcodeTime, Date startCutdownTime, String text) {
                                        try {
                                            if(activity != null) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(qrcodeImageView != null){
                                                            // The bitmap form of the new code is set directly,
                                                            // with no loader.
                                                            qrcodeImageView.setImageBitmap(qrcodeBm);
                                                        }
                                                    }
                                                });
                                            }
                                        }catch (Exception e){
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                };
                                QrcodeManager.addQrcodeListener(qrcodeListener);
                            }
                        }

                        return view;
                    }

                    @Override
                    public boolean onDismiss(boolean paraOnBackPressed) {
                        return true;
                    }

                    @Override
                    public void onDestory() {
                        // Removes this notice's listener and clears alreadyShow, so the next show
                        // can open a new notice with a new listener.
                        QrcodeManager.removeQrcodeListener(qrcodeListener);
                        alreadyShow = false;
                        qrcodeListener = null;
                    }
                });
            } catch (Exception e) {
                // Resetting the flag here keeps a failed show from blocking every later attempt.
                ThrowableExtension.printStackTrace(e);
                alreadyShow = false;
            }
        }
    }
}
