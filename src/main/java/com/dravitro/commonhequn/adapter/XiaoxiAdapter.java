/*
 * Lists message beans with the sender's avatar, nickname, message text and post time, plus a fixed
 * link text. Tapping the link opens XiaoxiXqAty with the message's id and nickname. Tapping the
 * avatar calls getdatas, which posts a "yanzheng" check about the sender to IPConfig.KONJIAN.
 * Depending on the reply's "status", it then opens one of two space screens, shows the reply's
 * "mess", or shows a dialog that leads to another screen. Every inflated row caches its views in a
 * Holder stored as its tag.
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
import com.dravitro.commonhequn.entity.Xiaoxi;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.ui.mine.xiaoxi.XiaoxiXqAty;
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

public class XiaoxiAdapter extends BaseAdapter {
    Context context;
    List<Xiaoxi.XiaoxiBean> list;

    public XiaoxiAdapter(Context context, List<Xiaoxi.XiaoxiBean> list) {
        super();
        this.context = context;
        // The list is held by reference, so changes made by the caller need notifyDataSetChanged
        // to appear.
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
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        // Child views are looked up only on first inflation. Recycled rows get them back from the
        // tag.
        if (view == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.xiaoxi, null);
            holder.tv_pinglun_ping = (TextView) view.findViewById(R.id.tv_pinglun_ping);
            holder.tv_huifuxiaoxi = (TextView) view.findViewById(R.id.tv_huifuxiaoxi);
            holder.rm_pinglun_tou = (RoundImageView) view.findViewById(R.id.rm_pinglun_tou);
            holder.tv_pnglun_mingzi = (TextView) view.findViewById(R.id.tv_pnglun_mingzi);
            holder.tv_pnglun_shijian = (TextView) view.findViewById(R.id.tv_pnglun_shijian);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).getPhoto()).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).into(holder.rm_pinglun_tou);
        // Screen readers announce a phrase built around the sender's nickname, followed by a
        // trailing space.
        holder.rm_pinglun_tou.setContentDescription("点击进入" + list.get(position).getNicheng() + "空间 ");
        // Listeners are re-attached on every bind, so a recycled row always acts on its latest
        // position.
        holder.rm_pinglun_tou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the sender's id, not the message id, together with the nickname shown on
                // the row.
                getdatas(list.get(position).getFromid(), list.get(position).getNicheng());
            }
        });
        holder.tv_pinglun_ping.setText(list.get(position).getMessage());
        holder.tv_pnglun_mingzi.setText(list.get(position).getNicheng());
        holder.tv_pnglun_shijian.setText(list.get(position).getPosttime());
        // The label is fixed and does not come from the bean.
        holder.tv_huifuxiaoxi.setText("查看");
        holder.tv_huifuxiaoxi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, XiaoxiXqAty.class);
                // Unlike the avatar tap, this passes the message's own id.
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("name", list.get(position).getNicheng());
                context.startActivity(intent);
            }
        });

        return view;
    }

    private class Holder {

        TextView tv_pinglun_ping;
        TextView tv_huifuxiaoxi;
        RoundImageView rm_pinglun_tou;
        TextView tv_pnglun_mingzi;
        TextView tv_pnglun_shijian;
    }

    /**
     * Asks the server whether the current user may view fromid's space, then acts on the answer.
     * fromid and name are final because the async callback uses them after this method returns.
     */
    private void getdatas(final String fromid, final String name) {

        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        // Kept final because the status "5" dialog's button sends it later as the "id" extra.
        final String userid = SharedPloginUtils.getValue(context, "userid", "");
        try {
            object.put("action", "yanzheng");
            object.put("now_userid", userid);
            object.put("targetid", fromid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", object.toString());
        HttpUtils utils = new HttpUtils();
        // The request runs in the background, so the branches below run after the tap handler has
        // finished.
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(context, String.valueOf(msg));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result; // 服务获取数据
                Map<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(result);
                // A reply with no "status" key is ignored, before any branch runs.
                if (parseKeyAndValueToMap.get("status") == null) {
                    return;
                }
                // Status "1" and "3" both open a screen with fromid and name. They differ in the
                // target class and in the "type" extra, which is "1" here and "2" for status "3".
                if (parseKeyAndValueToMap.get("status").equals("1")) {
                    Intent intent = new Intent(context, JiaoyouKonjian.class);
                    intent.putExtra("id", fromid);
                    intent.putExtra("type", "1");
                    intent.putExtra("name", name);
                    context.startActivity(intent);
                } else if (parseKeyAndValueToMap.get("status").equals("2")) {
                    ToastUtils.show(context, parseKeyAndValueToMap.get("mess"));
                } else if (parseKeyAndValueToMap.get("status").equals("3")) {
                    Intent intent = new Intent(context, HunliankonjianAty.class);
                    intent.putExtra("id", fromid);
                    intent.putExtra("type", "2");
                    intent.putExtra("name", name);
                    context.startActivity(intent);
                } else if (parseKeyAndValueToMap.get("status").equals("4")) {
                    ToastUtils.show(context, parseKeyAndValueToMap.get("mess"));
                } else if (parseKeyAndValueToMap.get("status").equals("5")) {
                    // Showing a dialog needs an Activity context. The context passed to the
                    // constructor must be one, or show fails.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋资料完善");
                    builder.setMessage("请婚恋资料完善后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, Tianxie2nodengluAty.class);
                            // The current user's id is passed, not fromid, because this screen
                            // concerns the viewer's own data.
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
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋头像上传");
                    builder.setMessage("请婚恋头像上传后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No extras are sent. The opened screen gets nothing from this
                            // adapter.
                            Intent intent = new Intent(context, HuliantouxiangAty.class);
                            context.startActivity(intent);
                        }
                    });

                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only closes the dialog and takes no other action.
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }

            }
        });

    }

}
