/*
 * Queues a file download with the system DownloadManager into the app's external Downloads files
 * directory. When the completion broadcast for that download arrives, the service checks its
 * status, opens the file on success and stops itself. FileDownloadHelper holds the URL currently
 * in progress, so a second start for the same URL is ignored until onDestroy resets it. Each new
 * request replaces the completion receiver, and lastDownloadId names the most recently enqueued
 * download.
 */
package com.belsario.newzjgs.utils.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class DownLoadFileService extends Service {

    private DownloadManager downLoadManager = null;
    /**
     * Id returned by enqueue; queryDownloadStatus and the receiver both read it, so it must name
     * the latest request.
     */
    private long lastDownloadId = 0;
    private BroadcastReceiver receiver;
    String fileName;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(lastDownloadId);
        // The query filters by one id, so the cursor has at most one row; an empty cursor does
        // nothing beyond being closed.
        Cursor cursor = downLoadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reasonIdx = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
            int titleIdx = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int fileSizeIdx = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int bytesDLIdx =
                    cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            String title = cursor.getString(titleIdx);
            // Sizes are read as int, and the title and byte counts are only logged.
            int fileSize = cursor.getInt(fileSizeIdx);
            int bytesDL = cursor.getInt(bytesDLIdx);
            int reason = cursor.getInt(reasonIdx);

            StringBuilder sb = new StringBuilder();
            sb.append(title).append("\n");
            sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);
            Log.e("123", sb.toString());

            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    // Builds a path under external storage's Android/data/<package>/files/
                    // Download folder and opens the file only if it exists there; an error while
                    // opening is only printed.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                            + File.separator + "data" + File.separator + getApplicationContext().getPackageName()
                            + File.separator + "files/" + Environment.DIRECTORY_DOWNLOADS;
                    File file = new File(path, fileName);
                    if (file.exists()) {
                        try {
                            FileManager.openFile(this, path, fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("123", "下载完成");
                    break;
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    Log.e("123", "正在下载");
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(getApplicationContext(),"下载失败！",Toast.LENGTH_SHORT).show();
                    //移除无效的下载任务
                    downLoadManager.remove(lastDownloadId);
                    break;
            }
        }
        if (cursor != null) cursor.close();
    }

    protected void handleIntent(Intent intent) {
        fileName = intent.getStringExtra("file_name");
        String downloadUrl = intent.getStringExtra("download_url");
        // Both extras are required; the unchecked UrlNullException propagates out of
        // onStartCommand.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(downloadUrl)) {
            throw new UrlNullException();
        }

        // Example: a second start with the same URL while the first is still running returns here;
        // after onDestroy the helper holds "-1", so the same URL can be queued again.
        if (FileDownloadHelper.getInstance().getUrl().equals(downloadUrl)) {
            return;
        }
        FileDownloadHelper.getInstance().setUrl(downloadUrl);

        downLoadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadUrl);
        try {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            //仅允许在wifi和移动网络下下载
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            //不允许在漫游时下载
            request.setAllowedOverRoaming(false);
            //下载文件在通知栏显示下载相应的提示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle(fileName);
            //设置在本地存储下载文件的路径
            request.setDestinationInExternalFilesDir(getApplicationContext(),
                    Environment.DIRECTORY_DOWNLOADS, fileName);

            // Unregistering the previous receiver before assigning a new one keeps exactly one
            // registered, which is the one onDestroy unregisters.
            if (receiver != null) unregisterReceiver(receiver);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the latest download's completion is handled; an earlier one ends nothing.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, lastDownloadId) != lastDownloadId) return;
                    // A broadcast without the id extra falls back to lastDownloadId and so counts
                    // as the latest download; the status check runs before stopSelf.
                    queryDownloadStatus();
                    stopSelf();
                }
            };
            // Registered before enqueue so the completion broadcast cannot arrive with no
            // listener.
            registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            lastDownloadId = downLoadManager.enqueue(request);
        } catch (Exception e) {
            // Any failure while building or enqueuing the request, such as a URI the Request
            // constructor rejects, ends here with a toast and nothing queued.
            Toast.makeText(getApplicationContext(),"下载路径出错！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Resetting the stored URL lets the duplicate check in handleIntent accept any URL on the
        // next start.
        FileDownloadHelper.getInstance().setUrl("-1");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings no intent.
        if (intent != null) handleIntent(intent);
        // START_STICKY asks the system to recreate the service if its process is killed while
        // running.
        return START_STICKY;
    }
}
