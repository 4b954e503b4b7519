/*
 * Downloads a URL's body over HTTP into a file in a directory given by FileUtils, reporting
 * through a caller-supplied Handler. Each of the three download methods checks that external
 * storage is mounted, opens the connection, chooses a file name, and copies the stream in
 * 1024-byte chunks. It sends a what=0 message per chunk, then what=1 with the absolute path, and
 * returns the file. When storage is not mounted they return null without connecting; any I/O
 * failure is thrown to the caller after cleanup. The class keeps one shared instance that
 * getInstance creates on first use.
 */
package com.pelsanor.mall.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * <p>类描述：下载文件
 * <p>被调用：通过getInstance()获取对象，下载时传入Handler接收进度和结果
 */
public class DownFileUtils {

    /**
     * Null until the first getInstance call, which stores the instance that every later call
     * returns.
     */
    private static DownFileUtils downFileUtils = null;
    private String TAG = DownFileUtils.class.getSimpleName();

    public static DownFileUtils getInstance() {
        if (downFileUtils == null) {
            downFileUtils = new DownFileUtils();
        }

        return downFileUtils;
    }

    /**
     * 从服务器下载文件到SD卡中
     *
     * @param fileaddr 下载图片临时地址
     * @throws Exception
     */
    public File getPicFromServer(String fileaddr, Handler handler)
            throws Exception {
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(fileaddr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Limits only establishing the connection to 5000 ms; setReadTimeout is not called, so
            // reads keep the connection's default.
            conn.setConnectTimeout(5000);
            InputStream instream = null;
            FileOutputStream fileoutputstream = null;
            // The streams and the connection are closed in finally, also when a read or write
            // fails; the failure still reaches the caller.
            try {
                instream = conn.getInputStream();
                long time = System.currentTimeMillis();
                // The name is the current time in milliseconds plus ".jpg", whatever the content
                // type, e.g. 123456.jpg.
                File file = new File(FileUtils.getInstance().getDIRECTORY_PICTURESDir(), time + ".jpg");
                Log.i(TAG, file.getAbsolutePath());
                fileoutputstream = new FileOutputStream(file);

                byte[] buffer=new byte[1024];
                BufferedInputStream bis = new BufferedInputStream(instream);
                int len = 0;
                // read returns -1 at end of stream; a chunk can be shorter than 1024 bytes, hence
                // write(buffer, 0, len).
                while ((len = bis.read(buffer)) != -1) {
                    fileoutputstream.write(buffer, 0, len);

                    // 通知handler正在下载
                    Message msg = handler.obtainMessage();
                    // Picture messages carry no obj, so the handler learns that bytes arrived but
                    // gets no percentage.
                    msg.what = 0;

                    handler.sendMessage(msg);
                }

                // 将文件的路径传递到handler中
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = file.getAbsolutePath();
                handler.sendMessage(msg);
                return file;
            } finally {
                try {
                    if (fileoutputstream != null) {
                        // The output stream is closed before the input stream; if either close
                        // throws, the inner finally still disconnects.
                        fileoutputstream.close();
                    }
                    if (instream != null) {
                        instream.close();
                    }
                } finally {
                    conn.disconnect();
                }
            }
        }
        // Reached only when external storage is not mounted; no request is made.
        return null;

    }

