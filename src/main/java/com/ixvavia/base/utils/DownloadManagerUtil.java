/*
 * Queues an APK download with the system DownloadManager and installs it once the system reports
 * it finished. downloadApk builds the request, clears any old file at the target path and enqueues
 * it. It keeps the returned id in a static field. InstallReceiver handles the download-complete
 * broadcast, reads that download's status and, on success, launches the package installer on
 * APK_NAME in the public Downloads directory.
 */
package com.ixvavia.base.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.ixvavia.library.utils.ToastHelper;

import java.io.File;

/**
 * apk文件系统下载
 * 需要添加写SD卡的权限
 */
public final class DownloadManagerUtil {
    public static final String APK_NAME = "black_cat.apk";
    /**
     * Id of the last enqueued download; InstallReceiver falls back to it when the broadcast
     * carries no download id.
     */
    private static long downloadId;

    /**
     * 系统级下载，通过通知栏，可看下载进度
     *
     * @param context
     * @param url         下载地址
     * @param description 下载描述
     * @param title       下载标题
     * @param apkName     保存的文件名
     */
    public static long downloadApk(Context context, String url, String description, String title, String apkName) {
        DownloadManager.Request request = null;
        // A malformed or non-HTTP(S) URL makes the Request constructor throw; the method then
        // returns -1 and nothing is enqueued.
        try {
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        request.setTitle(title);
        request.setDescription(description);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        // 设置指定下载的目录
        File apkFile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS, apkName);
        // Removes a leftover file with the same name, so the download is written under apkName
        // instead of beside an old copy.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        // installApk reads APK_NAME from this directory, so installation finds the file only when
        // apkName equals APK_NAME.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        DownloadManager manager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = manager.enqueue(request);
        ToastHelper.showToast("开始下载，请在通知栏查看进度");
        return downloadId;
    }

    public static class InstallReceiver extends BroadcastReceiver {
        private static final String TAG = "InstallReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
                DownloadManager manager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor c = manager.query(query);
                // An empty cursor skips the status check, and the cursor is still closed below.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_PAUSED:
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING:
                            break;
                        // Only a successful download triggers installation; paused, pending,
                        // running, failed and unknown statuses do nothing.
                        case DownloadManager.STATUS_SUCCESSFUL:
                            installApk(context);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            break;
                        default:
                            break;
                    }
                }
                c.close();
            }
        }

        private void installApk(Context context) {
            try {
                // apk包的文件路径
                Intent localIntent = new Intent(Intent.ACTION_VIEW);
                File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        APK_NAME);

                // The receiver's context is not an activity, so the installer must start in a new
                // task.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                    localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    localIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    localIntent.setDataAndType(
                            Uri.fromFile(apkFile),
                            "application/vnd.android.package-archive");
                }

                context.startActivity(localIntent);
            } catch (Exception e) {
                // Any failure here, such as a missing provider or no installer activity, ends in a
                // toast instead of crashing the receiver.
                ToastHelper.showToast("安装失败");
                e.printStackTrace();
            }
        }
    }
}
