/*
 * Decodes a Base64 string to bytes and writes them as a PNG file in the DCIM/Camera folder of
 * external storage. It then passes the saved path to FileHelper.saveImageRefresh. downQrCode only
 * delegates to the static GenerateImage, which returns false on null input or on any exception and
 * true otherwise.
 */
package hk.com.fenvilin.custApp.service.impl;

import android.app.Activity;
import android.os.Environment;

import hk.com.fenvilin.custApp.service.ImageService;
import hk.com.fenvilin.custApp.utils.FileHelper;
import hk.com.fenvilin.custApp.utils.Md5Tool;
import hk.com.fenvilin.custApp.utils.encoder.BASE64Decoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageServiceImpl implements ImageService {


    /**
     * 保存二维码
     */
    @Override
    public boolean downQrCode(Activity activity, String base64) {
        return ImageServiceImpl.GenerateImage(activity, base64);
    }

    public static boolean GenerateImage(Activity activity, String image) {
        if (image == null) // 图像数据为空
            return false;
        BASE64Decoder decoder = new BASE64Decoder();
        try {
            // Base64解码
            byte[] b = decoder.decodeBuffer(image);
            for (int i = 0; i < b.length; ++i) {
                if (b[i] < 0) {// 调整异常数据
                    b[i] += 256;
                }
            }

            // 格式化当前时间-精确到秒，并和时间戳MD5构建唯一文件名
            Date currentTime = new Date();
            // The pattern yields 14 digits, running from the year down to the second.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            String dateString = formatter.format(currentTime);

            // 图片保存目录
            File file = new File(ImageServiceImpl.getExternalImageDir());
            // 目录不存在则创建
            if (!file.exists()) {
                // If creating the folder fails, the FileOutputStream below throws and the method
                // returns false.
                file.mkdirs();
            }
            // 文件名
            String imageName = "CTFLife" + dateString + "_" + Md5Tool.hashKey(dateString) + ".png";
            // 构建文件全路径
            file = new File(file, imageName);

            if (file.exists()) {
                file.createNewFile();
            }
            // 创建文件输出流
            OutputStream out = new FileOutputStream(file.getAbsoluteFile());
            out.write(b);
            out.flush();
            out.close();
            // Called only after the stream is closed. The path is rebuilt from the same folder and
            // file name that were just written.
            FileHelper.saveImageRefresh(activity, ImageServiceImpl.getExternalImageDir() + "/" + imageName);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static String getExternalImageDir() {
        // Resolves at each call to the primary shared storage root with /DCIM/Camera appended.
        return Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
    }
}
