/*
 * Binds a list of Tupian posts into list rows. Each row shows the author's avatar, name, time,
 * text (with a repost layout when the post is a repost), like and comment counts, and either one
 * image or a grid of images. Tapping the avatar opens a screen chosen from the login and "hunlian"
 * preferences and the poster's married flag. The like and delete buttons POST a JSON body to
 * IPConfig.DONGTAIZHUANFA; when the reply's status is "1" they change the shared list and call
 * notifyDataSetChanged so the rows are redrawn. A separate helper builds a full-screen image popup
 * that closes on touch and resets the window alpha.
 */
package com.dravitro.commonhequn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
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
import com.dravitro.commonhequn.entity.Tupian;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.main.WanHYAty;
import com.dravitro.commonhequn.ui.shouye.BigTuiAty;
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

/*
 * 我的文章适配器
* */
public class QunyoudongtaiAdapterdel extends BaseAdapter {
    /**
     * Used for inflating, Picasso, preference reads, toasts and startActivity; initPopuptWindow
     * casts it to Activity, so that path needs an Activity context.
     */
    Context context;
    /**
     * The list reference is stored as given, and the click callbacks change it in place (setIszan,
     * setZan, remove), so the caller's list sees those changes.
     */
    List<Tupian> list;
    ImageView im_tupian_dilog;
    /**
     * Holds the image list of the row bound most recently; each getView call overwrites it before
     * using it.
     */
    List<?> stringList;
    Holder holder;
    /**
     * Created by initPopuptWindow and set back to null by the popup's touch listener once it is
     * dismissed.
     */
    private PopupWindow popupWindow;
    public QunyoudongtaiAdapterdel(Context context, List<Tupian> list ){
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // The count follows the backing list, so after a delete removes an item and notifies, that
        // row is gone.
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
        // Child views are looked up once, when the row is first inflated; a recycled row gets them
        // back from the Holder stored in its tag.
        if (view==null){
            holder=new Holder();
            view=View.inflate(context, R.layout.mine_wodwenzhangitem,null);
            holder.im_wodwenzhang_shanchu=(ImageView)view.findViewById(R.id.im_wodwenzhang_shanchu);
            holder.im_wodwenzhang_shenfen=(ImageView)view.findViewById(R.id.im_wodwenzhang_shenfen);
            holder.tv_wodwenzhang_zhuanfa     =(TextView)view.findViewById(R.id.tv_wodwenzhang_zhuanfa);
            holder.rm_wodwenzhang_tou=(RoundImageView)view.findViewById(R.id.rm_wodwenzhang_tou);
            holder.tv_wodwenzhang_mingzi=(TextView)view.findViewById(R.id.tv_wodwenzhang_mingzi);
            holder.tv_wodwenzhang_shijian=(TextView)view.findViewById(R.id.tv_wodwenzhang_shijian);
            holder.gr_wodwenzhang_tupian=(GridView) view.findViewById(R.id.gr_wodwenzhang_tupian);
            holder.li_wodwenzhang_liu=(TextView)view.findViewById(R.id.li_wodwenzhang_liu);
            holder.lin_ping_wodwenzhang=(LinearLayout)view.findViewById(R.id.lin_ping_wodwenzhang);
            holder.li_wodwenzhang_pinl=(TextView)view.findViewById(R.id.li_wodwenzhang_pinl);
            holder.lin_zan_wodwenzhang=(LinearLayout)view.findViewById(R.id.lin_zan_wodwenzhang);
            holder.li_wodwenzhang_zan=(TextView)view.findViewById(R.id.li_wodwenzhang_zan);
            holder.tv_wodwenzhang_neirong=(TextView)view.findViewById(R.id.tv_wodwenzhang_neirong);
            holder.im_zan_tu=(ImageView) view.findViewById(R.id.im_zan_tu) ;
            holder.im_wodwenzhang_yitu=(ImageView) view.findViewById(R.id.im_wodwenzhang_yitu);
            holder.lin_wodwenzhang_huise=(LinearLayout) view.findViewById(R.id.lin_wodwenzhang_huise);
            holder.tv_wodwenzhang_zhuanfacontext=(TextView)view.findViewById(R.id.tv_wodwenzhang_zhuanfacontext);
            view.setTag(holder);
        }else {
            holder=(Holder)view.getTag();
        }
        // An Iszhuan value of "1" marks a repost: getContext goes into the reposted-content box
        // and getZfcontext becomes the main text. In the other case the label and box are set to
        // empty so a recycled row keeps no earlier repost text.
        if (list.get(position).getIszhuan().equals("1")){
            holder.tv_wodwenzhang_zhuanfa.setText("转发：") ;
            holder.tv_wodwenzhang_zhuanfacontext.setText(list.get(position).getContext());
            holder.tv_wodwenzhang_neirong.setText(list.get(position).getZfcontext());
        }else {
            holder.tv_wodwenzhang_zhuanfa.setText("");
            holder.tv_wodwenzhang_zhuanfacontext.setText("");
            holder.tv_wodwenzhang_neirong.setText(list.get(position).getContext());
        }
        // The like icon depends only on the int Iszan; the like callback sets it to 1, so the icon
        // changes on the redraw after a successful like.
        if (list.get(position).getIszan()==1){
            holder.im_zan_tu.setImageResource(R.mipmap.x);
        }else {
            holder.im_zan_tu.setImageResource(R.mipmap.dz);
        }
        // Shows the verified badge for verified posters and hides it otherwise, so a recycled row
        // never keeps an earlier binding's badge.
        if (list.get(position).getSmrz().equals("1")){
            holder.im_wodwenzhang_shenfen.setVisibility(View.VISIBLE);
            holder.im_wodwenzhang_shenfen.setImageResource(R.mipmap.qunyoushiming);
        }else {
            holder.im_wodwenzhang_shenfen.setVisibility(View.INVISIBLE);
        }
        // The avatar URL is IPConfig.IPTU followed by the photo path; the same drawable is shown
        // while it loads and if it fails.
        Picasso.with(context)
                .load(IPConfig.IPTU+list.get(position).getPhoto()).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .into(holder.rm_wodwenzhang_tou);
        holder. rm_wodwenzhang_tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "010" is the default returned when no userid is stored, so getting it back means
                // the user is not logged in and only a toast is shown.
                if (SharedPloginUtils.getValue(context,"userid","010").equals("010")){
                    ToastUtils.show(context, "请进行登录进行查看");
                }else{
                    // Routing: hunlian "0" opens WanHYAty. If the viewer and the poster are both
                    // "2", JiaoyouKonjian gets type "1". If exactly one is "2", it gets type "2";
                    // for example, viewer "1" and poster "2" give type "2". If neither is "2", it
                    // gets type "1".
                    String hun= SharedPloginUtils.getValue(context,"hunlian","");
                    if ("0".equals(hun)){
                        Intent i=new Intent(context, WanHYAty.class);
                        context.startActivity(i);
                    }else if (((hun.equals("2"))||(list.get(position).getIsmarried().equals("2")))){
                        if ((hun.equals("2"))&&(list.get(position).getIsmarried().equals("2"))){
                            Intent i=new Intent(context, JiaoyouKonjian.class);
                            i.putExtra("id",list.get(position).getUserid());
                            i.putExtra("type","1");
                            i.putExtra("name",list.get(position).getNicheng());
                            context.startActivity(i);
                        }else {
                            Intent i=new Intent(context, JiaoyouKonjian.class);
                            i.putExtra("id",list.get(position).getUserid());
                            i.putExtra("type","2");
                            i.putExtra("name",list.get(position).getNicheng());
                            context.startActivity(i);
                        }
                    }else {
                        Intent i=new Intent(context, JiaoyouKonjian.class);
                        i.putExtra("id",list.get(position).getUserid());
                        i.putExtra("type","1");
                        i.putExtra("name",list.get(position).getNicheng());
                        context.startActivity(i);
                    }
                }
            }
        });
        holder.tv_wodwenzhang_mingzi.setText(list.get(position).getNicheng());
        holder.tv_wodwenzhang_shijian.setText(list.get(position).getPtime());
        // The comment count is turned into text by appending it to "", while getZan is set
        // directly as a String.
        holder.li_wodwenzhang_pinl.setText(list.get(position).getPlcnt()+"");
        holder.li_wodwenzhang_zan.setText(list.get(position).getZan());
        stringList=list.get(position).getImg();
        // The like request body is a "json" parameter holding {action:"zan", userid, id}, sent
        // only when a userid is stored.
        holder. lin_zan_wodwenzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPloginUtils.getValue(context, "userid", "010").equals("010")) {
                    ToastUtils.show(context, "请进行登录");
                } else {
                    RequestParams params = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    String string = SharedPloginUtils.getValue(context, "userid", "");
                    // JSONException is only printed, so the request still goes out with whatever
                    // keys were added.
                    try {
                        jsonObject.put("action", "zan");
                        jsonObject.put("userid", string);
                        jsonObject.put("id", list.get(position).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json", jsonObject.toString());
                    new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The reply is read as a flat key/value map; its "mess" value is shown
                            // as a toast whether or not status is "1".
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            if ("1".equals(map.get("status"))) {
                                list.get(position).setIszan(1);
                                // The stored like count is a String, so it is parsed, incremented
                                // and written back as text; for example "4" becomes "5", and
                                // notifyDataSetChanged then shows the new count and the liked
                                // icon.
                                int zanCount=Integer.parseInt(list.get(position).getZan());
                                int newZanCount=zanCount+1;
                                list.get(position).setZan(newZanCount+"");
                                notifyDataSetChanged();
                                ToastUtils.show(context, map.get("mess"));
                            } else {
                                ToastUtils.show(context, map.get("mess"));
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // On failure, the message string from xUtils is shown; String.valueOf
                            // turns a null into the text "null".
                            ToastUtils.show(context, String.valueOf(s));
                        }
                    });
                }
            }
        });

        // Exactly one image uses the single ImageView and hides the grid. Any other count, zero
        // included, shows the grid with a new ShouyeTuAdapter over the image list each time the
        // row is bound.
        if (stringList.size()==1){
            holder.im_wodwenzhang_yitu.setVisibility(View.VISIBLE);
            holder.gr_wodwenzhang_tupian.setVisibility(View.GONE);
            Picasso.with(context)
                    .load(IPConfig.IPTU+ (String) list.get(position).getImg().get(0))
                    .placeholder(R.mipmap.pic)
                    .error(R.mipmap.pic)
                    .into(holder.im_wodwenzhang_yitu);
        }else {
            holder.im_wodwenzhang_yitu.setVisibility(View.GONE);
            holder.gr_wodwenzhang_tupian.setVisibility(View.VISIBLE);
            ShouyeTuAdapter adapter=new ShouyeTuAdapter(context,stringList);
            holder.gr_wodwenzhang_tupian.setAdapter(adapter);
        }

        // This listener is attached on every bind, but the view is visible only in the
        // single-image case. It passes the raw image path, without the IPTU prefix, to BigTuiAty
        // under "tu".
        holder.im_wodwenzhang_yitu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,BigTuiAty.class);
                i.putExtra("tu",(String) list.get(position).getImg().get(0));
                context.startActivity(i);
            }
        });
        // The callback's position parameter hides the row position; here it is the index of the
        // grid cell, and the cell's item is cast to a String path for BigTuiAty.
        holder.gr_wodwenzhang_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s=(String) parent.getItemAtPosition(position);
                Intent i=new Intent(context,BigTuiAty.class);
                i.putExtra("tu",s);
                context.startActivity(i);
            }
        });

        // The delete request body carries only {action:"del", id}, sent as the "json" parameter to
        // the same endpoint as likes.
        holder.im_wodwenzhang_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params=new RequestParams();
                JSONObject jsonObject=new JSONObject();
                // The tapped item is captured when the button is clicked, so removal on success
                // goes by object through list.remove(Object) and not by an index that may have
                // shifted.
                final Tupian item=list.get(position);
                SharedPloginUtils.getValue(context,"userid","");
                try {
                    jsonObject.put("action","del");
                    jsonObject.put("id",list.get(position).getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json",jsonObject.toString());
                new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Map<String,String> map=JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        if ("1".equals(map.get("status"))){
                            // Removes the entry that was tapped, then notifyDataSetChanged rebinds the
                            // remaining rows so each row's click handlers capture its new
                            // position.
                            list.remove(item);
                            notifyDataSetChanged();
                            ToastUtils.show(context, map.get("mess"));
                        }else {
                            ToastUtils.show(context, map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(context,String.valueOf(s));
                    }
                });
            }
        });
        return view;
    }

    /**
     * Passes the URL straight to initPopuptWindow.
     */
    private void getPopupWindow(String url) {

        initPopuptWindow(url);
    }

    /**
     * Inflates dilog_tupian, loads IPTU plus the path into its ImageView, and wraps it in a
     * focusable PopupWindow that fills the screen (the last constructor argument is true).
     */
    public void initPopuptWindow( String path) {
        LayoutInflater layoutInflater = ((Activity) context)
                .getLayoutInflater();
        View popupWindow_view = layoutInflater.inflate(
                R.layout.dilog_tupian, null, false);
        im_tupian_dilog=(ImageView) popupWindow_view.findViewById(R.id.im_tupian_dilog);
        Picasso.with(context)
                .load(IPConfig.IPTU+path)
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .into(im_tupian_dilog);

        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // On dismiss, sets the window alpha back to 1, undoing any dimming of the host Activity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = ((Activity) context)
                        .getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) context).getWindow()
                        .setAttributes(params);
            }
        });
//重写onTouchListener
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup content dismisses it once and clears the field; returning
                // false leaves the event unconsumed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; one instance is
     * stored in each inflated row's tag.
     */
    private class Holder {
        ImageView im_wodwenzhang_shanchu,im_wodwenzhang_yitu,im_wodwenzhang_shenfen,im_zan_tu;
        TextView  tv_wodwenzhang_zhuanfa,tv_wodwenzhang_mingzi,tv_wodwenzhang_shijian,li_wodwenzhang_liu,li_wodwenzhang_pinl,li_wodwenzhang_zan
        ,tv_wodwenzhang_neirong,tv_wodwenzhang_zhuanfacontext;
        LinearLayout lin_ping_wodwenzhang,lin_zan_wodwenzhang,lin_zhuan_wodwenzhang,lin_wodwenzhang_huise;
        RoundImageView rm_wodwenzhang_tou;
        GridView gr_wodwenzhang_tupian;
    }
}
