// Stand-in for Luban 1.0.x (top.zibin.luban), written for this project's calls: launch() calls onStart
// at once, then on a worker thread decodes the image (halved, or more, when its long side is 1664 px
// or more), turns it upright by its EXIF orientation and writes it as a JPEG into
// <cache dir>/luban_disk_cache; onSuccess / onError run on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Luban {
    public static final int THIRD_GEAR = 3;

    private static Luban instance;
    private static final Executor WORKER = Executors.newSingleThreadExecutor();
    private final File cacheDir;
    private File file;
    private OnCompressListener listener;

    private Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized Luban get(Context context) {
        if (instance == null) instance = new Luban(new File(context.getCacheDir(), "luban_disk_cache"));
        return instance;
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    /**
     * The gear argument is ignored, so every image is compressed the same way; Luban chooses
     * between its first-gear and third-gear compression by this value.
     */
    public Luban putGear(int gear) {
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public Luban launch() {
        final File source = file;
        final OnCompressListener l = listener;
        final Handler main = new Handler(Looper.getMainLooper());
        if (l != null) l.onStart();
        WORKER.execute(() -> {
            try {
                final File out = compress(source);
                if (l != null) main.post(() -> l.onSuccess(out));
            } catch (final Exception e) {
                if (l != null) main.post(() -> l.onError(e));
            }
        });
        return this;
    }

    private File compress(File source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = longSide >= 1664 ? 2 : 1;
        while (longSide / (options.inSampleSize * 2) >= 1280) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) throw new IOException("cannot decode " + source);
        int degrees;
        switch (new ExifInterface(source.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
            case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
            case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
            default: degrees = 0;
        }
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        cacheDir.mkdirs();
        File out = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg", cacheDir);
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            stream.close();
        }
        return out;
    }
}
