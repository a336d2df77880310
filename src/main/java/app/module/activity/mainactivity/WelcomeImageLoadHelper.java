/*
 * Shows an organisation's welcome picture in an ImageView, choosing between a fresh server lookup
 * and cached data by comparing a version string. loadImage_o is the entry point. It calls
 * cacheVersionEqualAndSave, which keeps one version per orgid in ShareDataHelper and, when that
 * version changes, deletes the stored welcome.png. The picture info then comes either from
 * YzPhoneServer.getAppPic, cached under orgid + "_welcome_url", or from that cache.
 * loadTUrpResourcePicWelcome turns the picture path into a URL, and loadImage shows the local PNG
 * if one exists. Otherwise it downloads the picture through Universal Image Loader and writes it
 * to that same path, so later calls read it from disk.
 */
package app.module.activity.mainactivity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.YzPhoneServer;

import apphelper.tools.FileManager;
import apphelper.tools.SDCardState;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TUrpResourcePic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

public class WelcomeImageLoadHelper {

    public WelcomeImageLoadHelper() {
    }

    /**
     * Returns true when orgid is null or the stored version equals version ignoring case.
     * Otherwise it returns false, deletes the cached picture and stores the new version. Example:
     * with "3" stored and "4" passed, it returns false, removes welcome.png and saves "4", so a
     * second call with "4" returns true.
     */
    public boolean cacheVersionEqualAndSave(final String version, final String orgid) {
        boolean equal = true;

        if (orgid != null) {
            // 读取缓存
            Object versionCache = ShareDataHelper.getObject(orgid);
            // A missing cache entry, as on the first run for an organisation, counts as a
            // mismatch.
            if (null == versionCache || !version.equalsIgnoreCase(String.valueOf(versionCache))) {
                equal = false;

                // 删除本地文件
                String path = getlocalPath(orgid);
                File dcimFile = new File(path);
                // temp stays true when no file exists, so the version is still stored. If the
                // delete fails, the version is not stored, and the next call reports a mismatch
                // again and retries the delete.
                boolean temp = true;
                if (null != dcimFile && dcimFile.exists()) {
                    temp = dcimFile.delete();
                }

                // 缓存写入
                if (null != version && temp) {
                    ShareDataHelper.setObject(orgid, version);
                }
            }
        }

        // 校验版本是否一致
        return equal;
    }


    /**
     * Returns <sdcard>/welcome/<orgid>/welcome.png and creates the directory on each call, so
     * callers can write the file without preparing the folder first.
     */
    public String getlocalPath(final String orgid) {
        String directory = SDCardState.getInstance().getSDcardPath() + "/welcome/" + orgid + "/";
        FileManager.makeDirs(directory);

        String localPathTemp = directory + "/welcome.png";
        return localPathTemp;
    }

    /**
     * options is used for showing the local file and downLoadOptions for the network fetch. Both
     * stay null until the three-argument loadImage builds them.
     */
    DisplayImageOptions options;
    DisplayImageOptions downLoadOptions;

    public void loadImage_o(final ImageView imageView, final String orgid, final String version) {
        // 服务端地址
        final String key = orgid + "_welcome_url";
        // This is read before the version check, because the check itself may overwrite the cache.
        final Object weburl = ShareDataHelper.getObject(key);


        // When the version changed, the server response replaces the cached picture info under key
        // before it is displayed.
        if (!cacheVersionEqualAndSave(version, orgid)) {
            YzPhoneServer.getAppPic(orgid, TUrpResourcePic.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

                }

                @Override
                public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                    // 远程访问数据
                    if (null != data && data instanceof TUrpResourcePic) {
                        final TUrpResourcePic tUrpResourcePic = (TUrpResourcePic) data;
                        ShareDataHelper.setObject(key, data);

                        loadTUrpResourcePicWelcome(imageView, tUrpResourcePic, orgid);
                    }
                }
            }, null, true);
        } else {
            // 本地缓存数据
            if (null != weburl && weburl instanceof TUrpResourcePic) {
                final TUrpResourcePic tUrpResourcePic = (TUrpResourcePic) weburl;
                loadTUrpResourcePicWelcome(imageView, tUrpResourcePic, orgid);
            }
        }


    }

    /**
     * Uses getcStart3 as the picture path, and an empty path shows the bundled default welcome
     * picture. A relative path is prefixed with the "FILESITE" value exactly as stored, with no
     * separator added. If that value is not a String, nothing is loaded.
     */
    private void loadTUrpResourcePicWelcome(final ImageView imageView, final TUrpResourcePic tUrpResourcePic, final String orgid) {
        if (null != tUrpResourcePic) {
            final String icon = tUrpResourcePic.getcStart3();
            if (!TextUtils.isEmpty(icon)) {

                if (icon.startsWith("http")) {
                    // 全路径
                } else {
                    // 相对路径, 拼接服务端地址
                    Object obj = ShareDataHelper.getObject("FILESITE");
                    if (null != obj && obj instanceof String) {
                        String root = (String) obj;
                        loadImage(imageView, root + icon, orgid);
                    }
                }
            } else {
                imageView.setImageResource(R.mipmap.welcome_c_1);
            }
        }
    }

    /**
     * Downloads only when no file exists at getlocalPath(orgid). Because a version change deletes
     * that file, the first call after a change downloads the picture again.
     */
    public void loadImage(final ImageView imageView, final String httpUrlStr, final String orgid) {

        final String localPathTemp = getlocalPath(orgid);
        final String localPath = localPathTemp;
        final String httpPathTemp = httpUrlStr;

        if (null == options) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(false)
                    .build();
            // Differs from options only in resetViewBeforeLoading(true), which clears the view
            // while the download runs.
            downLoadOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .build();
        }

        File dcimFile = new File(localPath);
        if (null != dcimFile && dcimFile.exists()) {
            // 有本地文件
            loadImage(localPath, imageView);
        } else {
            // 无本地文件
            ImageLoader.getInstance().displayImage(httpPathTemp, imageView, downLoadOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The bitmap is written to the same path that the exists check above reads.
                    // Once it succeeds, later calls load from disk.
                    if (null != loadedImage) {
                        // 下载成功, 保存到本地
                        File dcimFile = new File(localPath);
                        FileOutputStream ostream = null;
                        try {
                            if (null != loadedImage) {
                                // Recreates the folder in case it was removed after getlocalPath
                                // created it.
                                if (!dcimFile.getParentFile().exists()) {
                                    dcimFile.getParentFile().mkdirs();
                                }
                                ostream = new FileOutputStream(dcimFile);
                                if (null == ostream) {
                                    loadedImage.recycle();
                                    loadedImage = null;
                                } else {
                                    // PNG is lossless, so the quality argument of 100 has no
                                    // effect on the output.
                                    loadedImage.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                                    if (imageUri.equalsIgnoreCase(localPath)) {
                                        // 本地图片
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Closing the stream in finally releases the file handle even when
                            // compress throws.
                            try {
                                if (null != ostream) {
                                    ostream.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            }, null);
        }
    }

    public void loadImage(String localPath, ImageView imageView) {
        localPath = ImageDownloader.Scheme.FILE.wrap(localPath);
        ImageLoader.getInstance().displayImage(localPath, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
