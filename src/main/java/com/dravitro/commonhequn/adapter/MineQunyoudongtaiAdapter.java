/*
 * Builds the rows of a feed of posts from a list of MInetupian items, each showing an avatar, a
 * name, a like count, text, a like icon and a grid of images. getView binds one item into a cached
 * Holder and attaches three handlers. The avatar opens WanHYAty for a logged-in user whose
 * "hunlian" setting is "0". The like area posts a "zan" request and switches the icon on success.
 * Tapping a grid image opens it in a full-screen popup through getPopupWindow and
 * initPopuptWindow, which cast the Context to an Activity, so the Context passed in must be one.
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
import com.dravitro.commonhequn.entity.MInetupian;
import com.dravitro.commonhequn.http.IPConfig;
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

public class MineQunyoudongtaiAdapter extends BaseAdapter {
    Context context;
    List<MInetupian> list;
    /**
     * Holds the image list of the row being bound. Each getView call overwrites it just before
     * handing it to that row's grid adapter, so it only reflects the most recent bind.
     */
    List<?> stringList;
    /**
     * The popup opened most recently from a grid image; the touch handler clears it after
     * dismissing it, and the next image tap creates a new one.
     */
    private PopupWindow popupWindow;
    ImageView im_tupian_dilog;
    /**
     * Shared by all getView calls and reassigned on each one, which is why the like callback keeps
     * its own per-call copy.
     */
    Holder holder;
    public MineQunyoudongtaiAdapter(Context context, List<MInetupian> list) {
        this.context = context;
        this.list = list;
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
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A null view means a new row, so the layout is inflated and its children are looked up
        // once and kept in a Holder tag; recycled rows then skip findViewById.
        if (view==null){
            holder=new Holder();
            view=View.inflate(context, R.layout.shouye_qunyouitem,null);
            holder.im_shouyequnyou_shenfen = (ImageView) view.findViewById(R.id.im_shouyequnyou_shenfen);
            holder.tv_qunyou_zhuanfa = (TextView) view.findViewById(R.id.tv_qunyou_zhuanfa);
            holder.rm_qunyou_tou = (RoundImageView) view.findViewById(R.id.rm_qunyou_tou);
            holder.tv_qunyou_mingzi = (TextView) view.findViewById(R.id.tv_qunyou_mingzi);
            holder.tv_qunyou_shijian = (TextView) view.findViewById(R.id.tv_qunyou_shijian);
            holder.gr_qunyou_tupian = (GridView) view.findViewById(R.id.gr_qunyou_tupian);
            holder.lin_zhuan_qunyou = (LinearLayout) view.findViewById(R.id.lin_zhuan_qunyou);
            holder.li_qunyou_liu = (TextView) view.findViewById(R.id.li_qunyou_liu);
            holder.lin_ping_qunyou = (LinearLayout) view.findViewById(R.id.lin_ping_qunyou);
            holder.li_qunyou_pinl = (TextView) view.findViewById(R.id.li_qunyou_pinl);
            holder.lin_zan_qunyou = (LinearLayout) view.findViewById(R.id.lin_zan_qunyou);
            holder.li_qunyou_zan = (TextView) view.findViewById(R.id.li_qunyou_zan);
            holder.tv_qunyou_neirong= (TextView) view.findViewById(R.id.tv_qunyou_neirong);
            holder.im_zan_tu=(ImageView)view.findViewById(R.id.im_zan_tu);

            view.setTag(holder);
        }else{
            holder= (Holder) view.getTag();
        }
        // An iszan of 1 draws the x icon; any other value, including 0, draws dz.
        if (list.get(position).getIszan()==1){
            holder.im_zan_tu.setImageResource(R.mipmap.x);
        }else{
            holder.im_zan_tu.setImageResource(R.mipmap.dz);
        }
        // The avatar URL is IPConfig.IPTU followed by the item's photo path; the same pic drawable
        // shows while loading and when loading fails.
        Picasso.with(context).load(IPConfig.IPTU+list.get(position).getPhoto())
                .placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.rm_qunyou_tou);
        holder.rm_qunyou_tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing userid reads as the default "010", so both that case and a stored
                // "010" show a login prompt instead of opening anything.
                if (SharedPloginUtils.getValue(context,"userid","010").equals("010")){
                    ToastUtils.show(context,"请进行登录进行查看");
                }else{
                    // Only a "hunlian" value of exactly "0" opens WanHYAty; any other value, or
                    // none, leaves the tap with no effect. Putting the literal first keeps a null
                    // value from throwing.
                    if ("0".equals(SharedPloginUtils.getValue(context,"hunlian",""))){
                        Intent intent=new Intent(context,WanHYAty.class);
                        context.startActivity(intent);
                    }
                }
            }
        });
        holder.tv_qunyou_mingzi.setText(list.get(position).getNicheng());

        holder.li_qunyou_zan.setText(list.get(position).getZan());
        holder.tv_qunyou_neirong.setText(list.get(position).getContext());
          stringList=list.get(position).getImg();
        // the row's own holder, so a later-bound row is not updated instead
        final Holder rowHolder = holder;
        holder.lin_zan_qunyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored userid of "010", or no stored value (default "010"), is taken as logged
                // out, so no like request is sent.
                if (SharedPloginUtils.getValue(context,"userid","010").equals("010")){
                    ToastUtils.show(context,"请进行登录");
                }else{
                    // The body is one form field named "json" holding the serialized object, e.g.
                    // {"action":"zan","userid":"...","id":...}, posted to IPConfig.DONGTAIZHUANFA.
                    RequestParams params=new RequestParams();
                    JSONObject object=new JSONObject();
                    String userid=SharedPloginUtils.getValue(context,"userid","");
                    try {
                        object.put("action","zan");
                        object.put("userid",userid);
                        object.put("id",list.get(position).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json",object.toString());
                    HttpUtils httpUtils=new HttpUtils();
                    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Map<String,String> map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            // The response is read as a flat key/value map. A reply without
                            // "status" counts as a failure; one without "mess" can throw below.
                            if ("1".equals(map.get("status"))){
                                ToastUtils.show(context,map.get("mess"));
                                // Only the exact text 点赞成功 switches the icon. The item's iszan is
                                // left unchanged, so the next bind of this position draws the icon
                                // from the item again.
                                if (map.get("mess").equals("点赞成功")){
                                    rowHolder.im_zan_tu.setImageResource(R.mipmap.x);
                                }
                            }else{
                                ToastUtils.show(context,map.get("mess"));
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // String.valueOf turns a null failure message into the text "null"
                            // before it reaches the toast.
                            ToastUtils.show(context,String.valueOf(s));
                        }
                    });
                }
            }
        });
        // A new ShouyeTuAdapter is created on every bind, taking the image list read for this
        // position a few lines above.
        holder.gr_qunyou_tupian.setAdapter(new ShouyeTuAdapter(context,stringList));
        holder.gr_qunyou_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast needs the grid adapter's items to be Strings; that path is appended to
                // IPConfig.IPTU in the popup.
                String obj = (String) adapterView.getItemAtPosition(i);
                getPopupWindow(obj);
            }
        });
        return view ;
    }
    private void getPopupWindow(String url) {


        initPopuptWindow(url);
    }

    /**
     * Inflates dilog_tupian, loads the tapped image into it and shows it as a focusable
     * full-screen popup centered on the Activity's decor view. Each call replaces the popupWindow
     * field.
     */
    public void initPopuptWindow(String url) {
        View popupWindow_view = ((Activity) context).getLayoutInflater().inflate(R.layout.dilog_tupian,null, false);


        im_tupian_dilog=(ImageView) popupWindow_view.findViewById(R.id.im_tupian_dilog);
        Picasso.with(context).load(IPConfig.IPTU+url).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(im_tupian_dilog);

        // 创建PopupWindow实例
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Sets the Activity window's alpha back to 1 when the popup closes, so the page is drawn
        // fully opaque afterwards.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup's content closes it. The null check covers touches that
                // arrive after the field has already been cleared.
                if (popupWindow != null && popupWindow.isShowing()) {
                    // 隐藏窗口，如果设置了点击窗口外小时即不需要此方式隐藏
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
    /**
     * Caches the row's child views. getView fills every field but binds only the avatar, name,
     * like count, text, like icon, image grid and like area.
     */
    private class Holder{
        ImageView im_shouyequnyou_shenfen;
        TextView tv_qunyou_zhuanfa;
        RoundImageView rm_qunyou_tou;
        TextView tv_qunyou_mingzi;
        TextView tv_qunyou_shijian;
        GridView gr_qunyou_tupian;
        LinearLayout lin_zhuan_qunyou;
        TextView li_qunyou_liu;
        LinearLayout lin_ping_qunyou;
        TextView li_qunyou_pinl;
        LinearLayout lin_zan_qunyou;
        TextView li_qunyou_zan;
        TextView tv_qunyou_neirong;
        ImageView im_zan_tu;
    }
}
