/*
 * Shows one row per person from a list of string maps and gives each row actions that post JSON
 * requests to the server. getView creates a row or reuses a recycled one through the view holder,
 * then fills the photo and text fields from that row's map. Its click listeners read the logged-in
 * user's id and phone from SharedPloginUtils and put them into a JSON object. That object is sent
 * as the "json" form field through an xUtils HttpUtils POST. A reply is parsed into a map and its
 * "mess" value is shown as a toast, while a transport failure shows a fixed toast and logs the
 * error text.
 */
package com.dravitro.commonhequn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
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

public class MinehunlianwogzAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load images, read preferences, show toasts and build the message
     * dialog, so it must be able to host an AlertDialog.
     */
    Context context;
    /**
     * The caller's list is held by reference, not copied. Each map is read by key: photo, nicheng,
     * age, height, xueli, userid and id.
     */
    List<Map<String, String>> list;

    public MinehunlianwogzAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count is read live from the shared list, so the caller's additions or removals
        // show after the adapter is told the data changed.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    /**
     * Caches the child views of one inflated row, so findViewById runs once per row instead of on
     * every bind.
     */
    private class Holder {
        ImageView im_hunlianwoguanzhu_touxiang;
        TextView tv_hunlianwoguanzhu_name;
        ImageView im_hunlianwoguanzhu_shenfen;
        TextView tv_hunlianwoguanzhu_xueli;
        TextView tv_hunlianwoguanzhu_nianling;
        TextView tv_hunlianwoguanzhu_shenggao;
        TextView tv_hunlianwoguanzhu_jieshao;
        ImageView im_hunlianwoguanzhu_liuyan;
        ImageView im_hunlianwoguanzhu_jiahjaoyou;
        ImageView im_hunlianwoguanzhu_shengji;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // convertView is null only when the list has no recycled row to offer. The row is then
        // inflated, its views are looked up once, and the holder is attached with setTag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.minge_woguanzhuitem, null);
            holder.im_hunlianwoguanzhu_touxiang = (ImageView) convertView.findViewById(R.id.im_hunlianwoguanzhu_touxiang);
            holder.tv_hunlianwoguanzhu_name = (TextView) convertView.findViewById(R.id.tv_hunlianwoguanzhu_name);
            holder.im_hunlianwoguanzhu_shenfen = (ImageView) convertView.findViewById(R.id.im_hunlianwoguanzhu_shenfen);
            holder.tv_hunlianwoguanzhu_xueli = (TextView) convertView.findViewById(R.id.tv_hunlianwoguanzhu_xueli);
            holder.tv_hunlianwoguanzhu_nianling = (TextView) convertView.findViewById(R.id.tv_hunlianwoguanzhu_nianling);
            holder.tv_hunlianwoguanzhu_shenggao = (TextView) convertView.findViewById(R.id.tv_hunlianwoguanzhu_shenggao);
            holder.tv_hunlianwoguanzhu_jieshao = (TextView) convertView.findViewById(R.id.tv_hunlianwoguanzhu_jieshao);
            holder.im_hunlianwoguanzhu_liuyan = (ImageView) convertView.findViewById(R.id.im_hunlianwoguanzhu_liuyan);
            holder.im_hunlianwoguanzhu_jiahjaoyou = (ImageView) convertView.findViewById(R.id.im_hunlianwoguanzhu_jiahjaoyou);
            holder.im_hunlianwoguanzhu_shengji = (ImageView) convertView.findViewById(R.id.im_hunlianwoguanzhu_shengji);
            convertView.setTag(holder);
        } else {
            // A recycled row still carries the holder set on it when it was inflated, so its
            // fields must all be overwritten below.
            holder = (Holder) convertView.getTag();
        }
        // This button is hidden again on every bind, recycled rows included, so a row never keeps
        // a visibility set earlier.
        holder.im_hunlianwoguanzhu_jiahjaoyou.setVisibility(View.GONE);
        // Logs the image base followed by the whole map's toString, for example the base plus
        // "{photo=a.jpg, nicheng=...}".
        L.e(IPConfig.IPTU + String.valueOf(list.get(position)));
        // The image URL is IPConfig.IPTU with the map's photo value appended, so "a.jpg" loads
        // from the base plus "a.jpg". The same image is shown while loading and on error.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo"))
                .placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.im_hunlianwoguanzhu_touxiang);
        holder.tv_hunlianwoguanzhu_name.setText(list.get(position).get("nicheng"));
        // Appends a unit suffix to the raw value, so "25" shows as "25岁". If the key is missing,
        // the text "null" gets the suffix instead.
        holder.tv_hunlianwoguanzhu_nianling.setText(list.get(position).get("age") + "岁");
        // A height of "170" shows as "170cm".
        holder.tv_hunlianwoguanzhu_shenggao.setText(list.get(position).get("height") + "cm");
        holder.tv_hunlianwoguanzhu_xueli.setText(list.get(position).get("xueli"));
        holder.tv_hunlianwoguanzhu_jieshao.setText(list.get(position).get(""));
        // Listeners are set again on every bind, not once when the holder is made. This way a
        // recycled row's click uses the position it now shows.
        holder.im_hunlianwoguanzhu_shengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                JSONObject object = new JSONObject();
                // An empty string is sent as now_userid when no user id is stored.
                String id = SharedPloginUtils.getValue(context, "userid", "");
                try {
                    object.put("now_userid", id);
                    // This action takes its target from the row's "userid" value, while the
                    // message and add actions below use "id".
                    object.put("targetid", list.get(position).get("userid"));
                    object.put("action", "sq");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole object travels as one string in a single form field named "json".
                params.addBodyParameter("json", object.toString());
                new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.JIAGUANZHU, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The reply body is parsed into a flat string map, and its "status" and
                        // "mess" keys are read.
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        // Both branches toast the server's "mess", so the user sees the server's
                        // text whether or not the status is "1".
                        if ("1".equals(map.get("status"))) {
                            ToastUtils.show(context, map.get("mess"));
                        } else {
                            ToastUtils.show(context, map.get("mess"));
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On failure the user sees a fixed message, and the error text is logged
                        // under the "huodongaixin" tag.
                        ToastUtils.show(context, "网络异常");
                        L.e("huodongaixin", String.valueOf(s));
                    }
                });
            }
        });
        // Opens a text dialog, and a request is sent only when the positive button is pressed.
        holder.im_hunlianwoguanzhu_liuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the dialog's button callback can read what was typed.
                final EditText et = new EditText(context);
                et.setHint("对他（她）说的话");
                // 设置包裹内容
                LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                pp.setMargins(10, 5, 10, 5);//view之间的边距
                et.setLayoutParams(pp);//设置view参数
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);//背景
                et.setInputType(InputType.TYPE_CLASS_TEXT);//输入类型
                // The negative button has no listener, so it only dismisses the dialog.
                new AlertDialog.Builder(context).setTitle("聊天").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed before sending, and an empty message is still
                        // posted.
                        String s = et.getText().toString().trim();
                        RequestParams params = new RequestParams();
                        JSONObject object = new JSONObject();
                        String phone = SharedPloginUtils.getValue(context, "phone", "");
                        String userid =SharedPloginUtils.getValue(context, "userid", "");
                        try {
                            object.put("now_userid", userid);
                            object.put("login_user", phone);
                            // The message target is the row's "id" value, read when the button is
                            // pressed.
                            object.put("targetid", list.get(position).get("id"));
                            object.put("action", "mess");
                            object.put("contents", s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.addBodyParameter("json", object.toString());
                        // Posts to the same ADDF endpoint as the add action, and the "action"
                        // field ("mess" here, "sq" there) tells the two requests apart.
                        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                                if ("1".equals(map.get("status"))) {
                                    ToastUtils.show(context, map.get("mess"));
                                } else {
                                    ToastUtils.show(context, map.get("mess"));
                                }

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtils.show(context, "网络异常");
                                L.e("huodongaixin", String.valueOf(s));
                            }
                        });
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
        // Sends "sq" to ADDF with the user's id and phone and the row's "id". The upgrade action
        // also sends "sq", but to JIAGUANZHU, without the phone, and keyed by "userid".
        holder.im_hunlianwoguanzhu_jiahjaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                JSONObject object = new JSONObject();
                String phone = SharedPloginUtils.getValue(context, "phone", "");
                String userid =SharedPloginUtils.getValue(context, "userid", "");
                try {
                    object.put("now_userid", userid);
                    object.put("login_user", phone);
                    object.put("targetid", list.get(position).get("id"));
                    object.put("action", "sq");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json", object.toString());
                new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        if ("1".equals(map.get("status"))) {
                            ToastUtils.show(context, map.get("mess"));
                        } else {
                            ToastUtils.show(context, map.get("mess"));
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(context, "网络异常");
                        L.e("huodongaixin", String.valueOf(s));
                    }
                });
            }
        });
        // Returns the same view object that was inflated or recycled, now bound to this position.
        return convertView;
    }
}
