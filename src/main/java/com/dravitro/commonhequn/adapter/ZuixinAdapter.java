/*
 * Shows a list of people as rows with nickname, avatar, age and a gender icon, and decides what
 * happens when an avatar is tapped. getView reuses row views through a Holder kept in each view's
 * tag, and binds values from the map at the row's position. Tapping an avatar calls getdata with
 * that position. getdata posts the logged-in user's id and the row's user id as JSON, then uses
 * the returned status to open one of two profile screens, show the server message, or offer a
 * dialog that leads to profile completion or avatar upload. The context and list come from the
 * caller; the adapter reads the list but never changes it.
 */
package com.dravitro.commonhequn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RImageview;
import com.dravitro.commonhequn.view.RecyclerImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZuixinAdapter extends BaseAdapter {
    Context context;
    /**
     * Each map is read by the keys nicheng, photo, age, gender and userid; gender must be present
     * because getView calls equals on it.
     */
    List<Map<String, String>> list;

    public ZuixinAdapter(Context context,
                         List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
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
        // Every row reports id 0, so item ids carry no meaning for this adapter.
        return 0;
    }

    /**
     * Caches the four child views so findViewById runs only once per inflated row instead of on
     * every bind.
     */
    private class Holder{
        TextView tv_jiaoyouxiangqingitem_ming;
        TextView tv_jiaoyouxiangqingitem_nianling;
        RImageview tv_jiaoyouxiangqingitem_xingbie;
        RecyclerImageView im_jiaoyouxiangqingitem_tou;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // Holder stored as the tag; otherwise the tag already holds the Holder for that view.
        if(convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context,R.layout.hunlian_zuixin,null);
            holder.tv_jiaoyouxiangqingitem_ming = (TextView) convertView.findViewById(R.id.tv_jiaoyouxiangqingitem_ming);
            holder.im_jiaoyouxiangqingitem_tou = (RecyclerImageView) convertView.findViewById(R.id.im_jiaoyouxiangqingitem_tou);
            holder.tv_jiaoyouxiangqingitem_nianling = (TextView) convertView.findViewById(R.id.tv_jiaoyouxiangqingitem_nianling);
            holder.tv_jiaoyouxiangqingitem_xingbie = (RImageview) convertView.findViewById(R.id.tv_jiaoyouxiangqingitem_xingbie);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_jiaoyouxiangqingitem_ming.setText(list.get(position).get("nicheng"));
        // Both the placeholder and the error image are R.mipmap.pic. NO_CACHE and NO_STORE skip
        // Picasso's memory cache on read and on write, so each bind loads the image again at
        // 250x250, center-cropped.
        Picasso.with(context)
                .load(StringUtils.ishtttp(list.get(position).get("photo")))
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .resize(250,250)
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                .into(holder.im_jiaoyouxiangqingitem_tou);
        // String concatenation turns "28" into "28岁"; a missing age key gives "null岁".
        holder.tv_jiaoyouxiangqingitem_nianling.setText(list.get(position).get("age")+"岁");
        // Only the exact value "1" selects the male icon; any other value, such as "0" or "",
        // selects the female icon. The content description keeps screen readers in step with the
        // icon.
        if(list.get(position).get("gender").equals("1")){
            holder.tv_jiaoyouxiangqingitem_xingbie.setImageResource(R.mipmap.nan);
            holder.tv_jiaoyouxiangqingitem_xingbie.setContentDescription("男性");
        }else {
            holder.tv_jiaoyouxiangqingitem_xingbie.setImageResource(R.mipmap.nv);
            holder.tv_jiaoyouxiangqingitem_xingbie.setContentDescription("女性");
        }
        // The listener is set again on every bind, so a recycled row reports the position it was
        // bound to last.
        holder.im_jiaoyouxiangqingitem_tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getdata(position);
            }
        });
        return convertView;
    }

    private void getdata(final int position) {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        // Falls back to an empty string when no user id has been saved, and that value is sent as
        // now_userid.
        final String userid =  SharedPloginUtils.getValue(context,"userid","");
        // An exception here is only printed, and the request is still sent with whatever keys were
        // already added.
        try {
            object.put("action","yanzheng");
            object.put("now_userid",userid);
            object.put("targetid",list.get(position).get("userid"));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        //添加数据
        params.addBodyParameter("json", object.toString());
        //发送
        HttpUtils httpUtils = new HttpUtils();
        // The whole payload travels as one form field named json, not as separate parameters.
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //解析返回的json数据
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                //状态解析
                if (map.get("status") == null) {
                    // A response without a status does nothing at all: no toast, no screen.
                    return;
                }
                // Status routing: "1" opens JiaoyouKonjian with type "1", "3" opens
                // HunliankonjianAty with type "2", "2" and "4" show the server's mess text, "5"
                // offers profile completion, and any other value offers avatar upload.
                if(map.get("status").equals("1")){
                    Intent intent = new Intent(context, JiaoyouKonjian.class);
                    // The target's id and nickname come from the same row the tap was made on,
                    // because position was captured when the listener was set.
                    intent.putExtra("id",list.get(position).get("userid"));
                    intent.putExtra("type", "1");
                    intent.putExtra("name", list.get(position).get("nicheng"));
                    context.startActivity(intent);
                }else if (map.get("status").equals("2")) {
                    ToastUtils.show(context, map.get("mess"));
                }else  if(map.get("status").equals("3")){
                    Intent intent = new Intent(context, HunliankonjianAty.class);
                    intent.putExtra("id",list.get(position).get("userid"));
                    intent.putExtra("type", "2");
                    intent.putExtra("name", list.get(position).get("nicheng"));
                    context.startActivity(intent);
                }else if(map.get("status").equals("4")){
                    ToastUtils.show(context, map.get("mess"));
                }else if(map.get("status").equals("5")){
                    // The dialog asks the user to complete their dating profile before viewing;
                    // the positive button opens Tianxie2nodengluAty with the current user's id,
                    // and the negative button only dismisses.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋资料完善");
                    builder.setMessage("请婚恋资料完善后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, Tianxie2nodengluAty.class);
                            intent.putExtra("id", userid);
                            context.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else{
                    // Reached for every status outside "1" to "5", for example "0" or "6", and
                    // asks the user to upload a dating avatar first.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋头像上传");
                    builder.setMessage("请婚恋头像上传后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No extras are passed, unlike the other screens opened from this
                            // callback.
                            Intent intent = new Intent(context, HuliantouxiangAty.class);
                            context.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }

            // A network failure only shows a toast; no screen opens and nothing is retried.
            @Override
            public void onFailure(HttpException e, String s) {
                // s may be null from the library, in which case the exception text is shown instead.
                ToastUtils.show(context, s != null ? s : String.valueOf(e));
            }
        });
    }
}
