/*
 * Binds a list of Pengyouquan posts to list rows. Each row shows the poster's avatar, name, time,
 * like count, text and a grid of images, and handles taps on the avatar, like, forward and grid
 * images. getView reuses row views through a Holder stored as the view tag. Each tap first checks
 * the stored "userid" preference. The profile tap opens another screen, while like and forward
 * post a JSON form field to the same endpoint with xUtils HttpUtils. A grid tap opens a
 * full-screen PopupWindow showing that image, built from a context that must be an Activity.
 */
package com.dravitro.commonhequn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.entity.Pengyouquan;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.main.WanHYAty;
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
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PengyouquanAdapter extends BaseAdapter {

    /**
     * Must be an Activity when image popups are used, because initPopuptWindow casts it to
     * Activity for the inflater and the window.
     */
    Context context;
    /**
     * Held by reference, not copied, so changes made by callers show on the next redraw; getCount
     * and every listener read it live.
     */
    List<Pengyouquan> list;
    /**
     * Overwritten on each getView with the current row's image list and handed straight to a new
     * grid adapter, so it only ever holds the last bound row's images.
     */
    List<?> stringList;
    ImageView im_tupian_dilog;
    /**
     * The popup currently on screen; the touch listener sets it to null after dismissing it.
     */
    private PopupWindow popupWindow;
    /**
     * Reassigned on every getView call; the click listeners capture position rather than this
     * field, so later binds do not redirect earlier rows' taps.
     */
    Holder holder;
    public PengyouquanAdapter(Context context,List<Pengyouquan> list){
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

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Views are looked up only when a row is first inflated; recycled rows reuse the Holder
        // from the tag and skip findViewById.
        if(convertView==null){
            holder=new Holder();
            convertView=View.inflate(context,R.layout.shouye_qunyouitem,null);
            holder.im_shouyequnyou_shenfen= (ImageView) convertView.findViewById(R.id.im_shouyequnyou_shenfen);
            holder.tv_qunyou_zhuanfa= (TextView) convertView.findViewById(R.id.tv_qunyou_zhuanfa);
            holder.rm_qunyou_tou= (RoundImageView) convertView.findViewById(R.id.rm_qunyou_tou);
            holder.tv_qunyou_mingzi= (TextView) convertView.findViewById(R.id.tv_qunyou_mingzi);
            holder.tv_qunyou_shijian= (TextView) convertView.findViewById(R.id.tv_qunyou_shijian);
            holder.gr_qunyou_tupian= (GridView) convertView.findViewById(R.id.gr_qunyou_tupian);
            holder.lin_zhuan_qunyou= (LinearLayout) convertView.findViewById(R.id.lin_zhuan_qunyou);
            holder.li_qunyou_liu= (TextView) convertView.findViewById(R.id.li_qunyou_liu);
            holder.lin_ping_qunyou= (LinearLayout) convertView.findViewById(R.id.lin_ping_qunyou);
            holder.li_qunyou_pinl= (TextView) convertView.findViewById(R.id.li_qunyou_pinl);
            holder.lin_zan_qunyou= (LinearLayout) convertView.findViewById(R.id.lin_zan_qunyou);
            holder.li_qunyou_zan= (TextView) convertView.findViewById(R.id.li_qunyou_zan);
            holder.tv_qunyou_neirong= (TextView) convertView.findViewById(R.id.tv_qunyou_neirong);
            holder.im_zan_tu= (ImageView) convertView.findViewById(R.id.im_zan_tu);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        // The string "1" marks a forwarded post and shows the label; any other value clears it,
        // which matters because a recycled row may still carry the previous label.
        if(list.get(position).getIszhuan().equals("1")){
            holder.tv_qunyou_zhuanfa.setText("转发：");
        }else{
            holder.tv_qunyou_zhuanfa.setText("");
        }
        // Both branches set an icon, so a recycled row never keeps the previous post's like state;
        // 1 shows the liked icon x, anything else shows dz.
        if(list.get(position).getIszan()==1){

            holder.im_zan_tu.setImageResource(R.mipmap.x);
        }else{
            holder.im_zan_tu.setImageResource(R.mipmap.dz);

        }

        // The avatar URL is IPConfig.IPTU followed by the stored photo path; the same pic drawable
        // is used while loading and on error.
        Picasso.with(context).load(IPConfig.IPTU+list.get(position).getPhoto()).
                placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.rm_qunyou_tou);
        // A new listener is set on every bind so the captured position always matches the post now
        // shown in this row.
        holder.rm_qunyou_tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "010" is the default returned when no user id is stored, so it serves as the
                // not-logged-in marker.
                if(SharedPloginUtils.getValue(context,"userid","010").equals("010")){
                    ToastUtils.show(context,"请进行登录进行查看");
                }else {
                    // A stored "0" opens WanHYAty; any other value, including the "" returned for
                    // a missing key, opens JiaoyouKonjian with the poster's id, nickname and type
                    // "1".
                    if("0".equals(SharedPloginUtils.getValue(context, "hunlian", ""))){
                        Intent intent=new Intent(context, WanHYAty.class);
                        context.startActivity(intent);
                    }else{
                Intent intent=new Intent(context, JiaoyouKonjian.class);
                intent.putExtra("id",list.get(position).getUserid());
                intent.putExtra("type","1");
                intent.putExtra("name",list.get(position).getNicheng());
                context.startActivity(intent);
                    }
                }
            }
        });

        holder.tv_qunyou_mingzi.setText(list.get(position).getNicheng());
        holder.tv_qunyou_shijian.setText(list.get(position).getPtime());
        holder.li_qunyou_zan.setText(list.get(position).getZan());
        holder.tv_qunyou_neirong.setText(list.get(position).getContext());
        stringList=list.get(position).getImg();

        holder.lin_zan_qunyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SharedPloginUtils.getValue(context,"userid","010").equals("010")){
                    ToastUtils.show(context, "请进行登录");


                }else {

                    // The server gets a single form field "json" holding action "zan", the current
                    // user id and the post id.
                    RequestParams rq = new RequestParams();
                    JSONObject json=new JSONObject();
                    String userId = SharedPloginUtils.getValue(context, "userid", "");
                    try {
                        json.put("action","zan");
                        json.put("userid",userId);
                        json.put("id",list.get(position).getId());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    rq.addBodyParameter("json",json.toString());

                    HttpUtils httpUtils=new HttpUtils();
                    // Like and forward use the same endpoint; only the action value in the JSON
                    // tells them apart.
                    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA, rq, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The reply is read as a flat key/value map: status "1" is success,
                            // and "mess" is shown as a toast in both branches.
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            if ("1".equals(map.get("status"))) {
                                ToastUtils.show(context, map.get("mess"));

                                // Only the exact message text marks the post as liked; the rows are
                                // drawn again, so the icon shows on the post's own row.
                                if(map.get("mess").equals("点赞成功")){
                                    list.get(position).setIszan(1);
                                    notifyDataSetChanged();
                                }
                            } else {
                                ToastUtils.show(context, map.get("mess"));
                            }
                        }
                        @Override
                        public void onFailure(HttpException e, String s) {
                            // String.valueOf turns a null failure message into the text "null"
                            // instead of passing null to the toast.
                            ToastUtils.show(context, String.valueOf(s));
                        }

                    });

                }
            }
        });

        // A fresh grid adapter is made on each bind, because a recycled row's grid would otherwise
        // keep the previous post's images.
        holder.gr_qunyou_tupian.setAdapter(new ShouyeTuAdapter(context,stringList));
        holder.gr_qunyou_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Grid items are image paths, later appended to IPConfig.IPTU for loading.
                String obj= (String) adapterView.getItemAtPosition(i);
                getPopupWindow(obj);
            }
        });
        holder.lin_zhuan_qunyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SharedPloginUtils.getValue(context,"userid","010").equals("010")){
                    ToastUtils.show(context, "请进行登录");

                }else {

                    // Forward sends action "zf" with empty content, the post id and the poster's
                    // id as zuserid.
                    RequestParams rq = new RequestParams();
                    JSONObject json=new JSONObject();
                    String userId = SharedPloginUtils.getValue(context, "userid", "");
                    try {
                        json.put("userid",userId);
                        json.put("action","zf");
                        json.put("content","");
                        json.put("id",list.get(position).getId());
                        json.put("zuserid",list.get(position).getUserid());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
             rq.addBodyParameter("json",json.toString());

                    HttpUtils httpUtils=new HttpUtils();
                    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA, rq, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Both outcomes only show the message; no list data changes, so the
                            // row is not redrawn.
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            if ("1".equals(map.get("status"))) {
                                ToastUtils.show(context, map.get("mess"));
                            } else {
                                ToastUtils.show(context, map.get("mess"));
                            }
                        }
                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtils.show(context, String.valueOf(s));
                        }

                    });
                }
            }
        });




        return convertView;
    }
        //得到当前点击图片地址
        private void getPopupWindow(String obj) {
            initPopuptWindow(obj);
        }
        //展示dilog
        public void initPopuptWindow(String obj) {
            // 获取自定义布局文件的视图
            View customView = ((Activity) context).getLayoutInflater().inflate(R.layout.dilog_tupian,null,false);
            im_tupian_dilog= (ImageView) customView.findViewById(R.id.im_tupian_dilog);

            Picasso.with(context).load(IPConfig.IPTU+obj).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(im_tupian_dilog);
            // 创建全屏的PopupWindow实例
            popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            // Sets the window alpha back to fully opaque on dismiss; this adapter never lowers it
            // itself.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                    params.alpha = 1.0f;
                    ((Activity) context).getWindow().setAttributes(params);
                }
            });


            // Any touch on the popup's content dismisses it. The null and isShowing check stops
            // later events of the same gesture from dismissing twice. Returning false leaves the
            // event unconsumed.
            customView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;

                    }
                    return false;
                }
            });
            // Centred over the Activity's decor view with no offset.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }



    /**
     * Caches one row's child views so getView can rebind a recycled row without looking them up
     * again.
     */
    private class Holder{
        ImageView im_shouyequnyou_shenfen,im_zan_tu;//群友中性别点赞图片
        TextView tv_qunyou_zhuanfa;//群友中转发显示
        RoundImageView rm_qunyou_tou;//群友中头像
        TextView    tv_qunyou_mingzi;//群友中名字
        TextView    tv_qunyou_shijian;//群友中时间
        GridView    gr_qunyou_tupian;//群友中图片
        LinearLayout    lin_zhuan_qunyou;//转发
        TextView    li_qunyou_liu;
        LinearLayout    lin_ping_qunyou;//评论
        TextView    li_qunyou_pinl;
        LinearLayout    lin_zan_qunyou;//点赞
        /**
         * Receives the post's like count from getZan on each bind.
         */
        TextView    li_qunyou_zan;
        TextView    tv_qunyou_neirong;//内容




    }

}
