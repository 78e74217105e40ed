/*
 * Fourth step of publishing an activity: the text typed into ed_huodongfabu_wenzi and any photos
 * picked through ActivityGallery are posted together as one multipart form with action add4 to
 * IPConfig.FAHUHUODONG. The activity id arrives as the hdid extra and is handed on to
 * Fabuhuodong5Aty when the server answers status 1. urlList is shared by the grid adapter, the
 * gallery result handler and the upload, and it always ends with the ADD_IMG marker for the add
 * tile, so each loop over real paths stops one short of its size. The loading dialog is created on
 * the send click before updimg, because both network callbacks dismiss it.
 */
package com.dravitro.commonhequn.ui.huodong.aahuodong;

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
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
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

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 发布活动须知
 */
public class Fabuhuodong4Aty extends BaseActivity {
    /**
     * Extra key under which the current picks go to ActivityGallery; only sent once at least one
     * photo is chosen.
     */
    public static final String EXTRA_KEY_IMAGE_LIST = "jiyouliang.com.gridview.MainActivity_iamge_list";
    /**
     * Request code checked in onActivityResult to recognise the gallery's result.
     */
    private static final int REQUEST_CODE_ALUMB = 0x01;
    private static final String TAG = "MainActivity";
    /**
     * Every photo part is labelled image/png, whatever format the file really has.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    @ViewInject(R.id.gridView_huodong)
    GridView gridView_huodong;
    @ViewInject(R.id.tv_huodongfabu_sendf)
    TextView tv_huodongfabu_sendf;
    @ViewInject(R.id.tv_huodongfanbu_title)
    TextView tv_huodongfanbu_title;
    @ViewInject(R.id.tv_huodongfabu_backf)
    TextView tv_huodongfabu_backf;
    @ViewInject(R.id.ed_huodongfabu_wenzi)
    EditText ed_huodongfabu_wenzi;

    private Context context;
    private MyGridViewAdapter mAdapter;
    /**
     * Backing list of the grid adapter: picked file paths, then the ADD_IMG marker as the last
     * entry. ArrayAdapter.insert and notifyDataSetChanged work on this same list object.
     */
    private List<String> urlList;
    MoreWindow mMoreWindow;
    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
    /**
     * Marker entry, never a real path; the last grid position shows the add tile for it and the
     * upload loop leaves it out.
     */
    private String ADD_IMG = "add_img";

    File[] files;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Static, so it is shared by every instance; written on the OkHttp thread and read in the UI
     * runnable posted right after.
     */
    private static String result;

