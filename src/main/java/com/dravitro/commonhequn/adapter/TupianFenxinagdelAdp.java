/*
 * Binds a list of the user's own picture posts to rows showing avatar, nickname, post time and an
 * image grid, each row with a delete button. Rows reuse their inflated views through a Holder
 * stored as the view tag, so every bind rewrites all shown fields and listeners. Tapping a grid
 * image opens BigTuiAty with that image's string. Tapping delete posts a "del" request and, on
 * status "1", removes the entry from the list the adapter was built with and refreshes.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.entity.TupianFenxiang;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.shouye.BigTuiAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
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

public class TupianFenxinagdelAdp extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied, so a successful delete also changes the list the caller
     * passed in.
     */
    List<TupianFenxiang> list;

    public TupianFenxinagdelAdp(Context context, List<TupianFenxiang> list) {
        this.context = context;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a fresh view is inflated and looked up; a recycled view brings its Holder back
        // through the tag set below.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.mine_tupiandelitem, null);
            holder.rm_wodxc_tou = (RoundImageView) convertView.findViewById(R.id.rm_wodxc_tou);
            holder.tv_wodxc_mingzi = (TextView) convertView.findViewById(R.id.tv_wodxc_mingzi);
            holder.tv_wodxc_shijian = (TextView) convertView.findViewById(R.id.tv_wodxc_shijian);
            holder.gr_wodxc_tupian = (GradViewJGF) convertView.findViewById(R.id.gr_wodxc_tupian);
            holder.im_wodxc_del = (ImageView) convertView.findViewById(R.id.im_wodxc_del);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The avatar URL is IPConfig.IPTU followed by the photo path; R.mipmap.pic shows while
        // loading and on error.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).getPhoto()).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.rm_wodxc_tou);
        holder.tv_wodxc_mingzi.setText(list.get(position).getNicheng());
        holder.tv_wodxc_shijian.setText(list.get(position).getPosttime());

        // The listener is replaced on each bind, so a recycled grid never keeps the click handling
        // of its previous row.
        holder.gr_wodxc_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the tapped grid cell's and shadows the row position; the cast
                // requires the grid adapter set below to return String items.
                String s = (String) parent.getItemAtPosition(position);

                Intent aty = new Intent(context, BigTuiAty.class);
                aty.putExtra("tu", s);
                context.startActivity(aty);
            }
        });
        // A new grid adapter is built on every bind from this row's image list, so the grid always
        // matches the row it sits in.
        holder.gr_wodxc_tupian.setAdapter(new ShouyeTuAdapter(context, list.get(position).getImg()));
        // Delete posts action "del" with the item id and the stored userid. The item is taken
        // from the list when the button is tapped, so the response acts on that same entry.
        holder.im_wodxc_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final TupianFenxiang item = list.get(position);
                RequestParams requestParams = new RequestParams();
                JSONObject jsonObject = new JSONObject();
                String value = SharedPloginUtils.getValue(context, "userid", "");
                try {
                    jsonObject.put("action", "del");
                    jsonObject.put("id", item.getId());
                    jsonObject.put("now_userid", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole request travels as one form field named json that holds the serialized
                // object.
                requestParams.addBodyParameter("json", jsonObject.toString());
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST,
                        IPConfig.WODHUODONGFENXIASNG,
                        requestParams,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);

                                // A response without a "status" key is treated as a failure.
                                if ("1".equals(map.get("status"))) {

                                    // Removing by object removes the entry captured at tap time.
                                    // If it is already gone, nothing is removed.
                                    list.remove(item);

                                    // The refresh rebinds the visible rows, so later rows shift up
                                    // and their new listeners capture the updated positions.
                                    notifyDataSetChanged();
                                    ToastUtils.show(context, map.get("mess"));
                                } else {
                                    ToastUtils.show(context, map.get("mess"));

                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // String.valueOf turns a null failure message into the text "null"
                                // rather than throwing.
                                ToastUtils.show(context, String.valueOf(s));
                            }
                        });
            }
        });

        return convertView;
    }

    /**
     * Caches a row's subviews so recycled rows skip findViewById.
     */
    private class Holder {

        RoundImageView rm_wodxc_tou;
        TextView tv_wodxc_mingzi, tv_wodxc_shijian;
        GradViewJGF gr_wodxc_tupian;
        ImageView im_wodxc_del;
    }
}
