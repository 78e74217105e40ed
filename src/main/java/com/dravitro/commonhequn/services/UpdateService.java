package com.dravitro.commonhequn.services;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.dravitro.commonhequn.utils.DownLoadManager;

import java.io.File;

/**
 * 下载新版本: started by HomeAty with the package address in "Key_Down_Url"; downloads it on a
 * worker thread, opens the installer and stops.
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent.getStringExtra("Key_Down_Url");
        // DownLoadManager reports into a ProgressDialog; a service has no window to show one, so
        // it only carries the progress and the context here.
        final ProgressDialog pd = new ProgressDialog(this);
        // The download blocks and onStartCommand runs on the main thread, so the download gets its
        // own thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = DownLoadManager.getFileFromServer(url, pd);
                    installApk(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after success and failure alike, so the service stops after a single
                // attempt.
                stopSelf();
            }
        }.start();
        // The service is not restarted if killed, because a restart would deliver a null intent.
        return START_NOT_STICKY;
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a service context requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
