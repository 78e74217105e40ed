/*
 * Binds a list of Tupian posts to RecyclerView rows, showing each post's text with emoticon
 * images, its badges, avatar, counts and pictures (one large image or a grid). Taps start
 * different flows. The avatar sends a "yanzheng" request and the reply status picks a profile
 * screen or a prompt. The like button posts a "zan" request. The forward button opens a dialog
 * whose send button posts a "zf" request. A tap on the row itself goes to the FinishBack listener.
 * The avatar, image and forward taps first treat a stored userid of "010" as not logged in and
 * stop with a toast; the like tap checks only after updating the row. The fields stringList and
 * dialog are shared by all rows and are overwritten on each bind or each opened dialog.
 */
package com.dravitro.commonhequn.ui.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyeTuAdapter;
import com.dravitro.commonhequn.application.Localcation;
import com.dravitro.commonhequn.entity.Tupian;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.ui.shouye.BigTuiAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RImageview;
import com.dravitro.commonhequn.view.RecyclerImageView;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter with one view type; every row uses the shouye_qunyouitem layout and is built from the
 * list entry at the same index.
 */
public class Qunyoudongtai2Adapter extends RecyclerView.Adapter<Qunyoudongtai2Adapter.Holder> {
    Context context;
    List<Tupian> list;
    AlertDialog dialog;
    /**
     * Holds the image list of whichever row was bound or tapped last, not of any particular row.
     */
    ArrayList<?> stringList;
    /**
     * One field shared by every row. Each bind overwrites it from that row's iszan.
     */
    int zanState = 0;
    /**
     * 匹配输入框里的[*_*]的正则表达式
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");
    /**
     * Keeps the caller's list reference, so later changes to that list show up on the next bind or
     * notifyDataSetChanged.
     */
    public Qunyoudongtai2Adapter(Context context, List<Tupian> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null root, so the layout's own root layout_* attributes are not resolved
        // against the RecyclerView.
        View view = View.inflate(context, R.layout.shouye_qunyouitem, null);


        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // For a forward ("1"), the forwarded text from getContext goes in the secondary line and
        // getZfcontext is the main text; otherwise getContext is the main text.
        if (list.get(position).getIszhuan().equals("1")) {
            holder.tv_qunyou_zhuanfa.setText("转发：");
            holder.tv_qunyou_zhuanfacontext.setText(convertNormalStringToSpannableString(
                    list.get(position).getContext()));
            holder.tv_qunyou_neirong.setText(convertNormalStringToSpannableString(
                    list.get(position).getZfcontext()));
        } else {
            // Clearing both views is needed because holders are recycled and could still show a
            // previous row's forward text.
            holder.tv_qunyou_zhuanfa.setText("");
            holder.tv_qunyou_zhuanfacontext.setText("");
            holder.tv_qunyou_neirong.setText(convertNormalStringToSpannableString(
                    list.get(position).getContext()));
        }
        
        if (list.get(position).getIszan() == 1) {
            zanState = 1;
            holder.im_zan_tu.setImageResource(R.mipmap.x);
        } else {
            zanState = 0;
            holder.im_zan_tu.setImageResource(R.mipmap.dz);

        }
        // Only "1" and "0" change the real-name badge; the content description is set only in the
        // "1" case.
        String smrz = list.get(position).getSmrz();
        if (smrz.equals("1")) {
            holder.im_shouyequnyou_shenfen.setImageResource(R.mipmap.shiming);
            holder.im_shouyequnyou_shenfen.setContentDescription("实名  已认证");
        } else if (smrz.equals("0")) {
            holder.im_shouyequnyou_shenfen.setImageResource(R.mipmap.touming);
        }
        // Shows the disability icon with the post's getCanji text as its description when show_cj
        // is "1", and a different image when it is "0"; other values leave the view as it was.
        String show_cj = list.get(position).getShow_cj();
        if (show_cj.equals("1")) {

            holder.im_shouyequnyou_canji.setImageResource(R.mipmap.canjitb);
            holder.im_shouyequnyou_canji.setContentDescription(list.get(position).getCanji());

        }else if (show_cj.equals("0")) {
            holder.im_shouyequnyou_canji.setImageResource(R.mipmap.touming1);
        }
        //加载头像
        Picasso.with(context)
                .load(StringUtils.ishtttp(list.get(position).getPhoto()))
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).resize(250, 250).centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(holder.rm_qunyou_tou);
        // Describes the avatar for accessibility with the poster's nickname.
        holder.rm_qunyou_tou.setContentDescription("进入" + list.get(position).getNicheng() + "空间");
        // Guests get a toast; logged-in users go through getdata, which asks the server which
        // profile screen may be opened.
        holder.rm_qunyou_tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPloginUtils.getValue(context,"userid","010").equals("010")){
                    ToastUtils.show(context,"请进行登录进行查看");
                    return ;
                }
                getdata(position);
            }
        });
        holder.li_qunyou_liu.setText(list.get(position).getZfcnt());
        holder.tv_qunyou_mingzi.setText(list.get(position).getNicheng());
        holder.tv_qunyou_shijian.setText(list.get(position).getPtime());
        // Concatenating with an empty string turns getPlcnt into a String before it is passed to
        // setText.
        holder.li_qunyou_pinl.setText(""+list.get(position).getPlcnt());
        holder.li_qunyou_zan.setText(list.get(position).getZan());

        //点赞
        holder.lin_zan_qunyou.setOnClickListener(new View.OnClickListener() {
            // Like state of this row, taken from its iszan at bind time.
            int rowZanState = list.get(position).getIszan();

            @Override
            public void onClick(View v) {

                // Only 0 and 1 have branches; any other state skips both and is then set to 1
                // below.
                switch (rowZanState){
                    case 0:
                        // The new count is the stored count plus one, so a post with zan "4" shows
                        // "5" right away, before the request is sent.
                        int i = Integer.parseInt(list.get(position).getZan()) + 1;
                        holder.li_qunyou_zan.setText(i+"");
                        ToastUtils.show(context,"点赞成功");
                        holder.im_zan_tu.setImageResource(R.mipmap.x);
                        // Guests are recognised by the "010" default returned when no userid is
                        // stored.
                        if (SharedPloginUtils.getValue(context,"userid","010").equals("010")){
                            // For a guest the icon and count have already changed on screen, but
                            // the post object is not updated, so a rebind shows the old values
                            // again.
                            ToastUtils.show(context,"请进行登录");
                            rowZanState = 1;
                            break;
                        }
                        // The row's post keeps the like, so a rebind shows it and refuses another.
                        list.get(position).setIszan(1);
                        list.get(position).setZan(i + "");
                        // The like request sends action "zan", the user's id and the post id as
                        // one JSON string in the "json" body field.
                        RequestParams params1 = new RequestParams();
                        JSONObject json1 = new JSONObject();
                        String userId = SharedPloginUtils.getValue(context, "userid", "");
                        try {
                            json1.put("action","zan");
                            json1.put("userid",userId);
                            json1.put("id",list.get(position).getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params1.addBodyParameter("json", json1.toString());
                        HttpUtils httpUtils1 = new HttpUtils();
                        // The like goes to the same DONGTAIZHUANFA address as forwarding; the
                        // action field tells the two apart.
                        httpUtils1.send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA, params1, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Map<String, String> stringStringMap1 = JSONUtils.parseKeyAndValueToMap(responseInfo.result);

                                String status = stringStringMap1.get("status");
                                if (status.equals("1")){
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // On network failure only the error message is shown; the local
                                // like and count set above are kept.
                                ToastUtils.show(context,String.valueOf(s));
                            }
                        });

                        break;
                    case 1:
                        ToastUtils.show(context,"您已经点过赞了，不能重新点赞");
                        break;
                }
                // Runs after every branch, so one tap on this row blocks further likes on it; after
                // a rebind only a like that was sent stays blocked.
                rowZanState = 1;

            }
        });
        // With exactly one image the large view is shown; with zero or several the grid is used,
        // so an empty list gives an empty grid.
        stringList = (ArrayList<String>) list.get(position).getImg();
        if (stringList.size() == 1) {
            holder.im_qunyou_yitu.setVisibility(View.VISIBLE);
            holder.gr_qunyou_tupian.setVisibility(View.GONE);
            //加载图片
            Picasso.with(context)
                    .load(IPConfig.IPTU + list.get(position).getImg().get(0))
                    .placeholder(R.mipmap.pic)
                    .error(R.mipmap.pic)
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(holder.im_qunyou_yitu);
        } else {
            holder.im_qunyou_yitu.setVisibility(View.GONE);
            holder.gr_qunyou_tupian.setVisibility(View.VISIBLE);
            ShouyeTuAdapter shouyeTuAdapter = new ShouyeTuAdapter(context, stringList);
            holder.gr_qunyou_tupian.setAdapter(shouyeTuAdapter);
        }
        // Set on every row, but the view only gets taps when it is visible, which is the one-image
        // case.
        holder.im_qunyou_yitu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPloginUtils.getValue(context,"userid","010").equals("010")){
                    ToastUtils.show(context,"请进行登录进行查看");
                    return ;
                }
                Intent intent = new Intent(context,BigTuiAty.class);
                // Passes the stored image path without the IPTU prefix used for loading above.
                intent.putExtra("tu",list.get(position).getImg().get(0));
                context.startActivity(intent);

            }
        });
        holder.gr_qunyou_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (SharedPloginUtils.getValue(context,"userid","010").equals("010")){
                    ToastUtils.show(context,"请进行登录进行查看");
                    return ;
                }
                // Reads this row's images again because the shared stringList may hold another
                // row's list by the time of the tap.
                stringList = (ArrayList<String>) list.get(position).getImg();
                Intent intent = new Intent(context, ViewPagerActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) stringList);
                // The tapped index goes out as a String, so the third picture sends "2".
                intent.putExtra("position", pos + "");
                context.startActivity(intent);
            }
        });
        //转发
        holder.lin_zhuan_qunyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPloginUtils.getValue(context, "userid", "010").equals("010")) {
                    ToastUtils.show(context,"请进行登录");
                    return;
                }
                //打开弹窗
                showCustomizeDialog(position);

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setFinishBack must be called before any row is tapped, since the field is used
                // without a check.
                finishBack.showItemClick(position);

            }
        });

    }

    /**
     * Asks the KONJIAN endpoint whether the current user may view the poster's space; the userid
     * default here is "", since the avatar click has already stopped guests.
     */
    private void getdata(final int position) {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        final String userid= SharedPloginUtils.getValue(context,"userid","");
        try {
            json.put("action","yanzheng");
            json.put("now_userid",userid);
            json.put("targetid",list.get(position).getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json",json.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                String status = stringStringMap.get("status");
                // Status "1" opens the regular space with type "1"; status "3" opens the marriage
                // space with type "2"; both carry the poster's id and nickname.
                if (status.equals("1")) {

                    Intent intent = new Intent(context, JiaoyouKonjian.class);
                    intent.putExtra("id", list.get(position).getUserid());
                    intent.putExtra("type", "1");
                    intent.putExtra("name", list.get(position).getNicheng());
                    context.startActivity(intent);
                } else if (status.equals("2")) {
                    ToastUtils.show(context,stringStringMap.get("mess"));
                } else if (status.equals("3")) {
                    Intent intent = new Intent(context, HunliankonjianAty.class);
                    intent.putExtra("id", list.get(position).getUserid());
                    intent.putExtra("type", "2");
                    intent.putExtra("name", list.get(position).getNicheng());
                    context.startActivity(intent);
                } else if (status.equals("4")) {
                    ToastUtils.show(context,stringStringMap.get("mess"));
                } else if (status.equals("5")) {
                    // Status "5" prompts to complete the marriage profile; the button opens
                    // Tianxie2nodengluAty with the current user's own id.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);//设置图标
                    builder.setTitle("婚恋资料完善");//设置对话框标题
                    builder.setMessage("请婚恋资料完善后查看");//设置显示的内容
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {//添加确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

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
                } else if (status.equals("6")) {
                    // Status "6" prompts to upload a marriage avatar; the button opens
                    // HuliantouxiangAty without extras.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);//设置图标
                    builder.setTitle("婚恋头像上传");//设置对话框标题
                    builder.setMessage("请婚恋头像上传后查看");//设置显示的内容
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {//添加确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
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
                } else  {
                    ToastUtils.show(context,stringStringMap.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request only shows the error string; no screen is opened.
                ToastUtils.show(context,String.valueOf(s));
            }
        });

    }


    /*将表情文字替换为图片*/
    private CharSequence convertNormalStringToSpannableString(String
                                                                      message) {
        // A message that both starts with "[" and ends with "]", such as "[ab]", gets a trailing
        // space and becomes "[ab] ", so the text does not end exactly where a span ends.
        String hackTxt;
        if (message.startsWith("[") && message.endsWith("]")) {
            hackTxt = message + " ";
        } else {
            hackTxt = message;
        }
        SpannableString value = SpannableString.valueOf(hackTxt);
        // The lazy pattern stops at the first "]", so "[a][b]" yields two matches, "[a]" and
        // "[b]", and a bracket holding whitespace does not match.
        Matcher localMatcher = EMOTION_URL.matcher(value);
        while (localMatcher.find()) {
            String str2 = localMatcher.group(0);
            int k = localMatcher.start();
            int m = localMatcher.end();
            // The match length includes both brackets, so only tags of up to 7 characters (at most
            // 5 inside) are looked up; for "[ab]", k is 0, m is 4 and 4 < 8 passes.
            if (m - k < 8) {
                // Tags missing from the face map stay as plain text; for known tags the drawable
                // resource is decoded again on every call.
                if (Localcation.getInstance().getFaceMap().containsKey(str2)) {
                    int face = Localcation.getInstance().getFaceMap().get(str2);
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), face);
                    if (bitmap != null) {
                        ImageSpan span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
                        // The image span replaces exactly the tag's characters; exclusive bounds
                        // mean text typed at either edge is not drawn with the image.
                        value.setSpan(span, k, m, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return value;
    }

    /*转发弹窗*/
    private void showCustomizeDialog(final int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.shouye_zhauanfa, null);
        builder.setView(dialogView);
        final EditText editText = (EditText) dialogView.findViewById(R.id.ed_qunyou_zhuan);
        TextView fasong = (TextView) dialogView.findViewById(R.id.tv_qunyoup_fasong);
        //发送
        fasong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String zhuang = ((EditText) dialogView.findViewById(R.id.ed_qunyou_zhuan)).getText().toString().trim();
                // Trimming first means text made only of spaces also counts as empty.
                if (zhuang.equals("")){
                    ToastUtils.show(context,"转发内容不能为空");
                }else{
                    zhuanfa(zhuang,i);
                }

            }
        });
        // The shown dialog is kept in the shared field so the request callbacks in zhuanfa can
        // dismiss it; a newer dialog replaces the reference.
        dialog = builder.show();
        dialog.show();

    }
    /**
     * Sends the forward text with action "zf", the user's id, the post id and the post author's id
     * as zuserid.
     */
    private void zhuanfa(String zhuang, final int i) {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        final String userid = SharedPloginUtils.getValue(context, "userid", "");
        try {
            json.put("userid",userid);
            json.put("action","zf");
            json.put("content",zhuang);
            json.put("id",list.get(i).getId());
            json.put("zuserid",list.get(i).getUserid());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json",json.toString());
        HttpUtils httpUtils =new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // Comparing from the constant side means a reply without "status" goes to the else
                // branch rather than failing.
                if ("1".equals(stringStringMap.get("status"))) {
                    // Rebinds all rows from the current list; this method does not change the list
                    // itself.
                    Qunyoudongtai2Adapter.this.notifyDataSetChanged();
                    ToastUtils.show(context,stringStringMap.get("mess"));
                    // The dialog is dismissed on any server reply, success or not, but stays open
                    // after a network failure so the text can be sent again.
                    dialog.dismiss();
                }else {
                    ToastUtils.show(context,stringStringMap.get("mess"));
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(context,String.valueOf(s));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size at call time, so the list must not change without a
        // matching notify call.
        return list.size();
    }

    /**
     * Registers the listener that receives row taps through showItemClick.
     */
    public void setFinishBack(FinishBack finishBack) {
        this.finishBack = finishBack;
    }

    FinishBack finishBack;
    /**
     * Callbacks to the hosting screen; this adapter calls showItemClick with the tapped row's
     * bind-time index.
     */
    public interface FinishBack{
        public void showback(int position);
        public void showItemClick(int position);
    }

    /**
     * Looks up each row view once when the holder is created, so binding does not search the view
     * tree again.
     */
    class Holder extends RecyclerView.ViewHolder {
        RImageview im_shouyequnyou_shenfen;
        TextView tv_qunyou_zhuanfa;
        RecyclerImageView rm_qunyou_tou;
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
        RImageview im_qunyou_yitu;
        LinearLayout lin_qunyou_huise;
        RImageview im_shouyequnyou_canji;
        TextView tv_qunyou_zhuanfacontext;
        public Holder(View itemView) {
            super(itemView);
            im_shouyequnyou_shenfen = (RImageview) itemView.findViewById(R.id.im_shouyequnyou_shenfen);
            tv_qunyou_zhuanfa = (TextView) itemView.findViewById(R.id.tv_qunyou_zhuanfa);
            rm_qunyou_tou = (RecyclerImageView) itemView.findViewById(R.id.rm_qunyou_tou);
            tv_qunyou_mingzi = (TextView) itemView.findViewById(R.id.tv_qunyou_mingzi);
            tv_qunyou_shijian = (TextView) itemView.findViewById(R.id.tv_qunyou_shijian);
            gr_qunyou_tupian = (GridView) itemView.findViewById(R.id.gr_qunyou_tupian);
            lin_zhuan_qunyou = (LinearLayout) itemView.findViewById(R.id.lin_zhuan_qunyou);
            li_qunyou_liu = (TextView) itemView.findViewById(R.id.li_qunyou_liu);
            lin_ping_qunyou = (LinearLayout) itemView.findViewById(R.id.lin_ping_qunyou);
            li_qunyou_pinl = (TextView) itemView.findViewById(R.id.li_qunyou_pinl);
            lin_zan_qunyou = (LinearLayout) itemView.findViewById(R.id.lin_zan_qunyou);
            li_qunyou_zan = (TextView) itemView.findViewById(R.id.li_qunyou_zan);
            tv_qunyou_neirong = (TextView) itemView.findViewById(R.id.tv_qunyou_neirong);
            im_zan_tu = (ImageView) itemView.findViewById(R.id.im_zan_tu);
            im_qunyou_yitu = (RImageview) itemView.findViewById(R.id.im_qunyou_yitu);
            lin_qunyou_huise = (LinearLayout) itemView.findViewById(R.id.lin_qunyou_huise);
            im_shouyequnyou_canji = (RImageview) itemView.findViewById(R.id.im_shouyequnyou_canji);
            tv_qunyou_zhuanfacontext = (TextView) itemView.findViewById(R.id.tv_qunyou_zhuanfacontext);
        }
    }
}
