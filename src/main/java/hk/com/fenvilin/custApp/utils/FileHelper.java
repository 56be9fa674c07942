/*
 * Builds and hands out the app's storage directories and wraps basic file operations, plus two
 * ways to ask the media scanner to index an image. At class load it resolves two directory trees,
 * a public one under the external storage root and a private one under the app's external files
 * directory, and creates both. getPath picks the directory for a FileType: the private tree comes
 * first, then the public tree, then the internal files directory when external storage is
 * unusable. The remaining helpers build paths, test existence, delete files or directory trees,
 * and trigger media scans. saveImageRefresh2 keeps its scanner connection in a static field that
 * its callbacks read.
 */
package hk.com.fenvilin.custApp.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import hk.com.fenvilin.custApp.App;

import java.io.File;

/**
 * 文件管理类
 * 目录：/fenvilin_cust_app/
 */

public class FileHelper {
    /**
     * Folder names carry leading and trailing slashes, and File(parent, child) still resolves them
     * as children of the parent.
     */
    private interface FileName {
        //根文件夹名
        String rootPath = "/fenvilin_cust_app/";

        //缓存
        String imageCachePath = "/ImageCache/";
        String cachePath = "/cache/";

        //临时（可以自己控制删除&更新）
        String tempPath = "/temp/";
    }

    /**
     * Chooses which directory getPath returns; each constant maps to one public/private pair of
     * fields below.
     */
    public enum FileType {
        filesDirPath,
        appCachePath,
        imageCachePath,
        tempPath
    }

    //存储路径
    private static final File appPublicFilesDir = new File(Environment.getExternalStorageDirectory().getPath(), FileName.rootPath);     //文件主目录
    /**
     * The public fields are always built with new File, so they are never null, even when external
     * storage is absent.
     */
    private static final File appPublicAppCache = new File(appPublicFilesDir, FileName.cachePath);           //软件缓存
    private static final File appPublicImageCache = new File(appPublicFilesDir, FileName.imageCachePath);   //图片缓存
    private static final File appPublicTemp = new File(appPublicFilesDir, FileName.tempPath);  //临时目录（可以自己控制删除&更新）

    //存储路径
    private static final File appPrivateFilesDir = App.getContext() != null ? App.getContext().getExternalFilesDir(null) : null;     //文件主目录
    /**
     * These are computed once at class initialization, so if App.getContext() or
     * getExternalFilesDir(null) gives null then, all four private fields stay null for the life of
     * the process.
     */
    private static final File appPrivateAppCache = appPrivateFilesDir != null ? new File(appPrivateFilesDir, FileName.cachePath) : null;           //软件缓存
    private static final File appPrivateImageCache = appPrivateFilesDir != null ? new File(appPrivateFilesDir, FileName.imageCachePath) : null;   //图片缓存
    private static final File appPrivateTemp = appPrivateFilesDir != null ? new File(appPrivateFilesDir, FileName.tempPath) : null;  //临时目录（可以自己控制删除&更新）

    static {
        //添加路径
        fileMkdirs(appPublicFilesDir, appPublicAppCache, appPublicImageCache, appPublicTemp);
        // When the private fields are null, fileMkdirs hits a NullPointerException on the first
        // element, catches it and skips the rest.
        fileMkdirs(appPrivateFilesDir, appPrivateAppCache, appPrivateImageCache, appPrivateTemp);
    }

    /**
     * 文件获取枚举
     *
     * @param fileType
     * @return
     */
    private static File getPath(FileType fileType, Context context) {
        // Storage is checked on each call, so a directory may switch between external and internal
        // as the media state changes.
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();
        // Non-removable storage counts as readable and writable whatever state is reported.
        if (Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable()) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        File fileDir = null;

        // The non-short-circuit & gives the same result as && here, because both operands are
        // plain booleans.
        if (fileType != null && ((mExternalStorageAvailable & mExternalStorageWriteable))) {
            switch (fileType) {
                case filesDirPath:
                    // The public directory is used only when the private one is null, which
                    // happens when the private fields could not be resolved at class load.
                    fileDir = appPrivateFilesDir != null ? appPrivateFilesDir : appPublicFilesDir != null ? appPublicFilesDir : null;
                    break;
                case appCachePath:
                    fileDir = appPrivateAppCache != null ? appPrivateAppCache : appPublicAppCache != null ? appPublicAppCache : null;
                    break;
                case imageCachePath:
                    fileDir = appPrivateImageCache != null ? appPrivateImageCache : appPublicImageCache != null ? appPublicImageCache : null;
                    break;
                case tempPath:
                    fileDir = appPrivateTemp != null ? appPrivateTemp : appPublicTemp != null ? appPublicTemp : null;
                    break;
                default:
                    fileDir = null;
                    break;
            }
        }

        // The fallback is the root of internal files, not a type-specific subfolder, so cache,
        // image and temp requests all share it; with a null context the result is null.
        if (fileDir == null || !mExternalStorageAvailable || !mExternalStorageWriteable) {
            fileDir = context != null ? context.getFilesDir() : null;
        } else {
            // The chosen directory is re-created on each call in case it was deleted after class
            // load.
            fileMkdirs(fileDir);
        }
        return fileDir;
    }

