/*
 * Loads and edits the disclaimer ("mianze") of an existing activity, identified by the "hdid"
 * extra. On start it hides the image grid and hint text, then requests the activity's details and
 * fills the edit field with the current disclaimer. The send button posts the trimmed text with
 * action "add6". On status "1" it closes the earlier editing screens and itself. The grid adapter,
 * the gallery round trip through onActivityResult and the bitmap helpers are wired up alongside,
 * while the grid itself stays hidden.
 */
package com.dravitro.commonhequn.ui.huodong.bianjiaahd;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.dongtai.ActivityGallery;
import com.dravitro.commonhequn.ui.dongtai.BaseViewHolder;
import com.dravitro.commonhequn.ui.dongtai.ImageUtil;
import com.dravitro.commonhequn.ui.dongtai.pop.MoreWindow;
import com.dravitro.commonhequn.utils.AppManger;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class BFabuhuodong6Aty extends BaseActivity {
    /**
     * Intent extra key under which the current image paths are handed to ActivityGallery.
     */
    public final static String EXTRA_KEY_IMAGE_LIST = "jiyouliang.com.gridview.MainActivity_iamge_list";

    private Context context;
    /**
     * Sentinel entry kept as the last element of urlList; the adapter draws it as the "add image"
     * cell rather than as a file path.
     */
    private String ADD_IMG = "add_img";
    private List<String> urlList;

    private static final String TAG = "MainActivity";
    private static final int REQUEST_CODE_ALUMB = 1;
    private static String result;
    @ViewInject(R.id.gridView_huodong)
    GridView gridView_huodong;
    private MyGridViewAdapter mAdapter;
    File[] files;
    MoreWindow mMoreWindow;
    private DisplayImageOptions options;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private final OkHttpClient client = new OkHttpClient();
    @ViewInject(R.id.tv_huodongfanbu_title)
    TextView tv_huodongfanbu_title;
    @ViewInject(R.id.tv_huodongfabu_backf)
    TextView tv_huodongfabu_backf;
    @ViewInject(R.id.tv_huodongfabu_sendf)
    TextView tv_huodongfabu_sendf;
    @ViewInject(R.id.ed_huodongfabu_wenzi)
    EditText ed_huodongfabu_wenzi;
@ViewInject(R.id.tv_huodong_tishi)
    TextView tv_huodong_tishi;

    private LoadingAlertDialog dialog;
   String id;
    String shifou = "0";
    @Override
    protected int getLayoutId() {
        return R.layout.huodong_fabu2;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are processed, so a cancelled gallery leaves urlList and the grid
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                processResultOk(requestCode, data);
                break;
        }
    }
    private void processResultOk(int requestCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ALUMB:
                String imagePath = data.getStringExtra("jiyouliang.com.gridview_extra_key_image_uri");
                // The gallery's list replaces urlList wholesale, so it must carry the full
                // selection, not just new picks.
                List<String> stringList = (List<String>) data.getSerializableExtra("jiyouliang.com.gridview_extra_key_image_uri_list");
                urlList.clear();
                urlList.addAll(stringList);

                // The sentinel is appended again after the clear, keeping the add cell last; the
                // grid's click and getView logic both depend on that position.
                urlList.add(ADD_IMG);
                mAdapter.notifyDataSetChanged();

                break;

            default:
                break;
        }
    }

    @Override
    protected void initParams() {
        // This id is sent both when loading the details in getdata and when saving in updimg.
        id = getIntent().getStringExtra("hdid");
        gridView_huodong.setVisibility(View.GONE);
        tv_huodong_tishi.setVisibility(View.GONE);
        tv_huodongfanbu_title.setText("编辑免责声明");
        ed_huodongfabu_wenzi.setHint("免责声明");
        try {
            // Only building the JSON body can throw here; the request itself runs asynchronously
            // and reports through its callback.
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_huodongfabu_backf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        tv_huodongfabu_sendf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is sent even when empty; no length check is made before submitting.
                String s = ed_huodongfabu_wenzi.getText().toString().trim();
                dialog = new LoadingAlertDialog(BFabuhuodong6Aty.this);
                // A new dialog is created on each click, and it is dismissed when the request
                // completes.
                dialog.show("正在提交...");
                // updimg dismisses this dialog in every callback branch, so it must be created
                // before the request starts.
                updimg(s);

            }
        });

        // context must be assigned before initImageLoader and the adapter constructor, both of
        // which read it.
        context = this;

        //ImageLoader 初始化
        initImageLoader();

        //urlList 和 gridView_huodong 初始化
        urlList = new ArrayList<>();
        gridView_huodong = (GridView) findViewById(R.id.gridView_huodong);
        mAdapter = new MyGridViewAdapter(context, urlList);
        gridView_huodong.setAdapter(mAdapter);
        // The adapter wraps urlList itself, so this insert puts the sentinel into urlList, leaving
        // it as [ADD_IMG] and making position 0 the add cell.
        mAdapter.insert(ADD_IMG, 0);
        gridView_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                //如果最后一张是ADD_IMG
                if (position == urlList.size() - 1) {
                    //跳转至GalleryActivity
                    Intent actIntent = new Intent(context, ActivityGallery.class);
                    //urlList至少都存在一个元素
                    if (urlList.size() > 1) {
                        // The list is passed only when it holds real paths besides the sentinel,
                        // and the sentinel is still its last entry; the cast holds because urlList
                        // is created as an ArrayList.
                        actIntent.putStringArrayListExtra(EXTRA_KEY_IMAGE_LIST, (ArrayList<String>) urlList);
                    }
                    // The chosen images come back through onActivityResult under
                    // REQUEST_CODE_ALUMB.
                    startActivityForResult(actIntent, REQUEST_CODE_ALUMB);
                }
            }
        });
    }

    /**
     * Posts the disclaimer text and activity id to the publish endpoint; the response is a flat
     * JSON object whose "status" and "mess" fields drive the outcome.
     */
    private void updimg(String content) {
        RequestParams params = new RequestParams();
        String userid = SharedPloginUtils.getValue(BFabuhuodong6Aty.this, "userid", "");
        params.addBodyParameter("action", "add6");
        params.addBodyParameter("mianze", content);
        params.addBodyParameter("id", id);

        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAHUHUODONG, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(arg0.result);
                String status = map.get("status");
                // Status "1" means saved. Any other status keeps the screen open so the user can
                // retry after reading the server message.
                if (status.equals("1")) {
                    dialog.dismiss();
                    ToastUtils.show(BFabuhuodong6Aty.this, map.get("mess"));
                    // Closes the preceding screens in the editing chain so that finishing here
                    // does not return the user to them.
                    AppManger.getInstance().killActivity(ShouyeXiugaihdAty.class);
                    AppManger.getInstance().killActivity(BFabuhuodong2Aty.class);
                    AppManger.getInstance().killActivity(BFabuhuodong3Aty.class);
                    AppManger.getInstance().killActivity(BFabuhuodong4Aty.class);
                    AppManger.getInstance().killActivity(BFabuhuodong5Aty.class);
                    finish();
                } else {
                    dialog.dismiss();
                    ToastUtils.show(BFabuhuodong6Aty.this, map.get("mess"));
                }


            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dialog.dismiss();
                // arg1 is the failure message from the HTTP library; String.valueOf turns a null
                // message into the text "null" instead of throwing.
                ToastUtils.show(BFabuhuodong6Aty.this, String.valueOf(arg1));

            }
        });
    }

    private void initImageLoader() {

        // Initialises the global ImageLoader with default configuration before the adapter
        // displays any image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory for
        // thumbnails.
        builder.resetViewBeforeLoading(true)
                .cacheOnDisk(true /* 启用硬盘缓存 */)
                .cacheInMemory(true /*启用内存缓存 */)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(30));

        options = builder.build();
    }

    //内部类
    class MyGridViewAdapter extends ArrayAdapter<String> {

        private final RelativeLayout.LayoutParams params;

        public MyGridViewAdapter(Context context, List<String> url) {
            super(context, 0, url);

            int screenWidth = ImageUtil.getScreenWidth(getContext());
            int padding = (int) context.getResources().getDimension(R.dimen.gridPadding);
            // Four columns share the width after subtracting padding five times, once for the edge
            // and once per column; for example, a screen width of 1080 and padding of 20 give
            // (1080 - 20 - 80) / 4 = 245 pixels per cell.
            int childSize = (screenWidth - padding - padding * 4) / 4;
            // One LayoutParams instance is shared by every cell so that all cells are square and
            // the same size.
            this.params = new RelativeLayout.LayoutParams(childSize, childSize);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BaseViewHolder holder = BaseViewHolder.getViewHolder(getContext(), convertView, parent, R.layout.gridview_item_layout, position);

            ImageView image = (ImageView) holder.getView(R.id.image);
            ImageView addImg = (ImageView) holder.getView(R.id.addImg);
            image.setLayoutParams(params);
            addImg.setLayoutParams(params);

            //处理添加按钮的业务逻辑
            if (position == getCount() - 1) {
                // 这是 包含 "添加图片" 的 ImageView
                image.setVisibility(View.GONE);
                // The last position always holds the ADD_IMG sentinel, so that cell shows only the
                // add button.
                addImg.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.VISIBLE);
                addImg.setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage(
                        "file://" + getItem(position),
                        image);
            }
            return holder.getConvertView();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }

    }

    /*

    * 压缩图片
    * */
    public static Bitmap getSmallBitmap(String filePath) {
        // Two-pass decode: the first pass reads only the image's dimensions without allocating
        // pixels, and the second decodes at the computed sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The sample size is chosen from the real dimensions against a 480x800 target, so a large
        // photo is decoded at a fraction of its size.
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options,
                480, 800); //只是做了大小的按比例缩放
        //设 inJustDecodeBounds为false 表示 要读入内存
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 把图片保存到本地
     * sdCard/pic
     */
    //图片文件命名为 02.jpg

    public File saveBitmapFile(Bitmap bitmap) {
        // The output path is fixed, so each call overwrites the same file. The File is returned
        // even if writing failed, because the exception is only printed.
        File file = new File("/mnt/sdcard/pic/02.jpg"); //将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private void printList() {
        // The array is sized to urlList but the loop stops before the last (sentinel) entry; for
        // [a, b, ADD_IMG] it yields [File(a), File(b), null].
        files = new File[urlList.size()];
        for (int i = 0; i < urlList.size() - 1; i++) {
            files[i] = new File(urlList.get(i));
        }
    }

  /**
   * Requests the activity's details, sending the stored login phone, the user id and the activity
   * id as one JSON string in the "json" body parameter.
   */
  private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        String phone = SharedPloginUtils.getValue(BFabuhuodong6Aty.this, "phone", "");
        String ids = SharedPloginUtils.getValue(BFabuhuodong6Aty.this, "userid", "");
        jsonObj.put("login_user", phone);
        jsonObj.put("now_userid", ids);
        jsonObj.put("id", id);
        params.addBodyParameter("json", jsonObj.toString());

        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.HUODONGXIANGQING, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                int statusCode = arg0.statusCode;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(arg0.result);
                String status = map.get("status");
                // Only status "1" updates the field; any other status is ignored without a
                // message.
                if (status.equals("1")) {
                    // The "view" value is itself a JSON object string, so it is parsed a second
                    // time to reach its fields.
                    final Map final_map = JSONUtils.parseKeyAndValueToMap(map.get("view"));
                    // The edit field is updated through runOnUiThread so that the view is always
                    // touched on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ed_huodongfabu_wenzi.setText((CharSequence) final_map.get("mianze"));
                        }
                    });

                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Unlike the save request, no loading dialog is shown for this request, so failure
                // only shows the message.
                ToastUtils.show(BFabuhuodong6Aty.this, String.valueOf(arg1));

            }
        });
    }

}
