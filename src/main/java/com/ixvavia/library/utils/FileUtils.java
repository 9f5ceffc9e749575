/*
 * Writes debug text and copies bundled assets onto device storage, each on a newly started thread,
 * so callers return at once. saveDebugInfo appends a timestamped line to a file under the external
 * storage root, or under the download cache directory when external storage is not mounted, and
 * deletes that file when its recorded delete time is four or more days old. writeTosd copies two
 * asset files into a data folder at the storage root. Failures are printed and swallowed, so
 * callers get no error.
 */
package com.ixvavia.library.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
    /**
     * Preference key, read and written through SPUtils, that holds the millisecond time the log
     * file was last deleted or first seen.
     */
    private static final String LAST_DELETE_TIME = "last_delete_time";
    /**
     * Four days in milliseconds: 4*24*60*60*1000 = 345,600,000, which still fits in int arithmetic
     * before widening to long.
     */
    private static final long delete_interval = 4 * 24 * 60 * 60 * 1000;

    /**
     * 将带时间戳的调试信息追加到外部存储（不可用时为下载缓存目录）下的文件
     *
     * @param debugInfo 调试信息
     * @param path      相对于存储根目录的文件路径
     */
    public static synchronized void saveDebugInfo(String debugInfo, String path) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final long now = System.currentTimeMillis();
        final String timeStamp = String.valueOf(now);
        // The line begins with the formatted second, then ':' and the last three digits of the
        // epoch millisecond count. A time ending in 123 gives '...:123===' before the message.
        final String writeTime = df.format(new Date(now))
                + ":" + timeStamp.substring(timeStamp.length() - 3) + "===";
        final String info = writeTime + debugInfo + "\n";
        String prefix = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory().toString() : Environment
                .getDownloadCacheDirectory().toString();
        final String filePath = prefix + File.separator + path;
        // The class lock of this synchronized method covers only building the text and path. The
        // write runs on the started thread, outside that lock.
        new Thread() {
            public void run() {
                FileOutputStream fos = null;
                try {
                    File file = new File(filePath);
                    if (file.exists()) {
                        long last_delete_time = SPUtils.getInstance().getLong(LAST_DELETE_TIME, 0);
                        // With no stored time, the local value stays 0. The check below then sees
                        // now - 0 ≥ 345,600,000, so it deletes the existing file at once and
                        // records the current time.
                        if (last_delete_time == 0) {
                            SPUtils.getInstance().put(LAST_DELETE_TIME, System.currentTimeMillis());
                        }

                        if (System.currentTimeMillis() - last_delete_time >= delete_interval) {
                            file.delete();
                            SPUtils.getInstance().put(LAST_DELETE_TIME, System.currentTimeMillis());
                        }
                    }
                    if (!file.exists()) {
                        File parent = new File(file.getParent());
                        parent.mkdirs();
                        file.createNewFile();
                    }
                    // true opens the file in append mode. sync() forces the written bytes to the
                    // storage device before the stream is closed.
                    fos = new FileOutputStream(file, true);
                    fos.write(info.getBytes());
                    fos.flush();
                    fos.getFD().sync();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    public static void writeTosd(Context context) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    //SD卡根目录路径
                    File parent_path = Environment.getExternalStorageDirectory();
                    //在根目录下创建文件夹
                    Log.e("TAG", "parent_path===" + parent_path);
                    // Folder named data directly under the external storage root. mkdir creates
                    // only this one level.
                    File dir = new File(parent_path.getAbsoluteFile(), "data");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    Log.e("TAG", "dir=====" + dir.getAbsolutePath());
                    File file = new File(dir.getAbsoluteFile(), "style.data");
                    // The asset is copied only when the target is absent, so an existing copy is
                    // never overwritten. Bytes move through a 1024-byte buffer until read returns
                    // -1.
                    if (!file.exists()) {
                        Log.e("TAG", "file=====" + file.getAbsolutePath());
                        InputStream in = context.getResources().getAssets().open("style.data");
                        file.createNewFile();
                        FileOutputStream out = new FileOutputStream(file);
                        int len = -1;
                        byte[] buf = new byte[1024];
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                        out.close();
                        in.close();
                    }

                    // The same copy rule applies to the second asset. Both copies share one try
                    // block, so an exception during the first copy skips this one.
                    File fileExtra = new File(dir.getAbsoluteFile(), "style_extra.data");
                    if (!fileExtra.exists()) {
                        Log.e("TAG", "fileExtra=====" + fileExtra.getAbsolutePath());
                        InputStream in = context.getResources().getAssets().open("style_extra.data");
                        fileExtra.createNewFile();
                        FileOutputStream out = new FileOutputStream(fileExtra);
                        int len = -1;
                        byte[] buf = new byte[1024];
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                        out.close();
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

}
