/*
 * Backs a list of pending sign-up entries, each a map of string fields, with rows that show an
 * avatar, a nickname and a content line plus approve and decline buttons. getView binds a row and
 * attaches the click handlers. Approving posts at once, while declining first asks for
 * confirmation in a dialog. Both actions send a JSON body holding action "caozuo", the row's "id"
 * and a "shenhe" value of "1" for approve or "2" for decline, all to the same endpoint. When the
 * server reports status "1", the adapter removes that entry from the list it was given and
 * redraws.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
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

public class BaomingShAty extends BaseAdapter {
        Context context;
    List<Map<String, String>> list;

    /**
     * The list is kept by reference, so removals after a successful action also change the
     * caller's list, and entries the caller adds show up after notifyDataSetChanged.
     */
    public BaomingShAty(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * The row count follows the list's current size, which shrinks as entries are approved or
     * declined.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Every row reports id 0; requests identify a row by the "id" field in its map instead.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView( final int i,  View view, ViewGroup parent) {
       // A new row view is inflated and its child views are looked up once, then the Holder is
       // stored as the view's tag. A recycled view reuses its Holder, so the findViewById calls
       // run only once per view.
       Holder holder=null;
        if (view==null){
            holder=new Holder();
            view=View.inflate(context, R.layout.mine_baomingxmshit,null);
            holder.rm_baomingshxm_tou= (RoundImageView) view.findViewById(R.id.rm_baomingshxm_tou);
            holder.tv_minebaomingshxm_title= (TextView) view.findViewById(R.id.tv_minebaomingshxm_title);
            holder.tv_minebaomingshxm_nei= (TextView) view.findViewById(R.id.tv_minebaomingshxm_nei);
            holder.bt_minebaomingshxm_ju= (Button) view.findViewById(R.id.bt_minebaomingshxm_ju);
            holder.bt_minebaomingshxm_tongyi= (Button) view.findViewById(R.id.bt_minebaomingshxm_tongyi);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
        }

        // Logs the image base joined with the string form of the whole row map, at error level.
        L.e(IPConfig.IPTU+String.valueOf(list.get(i)));
        // Loads the avatar from the image base plus the row's "photo" path. The placeholder shows
        // while loading and also on failure, and a recycled view's image target is rebound to this
        // row.
        Picasso.with(context)
                .load(IPConfig.IPTU+list.get(i).get("photo"))
                .placeholder(R.mipmap.pic)
                .error(R.mipmap.pic)
                .into(holder.rm_baomingshxm_tou);
        holder.tv_minebaomingshxm_title.setText(list.get(i).get("nicheng"));
        holder.tv_minebaomingshxm_nei.setText(list.get(i).get("content"));
        // Listeners are set again on every bind, replacing those a recycled view held, so each
        // button acts on the row now at position i.
        holder.bt_minebaomingshxm_tongyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Map<String, String> item = list.get(i);
                RequestParams params=new RequestParams();
                JSONObject js=new JSONObject();
                SharedPloginUtils.getValue(context,"userid","");
                try {
                    // A shenhe of "1" marks approval; the decline handler below sends "2" to the
                    // same endpoint with an otherwise identical body.
                    js.put("shenhe","1");
                    js.put("action","caozuo");
                    js.put("id",list.get(i).get("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole JSON object travels as one form field named "json".
                params.addBodyParameter("json",js.toString());
                HttpUtils  httputis= new HttpUtils();
                httputis.send(HttpRequest.HttpMethod.POST, IPConfig.JUJUEQINGGANSHI, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                        int statusCode=stringResponseInfo.statusCode;
                        // The reply is parsed into a flat string map. "1".equals keeps a missing
                        // status from throwing and sends it to the else branch, which only shows
                        // the server's "mess" text.
                        Map<String ,String >map= JSONUtils.parseKeyAndValueToMap(stringResponseInfo.result);
                        if ("1".equals(map.get("status"))){
                            // Removes the entry captured when the button was clicked, so an
                            // earlier removal that shifted the list does not change which entry
                            // is dropped.
                            list.remove(item);
                            notifyDataSetChanged();
                            ToastUtils.show(context,map.get("mess"));
                        }else{
                            ToastUtils.show(context,map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a transport failure the library's message string is shown;
                        // String.valueOf turns a null message into the text "null".
                        ToastUtils.show(context,String.valueOf(s));
                    }
                });
            }
        });
        holder.bt_minebaomingshxm_ju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining needs confirmation: nothing is sent until the positive button is
                // pressed, and the negative button only dismisses the dialog.
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setMessage("确认拒绝吗");
                builder.setTitle("提示");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The entry is captured when the confirm button is pressed, so removal on
                        // success targets that map even if the list changes while the request is
                        // pending.
                        final Map<String, String> item = list.get(i);
                        RequestParams params=new RequestParams();
                        JSONObject js=new JSONObject();
                        SharedPloginUtils.getValue(context,"userid","");
                        try {
                            js.put("shenhe","2");
                            js.put("action","caozuo");
                            js.put("id",list.get(i).get("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.addBodyParameter("json",js.toString());
                        HttpUtils  httputis= new HttpUtils();
                        httputis.send(HttpRequest.HttpMethod.POST, IPConfig.JUJUEQINGGANSHI, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                                int statusCode=stringResponseInfo.statusCode;
                                Map<String ,String >map= JSONUtils.parseKeyAndValueToMap(stringResponseInfo.result);
                                if ("1".equals(map.get("status"))){
                                    list.remove(item);
                                    notifyDataSetChanged();
                                    ToastUtils.show(context,map.get("mess"));
                                }else{
                                    ToastUtils.show(context,map.get("mess"));
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtils.show(context,String.valueOf(s));
                            }
                        });
                    }
                }).show();
            }
        });
        return view;
    }

    /**
     * Caches a row's child views so that getView can skip the lookups on recycled rows.
     */
    private class Holder{
        RoundImageView rm_baomingshxm_tou;
        TextView tv_minebaomingshxm_title,tv_minebaomingshxm_nei;
        Button bt_minebaomingshxm_ju,bt_minebaomingshxm_tongyi;
    }
}
