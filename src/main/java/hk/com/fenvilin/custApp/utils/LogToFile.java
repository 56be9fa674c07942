/*
 * Appends timestamped log lines to a single file named mqttlog in a Logs folder under the app's
 * external files directory. init must run first to set logPath; until then every write logs an
 * error to Logcat and the message is dropped. The v/d/i/w/e methods differ only in the one-letter
 * level written into each line, "timestamp level tag msg". Each call opens the file in append
 * mode, writes one line and closes it.
 */
package hk.com.fenvilin.custApp.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogToFile {
    private static String TAG = LogToFile.class.getSimpleName();

    private static final char VERBOSE = 'v';
    private static final char DEBUG = 'd';
    private static final char INFO = 'i';
    private static final char ERROR = 'e';
    private static final char WARN = 'w';

    /**
     * Produces the timestamp at the start of each line, as year-month-day_hour-minute-second; the
     * fixed US locale keeps digits and separators stable.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd_HH-mm-ss", Locale.US);

    /**
     * Null until init runs; writeToFile checks it before every write.
     */
    private static String logPath;

    public static void init(Context context) {
        logPath = getFilePath(context) + "/Logs";
    }

    private static String getFilePath(Context context) {
        // Uses getExternalFilesDir(null) without a null check before calling getPath.
        return context.getExternalFilesDir(null).getPath();
    }

    public static void v(String tag, String msg) {
        writeToFile(VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        writeToFile(DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        writeToFile(INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        writeToFile(WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        writeToFile(ERROR, tag, msg);
    }

    private static void writeToFile(char type, String tag, String msg) {
        if (null == logPath) {
            Log.e(TAG, "logPath == null ，未初始化LogToFile");
            return;
        }
        String fileName = logPath + "/" + "mqttlog";
        String log = dateFormat.format(new Date()) + " " + type + " " + tag + " " + msg
                + "\n";
        // The Logs folder is created lazily on the first write and again if it is later removed.
        File file = new File(logPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        BufferedWriter bufferedWriter = null;
        try {
            // The second argument true opens the file for append, so lines from earlier calls are
            // kept.
            FileOutputStream outputStream = new FileOutputStream(fileName, true);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            bufferedWriter.write(log);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    // Closing the writer flushes the buffered line and closes the underlying
                    // stream.
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
