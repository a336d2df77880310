/*
 * Picks a per-app storage directory and reports the state and size of external storage.
 * getSDcardPath first tries the primary external storage directory plus the app's package name,
 * creating that folder if needed. If that gives nothing, it walks the roots from
 * getAllStorageDirectories, and as a last resort uses the app's internal files directory and
 * clears isSDCardExist. The size methods call getSDcardPath again on every call and query StatFs
 * on the path it returns. getInstance resolves the path once when it builds the shared instance,
 * so that isSDCard reflects the result.
 */
package apphelper.tools;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import applictioncontext.AppContext;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import net.valteren.utils.commonutils.AppVersionsUtils;

public class SDCardState {
	
	/**
	 * Splits an absolute path on "/" so that its last segment can be tested as a numeric user id.
	 */
	private static final Pattern DIR_SEPORATOR = Pattern.compile("/");

	static SDCardState sdCardState=null;
	/**
	 * Builds the shared instance lazily; synchronized so that concurrent first calls create and
	 * resolve it once.
	 */
	public static synchronized SDCardState getInstance(){
		if (sdCardState==null) {
			sdCardState=new SDCardState();
			// Called for its side effect: it sets isSDCardExist to false when only internal
			// storage is usable.
			sdCardState.getSDcardPath();
		}
		return sdCardState;
	}
	/**
	 * Starts true and only getSDcardPath sets it false, so isSDCard reports true until a path has
	 * been resolved.
	 */
	boolean isSDCardExist=true;
    public boolean isSDCard() {
        return isSDCardExist;
    }
	public SDCardState() {
		super();
	}