    /**
     * 内部储存-getFilesDir()
     *
     * @param context
     * @return
     */
    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 内部储存-getCacheDir()
     *
     * @param context
     * @return
     */
    public static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * 读取pdf文件存放路径
     *
     * @param context
     * @return
     */
    public static String getFileDir(Context context) {
        // Returns the "pdf" subfolder of the app's external files when storage is mounted or
        // non-removable, otherwise the internal files root.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            return context.getExternalFilesDir("pdf").getPath();
        } else {
            return context.getFilesDir().getPath();
        }
    }


    /**
     * 数据存储路径 Media路径｜临时存放路径
     *
     * @param context
     * @return
     */
    public static String getDataTempPath(Context context) {
        // Creates the folder myloadingurl_p10 directly under the external storage root on each
        // call and returns its path.
        File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/myloadingurl_p10");
        fileMkdirs(fileDir);
        return fileDir.getAbsolutePath();
    }

    /**
     * 数据存储路径 data/data/package/cache路径
     *
     * @param context
     * @return
     */
    public static String getDataCachePath(Context context) {
        // Places a cache folder inside internal files (not getCacheDir()) and creates it if
        // absent.
        File fileDir = new File(context.getFilesDir(), "/cache/");
        fileMkdirs(fileDir);
        return fileDir.getAbsolutePath();
    }

    /**
     * 根据文件夹路径和文件名称获取拼接之后的文件路径
     *
     * @param filePath
     * @param fileName
     * @return
     */
    public static String getFilePath(String filePath, String fileName) {
        // Example: ("/a/b", "x/c.jpg") gives "/a/b/x/c.jpg" and creates "/a/b/x"; the file itself
        // is not created.
        File path = new File(filePath, fileName);
        fileMkdirs(path.getParentFile());
        return path.getAbsolutePath();
    }

    /**
     * 存储路径-Cache
     *
     * @return
     */
    public static String getAppCachePath() {
        // getAbsolutePath throws NullPointerException when getPath returns null (no writable
        // storage and no context).
        File fileDir = getPath(FileType.appCachePath, App.getContext());
        return fileDir.getAbsolutePath();
    }

    /**
     * 存储路径-图片
     *
     * @return
     */
    public static File getAppImageCachePath() {
        // Returns the File itself, so a null result reaches the caller instead of throwing here.
        return getPath(FileType.imageCachePath, App.getContext());
    }

    /**
     * 存储路径-temp路径
     *
     * @return
     */
    public static String getAppTempPath() {
        File fileDir = getPath(FileType.tempPath, App.getContext());
        return fileDir.getAbsolutePath();
    }


    /**
     * 创建路径-批量
     *
     * @return
     */
    public static void fileMkdirs(File... files) {
        // Only a null array is ignored; a null element throws inside the loop, is caught below,
        // and stops the remaining elements from being created.
        if (files == null) {
            return;
        }
        try {
            for (int i = 0; i < files.length; i++) {
                // The return value of mkdirs is not checked, and an existing path is skipped even
                // if it is a plain file.
                if (!files[i].exists()) {
                    files[i].mkdirs();
                }
            }
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件是否存在
     *
     * @param filePath
     * @return true=不存在
     */
    public synchronized static boolean isExists(String filePath) {
        // The result is inverted: true means the path does not exist.
        File file = new File(filePath);
        return !file.exists();
    }

    /**
     * 文件是否存在
     *
     * @param file
     * @return true=不存在
     */
    public synchronized static boolean isExists(File file) {
        // A null file returns false, which reads the same as "exists".
        return file != null && !file.exists();
    }

    /**
     * 文件是否可读
     *
     * @param file
     * @return false=不可读
     */
    public static boolean isCanRead(File file) {
        return file.canRead();
    }

    /**
     * 文件是否为文件
     *
     * @param file
     * @return false=不是, true=是
     */
    public static boolean isFile(File file) {
        return file.isFile();
    }

    /**
     * 删除文件
     *
     * @param strFile
     */
    public synchronized static void deleteFile(String strFile) {
        try {
            File file = new File(strFile);
            if (file.exists()) {
                // File.delete also removes an empty directory; its boolean result is discarded.
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     *
     * @param file
     */
    public synchronized static void deleteFile(File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹
     *
     * @param strDir
     */
    public static void deleteDir(String strDir) {
        File dir = new File(strDir);
        deleteDirWihtFile(dir);
    }

    public static void deleteDirWihtFile(File file) {
        // Does nothing for null, missing or non-directory paths.
        if (file == null || !file.exists() || !file.isDirectory())
            return;
        // Children are removed depth-first so the directory is empty before its own delete; delete
        // results are unchecked, so a failure leaves the parent in place.
        for (File file2 : file.listFiles()) {
            if (file2.isFile()) {
                file2.delete();
            } else if (file2.isDirectory()) {
                deleteDirWihtFile(file2); // 递规的方式删除文件夹
            }
        }
        file.delete();// 删除目录本身
    }

    /**
     * 刷新相册图片
     *
     * @param context
     * @param path
     */
    public static void saveImageRefresh(Context context, String path) {
        // Asks the media scanner to index this one file through a broadcast.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(path));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    public static void saveImageRefresh2(Context context, final String path) {
        // The new connection replaces the static msc, and the callbacks read that field rather
        // than a local, so they act on whichever connection was stored last.
        msc = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                // The scan is requested as image/jpeg whatever the file's actual type.
                msc.scanFile(path, "image/jpeg");
            }

            public void onScanCompleted(String path, Uri uri) {
                // Disconnects once the scan reports completion, so each connection serves one
                // file.
                msc.disconnect();
            }
        });
        msc.connect();
    }

    /**
     * Shared by every saveImageRefresh2 call.
     */
    private static MediaScannerConnection msc = null;
}