    /**
     * 从服务器下载文件到SD卡中
     *
     * @param fileaddr 下载视频临时地址
     * @return File
     * @throws Exception
     */
    public File getVideoFromServer(String fileaddr, Handler handler) throws Exception {
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(fileaddr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            InputStream instream = null;
            FileOutputStream fileoutputstream = null;
            // The streams and the connection are closed in finally, also when a read or write
            // fails; the failure still reaches the caller.
            try {
                instream = conn.getInputStream();
                long time = System.currentTimeMillis();

                // Takes the text after the last '.' and drops anything up to a '/': ".../clip.mp4"
                // gives "mp4", "clip.mp4?x=1" gives "mp4?x=1", and a URL with no '.' at all makes
                // substring(0) keep the whole URL, so ".../clip" gives "clip".
                String extension = new File(fileaddr.substring(fileaddr.lastIndexOf(".") + 1)).getName();

                File file = new File(FileUtils.getInstance().getDIRECTORY_MOVIESDir(), time + "." + extension);
                Log.i(TAG, file.getAbsolutePath());
                fileoutputstream = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                BufferedInputStream bis = new BufferedInputStream(instream);
                int len = 0;
                long total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fileoutputstream.write(buffer, 0, len);
                    total += len;

                    // 将下载进度传递到handler中
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    // Ratio of bytes so far to the Content-Length header, e.g. 512000 of 1024000
                    // is 0.5; getContentLength gives -1 when the header is absent, making the
                    // ratio negative.
                    double progress = (double) total / (double) conn.getContentLength();
                    BigDecimal b = new BigDecimal(progress);
                    // BigDecimal only carries the double over to float, without rounding; times
                    // 100 gives a percentage, 0.5 becoming 50.0.
                    float schedule = b.floatValue()*100;
                    // The handler receives the percentage as a boxed Float in obj.
                    msg.obj = schedule;

                    handler.sendMessage(msg);
                }

                // 将文件的路径传递到handler中
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = file.getAbsolutePath();
                handler.sendMessage(msg);
                return file;
            } finally {
                try {
                    if (fileoutputstream != null) {
                        fileoutputstream.close();
                    }
                    if (instream != null) {
                        instream.close();
                    }
                } finally {
                    conn.disconnect();
                }
            }
        }
        // Reached only when external storage is not mounted; no request is made.
        return null;

    }

    /**
     * 从服务器下载文件到SD卡中
     *
     * @param fileUrl 下载音频临时地址
     * @return File
     * @throws Exception
     */
    public File getFileFromServer(String fileUrl, Handler handler) throws Exception {
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(fileUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            InputStream instream = null;
            FileOutputStream fileoutputstream = null;
            // The streams and the connection are closed in finally, also when a read or write
            // fails; the failure still reaches the caller.
            try {
                instream = conn.getInputStream();

                // 获取下载文件的文件名
                String disposition = conn.getHeaderField("Content-Disposition");
                String fileName = "";
                if (null != disposition && disposition.indexOf("filename=") >= 0) {
                    // Keeps everything after "filename=" (9 characters): attachment;
                    // filename="a%20b.mp3" yields "a%20b.mp3" with its quotes, which decoding and
                    // quote removal turn into a b.mp3.
                    fileName = disposition.substring(disposition.indexOf("filename=") + 9);
                    // 下载文件时用URL对文件名进行了编码，这里需要反编码
                    fileName = URLDecoder.decode(fileName, "UTF-8").replaceAll("\"", "");
                } else {
                    // getFile includes any query string, so "/m/song.mp3?id=7" yields
                    // "song.mp3?id=7".
                    String file = conn.getURL().getFile();
                    fileName = file.substring(file.lastIndexOf("/") + 1);
                }
                // 只保留文件名部分，去掉其中的目录
                fileName = new File(fileName).getName();


                // The name was cut to its last path part, so the file lands directly in the music
                // cache directory; FileOutputStream replaces an existing file of the same name.
                File file = new File(FileUtils.getInstance().getDiskMusicCacheDir(), fileName);
                Log.i(TAG, file.getAbsolutePath());
                fileoutputstream = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                BufferedInputStream bis = new BufferedInputStream(instream);
                int len = 0;
                long total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fileoutputstream.write(buffer, 0, len);
                    total += len;

                    // 将下载进度传递到handler中
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    // Same percentage as in getVideoFromServer, with the same negative result when
                    // Content-Length is missing.
                    double progress = (double) total / (double) conn.getContentLength();
                    BigDecimal b = new BigDecimal(progress);
                    float schedule = b.floatValue()*100;
                    msg.obj = schedule;

                    handler.sendMessage(msg);
                }

                // 将文件的路径传递到handler中
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = file.getAbsolutePath();
                // what=1 is sent only after the loop reached end of stream; a failed read throws
                // instead, so the handler then gets no completion message.
                handler.sendMessage(msg);
                return file;
            } finally {
                try {
                    if (fileoutputstream != null) {
                        fileoutputstream.close();
                    }
                    if (instream != null) {
                        instream.close();
                    }
                } finally {
                    // Runs even when closing a stream throws, so the connection is released on
                    // every path out of the try.
                    conn.disconnect();
                }
            }
        }
        return null;

    }
}
