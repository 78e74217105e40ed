/*
 * Lists review requests held as string maps and lets the current user send a review decision for
 * any row. getView fills a recycled row, with its child views cached in a Holder stored as the
 * view's tag, and wires two buttons. Each button posts a JSON body to IPConfig.QIUZHU with action
 * "shenhe", the row's "id", the stored userid and an "sh" value: "2" from bt_qiuzhushenhe_ju and
 * "1" from bt_qiuzhushenhe_tongyi. When the reply's "status" is "1", the row's map is removed from
 * the list and the adapter refreshes. Every reply's "mess" is shown as a toast. The list is the
 * caller's own object, so these removals change the caller's data as well.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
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

public class WoshenheqiuzhuAdapter extends BaseAdapter {
    Context context;
    List<Map<String, String>> list;

    ArrayList<String> lists;

    public WoshenheqiuzhuAdapter(Context context, List<Map<String, String>> list) {
        super();
        this.context = context;
        // The reference is kept, not copied, so the caller's later changes show up here after
        // notifyDataSetChanged.
        this.list = list;
        lists = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Called on every layout pass, so the list must not be null.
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
        Holder holder;
        // Views are looked up only when a row is first inflated. A recycled row returns its Holder
        // from the tag, so each bind skips the findViewById calls.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.mine_qiuzhushenheitem, null);
            holder.tv_qiuzhushenhe_neirong = (TextView) convertView.findViewById(R.id.tv_qiuzhushenhe_neirong);
            holder.btn_qiuzhushenhe_banghzu = (TextView) convertView.findViewById(R.id.btn_qiuzhushenhe_banghzu);
            holder.tv_qiuzhushenhe_shijian = (TextView) convertView.findViewById(R.id.tv_qiuzhushenhe_shijian);
            holder.tv_qiuzhushenhe_mingzi = (TextView) convertView.findViewById(R.id.tv_qiuzhushenhe_mingzi);
            holder.rm_qiuzhushenhe_touxiang = (RoundImageView) convertView.findViewById(R.id.rm_qiuzhushenhe_touxiang);
            holder.bt_qiuzhushenhe_ju = (Button) convertView.findViewById(R.id.bt_qiuzhushenhe_ju);
            holder.bt_qiuzhushenhe_tongyi = (Button) convertView.findViewById(R.id.bt_qiuzhushenhe_tongyi);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The URL is IPConfig.IPTU with "photo" appended. If that key is absent, string
        // concatenation appends the text "null". The pic drawable shows while loading and again if
        // the load fails.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo")).placeholder(R.mipmap.pic)
                .error(R.mipmap.pic).into(holder.rm_qiuzhushenhe_touxiang);
        holder.tv_qiuzhushenhe_mingzi.setText(list.get(position).get("username"));
        holder.tv_qiuzhushenhe_neirong.setText(list.get(position).get("content"));
        // This TextView shows the row's "shenhe" value as its label.
        holder.btn_qiuzhushenhe_banghzu.setText(list.get(position).get("shenhe"));
        // Listeners are replaced on every bind, so a recycled row's buttons act on the position it
        // was bound to most recently, not on its first row.
        holder.bt_qiuzhushenhe_ju.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                JSONObject object = new JSONObject();
                // The map is read when the click happens, using the position captured at bind
                // time.
                final Map<String, String> item = list.get(position);
                // When no userid is stored, the supplied default is sent in its place.
                String userid = SharedPloginUtils.getValue(context, "userid", "");
                try {
                    object.put("now_userid", userid);
                    object.put("action", "shenhe");
                    object.put("id", list.get(position).get("id"));
                    object.put("sh", "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole payload travels as one form field named "json", not as separate
                // parameters.
                params.addBodyParameter("json", object.toString());
                HttpUtils utils = new HttpUtils();
                // xUtils sends the request in the background, so this callback runs after onClick
                // returns, and the list may have changed by then.
                utils.send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // msg comes from the HTTP library and can be null.
                        ToastUtils.show(context, String.valueOf(msg));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;
                        String result = responseInfo.result; // 服务获取数据
                        Map<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(result);
                        // A reply without "status" counts as a failure.
                        if ("1".equals(parseKeyAndValueToMap.get("status"))) {
                            // Removal uses the row captured at click time, so earlier removals
                            // by other replies do not shift it.
                            list.remove(item);
                            // This makes the ListView call getCount again and rebind. Rows after
                            // the removed one move up, so with three rows, removing row 1 makes
                            // the old row 2 bind at position 1.
                            notifyDataSetChanged();
                            // Both branches show the server's "mess". Only status "1" also drops
                            // the row.
                            ToastUtils.show(context, parseKeyAndValueToMap.get("mess"));
                        } else {
                            ToastUtils.show(context, parseKeyAndValueToMap.get("mess"));
                        }
                    }
                });

            }
        });
        // This request matches the bt_qiuzhushenhe_ju request except that "sh" is "1".
        holder.bt_qiuzhushenhe_tongyi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                JSONObject object = new JSONObject();
                final Map<String, String> item = list.get(position);
                String userid = SharedPloginUtils.getValue(context, "userid", "");
                try {
                    object.put("now_userid", userid);
                    object.put("action", "shenhe");
                    object.put("id", list.get(position).get("id"));
                    object.put("sh", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json", object.toString());
                HttpUtils utils = new HttpUtils();
                utils.send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.show(context, String.valueOf(msg));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;
                        String result = responseInfo.result; // 服务获取数据
                        Map<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(result);
                        if ("1".equals(parseKeyAndValueToMap.get("status"))) {
                            // Removal is by map identity, so it still finds the right row even if
                            // earlier removals have shifted its index.
                            list.remove(item);
                            notifyDataSetChanged();
                            ToastUtils.show(context, parseKeyAndValueToMap.get("mess"));
                        } else {
                            ToastUtils.show(context, parseKeyAndValueToMap.get("mess"));
                        }
                    }
                });

            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one inflated row. It is stored as that view's tag and read back on
     * reuse.
     */
    private class Holder {

        TextView tv_qiuzhushenhe_neirong;
        TextView btn_qiuzhushenhe_banghzu;
        TextView tv_qiuzhushenhe_shijian;
        TextView tv_qiuzhushenhe_mingzi;
        RoundImageView rm_qiuzhushenhe_touxiang;
        Button bt_qiuzhushenhe_ju;
        Button bt_qiuzhushenhe_tongyi;
    }
}
