/*
 * Collects the "other" text for an event whose id arrives as the "hdid" extra, along with pictures
 * chosen in ActivityGallery, and posts them as one multipart form with action "add5" to
 * IPConfig.FAHUHUODONG. urlList is the backing list of the grid adapter and ends with the ADD_IMG
 * marker once initParams has run; the grid draws that marker as an add tile and the upload loop
 * skips it. Tapping send creates the loading dialog before updimg runs, and both OkHttp callbacks
 * dismiss it on the UI thread. A status of "1" opens Fabuhuodong6Aty with the same id, and any
 * other outcome stays here with a toast.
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
import android.widget.Toast;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.dongtai.ActivityGallery;
import com.dravitro.commonhequn.ui.dongtai.BaseViewHolder;
import com.dravitro.commonhequn.ui.dongtai.ImageUtil;
import com.dravitro.commonhequn.ui.dongtai.pop.MoreWindow;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Fabuhuodong5Aty extends BaseActivity {
    private Context context;
    private static final String TAG = "MainActivity";
    /**
     * Shared with mAdapter as its backing list, so inserts through the adapter and direct changes
     * here touch the same data; after initParams the last element is ADD_IMG.
     */
    private List<String> urlList;
    private MyGridViewAdapter mAdapter;
    @ViewInject(R.id.gridView_huodong)
    GridView gridView_huodong;
    File[] files;
    private LoadingAlertDialog dialog;
    /**
     * Extra key under which the current picture list is handed to ActivityGallery.
     */
    public static final String EXTRA_KEY_IMAGE_LIST = "jiyouliang.com.gridview" + ".MainActivity_iamge_list";
    /**
     * Request code checked in onActivityResult to pick out the gallery result.
     */
    private static final int REQUEST_CODE_ALUMB = 1;
    private DisplayImageOptions options;
    /**
     * Marker string kept as the last list entry; getView draws that slot as the add tile and
     * updimg stops one short of it, so it is not uploaded.
     */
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
    String id;


    @Override
    protected int getLayoutId() {
        return R.layout.huodong_fabu2;
    }
    /**
     * Written on the OkHttp callback thread and read inside the UI runnable; as a static field it
     * is shared by every instance of this screen.
     */
    private static String result;
    String shifou="0";
    /**
     * One client per screen instance; each send enqueues a new call on it.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * 发布活动第5步其他
     * @param mianze       活动具体内容
     * @param shifou       未使用
     */
    private void updimg(String mianze,String shifou){
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        //遍历urlList中除最后一个添加按钮外的所有图片路径
        for (int i = 0; i < urlList.size()-1; i++)
        {
            File file = new File(urlList.get(i));
            if (file != null)
            {
                // Form field names are 1-based: with urlList [a.jpg, b.jpg, add_img] the loop
                // sends photo1 for a.jpg and photo2 for b.jpg.
                int b=i+1;
                // Every picture part is labelled image/png, whatever the file's real format.
                builder.addFormDataPart("photo"+b, file.getName(),
                        RequestBody.create(MEDIA_TYPE_PNG, file));
            }
        }
        // Falls back to an empty string when no user id has been stored.
        String userid = SharedPloginUtils.getValue(Fabuhuodong5Aty.this, "userid", "");
        builder.addFormDataPart("action", "add5");
        builder.addFormDataPart("userid", userid);
        builder.addFormDataPart("qita", mianze);
        // Sends back the hdid extra read in initParams; step 6 is started with the same value.
        builder.addFormDataPart("id", id);
        //创建RequestBody
        RequestBody body = builder.build();

        Request request = new Request.Builder().url(IPConfig.FAHUHUODONG)
                .post(body).build();
        // enqueue returns at once and the callbacks run on an OkHttp background thread, which is
        // why every UI change below goes through runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // On failure a log line is printed, and the dialog is dismissed with a message.
                System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(Fabuhuodong5Aty.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // The body is read here, off the main thread, and stored in result before the
                // runnable uses it.
                result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                            String code = map.get("status");
                            // Only status "1" moves on to step 6 with the same hdid. Any other
                            // status shows a message. A missing
                            // status makes code null, and the exception is caught below.
                            if(code.equals("1")){
                                Intent intent=new Intent(Fabuhuodong5Aty.this,Fabuhuodong6Aty .class);
                                intent.putExtra("hdid",id);
                                startActivity(intent);
                            } else {
                                Toast.makeText(Fabuhuodong5Aty.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();// 返回格式不正确
                            Toast.makeText(Fabuhuodong5Aty.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }
    @Override
    protected void initParams() {
        // Null when the starting Intent carries no hdid extra.
        id=getIntent().getStringExtra("hdid");

        tv_huodongfanbu_title.setText("发布活动其它");
        ed_huodongfabu_wenzi.setHint("活动其它");

        tv_huodongfabu_backf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_huodongfabu_sendf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mianze = ed_huodongfabu_wenzi.getText().toString().trim();
                // A fresh dialog is made on every tap and stored in the field, so the callbacks of
                // the latest send dismiss the latest dialog.
                dialog = new LoadingAlertDialog(Fabuhuodong5Aty.this);
                dialog.show("正在提交...");
                updimg(mianze,shifou);
            }
        });

        // Must be set before initImageLoader and the adapter constructor, which both read context.
        context = this;
        initImageLoader();
        urlList = new ArrayList<>();
        gridView_huodong = (GridView) findViewById(R.id.gridView_huodong);
        mAdapter = new MyGridViewAdapter(context,urlList);
        gridView_huodong.setAdapter(mAdapter);
        // Inserting through the adapter adds the marker to urlList itself, so the list starts as
        // [add_img] and the grid shows only the add tile.
        mAdapter.insert(ADD_IMG,0);
        gridView_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //添加更多图片
                if (position == urlList.size() -1) {
                    // Only the last slot, the add tile, reacts to taps; tapping a picture does
                    // nothing. Example: with [a.jpg, add_img], position 1 opens the gallery.
                    Intent intent = new Intent(context, ActivityGallery.class);
                    // With more than the marker in the list, the current selection is passed
                    // along; with only [add_img] no list extra is sent.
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

        // A cancelled gallery or another request code leaves the current selection untouched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALUMB) {
            String imageUri = data.getStringExtra("jiyouliang.com.gridview_extra_key_image_uri");
            List<String> urlLists = (List<String>) data.getSerializableExtra("jiyouliang.com.gridview" +
                    "_extra_key_image_uri_list");
            // The gallery's list replaces the old selection instead of adding to it, and appending
            // ADD_IMG afterwards restores the trailing add tile before the grid is refreshed.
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
        // Sets up the global ImageLoader that MyGridViewAdapter.getView uses to draw thumbnails.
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
        // With inJustDecodeBounds true this call fills only outWidth and outHeight and decodes no
        // pixels.
        BitmapFactory.decodeFile(pathName, options);
        // 调用BitmapDecoder计算inSampleSize值
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options,
                480, 800);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // The second decode applies the sample size; a value of 2, for example, halves each side
        // and cuts memory to about a quarter.
        Bitmap bitmap =BitmapFactory.decodeFile(pathName, options);

        return bitmap;

    }

    /**
     * Draws each urlList entry as a square thumbnail, with the final entry shown as the add
     * button.
     */
    class MyGridViewAdapter extends ArrayAdapter<String> {

        public MyGridViewAdapter(Context context, List<String> objects) {
            super(context, 0, objects);

            int screenWidth = ImageUtil.getScreenWidth(getContext());

            int gridIntervalLength =(int) (context.getResources().getDimension(R.dimen.gridPadding));
            // Four columns with five gaps: screen width 1080 and gridPadding 20 give (1080 - 20 -
            // 80) / 4 = 245 pixels per side.
            int itemLength = (screenWidth - gridIntervalLength - gridIntervalLength * 4) / 4;

            params = new RelativeLayout.LayoutParams(itemLength, itemLength);

        }

        /**
         * One LayoutParams object is shared by both image views of every cell, so all cells get
         * the same square size.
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
            // Relies on ADD_IMG being last: the final position shows the add icon and loads no
            // picture.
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
        // Writes a JPEG at quality 100 to one fixed path, so each call replaces the previous file;
        // an IOException is only printed and the File is still returned.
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
    /**
     * Being static final, it is set when the class loads, so updimg can use it though it is
     * declared last.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

}