    /**
     * Activity id from the hdid extra; sent as the id form field and forwarded to step five.
     */
    String id;
    /**
     * 上传图片
     */
    private void updimg(String xuzhi, String shifou) {
        RequestBody body;

        //创建一个请求实体对象 RequestBody
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //MultipartBody.FORM  表单类型
        File file;
        // Stops at size - 1 to skip the ADD_IMG marker: two photos make a list of three entries
        // and the parts photo1 and photo2. With no photos only the text fields are sent.
        for (int i = 0; i < urlList.size() - 1; i++) {
            file = new File(urlList.get(i));

            if (file != null) {
                //MediaType.parse() 里面是上传的文件类型。
                RequestBody body2 = RequestBody.create(MEDIA_TYPE_PNG, file);
                String filename = file.getName();
                //参数分别为， 请求key ，文件名称 ， RequestBody
                builder.addFormDataPart("photo" + (i + 1), filename, body2);
            }

        }
        // An empty string is sent when no userid is stored.
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        builder.addFormDataPart("action", "add4");
        builder.addFormDataPart("userid", userid);
        builder.addFormDataPart("xuzhi", xuzhi);
        builder.addFormDataPart("id", id);
        //创建RequestBody
        body = builder.build();
        //创建Request
        final Request request = new Request.Builder().url(IPConfig.FAHUHUODONG).post(body).build();
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, so every UI
        // change is posted through runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure a line is printed, the loading dialog is closed and a message is shown.
                System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtils.show(Fabuhuodong4Aty.this, "提交失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, before switching to the UI thread.
                result = response.body().string();


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A status of "1" moves on to step five with the same hdid; any other
                            // status, or a body that fails to parse, closes the dialog and shows a
                            // message.
                            String status = (String) JSONUtils.parseKeyAndValueToMap(result).get("status");
                            // A reply without a status key leaves status null, so equals throws
                            // and the catch below shows the same failure message.
                            if (status.equals("1")) {
                                dialog.dismiss();

                                Intent intent = new Intent(Fabuhuodong4Aty.this, Fabuhuodong5Aty.class);
                                intent.putExtra("hdid",id);
                                // This screen is not finished, so it stays on the back stack under
                                // step five.
                                startActivity(intent);
                            } else {
                                dialog.dismiss();
                                ToastUtils.show(Fabuhuodong4Aty.this, "提交失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            ToastUtils.show(Fabuhuodong4Aty.this, "提交失败");
                        }

                    }
                });

            }
        });
    }


    private LoadingAlertDialog dialog;

    @Override
    protected int getLayoutId() {
        // Same layout as Fabuhuodong3Aty; initParams sets the title and hint that set this step
        // apart.
        return R.layout.huodong_fabu2;
    }

    String shifou = "0";

    /**
     * 方法描述：initParams方法, 用以初始化属性参数
     */
    @Override
    protected void initParams() {
        // Read before any send can happen, because updimg puts id into the form.
        id = getIntent().getStringExtra("hdid");
        tv_huodongfanbu_title.setText("发布活动须知");
        ed_huodongfabu_wenzi.setHint("活动须知");
        tv_huodongfabu_backf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_huodongfabu_sendf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String xuzhi = ed_huodongfabu_wenzi.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty and no
                // request is made.
                if (xuzhi.equals("")) {
                    ToastUtils.show(Fabuhuodong4Aty.this,"活动须知不能为空");
                }else {

                    // A new dialog is made for each send and assigned before updimg, so the
                    // network callbacks find it in the dialog field when they dismiss it.
                    dialog = new LoadingAlertDialog(Fabuhuodong4Aty.this);
                    dialog.show("正在提交...");
                    updimg(xuzhi,shifou);
                }

            }
        });
        // ImageLoader初始化
        context = this;
        // Initialises the global ImageLoader singleton that getView uses for thumbnails.
        initImageLoader();
        // load image url
        urlList = new ArrayList<String>();
        // Gridview & Adapter初始化
        gridView_huodong = (GridView) findViewById(R.id.gridView_huodong);
        mAdapter = new MyGridViewAdapter(context, urlList);
        gridView_huodong.setAdapter(mAdapter);
        // Adds the marker through the adapter, which writes into urlList itself, so the grid
        // starts with only the add tile.
        mAdapter.insert(ADD_IMG, 0);
        gridView_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last tile, the add tile, opens the gallery; taps on photo tiles do
                // nothing.
                if (position == urlList.size() - 1) {
                    // jump to ActivityGallery
                    Intent intent = new Intent(context, ActivityGallery.class);
                    if (urlList.size() > 1) {
                        intent.putStringArrayListExtra(EXTRA_KEY_IMAGE_LIST, (ArrayList<String>) urlList);
                    }
                    // The picks come back in onActivityResult under REQUEST_CODE_ALUMB.
                    startActivityForResult(intent, REQUEST_CODE_ALUMB);

                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the grid and urlList unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ALUMB:
                    String imgUrl = data.getStringExtra("jiyouliang.com.gridview_extra_key_image_uri");
                    List<String> imgList = (List<String>) data.getSerializableExtra("jiyouliang.com.gridview_extra_key_image_uri_list");
                    // The returned list replaces the old picks instead of adding to them, and the
                    // marker is appended again so it stays last: one returned path gives [p1,
                    // ADD_IMG].
                    urlList.clear();
                    urlList.addAll(imgList);
                    urlList.add(ADD_IMG);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // Uses the library's default configuration for this context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // 定义完这些就可以得到一个DisplayImageOptions对象
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Display options with memory and disk caching, exact scaling, RGB_565 bitmaps and a 30 ms
        // fade-in, kept in the options field.
        builder.resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(30));
        options = builder.build();
    }

    /**
     * MyGridViewAdapter自定义Adapter
     */
    class MyGridViewAdapter extends ArrayAdapter<String> {
        /**
         * One square size shared by every cell and set on both the photo view and the add view.
         */
        private final RelativeLayout.LayoutParams params;


        public MyGridViewAdapter(Context context, List<String> objects) {
            super(context, 0, objects);
            // Screen width minus five grid paddings, split over four columns with integer
            // division: 720 px with 16 px padding gives (720 - 16 - 64) / 4 = 160 px.
            int columnWidth = (ImageUtil.getScreenWidth(getContext()) - (int) context.getResources().getDimension(R.dimen.gridPadding) -
                    4 * (int) context.getResources().getDimension(R.dimen.gridPadding)) / 4;
            params = new RelativeLayout.LayoutParams(columnWidth,columnWidth);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseViewHolder vh = BaseViewHolder.getViewHolder(getContext(), convertView, parent, R.layout.gridview_item_layout, position);
            ImageView imageView = (ImageView) vh.getView(R.id.image);
            ImageView addImg = (ImageView) vh.getView(R.id.addImg);
            imageView.setLayoutParams(params);
            addImg.setLayoutParams(params);
            // The last position always holds the ADD_IMG marker, so it shows the add image instead
            // of loading a file.
            if (position == getCount() - 1) {
                imageView.setVisibility(View.GONE);
                addImg.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                addImg.setVisibility(View.GONE);
                String url = getItem(position);
                ImageLoader.getInstance().displayImage("file://" + url, imageView);

            }
            return vh.getConvertView();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);

        }

    }


    /**
     * 功  能： 将List中的图片路径转换为File数组
     */
    private void printList() {
        // One slot per list entry including the marker; the loop fills all but the last, so with
        // two entries files[1] stays null.
        files = new File[urlList.size()];
        for (int i = 0; i < urlList.size() - 1; i++) {
            File file = new File(urlList.get(i));
            files[i] = file;
        }
    }


    /**
     * 调用系统压缩
     */

    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The sample size is chosen from those bounds against a 480 by 800 target.
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, 480, 800);
        // The second pass decodes the pixels at the reduced size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }


    /**
     * 功  能：将bitmap转化成File
     */
    public File saveBitmapFile(Bitmap bm) {
        // Fixed path, so each call overwrites the same file; if the pic folder is missing the
        // stream cannot open.
        File file = new File("/mnt/sdcard/pic/02.jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            // The trace is printed and the File is still returned, whether or not anything was
            // written.
            e.printStackTrace();
        }

        return file;
    }
}
