/*
 * Lists related users by nickname, with an optional action button whose label is set once for the
 * whole list. Tapping a row's button posts action "relian" with that row's id as targetid and the
 * stored userid to IPConfig.JIAOYOU. The reply is only logged and the list is left unchanged. Rows
 * are reused through a Holder kept in the view tag.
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

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MInexiangAdapter extends BaseAdapter {
    Context context;
    List<Map<String, String>> list;
    //按钮文字，为空时不显示按钮
    String test;

    /**
     * test must be non-null, since getView calls equals on it; an empty string hides the button on
     * every row.
     */
    public MInexiangAdapter(Context context, List<Map<String, String>> list, String test) {
        super();
        this.context = context;
        this.list = list;
        this.test = test;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.mine_xiangguanitem, null);
            holder.rm_minexiangguan_tou = (RoundImageView) convertView.findViewById(R.id.rm_minexiangguan_tou);//头像
            holder.tv_minexiangguan_name = (TextView) convertView.findViewById(R.id.tv_minexiangguan_name);//名字
            holder.btn_minexiang_guanzhu = (Button) convertView.findViewById(R.id.btn_minexiang_guanzhu);//互相关注
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Hidden first so a recycled row is reset before the label check, then shown only when a
        // label exists.
        holder.btn_minexiang_guanzhu.setVisibility(View.GONE);
        if (!test.equals("")) {
            holder.btn_minexiang_guanzhu.setVisibility(View.VISIBLE);
            holder.btn_minexiang_guanzhu.setText(test);
            holder.btn_minexiang_guanzhu.setBackgroundResource(R.drawable.button_login);

        }
        holder.tv_minexiangguan_name.setText(list.get(position).get("nick"));
        // A new listener replaces the old one on every bind, so a recycled view posts the id of
        // the row it now shows, not the row it was first built for.
        holder.btn_minexiang_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RequestParams requestParams = new RequestParams();
                JSONObject jsonObject = new JSONObject();
                // The userid is read through SharedPloginUtils and defaults to an empty string
                // when none is stored.
                String userid = SharedPloginUtils.getValue(context, "userid", "");
                try {
                    jsonObject.put("targetid", list.get(position).get("id"));
                    jsonObject.put("userid", userid);
                    jsonObject.put("action", "relian");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request is a single form field named "json" carrying the whole object as
                // text.
                requestParams.addBodyParameter("json", jsonObject.toString());
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.JIAOYOU, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Success only logs the raw reply; no toast, list change or button change
                        // follows.
                        L.e(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException pE, String s) {
                        // On failure the library's message is toasted, and String.valueOf shows a
                        // null message as "null".
                        ToastUtils.show(context, String.valueOf(s));
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated view.
     */
    private class Holder {
        RoundImageView rm_minexiangguan_tou;//头像
        TextView tv_minexiangguan_name;//名字
        Button btn_minexiang_guanzhu;//互相关注

    }
}
