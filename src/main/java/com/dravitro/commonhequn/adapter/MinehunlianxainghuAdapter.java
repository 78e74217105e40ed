/*
 * Shows one row per person from a shared list of string maps and gives each row upgrade, message
 * and add actions that post JSON to the server. getView inflates a row or reuses a recycled one
 * through the view holder, then fills it from the row's map and wires the listeners. Each request
 * reads the logged-in user's id, and phone where needed, from SharedPloginUtils and sends the JSON
 * object as the "json" form field. The upgrade action changes state on success: it stores "5"
 * under "hunlian", removes that row's map from the shared list and refreshes the list. The other
 * actions only show the server's "mess" text as a toast.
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

public class MinehunlianxainghuAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load images, read and write preferences, show toasts and build the
     * message dialog, so it must be able to host an AlertDialog.
     */
    Context context;
    /**
     * Shared by reference with the caller and changed here, since a successful upgrade removes a
     * map from it. The caller's list shrinks too.
     */
    List<Map<String, String>> list;

    public MinehunlianxainghuAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Read live, so the count drops by one once an upgrade removes a row.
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
     * Caches the child views of one inflated row, so findViewById runs once per row rather than on
     * every bind.
     */
    private class Holder {
        ImageView im_hunlianxainghu_touxiang;
        TextView tv_hunlianxainghu_name;
        ImageView im_hunlianxainghu_shenfen;
        TextView tv_hunlianxainghu_xueli;
        TextView tv_hunlianxainghu_nianling;
        TextView tv_hunlianxainghu_shenggao;
        TextView tv_hunlianxainghu_jieshao;
        ImageView im_hunlianxainghu_liuyan;
        ImageView im_hunlianxainghu_jiahjaoyou;
        ImageView im_hunlianxainghu_shengji;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder;
        // Null only when no recycled row is offered. The row is then inflated and its holder is
        // attached with setTag for later reuse.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.minge_xainghuguanzhuitem, null);
            holder.im_hunlianxainghu_touxiang = (ImageView) convertView.findViewById(R.id.im_hunlianxainghu_touxiang);
            holder.tv_hunlianxainghu_name = (TextView) convertView.findViewById(R.id.tv_hunlianxainghu_name);
            holder.im_hunlianxainghu_shenfen = (ImageView) convertView.findViewById(R.id.im_hunlianxainghu_shenfen);
            holder.tv_hunlianxainghu_xueli = (TextView) convertView.findViewById(R.id.tv_hunlianxainghu_xueli);
            holder.tv_hunlianxainghu_nianling = (TextView) convertView.findViewById(R.id.tv_hunlianxainghu_nianling);
            holder.tv_hunlianxainghu_shenggao = (TextView) convertView.findViewById(R.id.tv_hunlianxainghu_shenggao);
            holder.tv_hunlianxainghu_jieshao = (TextView) convertView.findViewById(R.id.tv_hunlianxainghu_jieshao);
            holder.im_hunlianxainghu_liuyan = (ImageView) convertView.findViewById(R.id.im_hunlianxainghu_liuyan);
            holder.im_hunlianxainghu_jiahjaoyou = (ImageView) convertView.findViewById(R.id.im_hunlianxainghu_jiahjaoyou);
            holder.im_hunlianxainghu_shengji = (ImageView) convertView.findViewById(R.id.im_hunlianxainghu_shengji);
            convertView.setTag(holder);
        } else {
            // A recycled row brings back its holder, and every field is overwritten below so no
            // old values show.
            holder = (Holder) convertView.getTag();
        }
        // The add button is hidden again on every bind, so a recycled row never keeps an earlier
        // visibility.
        holder.im_hunlianxainghu_jiahjaoyou.setVisibility(View.GONE);
        L.e(IPConfig.IPTU + String.valueOf(list.get(position)));
        // The image URL is IPConfig.IPTU with the map's photo value appended. The same image is
        // shown while loading and if loading fails.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo"))
                .placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.im_hunlianxainghu_touxiang);
        holder.tv_hunlianxainghu_name.setText(list.get(position).get("nicheng"));
        // Age and height are shown as raw values with no unit suffix, so "25" shows as "25".
        holder.tv_hunlianxainghu_nianling.setText(list.get(position).get("age"));
        holder.tv_hunlianxainghu_shenggao.setText(list.get(position).get("height"));
        holder.tv_hunlianxainghu_xueli.setText(list.get(position).get("xueli"));
        holder.tv_hunlianxainghu_jieshao.setText(list.get(position).get(""));
        //升级
        holder.im_hunlianxainghu_shengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs when the upgrade button is pressed, and sends action "relian" to the RELIAN
                // endpoint.
                RequestParams params = new RequestParams();
                JSONObject object = new JSONObject();
                String phone = SharedPloginUtils.getValue(context, "phone", "");
                // The map is taken when the click happens, not when the reply arrives. The
                // callback then works on the same map even if positions shift while the request is
                // running.
                final Map<String, String> item = list.get(position);
                String userid =SharedPloginUtils.getValue(context, "userid", "");
                try {
                    // This request names the user field "userid", while the message and add
                    // requests use "now_userid".
                    object.put("userid", userid);
                    // The target comes from the row's "targetid" value, while the message and add
                    // actions read "id".
                    object.put("targetid", item.get("targetid"));
                    object.put("action", "relian");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole object is sent as one string in the form field "json".
                params.addBodyParameter("json", object.toString());
                new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.RELIAN, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        if ("1".equals(map.get("status"))) {
                            // Only a status of exactly "1" reaches this branch, which writes "5"
                            // under the "hunlian" preference key before the row is removed.
                            SharedPloginUtils.putValue(context, "hunlian", "5");
                            // Removes by equality the map taken from the list when the click
                            // happened, so the first equal map goes.
                            list.remove(item);
                            // Makes the list view bind its rows again after the removal, so the
                            // remaining rows shift up. With three rows, removing index 1 turns the
                            // old index 2 into index 1, and its rebound listeners capture 1.
                            notifyDataSetChanged();
                            ToastUtils.show(context, map.get("mess"));
                        } else {
                            // Any status other than "1" leaves the list and preferences unchanged
                            // and only shows the server's text.
                            ToastUtils.show(context, map.get("mess"));
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A transport failure also leaves the list unchanged, shows a fixed toast
                        // and logs the error text under the "huodongaixin" tag.
                        ToastUtils.show(context, "网络异常");
                        L.e("huodongaixin", String.valueOf(s));
                    }
                });
            }
        });
        // Opens a text dialog and sends a "mess" request to ADDF only when the positive button is
        // pressed. The negative button just dismisses the dialog.
        holder.im_hunlianxainghu_liuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the dialog's button callback can read the typed text.
                final EditText et = new EditText(context);
                et.setHint("对他（她）说的话");
                // 设置包裹内容
                LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                pp.setMargins(10, 5, 10, 5);//view之间的边距
                et.setLayoutParams(pp);//设置view参数
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);//背景
                et.setInputType(InputType.TYPE_CLASS_TEXT);//输入类型
                new AlertDialog.Builder(context).setTitle("聊天").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed, and an empty message is still sent.
                        String s = et.getText().toString().trim();
                        RequestParams params = new RequestParams();
                        JSONObject object = new JSONObject();
                        String phone = SharedPloginUtils.getValue(context, "phone", "");
                        String userid =SharedPloginUtils.getValue(context, "userid", "");

                        try {
                            object.put("now_userid", userid);
                            object.put("login_user", phone);
                            // The row is read by position when the dialog is confirmed, and the
                            // target is its "id" value.
                            object.put("targetid", list.get(position).get("id"));
                            object.put("action", "mess");
                            object.put("contents", s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.addBodyParameter("json", object.toString());
                        // Posts to the same ADDF endpoint as the add action, and the "action"
                        // value ("mess" or "sq") tells the requests apart.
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
        // Sends action "sq" to ADDF with the user's id and phone and the row's "id". Unlike the
        // upgrade action, a success here does not change the list.
        holder.im_hunlianxainghu_jiahjaoyou.setOnClickListener(new View.OnClickListener() {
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
        // Returns the row that was inflated or recycled, now bound to this position.
        return convertView;
    }
}
