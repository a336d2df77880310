package apphelper.tools;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * File and directory helpers.
 */
public class FileManager {

    /**
     * Creates the directory and any missing parents. Returns whether it exists afterwards.
     */
    public static boolean makeDirs(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes a file, or a directory with everything in it that the filter accepts (a null
     * filter accepts all). The directory itself goes when it ends up empty.
     */
    public static boolean delFile(String path, FileFilter filter) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path), filter);
    }

    private static boolean delete(File file, FileFilter filter) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory() || filter == null || filter.accept(child)) {
                        delete(child, filter);
                    }
                }
            }
            String[] left = file.list();
            return (left != null && left.length > 0) || file.delete();
        }
        return file.delete();
    }

    /**
     * Deletes an image file and its entry in the media store, so galleries stop showing it.
     */
    public static boolean delPhoto(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        boolean deleted = !file.exists() || file.delete();
        if (context != null) {
            try {
                context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deleted;
    }

    /**
     * Size in bytes of a file, or of everything inside a directory; 0 when it does not exist.
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return getFileSize(new File(path));
    }

    private static long getFileSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Size as text: "0B", "512B", "1.50KB", "2.25MB", "1.02GB".
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * MIME type from the file extension: "image/*", "video/*", "audio/*", the APK type, or the
     * wildcard type for anything else.
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return "image/*";
            case "mp4":
            case "3gp":
            case "avi":
            case "mkv":
            case "mov":
                return "video/*";
            case "mp3":
            case "m4a":
            case "amr":
            case "wav":
            case "ogg":
            case "aac":
            case "mid":
                return "audio/*";
            case "apk":
                return "application/vnd.android.package-archive";
            default:
                return "*/*";
        }
    }
}
