/*
 * Binds a list of Qiuzhu help requests to list rows and routes taps on each row to other screens
 * or to server calls. getView reuses row views through a Holder, fills badges and texts, and picks
 * labels and icons from the item's status string; most taps open ShouyeQiuzhuxiangqingAty with the
 * item id. A tap on the avatar calls getdatas, which posts a check to IPConfig.KONJIAN and opens a
 * space screen or a dialog depending on the reply. initPopuptWindow builds a full-screen popup
 * that dims the host window and posts a help offer to IPConfig.QIUZHU. Both the popup code and the
 * dim/restore steps cast context to Activity, so that code needs an Activity context.
 */
package com.dravitro.commonhequn.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.entity.Qiuzhu;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.gonyizixun.qiuzhu.ShouyeQiuzhuxiangqingAty;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RotateTextView;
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

public class ShouyeQiuzhuAdapter extends BaseAdapter{
    /**
     * Used for inflating rows, starting activities, toasts, preference reads and, cast to
     * Activity, for the popup's window. It must stay valid while server callbacks can still
     * arrive, since they use it too.
     */
    Context context;
    /**
     * Views of the popup content; initPopuptWindow reassigns them on each call, so they refer to
     * the most recently built popup.
     */
    TextView tv_tigon_mingzi,tv_tigon_dianhua,tv_tigon_chufa,tv_tigon_mudi;
    Button btn_tigon_queren,btn_tigon_bangzhu;
    /**
     * The adapter keeps this reference, so changes made to the list elsewhere show up in getCount
     * and getView.
     */
    List<Qiuzhu> list;
    /**
     * The popup that initPopuptWindow built most recently; the close button and the touch listener
     * set it back to null after dismissing it.
     */
    private PopupWindow popupWindow;
    public ShouyeQiuzhuAdapter(Context context,List<Qiuzhu> list){
        this.context=context;
        this.list=list;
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
        // Every row reports id 0, so row ids cannot tell items apart; click handlers find the item
        // through the captured position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder caches the row's child views so findViewById runs only when a row is first
        // inflated, not on each rebind.
        Holder holder;
        if(convertView==null){
            holder=new Holder();
            // Inflated with a null parent, so layout params from the row's root are not applied
            // against the list.
            convertView=View.inflate(context, R.layout.shouye_qiuzhuitem, null);
            holder.rm_qiuzhu_touxiang=(RoundImageView)convertView.findViewById(R.id.rm_qiuzhu_touxiang);
            holder.tv_qiuzhu_mingzi=(TextView)convertView.findViewById(R.id.tv_qiuzhu_mingzi);
            holder.tv_qiuzhu_neirong=(TextView)convertView.findViewById(R.id.tv_qiuzhu_neirong);
            holder.tv_qiuzhu_shijian=(TextView)convertView.findViewById(R.id.tv_qiuzhu_shijian);
            holder.lin_ping_qiuzhu=(LinearLayout)convertView.findViewById(R.id.lin_ping_qiuzhu);
            holder.im_qiuzhulie_canji=(ImageView)convertView.findViewById(R.id.im_qiuzhulie_canji);
            holder.im_qiuzhulie_shiming=(ImageView)convertView.findViewById(R.id.im_qiuzhulie_shiming);
            holder.im_qiuzhulie_aixin=(ImageView)convertView.findViewById(R.id.im_qiuzhulie_aixin);
            holder.im_qiuzhulie_zhiyuan=(ImageView)convertView.findViewById(R.id.im_qiuzhulie_zhiyuan);
            holder.im_qiuzhulie_chengzhang=(ImageView)convertView.findViewById(R.id.im_qiuzhulie_chengzhang);
            holder.tv_qiuzhulie_chengzhang=(TextView)convertView.findViewById(R.id.tv_qiuzhulie_chengzhang);
            holder.tv_qiuzhulie_aixin=(TextView)convertView.findViewById(R.id.tv_qiuzhulie_aixin);
            holder.im_qiuzhulie_gonshi=(ImageView)convertView.findViewById(R.id.im_qiuzhulie_gonshi);
            holder.tv_qiuzhulie_gonshi=(TextView)convertView.findViewById(R.id.tv_qiuzhulie_gonshi);
            holder.rotateTextView=(RotateTextView)convertView.findViewById(R.id.rotateTextView);
            holder.btn_qiuzhu_banghzu=(LinearLayout)convertView.findViewById(R.id.btn_qiuzhu_banghzu);
            holder.li_qiuzhu_tigonbangzu=(TextView) convertView.findViewById(R.id.li_qiuzhu_tigonbangzu);
            holder.qiuzhu_tishiimg=(ImageView)convertView.findViewById(R.id.qiuzhu_tishiimg);
            holder.im_bangzu_tigontu=(ImageView)convertView.findViewById(R.id.im_bangzu_tigontu);
            // The tag is how a recycled convertView hands its Holder back in the else branch
            // below.
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        // Listeners are set again on each bind because a recycled row would otherwise keep
        // handlers that capture the position of the item it showed before.
        holder.lin_ping_qiuzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ShouyeQiuzhuxiangqingAty.class);
                intent.putExtra("id",list.get(position).getId());
                context.startActivity(intent);
            }
        });
        // Blocks opening the detail screen for "已过期" and "已完成"; any other status, including "服务中",
        // opens it with the item id.
        holder.li_qiuzhu_tigonbangzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(position).getStatus().equals("已过期")){
                    ToastUtils.show(context,"求助已过期，不可提供帮助");
                }
                else if(list.get(position).getStatus().equals("已完成")){
                    ToastUtils.show(context,"此求助已完成,不可提供帮助");
                }
                else{
                    Intent intent=new Intent(context, ShouyeQiuzhuxiangqingAty.class);
                    intent.putExtra("id",list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
        // Unlike the text label above, this icon only blocks "已过期", so for "已完成" it still opens
        // the detail screen.
        holder.qiuzhu_tishiimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(position).getStatus().equals("已过期")){
                    ToastUtils.show(context,"求助已过期，不可提供帮助");
                }
                else{
                    Intent intent=new Intent(context, ShouyeQiuzhuxiangqingAty.class);
                    intent.putExtra("id",list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });
        // Each badge sets its visibility in both branches, which keeps a recycled row from showing
        // the previous item's badges. getRz, getIsrzzyz and getGroupid are compared with equals,
        // so a null value from the item throws here.
        if(list.get(position).getRz().equals("1")){
            holder.im_qiuzhulie_shiming.setVisibility(View.VISIBLE);
            holder.im_qiuzhulie_shiming.setContentDescription("实名");
        }else{
            holder.im_qiuzhulie_shiming.setVisibility(View.GONE);
        }
        if(list.get(position).getIsrzzyz().equals("1")){
            holder.im_qiuzhulie_zhiyuan.setVisibility(View.VISIBLE);
            holder.im_qiuzhulie_zhiyuan.setContentDescription("志愿者");
        }else{
            holder.im_qiuzhulie_zhiyuan.setVisibility(View.GONE);
        }
        // Group "22" shows the canji badge, and its content description comes from the item's
        // getShow_cj text rather than a fixed string.
        if(list.get(position).getGroupid().equals("22")){
            holder.im_qiuzhulie_canji.setVisibility(View.VISIBLE);
            holder.im_qiuzhulie_canji.setContentDescription(list.get(position).getShow_cj());
        }else{
            holder.im_qiuzhulie_canji.setVisibility(View.GONE);
        }
        holder.tv_qiuzhulie_aixin.setText(list.get(position).getAixin());
        // Fixed content descriptions give the icons a spoken label, while the matching TextViews
        // carry the numbers.
        holder.im_qiuzhulie_aixin.setContentDescription("爱心值：");
        holder.im_qiuzhulie_chengzhang.setContentDescription("成长值：");
        holder.tv_qiuzhulie_gonshi.setText(list.get(position).getGongshi());
        holder.im_qiuzhulie_gonshi.setContentDescription("志愿者工时：");
        holder.tv_qiuzhulie_chengzhang.setText(list.get(position).getChengzhang());
        holder.btn_qiuzhu_banghzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing userid (default "010") is handled as not logged in. Otherwise the user
                // must have shiming equal to "1" before the detail screen opens.
                if(SharedPloginUtils.getValue(context,"userid","010").equals("010")){
                    ToastUtils.show(context,"请进行登录进行查看");
                }else if(SharedPloginUtils.getValue(context,"shiming","").equals("1")){
                    Intent intent=new Intent(context, ShouyeQiuzhuxiangqingAty.class);
                    intent.putExtra("id",list.get(position).getId());
                    context.startActivity(intent);
                }else{
                    ToastUtils.show(context,"请认证实名进行帮助");
                }
            }
        });
        // The photo path goes through StringUtils.ishtttp before loading; the logo stands in while
        // loading and on error, and the bitmap is scaled to 250 by 250 with center crop to fill
        // the round view.
        Picasso.with(context).load(StringUtils.ishtttp(list.get(position).getPhoto())).placeholder(R.mipmap.logo).error(R.mipmap.logo).resize(250, 250).centerCrop().into(holder.rm_qiuzhu_touxiang);
        holder.tv_qiuzhu_neirong.setText(list.get(position).getContent());
        holder.tv_qiuzhu_mingzi.setText(list.get(position).getNicheng());
        holder.tv_qiuzhu_shijian.setText(list.get(position).getPosttime());
        // Resets the label colour on each bind because only the "已过期" branch switches it to
        // colorAccent, and a recycled row would otherwise keep that colour.
        holder.li_qiuzhu_tigonbangzu.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
        // A status that matches none of the four strings changes neither text nor icon, so the row
        // keeps whatever the reused view showed last. The "服务中" branch also leaves qiuzhu_tishiimg
        // as it was.
        if(list.get(position).getStatus().equals("求助中")){
            holder.rotateTextView.setText("求助中");
            holder.li_qiuzhu_tigonbangzu.setText("提供帮助");
            holder.qiuzhu_tishiimg.setImageResource(R.mipmap.tigongbangzhu);
        }else if(list.get(position).getStatus().equals("服务中")){
            holder.rotateTextView.setText("服务中");
            holder.li_qiuzhu_tigonbangzu.setText("正在提供帮助");
        }
        else if(list.get(position).getStatus().equals("已完成")){
            holder.rotateTextView.setText("已完成");
            holder.li_qiuzhu_tigonbangzu.setText("已完成");
            holder.qiuzhu_tishiimg.setImageResource(R.mipmap.tigongbangzhu);
        }else if(list.get(position).getStatus().equals("已过期")){
            holder.rotateTextView.setText("已过期");
            holder.li_qiuzhu_tigonbangzu.setText("提供帮助");
            holder.li_qiuzhu_tigonbangzu.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
            holder.qiuzhu_tishiimg.setImageResource(R.mipmap.tigongbangzhuno);
        }
        // The avatar's spoken description includes the nickname, for example "点击进入" + nickname +
        // "空间 ".
        holder.rm_qiuzhu_touxiang.setContentDescription("点击进入"+list.get(position).getNicheng()+"空间 ");
        holder.rm_qiuzhu_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item's user id as the first argument of getdatas, which names that
                // parameter position.
                getdatas(list.get(position).getUserid(),list.get(position).getNicheng());
            }
        });
        return convertView;
    }
    /**
     * Delegates to initPopuptWindow for the given row.
     */
    private void getPopupWindow(int position) {
        initPopuptWindow(position);

    }
    /**
     * Builds the help-offer popup for the item at position and wires its buttons. Within this
     * method the popup is configured but not shown.
     */
    public void initPopuptWindow(final int position) {
        // The cast means this method throws ClassCastException if the adapter was given a
        // non-Activity context.
        View contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.shouye_tiqiuzhu, null,false);
        tv_tigon_mingzi=(TextView)contentView.findViewById(R.id.tv_tigon_mingzi);
        tv_tigon_dianhua=(TextView)contentView.findViewById(R.id.tv_tigon_dianhua);
        tv_tigon_chufa=(TextView)contentView.findViewById(R.id.tv_tigon_chufa);
        tv_tigon_mudi=(TextView)contentView.findViewById(R.id.tv_tigon_mudi);
        btn_tigon_queren=(Button)contentView.findViewById(R.id.btn_tigon_queren);
        btn_tigon_bangzhu=(Button)contentView.findViewById(R.id.btn_tigon_bangzhu);
        tv_tigon_mingzi.setText(list.get(position).getNicheng());
        // tv_tigon_dianhua is filled with the item's post time, not a phone number.
        tv_tigon_dianhua.setText(list.get(position).getPosttime());
        // MATCH_PARENT in both directions makes the popup cover the screen; the final true makes
        // it focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // Sets the host window's alpha to 0.5 to dim it behind the popup; the dismiss listener
        // below puts it back to 1.
        final WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.5f;
        ((Activity) context).getWindow().setAttributes(lp);
        // The int 0xffffff has a zero alpha byte, so this background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.update();
        btn_tigon_bangzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the help-offer request body from the stored login values; any missing
                // preference is sent as an empty string.
                RequestParams params=new RequestParams();
                JSONObject jsonObject=new JSONObject();
                try {
                    String userid=SharedPloginUtils.getValue(context,"userid","");
                    jsonObject.put("action","bao");
                    // Uses the position captured when the popup was built, so the offer targets
                    // that item even if the list changes afterwards.
                    jsonObject.put("id",list.get(position).getId());
                    jsonObject.put("bzrid",userid);
                    jsonObject.put("bangzhuren",SharedPloginUtils.getValue(context,"nicheng",""));
                    jsonObject.put("phone",SharedPloginUtils.getValue(context,"phone",""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole JSON object travels as one form field named "json"; if a put threw,
                // the fields added before it are still sent.
                params.addBodyParameter("json",jsonObject.toString());
                HttpUtils hu=new HttpUtils();
                hu.send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int httpstatus=responseInfo.statusCode;
                        String string=responseInfo.result;
                        Map<String,String> map= JSONUtils.parseKeyAndValueToMap(string);
                        // Status "1" counts as success and closes the popup; either way the
                        // server's "mess" text is shown. Comparing with "1".equals avoids an
                        // exception when status is absent.
                        if("1".equals(map.get("status"))){
                            popupWindow.dismiss();
                            ToastUtils.show(context,map.get("mess"));
                        }else{
                            ToastUtils.show(context,map.get("mess"));
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // String.valueOf turns a null failure message into the text "null" instead
                        // of passing null to the toast.
                        ToastUtils.show(context,String.valueOf(s));
                    }
                });
            }
        });
        // Runs on every way the popup closes, including the close button, the touch listener and
        // the success reply, so the window's dimming is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp= ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
        btn_tigon_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check guards against a second close after the field was already
                // cleared. Setting it to null after dismiss means later checks see no open popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        // Any touch on the content view dismisses the popup. Returning false lets the touch still
        // reach other handlers.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });
    }
    /**
     * Asks the server whether the current user may open the space of the user whose id arrives as
     * position, then acts on the reply. name is only forwarded to the opened screen.
     */
    private void getdatas(final String position, final String name) {
        RequestParams params =new RequestParams();
        JSONObject jsonObject=new JSONObject();
        // An empty string is sent as now_userid when no login value is stored.
        String userid=SharedPloginUtils.getValue(context,"userid","");
        try {
            // Action "yanzheng" with now_userid and targetid is the request posted to
            // IPConfig.KONJIAN.
            jsonObject.put("action","yanzheng");
            jsonObject.put("now_userid",userid);
            jsonObject.put("targetid",position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json",jsonObject.toString());
        HttpUtils hu=new HttpUtils();
        hu.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String string=responseInfo.result;
                Map<String,String> map= JSONUtils.parseKeyAndValueToMap(string);
                // The status codes branch as follows: "1" opens JiaoyouKonjian with type "1", "3"
                // opens HunliankonjianAty with type "2", and "2" and "4" only show the server's
                // mess text. "5" asks for the 婚恋 profile. Any other value falls into the last
                // else and asks for the 婚恋 avatar; a reply without a status is ignored.
                if (map.get("status") == null) {
                    return;
                }
                if(map.get("status").equals("1")){
                    Intent intent=new Intent(context, JiaoyouKonjian.class);
                    // Both space screens receive the same id and name; only the class and the type
                    // extra, "1" or "2", differ.
                    intent.putExtra("id",position);
                    intent.putExtra("type","1");
                    intent.putExtra("name",name);
                    context.startActivity(intent);
                }
                else if(map.get("status").equals("2")){
                    ToastUtils.show(context,map.get("mess"));
                }
                else if(map.get("status").equals("3")){//婚恋空间
                    Intent intent=new Intent(context, HunliankonjianAty.class);
                    intent.putExtra("id",position);
                    intent.putExtra("type","2");
                    intent.putExtra("name",name);
                    context.startActivity(intent);
                }
                else if(map.get("status").equals("4")){
                    ToastUtils.show(context,map.get("mess"));
                }
                else if(map.get("status").equals("5")){//婚恋资料未完善
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋资料完善");
                    builder.setMessage("请婚恋资料完善后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent(context, Tianxie2nodengluAty.class);
                            // The profile screen receives the current user's id read at request
                            // time, not the target's id.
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
                }else{//婚恋头像未上传
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋头像上传");
                    builder.setMessage("请婚恋头像上传后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The avatar upload screen is opened without extras.
                            Intent intent=new Intent(context, HuliantouxiangAty.class);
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

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure shows the library's message text as the toast, "null" if none was given.
                ToastUtils.show(context,String.valueOf(s));
            }
        });
    }
    /**
     * Holds the child views of one row; it is created once per inflated row and stored as the
     * row's tag.
     */
    private class Holder{
        RoundImageView rm_qiuzhu_touxiang;
        TextView tv_qiuzhu_mingzi,li_qiuzhu_tigonbangzu,tv_qiuzhu_neirong,tv_qiuzhu_shijian,tv_qiuzhulie_chengzhang,tv_qiuzhulie_aixin,tv_qiuzhulie_gonshi;
        LinearLayout lin_ping_qiuzhu,btn_qiuzhu_banghzu;
        ImageView im_qiuzhulie_canji,im_qiuzhulie_shiming,im_qiuzhulie_aixin,im_qiuzhulie_zhiyuan,im_qiuzhulie_chengzhang,im_qiuzhulie_gonshi,qiuzhu_tishiimg,im_bangzu_tigontu;
        RotateTextView rotateTextView;
    }
}
