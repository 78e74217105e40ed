/*
 * Turns a list of feed entries, each a string map, into rows showing the poster's avatar,
 * nickname, a time, a post image and two text fields. Tapping the avatar checks for a stored login
 * id and, if one exists, calls getdata. getdata posts a "yanzheng" check of the current user
 * against the row's "userid" to the KONJIAN endpoint. The returned status picks the outcome: open
 * one of two profile screens, show the server's message, or offer a dialog leading to one of two
 * setup screens. The list is read by index but is never changed here.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RoundImageView;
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

public class GdongtaiAty extends BaseAdapter {
    List<Map<String,String>> list;
    Context context;

    public GdongtaiAty(Context context, List<Map<String,String>> list) {
             this.context=context;
            this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Every row reports id 0; the row's own "userid" is what the requests use.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        Holder holder=null;
        // A new view is inflated and its children are looked up once, with the Holder kept as the
        // view's tag; a recycled view takes its Holder back from the tag.
        if (view==null){
            holder=new Holder();
            view=View.inflate(context, R.layout.mine_guanyudtietn,null);
            holder.rm_dongtai_touxaing= (RoundImageView) view.findViewById(R.id.rm_dongtai_touxaing);
            holder.tv_dongtai_mingzi= (TextView) view.findViewById(R.id.tv_dongtai_mingzi);
            holder.tv_dongtai_shijian= (TextView) view.findViewById(R.id.tv_dongtai_shijian);
            holder.im_dongtai_huodongtu= (ImageView) view.findViewById(R.id.im_dongtai_huodongtu);
            holder.tv_dongtai_neirong= (TextView) view.findViewById(R.id.tv_dongtai_neirong);
            holder.coun= (TextView) view.findViewById(R.id.coun);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
        }
        // The avatar is resized to 250 by 250 pixels and center-cropped. The memory policy stops
        // Picasso from reading this image from, or writing it to, its memory cache, so each bind
        // fetches it again.
        Picasso.with(context)
                .load(IPConfig.IPTU + list.get(i).get("photo"))
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .resize(250,250)
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                .into(holder.rm_dongtai_touxaing);
        // RGB_565 stores 2 bytes per pixel and no alpha, so the 250 by 250 post image takes
        // 125,000 bytes instead of 250,000 at the default ARGB_8888.
        Picasso.with(context)
                .load(IPConfig.IPTU+list.get(i).get("dt_img"))
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .resize(250,250)
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                .into(holder.im_dongtai_huodongtu);
        // The row's "content" field goes into the view coun, and "dt_content" goes into
        // tv_dongtai_neirong.
        holder.tv_dongtai_mingzi.setText(list.get(i).get("nicheng"));
              holder.coun.setText(list.get(i).get("content"));
        holder.tv_dongtai_shijian.setText(list.get(i).get("ptime"));
        holder.tv_dongtai_neirong.setText(list.get(i).get("dt_content"));
        holder.rm_dongtai_touxaing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default "010" stands for no stored user: the tap then only shows a toast and
                // sends no request.
                String id = SharedPloginUtils.getValue(context, "userid", "010");
                if (id.equals("010")){
                    ToastUtils.show(context,"请进行登录进行查看");
                }else {
                    getdata(i);
                }
            }
        });
        return view;
    }

    /**
     * Asks the server whether the current user may view the poster's space. The stored user id, or
     * an empty string if none is stored, goes as now_userid, and the row's "userid" goes as
     * targetid, inside a single "json" form field.
     */
    private void getdata(final int i) {
        RequestParams params=new RequestParams();
        JSONObject  js=new JSONObject();
        final String userid = SharedPloginUtils.getValue(context, "userid", "");
        try {
            js.put("action","yanzheng");
            js.put("now_userid",userid);
            js.put("targetid",list.get(i).get("userid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json",js.toString());
        HttpUtils httputils=new HttpUtils();
        httputils.send(HttpRequest.HttpMethod.POST,IPConfig.KONJIAN,params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Map<String,String> map = JSONUtils.parseKeyAndValueToMap(stringResponseInfo.result);
                // A reply without a status is dropped with no message. This check also keeps the
                // equals calls below from throwing on null.
                if (map.get("status") == null) {
                    return;
                }
                // Status "1" opens JiaoyouKonjian with type "1", and status "3" opens
                // HunliankonjianAty with type "2". Both pass the poster's "userid" as id and
                // "nicheng" as name, read from the row at index i when the reply arrives.
                if (map.get("status").equals("1")) {
                    Intent intent=new Intent(context, JiaoyouKonjian.class);
                    intent.putExtra("id",list.get(i).get("userid"));
                    intent.putExtra("type","1");
                    intent.putExtra("name",list.get(i).get("nicheng"));
                    context.startActivity(intent);
                } else if (map.get("status").equals("2")) {
                    // Statuses "2" and "4", and any status not matched below, only show the
                    // server's "mess" text.
                    ToastUtils.show(context,map.get("mess"));
                }else if (map.get("status").equals("3")){
                    Intent intent=new Intent(context, HunliankonjianAty.class);
                    intent.putExtra("id",list.get(i).get("userid"));
                    intent.putExtra("type","2");
                    intent.putExtra("name",list.get(i).get("nicheng"));
                    context.startActivity(intent);
                }else if ( map.get("status").equals("4")) {
                    ToastUtils.show(context,map.get("mess"));
                }
                else if ( map.get("status").equals("5")) {
                    // Status "5" shows a dialog whose positive button opens Tianxie2nodengluAty
                    // with the current user's id as "id"; its negative button only dismisses the
                    // dialog.
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋资料完善");
                    builder.setMessage("请婚恋资料完善后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent =new Intent(context, Tianxie2nodengluAty.class);
                            intent.putExtra("id",userid);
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
                }else if ( map.get("status").equals("6")) {

                    // Status "6" works the same way, but its positive button opens
                    // HuliantouxiangAty with no extras.
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋头像上传");
                    builder.setMessage("请婚恋头像上传后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent =new Intent(context, HuliantouxiangAty.class);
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
                else {
                    ToastUtils.show(context,map.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a transport failure the library's message is shown; a null message appears as
                // the text "null".
                ToastUtils.show(context,String.valueOf(s));
            }
        });
    }

    /**
     * Caches a row's child views so that getView can skip the lookups on recycled rows.
     */
    private class Holder{
        RoundImageView rm_dongtai_touxaing;
        ImageView im_dongtai_huodongtu;
        TextView tv_dongtai_mingzi,tv_dongtai_neirong,tv_dongtai_shijian,coun;
    }
}
