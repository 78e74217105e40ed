/*
 * Adapter for the message detail list: each row is a map of string fields (photo, is_hf, message,
 * nicheng, posttime, fromid) shown as an avatar, nickname, time and message text. Rows whose is_hf
 * is "1" show a reply button. Tapping it opens a dialog with a text field, and a non-empty entry
 * is posted with action "mess" to the ADDF endpoint, addressed to that row's fromid, with the
 * result shown as a toast. Row views are recycled through a Holder kept in the view's tag.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//消息详情界面
public class XiaoxixqAdapter extends BaseAdapter {
    /**
     * Set by the constructor; the list is kept by reference, not copied, and name is the sender
     * name used in the "回复" prefix.
     */
    Context context;
    List<Map<String, String>> list;
    String name;

    public XiaoxixqAdapter(Context context, ArrayList<Map<String, String>> Listmap,String name) {
        this.context = context;
        this.list = Listmap;
        this.name = name;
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
        // Every row reports id 0; the reply click reads its row by position instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder h = null;
        // A row view is inflated and its children looked up only when there is none to reuse; a
        // recycled view returns its Holder from the tag.
        if (convertView == null) {
            h = new Holder();
            convertView = View.inflate(context, R.layout.xiaoxi_xqitem, null);
            h.tv_xiaoxixq_ping = (TextView) convertView.findViewById(R.id.tv_xiaoxixq_ping);
            h.tv_xiaoxixq_huifu = (TextView) convertView.findViewById(R.id.tv_xiaoxixq_huifu);
            h.rm_xiaoxixq_tou = (RoundImageView) convertView.findViewById(R.id.rm_xiaoxixq_tou);
            h.tv_xiaoxixq_mingzi = (TextView) convertView.findViewById(R.id.tv_xiaoxixq_mingzi);
            h.tv_xiaoxixq_shijian = (TextView) convertView.findViewById(R.id.tv_xiaoxixq_shijian);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }
        // The avatar URL is the IPTU prefix joined to the row's photo path; R.mipmap.pic shows
        // while loading and also if the load fails.
        Picasso.with(context).load(IPConfig.IPTU + list.get(position).get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(h.rm_xiaoxixq_tou);
        // With is_hf "1", the reply button shows and the message is displayed as is. Any other
        // value hides the button and prefixes the text, e.g. name "A" and message "ok" give "回复 A
        // ok".
        if (list.get(position).get("is_hf").equals("1")) {
            h.tv_xiaoxixq_huifu.setVisibility(View.VISIBLE);
            h.tv_xiaoxixq_ping.setText(list.get(position).get("message"));
        } else {
            h.tv_xiaoxixq_huifu.setVisibility(View.GONE);
            h.tv_xiaoxixq_ping.setText("回复 "+name+" "+list.get(position).get("message"));
        }
        h.tv_xiaoxixq_mingzi.setText(list.get(position).get("nicheng"));
        h.tv_xiaoxixq_shijian.setText(list.get(position).get("posttime"));
        // The listener is set on every bind, not only on inflate, because a recycled view must
        // reply to the fromid of its current position rather than the one it was first built for.
        h.tv_xiaoxixq_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击回复
                final EditText et = new EditText(context);
                et.setHint("对他（她）说的话");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 5, 10, 5);
                et.setLayoutParams(layoutParams);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                new AlertDialog.Builder(context).setTitle("聊天").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed first, so an entry of only spaces becomes "" with
                        // length 0 and gets the 回复不能为空 toast instead of a request.
                        String duihua = et.getText().toString().trim();
                        if (duihua != null && duihua.toString().trim().length() > 0) {
                            RequestParams params = new RequestParams();
                            JSONObject jsonObject = new JSONObject();
                            // Sender identity comes from the stored phone and userid values; the
                            // target is the row's fromid, read at click time through the final
                            // position.
                            String phone = SharedPloginUtils.getValue(context, "phone", "");
                            String id = SharedPloginUtils.getValue(context, "userid", "");
                            try {
                                jsonObject.put("now_userid", id);
                                jsonObject.put("login_user", phone);
                                jsonObject.put("targetid", list.get(position).get("fromid"));
                                jsonObject.put("action", "mess");
                                jsonObject.put("contents", duihua);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            params.addBodyParameter("json", jsonObject.toString());
                            HttpUtils httpUtils = new HttpUtils();
                            httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    String result = responseInfo.result;
                                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                                    // The status check does not change the outcome: either way the
                                    // server's "mess" text is toasted.
                                    if ("1".equals(map.get("status"))) {
                                        ToastUtils.show(context, map.get("mess"));
                                    } else {
                                        ToastUtils.show(context, map.get("mess"));
                                    }
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    // The user sees a fixed network-error text, while the
                                    // library's message is logged under the tag "huodongaixin".
                                    ToastUtils.show(context, "网络异常");
                                    L.e("huodongaixin", String.valueOf(msg));
                                }
                            });
                        }else{
                            ToastUtils.show(context,"回复不能为空");
                        }
                    }
                }).setNegativeButton("取消", null).show();

            }
        });
        return convertView;
    }

    /**
     * Caches the five looked-up child views of one row so getView skips findViewById on recycled
     * rows.
     */
    private class Holder {
        TextView tv_xiaoxixq_ping, tv_xiaoxixq_huifu, tv_xiaoxixq_mingzi, tv_xiaoxixq_shijian;
        RoundImageView rm_xiaoxixq_tou;
    }
}
