/*
 * Lists the current user's own help requests, one row per map. Each row's status label combines
 * the stored status with an expiry time, and its delete and confirm buttons are shown or hidden by
 * that status. The delete button only shows a toast, and the contact button opens
 * QIuzhushenqingAty with the row's id. The confirm button rebuilds a centered popup with a text
 * field; submitting it posts the row id, status "3" and the trimmed text to IPConfig.QIUZHU, then
 * toasts the reply and dismisses that popup. While the popup is open, the hosting activity's
 * window is at half alpha, and the dismiss listener restores it to full.
 */
package com.dravitro.commonhequn.adapter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.gonyizixun.qiuzhu.QIuzhushenqingAty;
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

public class WofabuqiuzhuAdapter extends BaseAdapter {
    Context context;
    List<Map<String, String>> list;
    ArrayList<String> lists;
    /**
     * Set again by every initPopuptWindow call, so they always point at the most recently built
     * popup's widgets.
     */
    EditText ed_pingjia;
    Button btn_pingjia_tijao;
    /**
     * Holds the text of the last submit; it is filled just before the request is built.
     */
    String pingjia = "";
    /**
     * Replaced on each confirm tap and set to null when a touch on the popup's root view dismisses
     * it.
     */
    private PopupWindow popupWindow;

    public WofabuqiuzhuAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
        this.lists = new ArrayList<>();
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

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        Holder holder;
        View view = null;
        if (convertView == null) {
            holder = new Holder();
            view = View.inflate(context, R.layout.mine_qiuzhuwofabuitem, null);
            holder.tv_qiuzhufa_neirong = (TextView) view.findViewById(R.id.tv_qiuzhufa_neirong);
            holder.btn_qiuzhufa_banghzu = (TextView) view.findViewById(R.id.btn_qiuzhufa_banghzu);
            holder.tv_qiuzhufa_shijian = (TextView) view.findViewById(R.id.tv_qiuzhufa_shijian);
            holder.tv_qiuzhufa_mingzi = (TextView) view.findViewById(R.id.tv_qiuzhufa_mingzi);
            holder.rm_qiuzhufa_touxiang = (RoundImageView) view.findViewById(R.id.rm_qiuzhufa_touxiang);
            holder.bt_qiuzhufa_shanchu = (Button) view.findViewById(R.id.bt_qiuzhufa_shanchu);
            holder.bt_qiuzhufa_lianxi = (Button) view.findViewById(R.id.bt_qiuzhufa_lianxi);
            holder.bt_qiuzhufa_queren = (Button) view.findViewById(R.id.bt_qiuzhufa_queren);
            holder.tv_qiuzhuwo_gonshi = (TextView) view.findViewById(R.id.tv_qiuzhuwo_gonshi);
            holder.tv_qiuzhuwo_aixin = (TextView) view.findViewById(R.id.tv_qiuzhuwo_aixin);
            holder.tv_qiuzhuwo_chengzhang = (TextView) view.findViewById(R.id.tv_qiuzhuwo_chengzhang);
            holder.im_qiuzhuwo_zhiyuan = (ImageView) view.findViewById(R.id.im_qiuzhuwo_zhiyuan);
            holder.im_qiuzhuwo_shiming = (ImageView) view.findViewById(R.id.im_qiuzhuwo_shiming);
            holder.im_qiuzhuwo_canji = (ImageView) view.findViewById(R.id.im_qiuzhuwo_canji);
            view.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            view = convertView;
        }
        Picasso.with(context).load(IPConfig.IPTU + list.get(i).get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(holder.rm_qiuzhufa_touxiang);
        holder.tv_qiuzhufa_mingzi.setText(list.get(i).get("nicheng"));
        holder.tv_qiuzhufa_neirong.setText(list.get(i).get("content"));
        holder.tv_qiuzhufa_shijian.setText(list.get(i).get("ptime"));

        String status = list.get(i).get("status");
        // yxqi is compared with the current time in seconds
        long time = Long.parseLong(list.get(i).get("yxqi"));
        // Dividing milliseconds by 1000 puts now in whole seconds, the unit yxqi is compared in.
        long now = System.currentTimeMillis() / 1000;
        // The comparison is strict, so with yxqi 100 and now 99 the label reads 求助中, while with
        // both at 100 it reads 已过期. A stored 已完成 is shown as is, whatever the expiry.
        if (!status.equals("已完成")) {
            if (time > now) {
                holder.btn_qiuzhufa_banghzu.setText("求助中");
            } else {
                holder.btn_qiuzhufa_banghzu.setText("已过期");
            }
        } else {
            holder.btn_qiuzhufa_banghzu.setText(list.get(i).get("status"));
        }

        // Buttons are made visible first, then hidden by status, so a recycled row does not keep
        // a button hidden from an earlier row with another status.
        holder.bt_qiuzhufa_queren.setVisibility(View.VISIBLE);
        holder.bt_qiuzhufa_shanchu.setVisibility(View.VISIBLE);
        // 求助中 hides confirm, 服务中 hides delete, 已完成 hides confirm, and any other status keeps both.
        // The contact button is not changed here, so it stays as the layout sets it.
        if (list.get(i).get("status").equals("求助中")) {
            holder.bt_qiuzhufa_queren.setVisibility(View.GONE);
        } else if (list.get(i).get("status").equals("服务中")) {
            holder.bt_qiuzhufa_shanchu.setVisibility(View.GONE);
        } else if (list.get(i).get("status").equals("已完成")) {
            holder.bt_qiuzhufa_queren.setVisibility(View.GONE);
        }

        if (list.get(i).get("rz").equals("1")) {
            holder.im_qiuzhuwo_shiming.setVisibility(View.VISIBLE);
            holder.im_qiuzhuwo_shiming.setContentDescription("实名");
        } else {
            holder.im_qiuzhuwo_shiming.setVisibility(View.GONE);
        }

        if (list.get(i).get("isrzzyz").equals("1")) {
            holder.im_qiuzhuwo_zhiyuan.setVisibility(View.VISIBLE);
            holder.im_qiuzhuwo_zhiyuan.setContentDescription("志愿者");
        } else {
            holder.im_qiuzhuwo_zhiyuan.setVisibility(View.GONE);
        }
        // Read from shared preferences instead of the row, so every row shows the same badge
        // state; with nothing stored, the default "2" hides it.
        String groupid = SharedPloginUtils.getValue(context, "groupid", "2");
        if (groupid.equals("22")) {
            holder.im_qiuzhuwo_canji.setVisibility(View.VISIBLE);
        } else {
            holder.im_qiuzhuwo_canji.setVisibility(View.GONE);
        }
        holder.tv_qiuzhuwo_aixin.setText(list.get(i).get("aixin"));
        holder.tv_qiuzhuwo_gonshi.setText(list.get(i).get("gongshi"));
        holder.tv_qiuzhuwo_chengzhang.setText(list.get(i).get("chengzhang"));

        // All three listeners are set again on every bind so a recycled row acts on its current
        // position i.
        holder.bt_qiuzhufa_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.show(context,"暂不支持删除，具体请关注后期调整");
            }
        });
        holder.bt_qiuzhufa_lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QIuzhushenqingAty.class);
                intent.putExtra("id", list.get(i).get("id"));
                context.startActivity(intent);
            }
        });

        holder.bt_qiuzhufa_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh popup is built for row i before showing; showAtLocation uses the tapped
                // button only to reach its window, then centers the popup.
                getPopupWindow(i);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });

        return view;
    }
    /**
     * Only forwards to initPopuptWindow, which assigns the popupWindow field that the caller shows
     * next.
     */
    private void getPopupWindow(int i) {
        initPopuptWindow(i);
    }

    /**
     * The context must be an Activity: it is cast to inflate the layout and to change the window's
     * alpha. q is the row position, used when submit is pressed.
     */
    public void initPopuptWindow(final int q) {
        View popupWindow_view = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.qiuzhu_pingjia, null, false);
        btn_pingjia_tijao = (Button) popupWindow_view.findViewById(R.id.btn_pingjia_tijao);
        ed_pingjia = (EditText) popupWindow_view.findViewById(R.id.ed_pingjia);

        // The last argument makes the popup focusable, so its EditText can take keyboard input.
        popupWindow = new PopupWindow(popupWindow_view,
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, true);
        android.view.WindowManager.LayoutParams params = ((Activity) context)
                .getWindow().getAttributes();
        // Dims the whole activity window behind the popup; onDismiss below sets alpha back to 1.
        params.alpha = 0.5f;
        ((Activity) context).getWindow().setAttributes(params);
        // 0xffffff has a zero alpha byte, so the background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
        final PopupWindow shownPopup = popupWindow;
        btn_pingjia_tijao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed text may be empty; "" is then sent as the comment.
                pingjia = ed_pingjia.getText().toString().trim();
                final RequestParams params = new RequestParams();
                JSONObject jo = new JSONObject();
                try {
                    jo.put("action", "status");
                    // The row is looked up by position when submit is pressed, not when the popup
                    // opened.
                    jo.put("id", list.get(q).get("id"));
                    jo.put("status", "3");
                    jo.put("pingjia", pingjia);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json", jo.toString());
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int status = responseInfo.statusCode;
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        // Both branches show the server message and close the popup; a missing
                        // "status" key takes the else branch.
                        if ("1".equals(map.get("status"))) {
                            ToastUtils.show(context, map.get("mess"));
                            // Dismisses the popup this submit came from, even if the shared field
                            // has since been cleared or replaced.
                            shownPopup.dismiss();
                        } else {
                            ToastUtils.show(context, map.get("mess"));
                            shownPopup.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On failure only a toast is shown; the popup stays open so the user can
                        // submit again.
                        ToastUtils.show(context, String.valueOf(s));
                    }
                });
            }
        });

        // Runs for every way the popup closes, whether from submit, a touch on its root view or
        // the system, so the dimming is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                android.view.WindowManager.LayoutParams params = ((Activity) context)
                        .getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });
        // A touch that reaches the root view dismisses the popup and clears the field. Returning
        // false leaves the event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

    }

    /**
     * Caches one row's views so a recycled row skips findViewById; one instance lives in each
     * row's tag.
     */
    private class Holder {
        TextView tv_qiuzhufa_neirong;
        TextView btn_qiuzhufa_banghzu;
        TextView tv_qiuzhufa_shijian;
        TextView tv_qiuzhufa_mingzi;
        RoundImageView rm_qiuzhufa_touxiang;
        Button bt_qiuzhufa_shanchu;
        Button bt_qiuzhufa_lianxi;
        Button bt_qiuzhufa_queren;
        TextView tv_qiuzhuwo_gonshi;
        TextView tv_qiuzhuwo_aixin;
        TextView tv_qiuzhuwo_chengzhang;
        ImageView im_qiuzhuwo_zhiyuan;
        ImageView im_qiuzhuwo_shiming;
        ImageView im_qiuzhuwo_canji;
    }
}
