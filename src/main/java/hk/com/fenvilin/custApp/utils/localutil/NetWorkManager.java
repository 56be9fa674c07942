package hk.com.fenvilin.custApp.utils.localutil;

import android.os.Handler;
import android.os.Looper;

import hk.com.fenvilin.custApp.App;
import hk.com.fenvilin.custApp.listener.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * H5 包的本地处理
 */
public class NetWorkManager {

    /**
     * 在后台线程把 zipPath 解压到 targetPath，结果（成功与否）回到主线程交给 task。
     * zip 不存在、读写出错、或有条目要写到 targetPath 之外，都算失败。
     */
    public static void unZip(final Task<Boolean> task, final String zipPath, final String targetPath) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = unZipFile(zipPath, targetPath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.run(success);
                    }
                });
            }
        }).start();
    }

    private static boolean unZipFile(String zipPath, String targetPath) {
        File zipFile = new File(zipPath);
        if (!zipFile.isFile()) {
            App.getLoggerHelper().e("unZip: 没有文件 " + zipPath);
            return false;
        }
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            File targetDir = new File(targetPath).getCanonicalFile();
            if (!targetDir.isDirectory() && !targetDir.mkdirs()) {
                return false;
            }
            String targetPrefix = targetDir.getPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName()).getCanonicalFile();
                if (!out.equals(targetDir) && !out.getPath().startsWith(targetPrefix)) {
                    App.getLoggerHelper().e("unZip: 拒绝目录外的条目 " + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        return false;
                    }
                } else {
                    File parent = out.getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        return false;
                    }
                    copy(zis, out, buffer);
                }
                zis.closeEntry();
            }
            return true;
        } catch (IOException e) {
            App.getLoggerHelper().e("unZip 失败: " + e.getMessage());
            return false;
        }
    }

    private static void copy(InputStream in, File out, byte[] buffer) throws IOException {
        try (OutputStream os = new FileOutputStream(out)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        }
    }
}
