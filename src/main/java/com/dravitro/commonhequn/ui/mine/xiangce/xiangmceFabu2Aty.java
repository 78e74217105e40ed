/*
 * Lets the user pick local pictures for an album, shows them in a grid with a trailing add cell,
 * and uploads them with a caption in one multipart POST. Tapping the add cell opens
 * ActivityGallery with the current selection, and onActivityResult replaces urlList with what
 * comes back and refreshes the adapter, which wraps that same list. The send button refuses an
 * empty selection; otherwise updimg shows a loading dialog, builds the form and enqueues an OkHttp
 * call. Both callbacks switch to the UI thread to dismiss the dialog, and a parsed status of "1"
 * returns result 111 and closes the screen.
 */
package com.dravitro.commonhequn.ui.mine.xiangce;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.dongtai.ActivityGallery;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传照片到相册 (extra "xcid" = album id). On success the result is 111 with "name" = 1000, which
 * xiangcezhaobianAty takes as "reload the photos".
 */
public class xiangmceFabu2Aty extends BaseActivity {
    @ViewInject(R.id.tv_xcfabu_back)
    TextView tv_xcfabu_back;
    @ViewInject(R.id.tv_xcfabu_send)
    TextView tv_xcfabu_send;
    @ViewInject(R.id.ed_xcfabu_neirong)
    EditText ed_xcfabu_neirong;
    @ViewInject(R.id.gr_xcfabu_tupian)
    GridView gr_xcfabu_tupian;

    /**
     * Request code used to match the gallery's reply in onActivityResult.
     */
    private static final int REQUEST_CODE_ALUMB = 1;
    /**
     * Key for sending the current selection to the gallery; the reply comes back under a different
     * key.
     */
    public static final String EXTRA_KEY_IMAGE_LIST = "jiyouliang.com.gridview.MainActivity_iamge_list";
    /**
     * Content type given to each photo part.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * One client per screen instance, used for the upload call.
     */
    private final OkHttpClient client = new OkHttpClient();
    /** Picked local paths; the grid shows them plus a trailing "add" cell. */
    ArrayList<String> urlList = new ArrayList<String>();
    /**
     * Wraps urlList itself, so changing the list and calling notifyDataSetChanged is enough to
     * redraw the grid.
     */
    ArrayAdapter<String> adapter;
    /**
     * Album id from the caller; if the extra is missing this stays null and the form gets the text
     * "null".
     */
    String xcid;
    /**
     * A new dialog is made for each upload and dismissed in both the failure and the response
     * callbacks.
     */
    LoadingAlertDialog loading;

    @Override
    protected int getLayoutId() {
        return R.layout.xiangce_fabu2;
    }

    @Override
    protected void initParams() {
        xcid = getIntent().getStringExtra("xcid");
        tv_xcfabu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Layout id 0 is never used because getView inflates its own cell layout.
        adapter = new ArrayAdapter<String>(this, 0, urlList) {
            @Override
            public int getCount() {
                // One extra cell past the pictures, so an empty list still shows the add cell;
                // with 3 paths there are 4 cells, positions 0–2 pictures and 3 the add cell.
                return super.getCount() + 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.gridview_item_layout, parent, false);
                }
                ImageView image = (ImageView) convertView.findViewById(R.id.image);
                ImageView addImg = (ImageView) convertView.findViewById(R.id.addImg);
                // Cells are recycled, so both visibilities are set on every call rather than only
                // when inflating.
                boolean add = position == getCount() - 1;
                image.setVisibility(add ? View.GONE : View.VISIBLE);
                addImg.setVisibility(add ? View.VISIBLE : View.GONE);
                if (!add) {
                    // Loads the local file, scales it to 250×250 and centre-crops it, with a
                    // placeholder until it is ready.
                    Picasso.with(getContext()).load(new File(getItem(position))).placeholder(R.mipmap.pic)
                            .resize(250, 250).centerCrop().into(image);
                }
                return convertView;
            }
        };
        gr_xcfabu_tupian.setAdapter(adapter);
        gr_xcfabu_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // urlList.size() is the last position, the add cell; taps on a picture do nothing.
                if (position == urlList.size()) {
                    Intent intent = new Intent(xiangmceFabu2Aty.this, ActivityGallery.class);
                    // The gallery gets the current selection only when there is one.
                    if (urlList.size() > 0) {
                        intent.putStringArrayListExtra(EXTRA_KEY_IMAGE_LIST, urlList);
                    }
                    startActivityForResult(intent, REQUEST_CODE_ALUMB);
                }
            }
        });
        tv_xcfabu_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlList.size() == 0) {
                    ToastUtils.show(xiangmceFabu2Aty.this, "请选择图片");
                } else {
                    updimg(ed_xcfabu_neirong.getText().toString().trim());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled gallery leave the selection as it was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALUMB) {
            List<String> list = (List<String>) data.getSerializableExtra("jiyouliang.com.gridview_extra_key_image_uri_list");
            // Replaces rather than appends, because the gallery was handed the current list and
            // returns the whole selection.
            urlList.clear();
            urlList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the pictures as photo1..N with userid, xcid and the caption to xiangce_img_inter.php.
     */
    private void updimg(String content) {
        loading = new LoadingAlertDialog(this);
        loading.show("正在上传...");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < urlList.size(); i++) {
            // Parts are numbered from 1 and all use the same file name: two paths give photo1 and
            // photo2.
            builder.addFormDataPart("photo" + (i + 1), "photo.png", RequestBody.create(MEDIA_TYPE_PNG, new File(urlList.get(i))));
        }
        builder.addFormDataPart("action", "upload");
        // The user id comes from saved login data, defaulting to an empty string.
        builder.addFormDataPart("userid", SharedPloginUtils.getValue(this, "userid", ""));
        builder.addFormDataPart("xcid", "" + xcid);
        builder.addFormDataPart("content", content);
        Request request = new Request.Builder().url(IPConfig.XIANGCESAHNG).post(builder.build()).build();
        // Callbacks run on an OkHttp worker thread, so UI changes go through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        ToastUtils.show(xiangmceFabu2Aty.this, "网络异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread, before switching to the UI thread.
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                        ToastUtils.show(xiangmceFabu2Aty.this, map.get("mess"));
                        // Any other status keeps the screen open with the server's message shown,
                        // so the user can send again.
                        if ("1".equals(map.get("status"))) {
                            Intent intent = new Intent();
                            intent.putExtra("name", 1000);
                            setResult(111, intent);
                            finish();
                        }
                    }
                });
            }
        });
    }
}
