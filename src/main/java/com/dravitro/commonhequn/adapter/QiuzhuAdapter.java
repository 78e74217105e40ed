/*
 * Binds QiuzhuPinglun comments to the same row layout used for Pinlun comments, showing avatar,
 * nickname, time and plain-text content, with the reply label always hidden. Tapping the avatar
 * posts a "yanzheng" check for the poster. Depending on the returned status, it opens a friends or
 * dating space, shows the server message, or offers a dialog leading to the dating profile or
 * avatar screen. The adapter keeps no state beyond the context and list from its constructor.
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
import com.dravitro.commonhequn.entity.QiuzhuPinglun;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RecyclerImageView;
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

public class QiuzhuAdapter extends BaseAdapter{

    Context context;

    List<QiuzhuPinglun> list;

    public QiuzhuAdapter(Context context,List<QiuzhuPinglun> list){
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
        // Every row reports id 0.
        return 0;
    }
    /**
     * Holds the row's child views in its tag; the layout's nested reply list is not looked up
     * here.
     */
    private class Holder
    {
        TextView tv_pinglun_ping;
        RecyclerImageView rm_pinglun_tou;
        TextView tv_pnglun_mingzi;
        TextView tv_pnglun_shijian;
        TextView tv_dongtai_pinhuifu;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means a fresh row, so R.layout.pinlun is inflated and its views
        // cached; otherwise the Holder from the tag is reused.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.pinlun, null);
            holder.tv_pinglun_ping = (TextView) convertView
                    .findViewById(R.id.tv_pinglun_ping);
            holder.rm_pinglun_tou = (RecyclerImageView) convertView
                    .findViewById(R.id.rm_pinglun_tou);
            holder.tv_pnglun_mingzi = (TextView) convertView
                    .findViewById(R.id.tv_pnglun_mingzi);
            holder.tv_dongtai_pinhuifu= (TextView) convertView.findViewById(R.id.tv_dongtai_pinhuifu);
            holder.tv_pnglun_shijian = (TextView) convertView
                    .findViewById(R.id.tv_pnglun_shijian);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The reply label is hidden on every row, whoever wrote the comment.
        holder.tv_dongtai_pinhuifu.setVisibility(View.GONE);
        // The photo path passes through StringUtils.ishtttp to form the URL and is center-cropped
        // to 250x250. Unlike the Pinlun rows, no memory policy is set here.
        Picasso.with(context).load(StringUtils.ishtttp(list.get(position).getPhoto())).placeholder(R.mipmap.pic).resize(250,250).centerCrop().error(R.mipmap.pic).into(holder.rm_pinglun_tou);
        holder.rm_pinglun_tou.setContentDescription("点击进入"+ list.get(position).getNicheng() + "空间 ");
        // The listener passes the poster's id from getPluserid and the nickname to the access
        // check.
        holder.rm_pinglun_tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getdatas(list.get(position).getPluserid(),list.get(position).getNicheng());
            }
        });
        // Content is set as-is, so bracketed emoticon tokens stay as text.
        holder.tv_pinglun_ping.setText(list.get(position).getContent());
        holder.tv_pnglun_mingzi.setText(list.get(position).getNicheng());
        holder.tv_pnglun_shijian.setText(list.get(position).getPosttime());
        return convertView;
    }

    /**
     * `position` carries the poster's user id, not a row index. The JSON with action "yanzheng",
     * the stored "userid" and the target id goes to IPConfig.KONJIAN as form field "json".
     */
    private void getdatas(final String position, final String name) {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        final String userid = SharedPloginUtils.getValue(context, "userid", "");
        try {
            object.put("action", "yanzheng");
            object.put("now_userid", userid);
            object.put("targetid",position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                // A response with no status is ignored.
                if (map.get("status") == null) {
                    return;
                }
                // Status "1" opens JiaoyouKonjian with type "1", and "3" opens HunliankonjianAty
                // with type "2", each with the target id and nickname. Statuses "2" and "4" toast
                // the server's "mess".
                if (map.get("status").equals("1")) {
                    Intent intent = new Intent(context, JiaoyouKonjian.class);
                    intent.putExtra("id", position);
                    intent.putExtra("type","1");
                    intent.putExtra("name",name);
                    context.startActivity(intent);

                }else if (map.get("status").equals("2")){
                    ToastUtils.show(context,map.get("mess"));
                }else if (map.get("status").equals("3")){
                    Intent intent = new Intent(context, HunliankonjianAty.class);
                    intent.putExtra("id", position);
                    intent.putExtra("type","2");
                    intent.putExtra("name",name);
                    context.startActivity(intent);
                }else if (map.get("status").equals("4")){
                    ToastUtils.show(context,map.get("mess"));
                }else if (map.get("status").equals("5")){
                    // Status "5" asks for the dating profile, and its confirm button opens
                    // Tianxie2nodengluAty with the current user's id.
                    final AlertDialog.Builder normalDialog =
                            new AlertDialog.Builder(context);
                    normalDialog.setIcon(R.mipmap.logo);
                    normalDialog.setTitle("婚恋资料完善");
                    normalDialog.setMessage("请婚恋资料完善后查看");
                    normalDialog.setPositiveButton("前往",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, Tianxie2nodengluAty.class);
                                    intent.putExtra("id", userid);
                                    context.startActivity(intent);
                                }
                            });
                    normalDialog.setNegativeButton("关闭",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    normalDialog.show();
                } else {
                    // Any other non-null status, such as "6" or "", asks for a dating avatar; the
                    // confirm button opens HuliantouxiangAty without extras.
                    AlertDialog.Builder normalDialog =
                            new AlertDialog.Builder(context);
                    normalDialog.setIcon(R.mipmap.logo);
                    normalDialog.setTitle("婚恋头像上传");
                    normalDialog.setMessage("请婚恋头像上传后查看");
                    normalDialog.setPositiveButton("前往",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, HuliantouxiangAty.class);
                                    context.startActivity(intent);
                                }
                            });
                    normalDialog.setNegativeButton("关闭",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    normalDialog.show();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                // String.valueOf turns a null failure message into the text "null".
                ToastUtils.show(context, String.valueOf(s));
            }
        });

    }

}
