/*
 * Reads a whole image file into memory and returns its bytes as Base64 text. The String overload
 * uses the project's BASE64Encoder. The File overload uses android.util.Base64 with DEFAULT flags,
 * which wraps output lines.
 */
package hk.com.fenvilin.custApp.utils;

import android.util.Base64;

import hk.com.fenvilin.custApp.utils.encoder.BASE64Encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p/>
 * img转base64
 */

public class ImgUtil {
    public static String GetImageStr(String imgFile)
    {//将图片文件转化为字节数组字符串，并对其进行Base64编码处理
        InputStream in = null;
        byte[] data = null;
        //读取图片字节数组
        try
        {
            in = new FileInputStream(imgFile);
            // The buffer is sized from available() and filled with a single read; on IOException,
            // data can stay null and is still passed to the encoder.
            data = new byte[in.available()];
            in.read(data);
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        //对字节数组Base64编码
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(data);//返回Base64编码过的字节数组字符串
    }

    public static String GetImageStr(File imgFile) {//将图片文件转化为字节数组字符串，并对其进行Base64编码处理
        FileInputStream fis = null;
        byte[] buffer = null;
        //读取图片字节数组
        try {
            fis = new FileInputStream(imgFile);
            // The length is cast to int, so the buffer matches the file size only for files under
            // 2 GB.
            buffer = new byte[(int)imgFile.length()];
            fis.read(buffer);
            fis.close();
            return Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing file, returns an empty string instead of throwing.
            return "";
        }
    }
}
