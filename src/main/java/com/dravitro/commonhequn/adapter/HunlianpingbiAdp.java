/*
 * Lists the user's blocked profiles in rows of R.layout.hunlian_pingbiitem, each showing a photo
 * and a nickname. Each row's undo text POSTs a JSON body with action "qxpb" and the own and target
 * ids to IPConfig.PINGBI. On status "1" the profile's map is removed from the list passed to the
 * constructor, and the rows are redrawn.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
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

public class HunlianpingbiAdp extends BaseAdapter {
    Context context;
    List<Map<String, String>> list;
    List<?> stringList;

    public HunlianpingbiAdp(Context context, List<Map<String, String>> list) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;
        // A new row is inflated and its views are cached in a Holder tag, and a recycled row reads
        // them back. The click listener is set on every bind, so it always targets the current
        // position.
        if (convertView == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.hunlian_pingbiitem, null);
            holder.rm_hunlianpin_touxaing = (RecyclerImageView) view.findViewById(R.id.rm_hunlianpin_touxaing);
            holder.tv_hunlianpin_mingzi = (TextView) view.findViewById(R.id.tv_hunlianpin_mingzi);
            holder.tv_hunlianpin_chexiao = (TextView) view.findViewById(R.id.tv_hunlianpin_chexiao);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();

        }
        // The photo URL is IPConfig.IPTU followed by the stored path. Picasso's default caching
        // applies here, with R.mipmap.pic shown if loading fails.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo")).error(R.mipmap.pic).into(holder.rm_hunlianpin_touxaing);
        holder.tv_hunlianpin_mingzi.setText(list.get(position).get("nicheng"));
        holder.tv_hunlianpin_chexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                JSONObject js = new JSONObject();
                String phone = SharedPloginUtils.getValue(context, "phone", "");
                String userId = SharedPloginUtils.getValue(context, "userid", "");
                // The map is captured before the request, so the later removal by object takes out
                // this profile even if rows have shifted meanwhile.
                final Map<String, String> item = list.get(position);
                try {
                    js.put("userid", userId);
                    js.put("targetid", item.get("userid"));
                    js.put("action", "qxpb");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json", js.toString());
                new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.PINGBI, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                        L.e("1", result);
                        // A missing "status" key counts as a failure. Only status
                        // "1" changes the list.
                        if ("1".equals(map.get("status"))) {
                            ToastUtils.show(context, map.get("mess"));
                            list.remove(item);
                            notifyDataSetChanged();

                        } else {
                            ToastUtils.show(context, map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a transport failure the list is left unchanged, a network-error toast
                        // is shown and the library's message is logged.
                        ToastUtils.show(context, "网络异常");
                        L.e("huodongaixin", String.valueOf(s));
                    }
                });

            }
        });

        return view;
    }

    private class Holder {
        RecyclerImageView rm_hunlianpin_touxaing;
        TextView tv_hunlianpin_mingzi;
        TextView tv_hunlianpin_chexiao;
    }
}
