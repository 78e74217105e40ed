/*
 * Sends the disclaimer text typed on this screen as action "add6", with the event id from the
 * "hdid" extra, to IPConfig.FAHUHUODONG through xUtils HttpUtils. It reuses the step-5 layout,
 * retitles it and hides the picture grid, though the grid adapter and gallery wiring are still set
 * up as on the previous screen. On status "1" it shows the server's mess text, asks AppManger to
 * close the entry screen and steps 2 to 5, and finishes itself. Other outcomes dismiss the loading
 * dialog and keep the user here to try again.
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
import com.dravitro.commonhequn.ui.shouye.ShouyeFabuhdAty;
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

/**
 * 发布活动免责
 */
public class Fabuhuodong6Aty extends BaseActivity {
    private Context context;
    private static final String TAG = "MainActivity";
    private List<String> urlList;
    private MyGridViewAdapter mAdapter;
    @ViewInject(R.id.gridView_huodong)
    GridView gridView_huodong;
    File[] files;
    public static final String EXTRA_KEY_IMAGE_LIST = "jiyouliang.com.gridview" + ".MainActivity_iamge_list";
    private static final int REQUEST_CODE_ALUMB = 1;
    private DisplayImageOptions options;
    private String ADD_IMG = "add_img";
    @ViewInject(R.id.tv_huodongfabu_backf)
    TextView tv_huodongfabu_backf;
    @ViewInject(R.id.tv_huodongfanbu_title)
    TextView tv_huodongfanbu_title;
    @ViewInject(R.id.tv_huodongfabu_sendf)
    TextView tv_huodongfabu_sendf;
    @ViewInject(R.id.ed_huodongfabu_wenzi)
    EditText ed_huodongfabu_wenzi;
    MoreWindow mMoreWindow;
    /**
     * Holds the hdid extra; sent as id in the add6 request.
     */
    String id;
    /**
     * Created anew on each send tap; every branch of the request callback dismisses it.
     */
    private LoadingAlertDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.huodong_fabu2;
    }
    private static String result;
    String shifou="0";

    private final OkHttpClient client = new OkHttpClient();

    /**
     * 发布活动第6步免责声明
     * @param mianze       免责声明内容
     */
    private void updimg(String mianze){
        // Only action, mianze and id are posted; this form carries no pictures.
        RequestParams params = new RequestParams();
        String userid = SharedPloginUtils.getValue(Fabuhuodong6Aty.this, "userid", "");
        // Step 6 uses the same endpoint as step 5 and is told apart by this action value.
        params.addBodyParameter("action", "add6");
        params.addBodyParameter("mianze", mianze);
        params.addBodyParameter("id", id);
        // xUtils delivers these callbacks on the main thread, so the dialog and toasts are used
        // directly without runOnUiThread.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.FAHUHUODONG, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                // The response is read as a flat object whose status and mess keys drive the
                // branches below.
                Map<String ,String> map = JSONUtils.parseKeyAndValueToMap(result);
                String code=map.get("status");
                // A missing status leaves code null, which is treated like any other failed status.
                if("1".equals(code)){
                    dialog.dismiss();
                    String mess =map.get("mess");
                    ToastUtils.show(Fabuhuodong6Aty.this, mess);
                    // Closes the flow's earlier screens through AppManger, from the entry screen
                    // ShouyeFabuhdAty through Fabuhuodong5Aty, before finish() closes this one.
                    AppManger.getInstance().killActivity(ShouyeFabuhdAty.class);
                    AppManger.getInstance().killActivity(Fabuhuodong2Aty.class);
                    AppManger.getInstance().killActivity(Fabuhuodong3Aty.class);
                    AppManger.getInstance().killActivity(Fabuhuodong4Aty.class);
                    AppManger.getInstance().killActivity(Fabuhuodong5Aty.class);
                    finish();

                } else {
                    dialog.dismiss();
                    String mess = map.get("mess");
                    // With no mess in the response, the dialog closes without any message.
                    if (mess != null) {
                        ToastUtils.show(Fabuhuodong6Aty.this, mess);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the dialog is closed and the message is shown, so the user can tap
                // send again.
                dialog.dismiss();
                // String.valueOf turns a null msg into the text "null" instead of passing null on.
                ToastUtils.show(Fabuhuodong6Aty.this, String.valueOf(msg));
            }
        });
    }


    @Override
    protected void initParams() {
        // Same id that Fabuhuodong5Aty passed on; null if the extra is absent.
        id=getIntent().getStringExtra("hdid");
        // Hidden because this step sends only text; the adapter and click listener set up below
        // stay attached but the grid cannot be tapped while hidden.
        gridView_huodong.setVisibility(View.GONE);

        // Same layout as step 5, so the title and hint are what tell the two screens apart.
        tv_huodongfanbu_title.setText("发布免责声明");
        ed_huodongfabu_wenzi.setHint("免责声明");

        tv_huodongfabu_backf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_huodongfabu_sendf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped; an empty disclaimer is still sent.
                String mianze = ed_huodongfabu_wenzi.getText().toString().trim();
                dialog = new LoadingAlertDialog(Fabuhuodong6Aty.this);
                dialog.show("正在提交...");
                updimg(mianze);
            }
        });

        // Set before initImageLoader and the adapter, which both read it.
        context = this;
        initImageLoader();
        urlList = new ArrayList<>();
        // Rebinds the field to the same view; the grid stays hidden.
        gridView_huodong = (GridView) findViewById(R.id.gridView_huodong);
        mAdapter = new MyGridViewAdapter(context,urlList);
        gridView_huodong.setAdapter(mAdapter);
        // Adds the marker through the adapter, so urlList starts as [add_img].
        mAdapter.insert(ADD_IMG,0);
        gridView_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //添加更多图片
                if (position == urlList.size() -1) {
                    // Only the last slot, the add tile, opens the gallery.
                    Intent intent = new Intent(context, ActivityGallery.class);
                    if (urlList.size() >1)
                        intent.putStringArrayListExtra(EXTRA_KEY_IMAGE_LIST, (ArrayList<String>) urlList);
                    startActivityForResult(intent, REQUEST_CODE_ALUMB);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Same handling as step 5: the returned list replaces the selection and ADD_IMG is
        // appended again as the last entry.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALUMB) {
            String imageUri = data.getStringExtra("jiyouliang.com.gridview_extra_key_image_uri");
            List<String> urlLists = (List<String>) data.getSerializableExtra("jiyouliang.com.gridview" +
                    "_extra_key_image_uri_list");
            urlList .clear();
            urlList.addAll(urlLists);
            urlList.add(ADD_IMG);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // Configures the global ImageLoader that getView uses for thumbnails.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(30));
        options = builder.build();
    }

    private void printList() {
        files = new File[urlList.size()];
        for (int i = 0; i < urlList.size() -1; i++) {
            files[i] = new File(urlList.toString());
        }
    }

    /**
     * 根据计算的inSampleSize，得到压缩后图片（目标尺寸480x800）
     *
     * @param pathName
     * @return
     */
    public static Bitmap getSmallBitmap(String pathName) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight and decodes no pixels.
        BitmapFactory.decodeFile(pathName, options);
        // 调用BitmapDecoder计算inSampleSize值
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options,
                480, 800);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // Decodes with the computed sample size; a value of 4, for instance, reduces each side to
        // a quarter.
        Bitmap bitmap =BitmapFactory.decodeFile(pathName, options);

        return bitmap;

    }

    /**
     * Same thumbnail adapter as in step 5: square cells, with the last one shown as the add icon.
     */
    class MyGridViewAdapter extends ArrayAdapter<String> {

        public MyGridViewAdapter(Context context, List<String> objects) {
            super(context, 0, objects);

            int screenWidth = ImageUtil.getScreenWidth(getContext());

            int gridIntervalLength =(int) (context.getResources().getDimension(R.dimen.gridPadding));
            // Example: a 720-pixel screen with gridPadding 16 gives (720 - 16 - 64) / 4 = 160
            // pixels per side.
            int itemLength = (screenWidth - gridIntervalLength - gridIntervalLength * 4) / 4;

            params = new RelativeLayout.LayoutParams(itemLength, itemLength);

        }

        /**
         * Shared by every cell, so all thumbnails get one size.
         */
        private final RelativeLayout.LayoutParams params;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BaseViewHolder holder = BaseViewHolder.getViewHolder(getContext(), convertView, parent, R.layout
                    .gridview_item_layout, position);

            convertView = holder.getConvertView();

            ImageView imageView = (ImageView) holder.getView(R.id.image);
            ImageView add_img = (ImageView) holder.getView(R.id.addImg);

            imageView.setLayoutParams(params);
            add_img.setLayoutParams(params);
            // Depends on the marker being the final element of the backing list.
            if (position == getCount()-1) {
                imageView.setVisibility(View.GONE);
                add_img.setVisibility(View.VISIBLE);
            }else{
                imageView.setVisibility(View.VISIBLE);
                add_img.setVisibility(View.GONE);
                String url = getItem(position);
                ImageLoader.getInstance().displayImage("file://" + url,imageView);
            }
            return convertView;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }
    }

    //将Bitmap保存成文件的实现代码：
    public File saveBitmapFile(Bitmap bitmap) {
        // Fixed output path: each call overwrites the same JPEG at quality 100; on IOException the
        // trace is printed and the File is still returned.
        File file = new File("/mnt/sdcard/pic/" + "02" + ".jpg");// 将要保存图片的路径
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
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

}
