package com.dravitro.commonhequn.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dravitro.commonhequn.view.LoadingAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Picture helpers shared by the screens.
 */
public class ToolsManager {

    /**
     * Compresses with Luban every picture of urlList that exists as a file (the grid's trailing
     * "add" cell is no file) and adds each compressed file to urlLists as it is ready. The dialog
     * (a new one when null) shows while the pictures are compressed.
     */
    public static void showPicFileByLuban(Activity activity, List<String> urlList, final List<File> urlLists,
                                          LoadingAlertDialog dialog) {
        final LoadingAlertDialog loading = dialog != null ? dialog : new LoadingAlertDialog(activity);
        // The count is held in an array so the anonymous listeners can decrement it. It is counted
        // before any launch, so the dialog closes only after the last picture.
        final int[] pending = {0};
        for (String path : urlList) {
            if (new File(path).isFile()) {
                pending[0]++;
            }
        }
        // When there are no files, this returns without showing the dialog or touching urlLists.
        if (pending[0] == 0) {
            return;
        }
        loading.show("图片处理中...");
        for (String path : urlList) {
            File file = new File(path);
            if (!file.isFile()) {
                continue;
            }
            Luban.get(activity)
                    .load(file)
                    .putGear(Luban.THIRD_GEAR)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Files are added as their callbacks arrive, which need not match the
                            // order of urlList.
                            urlLists.add(file);
                            finishOne();
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // A failure still counts down, so the dialog closes; that picture is
                            // simply absent from urlLists.
                            finishOne();
                        }

                        private void finishOne() {
                            if (--pending[0] == 0) {
                                loading.dismiss();
                            }
                        }
                    }).launch();
        }
    }

    /** Reads the picture at a file:// or http address; null when it cannot be read. */
    public static Bitmap getBitMBitmap(String url) {
        try {
            // For an http address this blocks on the network; Android refuses network access on
            // the main thread.
            InputStream in = new URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
