/*
 * Lets the user pick a picture by camera or gallery, previews it and uploads it with the stored
 * user id. choosePicture opens a two-item dialog whose choice starts the camera or the gallery
 * with request code 1 or 2. onActivityResult passes the answer to pictureOf, which either saves
 * the camera thumbnail to the cache or resolves the gallery Uri to a path through
 * GetPathFromUri4kitkat. The save button uploads only once a file is held. NewShimingandcanjiAty
 * also calls the static choosePicture and pictureOf and relies on the same request codes.
 */
package com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.utils.UploadUtil;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 婚恋头像上传: pick a photo (camera or gallery) and upload it as the dating-area avatar.
 */
public class HuliantouxiangAty extends BaseActivity {
    @ViewInject(R.id.tv_hltouxiang_back)
    ImageView tv_hltouxiang_back;
    @ViewInject(R.id.im_hltouxiang_tu)
    ImageView im_hltouxiang_tu;
    @ViewInject(R.id.btn_hltouxiang_xuanze)
    Button btn_hltouxiang_xuanze;
    @ViewInject(R.id.btn_hltouxiang_baocun)
    Button btn_hltouxiang_baocun;

    /**
     * Request codes set by choosePicture; pictureOf treats any code other than CAMERA_REQUEST as a
     * gallery pick.
     */
    private static final int CAMERA_REQUEST = 1;
    private static final int PHOTO_REQUEST = 2;
    /** The picked picture; null until one is chosen. */
    File file;
    /**
     * Created fresh for each upload and dismissed either by the upload callback or when uploadFile
     * throws.
     */
    LoadingAlertDialog loading;

    @Override
    protected int getLayoutId() {
        return R.layout.hunlian_touxiangsc;
    }

    @Override
    protected void initParams() {
        tv_hltouxiang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_hltouxiang_xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePicture(HuliantouxiangAty.this);
            }
        });
        btn_hltouxiang_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // file stays null until onActivityResult sets it, and it is reset to null when
                // reading the picture fails.
                if (file == null) {
                    ToastUtils.show(HuliantouxiangAty.this, "请选择图片");
                } else {
                    updimg();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an answer without data, leaves any earlier picture in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // A null path from the Uri lookup or missing camera extras ends in the catch, which
            // drops the picture so that save asks for one again.
            file = pictureOf(this, requestCode, data, "hunlian.jpg");
            // The same placeholder image shows while loading and if loading fails.
            Picasso.with(this).load(file).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(im_hltouxiang_tu);
        } catch (Exception e) {
            file = null;
            ToastUtils.show(this, "获取图片有误！");
        }
    }

    /**
     * Uploads the picture to img_inter.php (action hlphoto) as file part "img".
     */
    private void updimg() {
        loading = new LoadingAlertDialog(this);
        loading.show("正在上传...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "hlphoto");
        // Falls back to an empty string when no user id is stored.
        params.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
        // Set before uploadFile so that the result of this upload reaches this screen.
        UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            @Override
            public void onUploadDone(int responseCode, final String message) {
                // The dialog and the toasts are posted to the UI thread from the upload callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(message);
                        // Only status "1" counts as success and closes the screen; otherwise the
                        // server's mess text is shown, or a generic failure text when mess is
                        // absent.
                        if ("1".equals(map.get("status"))) {
                            ToastUtils.show(HuliantouxiangAty.this, "上传成功");
                            finish();
                        } else {
                            ToastUtils.show(HuliantouxiangAty.this, map.get("mess") == null ? "上传失败" : map.get("mess"));
                        }
                    }
                });
            }

            @Override
            public void onUploadProcess(int uploadSize) {
            }

            @Override
            public void initUpload(int fileSize) {
            }
        });
        try {
            // Only exceptions thrown by the uploadFile call itself are caught here, and they
            // dismiss the dialog shown above.
            UploadUtil.getInstance().uploadFile(file, "img", IPConfig.HEADSHANGCHUAN, params);
        } catch (Exception e) {
            loading.dismiss();
            ToastUtils.show(this, "上传失败");
        }
    }

    /** Offers camera or gallery for a picture (also for the disabled users' real-name form). */
    public static void choosePicture(final BaseActivity a) {
        a.showAlertDialog(true, "选择图片", new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Item 0 is the camera; any other item opens the gallery.
                if (which == 0) {
                    // The camera intent carries no output Uri, so the result holds only the small
                    // bitmap under extra "data", which pictureOf reads.
                    a.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
                } else {
                    a.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTO_REQUEST);
                }
            }
        });
    }

    /** The picture of choosePicture's answer as a file; a camera shot is saved in the cache as cameraName. */
    public static File pictureOf(Context context, int requestCode, Intent data, String cameraName) throws IOException {
        // Gallery answers are resolved to a path; new File throws NullPointerException when that
        // path is null, and both callers catch it.
        if (requestCode != CAMERA_REQUEST) {
            return new File(GetPathFromUri4kitkat.getPath(context, data.getData()));
        }
        // Uses a fixed name in the cache directory, so each camera shot replaces the previous one
        // saved under that name.
        File file = new File(context.getCacheDir(), cameraName);
        // The thumbnail is written as a JPEG at quality 90.
        FileOutputStream out = new FileOutputStream(file);
        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /**
     * Turns a picked image Uri (file, media or document Uri) into a file path; null if unknown.
     */
    public static class GetPathFromUri4kitkat {
        public static String getPath(Context context, Uri uri) {
            // A file Uri already carries the path.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            String selection = null;
            String[] args = null;
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // An external-storage document id names a volume and a relative path, so the path
                // is built on the external storage root; for example, id primary:DCIM/a.jpg gives
                // root/DCIM/a.jpg.
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                // Any other document Uri is looked up as a row of the external images table by the
                // last segment of its id; for example, image:42 queries _ID=42.
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.Images.Media._ID + "=?";
                args = new String[]{split[split.length - 1]};
            }
            // Only the DATA column is requested; for a non-document content Uri the selection
            // stays null because the Uri itself names the row.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
            if (cursor == null) {
                return null;
            }
            try {
                // An empty result gives null, and the finally block closes the cursor on every
                // path.
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        }
    }
}
