/*
 * Shows a list of users as rows with an avatar, name, age, height and education. Each user is a
 * map with "photo", "nicheng", "age", "height", "xueli" and "id". Each row carries three buttons,
 * and each one posts a JSON body in a single "json" form field using the stored "userid". One
 * sends action "qxsq" to IPConfig.JIAGUANZHU and drops the row on success. One asks for a message
 * in a dialog and sends it as action "mess" to IPConfig.ADDF. The third sends action "sq" to
 * IPConfig.ADDF. Toasts report the result, showing the reply's "mess" value.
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

public class MinehunliangzwoAdapter extends BaseAdapter {
    Context context;
    List<Map<String,String>> list;

    public MinehunliangzwoAdapter(Context context,List<Map<String,String>> list) {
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
    public View getView(final int i, View view, ViewGroup parent) {
        Holder holder;
        // A null view means a new row: minge_guanzhuwoitem is inflated and its children are looked
        // up once, then stored in a Holder tag for recycled rows.
        if (view == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.minge_guanzhuwoitem, null);
            holder.im_hunlianguanzhuwo_touxiang = (ImageView) view.findViewById(R.id.im_hunlianguanzhuwo_touxiang);
            holder.tv_hunlianguanzhuwo_name = (TextView) view.findViewById(R.id.tv_hunlianguanzhuwo_name);
            holder.im_hunlianguanzhuwo_shenfen = (ImageView) view.findViewById(R.id.im_hunlianguanzhuwo_shenfen);
            holder.tv_hunlianguanzhuwo_xueli = (TextView) view.findViewById(R.id.tv_hunlianguanzhuwo_xueli);
            holder.tv_hunlianguanzhuwo_nianling = (TextView) view.findViewById(R.id.tv_hunlianguanzhuwo_nianling);
            holder.tv_hunlianguanzhuwo_shenggao = (TextView) view.findViewById(R.id.tv_hunlianguanzhuwo_shenggao);
            holder.tv_hunlianguanzhuwo_jieshao = (TextView) view.findViewById(R.id.tv_hunlianguanzhuwo_jieshao);
            holder.im_hunlianguanzhuwo_liuyan = (ImageView) view.findViewById(R.id.im_hunlianguanzhuwo_liuyan);
            holder.im_hunlianguanzhuwo_jiahjaoyou = (ImageView) view.findViewById(R.id.im_hunlianguanzhuwo_jiahjaoyou);
            holder.im_hunlianguanzhuwo_shengji = (ImageView) view.findViewById(R.id.im_hunlianguanzhuwo_shengji);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Hidden on every bind, recycled rows included; nothing in this adapter makes it visible
        // again.
        holder.im_hunlianguanzhuwo_jiahjaoyou.setVisibility(View.GONE);
        // Logs IPConfig.IPTU joined with the whole row map's string form, not just the photo path.
        L.e(IPConfig.IPTU+list.get(i)+"");
        // The avatar URL is IPConfig.IPTU plus the "photo" value; pic is shown while loading and
        // on error.
        Picasso.with(context).load(IPConfig.IPTU+list.get(i).get("photo"))
                .placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.im_hunlianguanzhuwo_touxiang);

        holder.tv_hunlianguanzhuwo_name.setText(list.get(i).get("nicheng"));
        // String concatenation turns a missing "age" into "null岁"; a missing "height" likewise
        // gives "nullcm".
        holder.tv_hunlianguanzhuwo_nianling.setText(list.get(i).get("age")+"岁");
        holder.tv_hunlianguanzhuwo_shenggao.setText(list.get(i).get("height")+"cm");
        holder.tv_hunlianguanzhuwo_xueli.setText(list.get(i).get("xueli"));
        holder.im_hunlianguanzhuwo_shengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is captured at tap time so the reply removes the entry that was tapped,
                // even if the list has shifted before the reply arrives.
                final Map<String,String> item=list.get(i);
                RequestParams params=new RequestParams();
                JSONObject jsonObject=new JSONObject();
                SharedPloginUtils.getValue(context,"phone","");
                String userid= SharedPloginUtils.getValue(context,"userid","");
                try {
                    // Body for the "qxsq" request: now_userid is the stored userid (an empty
                    // string if none is stored) and gzid is the row's "id".
                    jsonObject.put("now_userid",userid);
                    jsonObject.put("gzid",list.get(i).get("id"));
                    jsonObject.put("action","qxsq");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json",jsonObject.toString());
                HttpUtils httpUtils=new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.JIAGUANZHU, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Map<String,String> map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        // A reply without "status" counts as a failure.
                        if ("1".equals(map.get("status"))){
                            // Removes by value, using the item captured when the row was tapped.
                            // notifyDataSetChanged then rebinds the remaining rows with new
                            // indices.
                            list.remove(item);
                            notifyDataSetChanged();
                            ToastUtils.show(context,map.get("mess"));
                        }else{
                            ToastUtils.show(context,map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Network failures show a fixed message and log the library's message text
                        // under the tag huodongaixin.
                        ToastUtils.show(context,"网络异常");
                        L.e("huodongaixin",String.valueOf(s));
                    }
                });
            }
        });
        holder.im_hunlianguanzhuwo_liuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog's input field is built in code; the margins go straight to
                // setMargins, which takes pixels, so they are not scaled for screen density.
                final EditText et = new EditText(context);
                et.setHint("对他（她）说的话");
                LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins( 10,   5,  10,  5 );
                et.setLayoutParams(params);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                // TYPE_CLASS_TEXT without a multi-line flag keeps the input to plain single-line
                // text.
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                new AlertDialog.Builder(context).setTitle("聊天").setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //按下确定键后的事件
                                String liuyan=et.getText().toString().trim();
                                // Trimming makes whitespace-only input count as empty too. In
                                // either case the dialog closes, since AlertDialog buttons dismiss
                                // it after their handler runs.
                                if (liuyan.equals("")){
                                    ToastUtils.show(context,"内容不能为空");
                                }else{
                                    RequestParams params=new RequestParams();
                                    JSONObject jsonObject=new JSONObject();
                                    // Body for the "mess" request: now_userid and login_user come
                                    // from the stored userid and phone, with empty strings when
                                    // absent. targetid is the row's "id" and contents is the
                                    // trimmed text.
                                    String phone= SharedPloginUtils.getValue(context,"phone","");
                                    String userid= SharedPloginUtils.getValue(context,"userid","");
                                    try {
                                        jsonObject.put("now_userid",userid);
                                        jsonObject.put("login_user",phone);
                                        jsonObject.put("targetid",list.get(i).get("id"));
                                        jsonObject.put("action","mess");
                                        jsonObject.put("contents",liuyan);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    params.addBodyParameter("json",jsonObject.toString());
                                    HttpUtils httpUtils=new HttpUtils();
                                    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params, new RequestCallBack<String>() {
                                        @Override
                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                            Map<String,String> map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                                            // Both branches show the reply's "mess" text, so
                                            // success and failure differ only in the server's
                                            // wording. A reply without "status" lands in the else
                                            // branch.
                                            if ("1".equals(map.get("status"))){
                                                ToastUtils.show(context,map.get("mess"));
                                            }else{
                                                ToastUtils.show(context,map.get("mess"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                            ToastUtils.show(context,"网络异常");
                                            L.e("huodongaixin",String.valueOf(s));
                                        }
                                    });
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();

            }
        });
        holder.im_hunlianguanzhuwo_jiahjaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same request as the message send, but with action "sq" and no
                // contents, and posts it to the same IPConfig.ADDF address.
                RequestParams params=new RequestParams();
                JSONObject jsonObject=new JSONObject();
                String phone= SharedPloginUtils.getValue(context,"phone","");
                String userid= SharedPloginUtils.getValue(context,"userid","");
                try {
                    jsonObject.put("now_userid",userid);
                    jsonObject.put("login_user",phone);
                    jsonObject.put("targetid",list.get(i).get("id"));
                    jsonObject.put("action","sq");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json",jsonObject.toString());
                HttpUtils httpUtils=new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Map<String,String> map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        if ("1".equals(map.get("status"))){
                            ToastUtils.show(context,map.get("mess"));
                        }else{
                            ToastUtils.show(context,map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(context,"网络异常");
                        L.e("huodongaixin",String.valueOf(s));
                    }
                });
            }
        });
        return view;
    }

    /**
     * Caches the row's child views. getView fills every field but never sets the identity icon or
     * the introduction text.
     */
    private class Holder {
        ImageView im_hunlianguanzhuwo_touxiang;
        TextView tv_hunlianguanzhuwo_name;
        ImageView im_hunlianguanzhuwo_shenfen;
        TextView tv_hunlianguanzhuwo_xueli;
        TextView tv_hunlianguanzhuwo_nianling;
        TextView tv_hunlianguanzhuwo_shenggao;
        TextView tv_hunlianguanzhuwo_jieshao;
        ImageView im_hunlianguanzhuwo_liuyan;
        ImageView im_hunlianguanzhuwo_jiahjaoyou;
        ImageView im_hunlianguanzhuwo_shengji;
    }
}
