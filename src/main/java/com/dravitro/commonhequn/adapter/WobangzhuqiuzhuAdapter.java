/*
 * Shows help requests as list rows with the poster's avatar, name, time, text, a status label,
 * three badges and three counts, and makes the avatar a way into that poster's profile space. Rows
 * are recycled: a Holder of looked-up views is stored in each row's tag and refilled on every
 * getView. Tapping an avatar calls getdatas, which posts the logged-in user's id and the poster's
 * id to IPConfig.KONJIAN. The reply's status then picks one outcome: open one of two space
 * screens, show a toast with the server's message, or show a dialog that leads to a
 * profile-completion or avatar-upload screen.
 */
package com.dravitro.commonhequn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs an Activity or other Context that can start activities and host AlertDialogs, since
 * getdatas does both with the stored context.
 */
public class WobangzhuqiuzhuAdapter extends BaseAdapter {
    Context context;
    /**
     * One map per row, holding string keys such as "photo", "username", "userid", "status", "rz",
     * "isrzzyz", "groupid" and the three count keys. The caller's list is kept by reference, so it
     * is read afresh on every getView and click.
     */
    List<Map<String, String>> list;
    ArrayList<String> lists;
    public WobangzhuqiuzhuAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
        this.lists = new ArrayList<>();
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
    public View getView(final int i, View convertView, ViewGroup parent) {
        Holder holder;
        View view = null;
        // Inflating and running findViewById happen only for a new row; a recycled row takes its
        // Holder back from the tag, which must be the one set below.
        if (convertView == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.mine_qiuzhuwobangzhuitem, null);
            holder.tv_qiuzhubz_neirong = (TextView) view.findViewById(R.id.tv_qiuzhubz_neirong);
            holder.btn_qiuzhubz_banghzu = (TextView) view.findViewById(R.id.btn_qiuzhubz_banghzu);
            holder.tv_qiuzhubz_shijian = (TextView) view.findViewById(R.id.tv_qiuzhubz_shijian);
            holder.tv_qiuzhubz_mingzi = (TextView) view.findViewById(R.id.tv_qiuzhubz_mingzi);
            holder.rm_qiuzhubz_touxiang = (RoundImageView) view.findViewById(R.id.rm_qiuzhubz_touxiang);
            holder.tv_qiuzhubz_gonshi = (TextView) view.findViewById(R.id.tv_qiuzhubz_gonshi);
            holder.tv_qiuzhubz_aixin = (TextView) view.findViewById(R.id.tv_qiuzhubz_aixin);
            holder.tv_qiuzhubz_chengzhang = (TextView) view.findViewById(R.id.tv_qiuzhubz_chengzhang);
            holder.im_qiuzhubz_zhiyuan = (ImageView) view.findViewById(R.id.im_qiuzhubz_zhiyuan);
            holder.im_qiuzhubz_shiming = (ImageView) view.findViewById(R.id.im_qiuzhubz_shiming);
            holder.im_qiuzhubz_canji = (ImageView) view.findViewById(R.id.im_qiuzhubz_canji);

            view.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            view = convertView;
        }
        // The avatar URL is IPConfig.IPTU followed by the row's "photo" value. The same mipmap
        // shows while loading and on error, so a missing or bad photo still leaves an image in the
        // row.
        Picasso.with(context).load(IPConfig.IPTU + list.get(i).get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.rm_qiuzhubz_touxiang);
        // The content description names the poster so a screen reader announces where tapping the
        // avatar leads.
        holder.rm_qiuzhubz_touxiang.setContentDescription("点击进入" + list.get(i).get("username") + "空间 ");
        holder.rm_qiuzhubz_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getdatas(list.get(i).get("userid"), list.get(i).get("username"));
            }
        });
        holder.tv_qiuzhubz_mingzi.setText(list.get(i).get("username"));
        holder.tv_qiuzhubz_shijian.setText(list.get(i).get("posttime"));
        holder.tv_qiuzhubz_neirong.setText(list.get(i).get("content"));
        // Only "2" gets the first label and every other value gets the second, so "1", "3" or ""
        // all show the same text. The key must be present, since equals is called on the value.
        if (list.get(i).get("status").equals("2")) {
            holder.btn_qiuzhubz_banghzu.setText("服务中");
        } else {
            holder.btn_qiuzhubz_banghzu.setText("已完成");
        }

        // Each badge is set to VISIBLE or GONE on every bind, never left alone, so a recycled row
        // never keeps the badge state of the row it last showed.
        if (list.get(i).get("rz").equals("1")) {
            holder.im_qiuzhubz_shiming.setVisibility(View.VISIBLE);
            holder.im_qiuzhubz_shiming.setContentDescription("实名");
        } else {
            holder.im_qiuzhubz_shiming.setVisibility(View.GONE);
        }

        if (list.get(i).get("isrzzyz").equals("1")) {
            holder.im_qiuzhubz_zhiyuan.setVisibility(View.VISIBLE);
            holder.im_qiuzhubz_zhiyuan.setContentDescription("志愿者");
        } else {
            holder.im_qiuzhubz_zhiyuan.setVisibility(View.GONE);
        }
        // The badge follows the poster's group in this row ("22" shows it).
        String groupid = list.get(i).get("groupid");
        if (groupid.equals("22")) {
            holder.im_qiuzhubz_canji.setVisibility(View.VISIBLE);
        } else {
            holder.im_qiuzhubz_canji.setVisibility(View.GONE);
        }
        holder.tv_qiuzhubz_aixin.setText(list.get(i).get("aixin"));
        holder.tv_qiuzhubz_gonshi.setText(list.get(i).get("gongshi"));
        holder.tv_qiuzhubz_chengzhang.setText(list.get(i).get("chengzhang"));
        return view;
    }


    private class Holder {
        TextView tv_qiuzhubz_neirong;
        TextView btn_qiuzhubz_banghzu;
        TextView tv_qiuzhubz_shijian;
        TextView tv_qiuzhubz_mingzi;
        RoundImageView rm_qiuzhubz_touxiang;
        TextView tv_qiuzhubz_gonshi;
        TextView tv_qiuzhubz_aixin;
        TextView tv_qiuzhubz_chengzhang;
        ImageView im_qiuzhubz_zhiyuan;
        ImageView im_qiuzhubz_shiming;
        ImageView im_qiuzhubz_canji;
    }


    /**
     * userid is the poster of the tapped row and name is passed on to the space screen. userid1 is
     * the logged-in user's id from shared preferences, or "" when none is stored.
     */
    private void getdatas(final String userid, final String name) {
        final RequestParams params = new RequestParams();
        JSONObject jo = new JSONObject();
        final String userid1 = SharedPloginUtils.getValue(context, "userid", "");
        try {
            jo.put("action", "yanzheng");
            jo.put("now_userid", userid1);
            jo.put("targetid", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole request goes as one form field named "json" that holds the serialized object,
        // e.g. {"action":"yanzheng","now_userid":"…","targetid":"…"}.
        params.addBodyParameter("json", jo.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> resurlt = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // A response without a "status" key is ignored; any status outside 1 to 5 falls
                // to the last branch, the avatar-upload prompt.
                if (resurlt.get("status") == null) {
                    return;
                }
                // Statuses "1" and "3" open different space screens with the same three extras,
                // but their "type" extras differ ("1" vs "2"). Statuses "2" and "4" only show the
                // server's "mess" text.
                if (resurlt.get("status").equals("1")) {
                    Intent intent = new Intent(context, JiaoyouKonjian.class);
                    intent.putExtra("id", userid);
                    intent.putExtra("type", "1");
                    intent.putExtra("name", name);
                    context.startActivity(intent);
                } else if (resurlt.get("status").equals("2")) {
                    ToastUtils.show(context, resurlt.get("mess"));
                } else if (resurlt.get("status").equals("3")) {
                    Intent intent = new Intent(context, HunliankonjianAty.class);
                    intent.putExtra("id", userid);
                    intent.putExtra("type", "2");
                    intent.putExtra("name", name);
                    context.startActivity(intent);
                }else if (resurlt.get("status").equals("4")) {
                    ToastUtils.show(context, resurlt.get("mess"));
                } else if (resurlt.get("status").equals("5")) {
                    // For status "5", the dialog's "前往" button opens Tianxie2nodengluAty with the
                    // logged-in user's id, not the poster's. "关闭" only dismisses.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋资料完善");
                    builder.setMessage("请婚恋资料完善后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(context, Tianxie2nodengluAty.class);
                            intent.putExtra("id", userid1);
                            context.startActivity(intent);
                        }
                    });

                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }else {
                    // Any other status, such as "0" or "6", reaches this dialog, whose button
                    // opens HuliantouxiangAty with no extras.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋头像上传");
                    builder.setMessage("请婚恋头像上传后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(context, HuliantouxiangAty.class);
                            context.startActivity(intent);
                        }
                    });

                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf turns a null failure message into the text "null", so a toast is
                // shown either way.
                ToastUtils.show(context, String.valueOf(s));
            }
        });
    }


}