    /**
     * Returns the chosen directory, or "" if an exception occurs; for example, external storage
     * /storage/emulated/0 and package com.x give /storage/emulated/0/com.x.
     */
    public  String getSDcardPath() {
        String path = null;
        try {
            path = "";
            AppVersionsUtils.AppStruct app = AppVersionsUtils.getPackageVersion(AppContext.getInstance());
            // Only the mounted and mounted read-only states try the primary storage directory.
            if (isExsits()) {
                File file = Environment.getExternalStorageDirectory();
                if (file != null) {
                    path = file.getPath();
                    path = path + "/" + app.apkPackageName;
                    File fl = new File(path);
                    if (fl.exists()) {

                    } else {
                        if (fl.exists()) {

                        } else {
                            // A failed mkdirs empties path so that the candidate roots are scanned
                            // next.
                            if (!fl.mkdirs()) {
                                path = "";
                            }
                        }
                    }
                }
            }
            String[]paths=null;
            // The candidate roots are scanned only when the primary step produced no path.
            if (path == null || "".equalsIgnoreCase(path)) {
                paths = getAllStorageDirectories();
            }
            if (paths != null) {
                // The first root that already has, or can create, the package folder wins; a
                // failure resets path to "" and moves on, so if every root fails the internal
                // directory is used.
                for (int i = 0; i < paths.length; i++) {
                    String prePath = paths[i];
                    prePath = prePath + "/" + app.apkPackageName;
                    File fl = new File(prePath);
                    if (fl.exists()) {
                        path = prePath;
                        break;
                    } else {
                        if (fl.exists()) {

                        } else {
                            if (!fl.mkdirs()) {
                                path = "";
                                continue;
                            }
                            else
                            {
                                path=prePath;
                                break;
                            }
                        }
                    }
                }
            }
            // Falls back to internal app storage and records that no external card was usable.
            if (path==null||"".equalsIgnoreCase(path)){
                Context context=AppContext.getInstance();
                path= context.getFilesDir().getPath();
                isSDCardExist=false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        }
        return path;
    }
    public boolean isWrightable(){
        return "mounted".equals(getCode());
    }
    public boolean isReadOnly(){
        return "mounted_ro".equals(getCode());
    }
    private boolean isExsits() {
        String code = getCode();
        return "mounted".equals(code) || "mounted_ro".equals(code);
    }
    /**
     * Returns the used fraction from 0 to 1; for example, 1000 total blocks with 250 available
     * give (1000-250)/1000 = 0.75, and an empty path gives 0.
     */
    public double spareCard(){
        double spare=0;
        String sdCardPath=getSDcardPath();
        if (sdCardPath!=null&&!sdCardPath.equalsIgnoreCase("")) {
            StatFs statfs = new StatFs(sdCardPath);
            long totalblocks=statfs.getBlockCount();//总的份数
            long availableblocks=statfs.getAvailableBlocks();//可用的份数
            spare=(double)(totalblocks-availableblocks)/(double)totalblocks;
        }
        return  spare;
    }
    /**
     * Returns bytes, or -1 when no path resolves; for example, 1000 blocks of 4096 bytes give
     * 4,096,000.
     */
    public long getTotalSize(){
        String sdCardPath=getSDcardPath();
        long _size=-1;
        if (sdCardPath!=null&&!sdCardPath.equalsIgnoreCase("")) {
            StatFs statfs = new StatFs(sdCardPath);
            long blockSize=statfs.getBlockSize();//每一份的大小
            long totalblocks=statfs.getBlockCount();//总的份数
            _size=totalblocks*blockSize;
        }
        return  _size;
    }
    /**
     * Returns free bytes, or -1 when no path resolves; for example, 250 available blocks of 4096
     * bytes give 1,024,000.
     */
    public long getAvailableSize(){
        String sdCardPath=getSDcardPath();
        long _size=-1;
        if (sdCardPath!=null&&!sdCardPath.equalsIgnoreCase("")) {
            StatFs statfs = new StatFs(sdCardPath);
            long  blockSize=statfs.getBlockSize();//每一份的大小
            long  availableblocks=statfs.getAvailableBlocks();//可用的份数
            _size=availableblocks*blockSize;
        }
        return  _size;
    }
    /**
     * Returns the raw state of primary external storage; isWrightable, isReadOnly and isExsits all
     * compare against this value.
     */
    public String getCode()
    {
        String code = "";
        code=Environment.getExternalStorageState();
        return code;
    }
    /**
     * Maps a storage state to a Chinese description; any code that matches no branch, including
     * null, yields "unknown error".
     */
    public String ErrorMessage(String code)
    {
        String errorMessage="unknown error";

        if (Environment.MEDIA_MOUNTED.equals(code)) {
            errorMessage = "已挂载,可用";
        } else if (Environment.MEDIA_BAD_REMOVAL.equals(code)) {
            errorMessage = "安全卸载前强制拔除 ";
        } else if (Environment.MEDIA_CHECKING.equals(code)) {
            errorMessage = "正在扫描";
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(code)) {
            errorMessage = "只读";
        } else if (Environment.MEDIA_NOFS.equals(code)) {
            errorMessage = "是空的，或文件系统不支持";
        } else if (Environment.MEDIA_REMOVED.equals(code)) {
            errorMessage = "已移除";
        } else if (Environment.MEDIA_SHARED.equals(code)) {
            errorMessage = "未挂载，并以USB模式和计算机连接";
        } else if (Environment.MEDIA_UNMOUNTABLE.equals(code)) {
            errorMessage = "有sdcard，但无法挂载 ";
        } else if (Environment.MEDIA_UNMOUNTED.equals(code)) {
            errorMessage = "有sdcard，但未挂载";
        }
        return errorMessage;

    }
    /**
     * 获取所有存储设备目录
     */
    public static String[] getAllStorageDirectories() {
        // The set drops duplicate paths, but a HashSet has no defined order, so the order in which
        // getSDcardPath tries the roots is not fixed.
        final Set<String> rv = new HashSet<String>();

        //原生存储
        final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        //二级存储(扩展卡)
        final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        //模拟存储
        final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");

        // Without an emulated target, it uses EXTERNAL_STORAGE or a fixed default path.
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) { //不存在模拟存储
            if (TextUtils.isEmpty(rawExternalStorage)) {//第一层判断是否存在原生存储
                rv.add("/storage/sdcard0");
            } else {//存在原生存储, 将原生存储的路径添加进列表
                rv.add(rawExternalStorage);
            }
        } else {//存在模拟存储
            final String rawUserId;
            // Below API 17 no user id is appended.
            if (Build.VERSION.SDK_INT < 17) {
                rawUserId = "";
            } else {
                final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                final String[] folders = DIR_SEPORATOR.split(path);
                // For example, /storage/emulated/0 ends in "0", which parses as a number, so "0"
                // becomes the user id and the target plus "/0" is added; a non-numeric last
                // segment gives the target alone.
                final String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                rawUserId = isDigit ? lastFolder : "";
            }
            // 模拟存储下又分出两种情况, 此处判断是否拥有次级目录
            if (TextUtils.isEmpty(rawUserId)) {
                //不拥有次级目录时
                rv.add(rawEmulatedStorageTarget);
            } else {
                //拥有次级目录时
                rv.add(rawEmulatedStorageTarget + File.separator + rawUserId);
            }
        }
        //此处用于处理扩展卡, 当不存在扩展卡时, 此项判断为否.
        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            // SECONDARY_STORAGE can hold several paths joined by the platform path separator, and
            // each one becomes a candidate.
            final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
            Collections.addAll(rv, rawSecondaryStorages);
        }
        //将存储路径转换成数组返回
        return rv.toArray(new String[rv.size()]);
    }


}
