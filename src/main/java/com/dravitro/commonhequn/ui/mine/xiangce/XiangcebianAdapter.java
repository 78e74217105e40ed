/*
 * Binds album photos for editing. Each row shows a cropped image, its "mingzi", "ptime" and
 * "content" values, and two buttons. Tapping the image opens ViewPagerActivity with every row's
 * image path and description plus the tapped position. The delete button asks for confirmation and
 * posts action "del_img"; the add button asks for text and posts action "upd_img"; both go to
 * IPConfig.XIANGCE with the row's "id". When a reply's status is "1", the adapter changes the list
 * in place and calls notifyDataSetChanged so the grid redraws.
 */
package com.dravitro.commonhequn.ui.mine.xiangce;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.ViewPagerActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XiangcebianAdapter extends BaseAdapter {
    Context context;
    /**
     * This is the caller's own list, not a copy. Delete removes rows from it and a description
     * update writes into its maps, so the caller sees both changes.
     */
    List<Map<String,String>> list;
    /**
     * stringList and describeList run in parallel: entry i of each comes from row i, so the viewer
     * can pair each image with its description.
     */
    ArrayList<String>stringList;
    ArrayList<String>describeList;
    /**
     * This code only ever sets p to 0, so the guard in the image click always passes and both
     * lists are rebuilt from the current rows on every tap.
     */
    int p=0;
    public  XiangcebianAdapter(Context context, List<Map<String,String>> list){
        this.context=context;
        this.list=list;
        stringList=new ArrayList<>();
        describeList=new ArrayList<>();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder =null;
        View view=null;
        // A recycled row view already carries its Holder in its tag, so the six findViewById calls
        // run only when a new row is inflated.
        if (convertView==null){
            holder=new Holder();
            view=View.inflate(context, R.layout.xiangce_bianjiitem,null);
            holder.im_xiangcebjitem_tu= (ImageView) view.findViewById(R.id.im_xiangcebjitem_tu);
            holder.tv_xiangcebjitem_mignzi= (TextView) view.findViewById(R.id.tv_xiangcebjitem_mignzi);
            holder.tv_xiangcebjitem_shijan= (TextView) view.findViewById(R.id.tv_xiangcebjitem_shijan);
            holder.btn_tainjia_zhaopian= (Button) view.findViewById(R.id.btn_tainjia_zhaopian);
            holder.btn_sahnchu_zhaopian= (Button) view.findViewById(R.id.btn_sahnchu_zhaopian);
            holder.tv_shouyehunlian_name= (TextView) view.findViewById(R.id.tv_shouyehunlian_name);
            view.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
            view=convertView;
        }
        // Images are cut to 250 by 250 and decoded as RGB_565. The memory policy skips the memory
        // cache, so every rebind decodes the image again.
        Picasso.with(context)
                .load(IPConfig.IPTU+list.get(position).get("img"))
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .resize(250,250)
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                .into(holder.im_xiangcebjitem_tu);
        holder.tv_xiangcebjitem_mignzi.setText(list.get(position).get("mingzi"));
        holder.tv_xiangcebjitem_shijan.setText(list.get(position).get("ptime"));
        //图片的描述
        holder.tv_shouyehunlian_name.setText(list.get(position).get("content"));
        // Each bind sets new listeners that capture this call's position, so on a recycled view
        // the image and both buttons act on the row the view now shows.
        holder.im_xiangcebjitem_tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //存图片的路径
                if (p==0){
                    // Clearing first stops the lists from gaining another full copy of the rows on
                    // every tap. After a delete, the rebuild leaves out the removed row: with rows
                    // A, B and C and B deleted, the viewer gets two paths.
                    stringList.clear();
                    describeList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        stringList.add(list.get(i).get("img"));
                        //存图片的描述.
                        describeList.add(list.get(i).get("content"));
                    }
                }
                Intent intent=new Intent(context, ViewPagerActivity.class);
                intent.putStringArrayListExtra("list",stringList );
                intent.putStringArrayListExtra("describe",describeList);
                // The position is sent as a string, so the third row goes as "2".
                intent.putExtra("position",position+"");
                context.startActivity(intent);

            }
        });
        holder.btn_sahnchu_zhaopian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(context);
                builder.setMessage("确认删除吗");
                builder.setTitle("提示");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Only the positive button sends the request; the negative one just dismisses the
                // dialog.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /**
                         * 删除相片接口
                         */
                        RequestParams params =new RequestParams();
                                String userid= SharedPloginUtils.getValue(context,"userid","");
                                // The row map is captured now because the reply arrives later.
                                // Removing by object rather than by index removes the first row
                                // equal to it, even if earlier rows were removed while the request
                                // was in flight.
                                final Map<String,String> row = list.get(position);
                                JSONObject object = new JSONObject();
                        try {
                            // The request carries the stored userid, or an empty string if none is
                            // stored, together with the row's "id" and action "del_img", all
                            // inside the single json form field.
                            object.put("userid",userid);
                            object.put("id",list.get(position).get("id"));
                            object.put("action","del_img");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.addBodyParameter("json",object.toString());
                                HttpUtils http =new HttpUtils();
                        http.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> info) {
                                int code=info.statusCode;
                                String date=info.result;
                                Map<String,String>map= JSONUtils.parseKeyAndValueToMap(date);
                                // A reply without "status" counts as a failure.
                                if ("1".equals(map.get("status"))){
                                    ToastUtils.show(context,map.get("mess"));
                                    list.remove(row);
                                    // Setting p to 0 and calling notifyDataSetChanged rebinds the
                                    // remaining rows; the viewer lists are rebuilt on the next
                                    // image tap.
                                    p=0;
                                    notifyDataSetChanged();
                                }else {
                                    ToastUtils.show(context,map.get("mess"));
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtils.show(context,String.valueOf(s));
                            }
                        });

                    }
                }).show();
            }
        });
        holder.btn_tainjia_zhaopian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = new EditText(context);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                new AlertDialog.Builder(context).setTitle("添加描述")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                final String inputs = et.getText().toString();
                                // Only an exactly empty string is rejected here; text made only of
                                // spaces is not trimmed and is sent as entered.
                                if (inputs.equals("")) {
                                    Toast.makeText(context, "描述不能为空！" + inputs, Toast.LENGTH_LONG).show();
                                } else {
                                    /**
                                     * 添加描述接口
                                     */
                                    RequestParams params =new RequestParams();
                                    String userid= SharedPloginUtils.getValue(context,"userid","");
                                    // Capturing the row map lets the reply write the new text into
                                    // that same row, even if the list changed while the request
                                    // was in flight.
                                    final Map<String,String> row = list.get(position);
                                    JSONObject object = new JSONObject();
                                    try {
                                        // Unlike delete, this request sends no userid, only the
                                        // new text, the row's "id" and action "upd_img".
                                        object.put("content",inputs);
                                        object.put("id",list.get(position).get("id"));
                                        object.put("action","upd_img");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    params.addBodyParameter("json",object.toString());
                                    HttpUtils http =new HttpUtils();
                                    http.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params, new RequestCallBack<String>() {
                                        @Override
                                        public void onSuccess(ResponseInfo<String> info) {
                                            int code=info.statusCode;
                                            String date=info.result;
                                            Map<String,String>map= JSONUtils.parseKeyAndValueToMap(date);
                                            if ("1".equals(map.get("status"))){
                                                // Writing "content" into the row map and calling
                                                // notifyDataSetChanged makes the next bind show the
                                                // new description; the map must accept put for this
                                                // to work.
                                                row.put("content",inputs);
                                                notifyDataSetChanged();
                                                ToastUtils.show(context,map.get("mess"));
                                            }else {
                                                ToastUtils.show(context,map.get("mess"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                            // String.valueOf turns a null failure message into the
                                            // text null before it reaches the toast.
                                            ToastUtils.show(context,String.valueOf(s));
                                        }
                                    });
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();

            }
        });
        return view;
    }
    /**
     * Caches the six child views of one row in the row view's tag, so rebinding a recycled view
     * skips findViewById.
     */
    private class  Holder{
        ImageView im_xiangcebjitem_tu;
        TextView tv_shouyehunlian_name;
        TextView tv_xiangcebjitem_mignzi;
        TextView tv_xiangcebjitem_shijan;
        Button btn_tainjia_zhaopian;
        Button btn_sahnchu_zhaopian;
    }
}
