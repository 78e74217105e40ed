/*
 * Shows one album's photos in a grid and lets the user delete a photo with a long press.
 * initParams reads the album id from the launching Intent, wires the back button, hides the upload
 * button and calls getjuankuan. On success, getjuankuan posts an xc_photo2 request, fills list and
 * builds a fresh XiangceAdapter over it. A long press reads that cell's map, and initPopuptWindow
 * builds a bottom popup whose delete button posts del_img for the map's "id". On a "1" status it
 * drops that row from list in place, and the dismiss listener restores the window dimmed behind
 * the popup.
 */
package com.dravitro.commonhequn.ui.mine.xiangce;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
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
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册集
 */
public class xiangcezhaoAty extends BaseActivity {


    /**
     * Filled only when the photo request succeeds; it stays null until then, and the delete
     * callback removes the long-pressed entry from it.
     */
    List<Map<String, String>> list;
    @ViewInject(R.id.liv_xiangce_wdxiangce)
    GridView liv_xiangce_wdxiangce;
    @ViewInject(R.id.tv_xiangce_back)
    TextView tv_xiangce_back;
    @ViewInject(R.id.im_xaingce_sahngchaun)
    TextView im_xaingce_sahngchaun;
    /**
     * Created inside the photo request's success callback, so it is null until the first response
     * arrives; the delete callback later calls notifyDataSetChanged on it.
     */
    XiangceAdapter adapter;
    Button ben_tupian_shanchu, ben_tupian_quxiao;
    /**
     * Replaced by every long press and set to null by the content view's touch listener, so it
     * refers only to the most recently built popup, if any.
     */
    private PopupWindow popupWindow;//声明一个弹出框
    /**
     * Album id from the "id" Intent extra; sent as xcid both in the photo request and to the
     * upload screen.
     */
    String id;

    @Override
    protected int getLayoutId() {
        return R.layout.xiangce_zhao;
    }

    @Override
    protected void initParams() {
        id = getIntent().getStringExtra("id");
        tv_xiangce_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Hidden here, so the click listener below only runs if the view is made visible again.
        im_xaingce_sahngchaun.setVisibility(View.GONE);
        im_xaingce_sahngchaun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(xiangcezhaoAty.this,
                        xiangmceFabu2Aty.class);
                intent.putExtra("xcid", id);
                startActivity(intent);
            }
        });
        // The request is asynchronous: initParams returns before list or adapter exist, and a
        // JSONException from building the body is only printed, leaving the grid empty.
        try {
            getjuankuan();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        liv_xiangce_wdxiangce
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView,
                                                   View view, final int i, long l) {
                        // The cast assumes the adapter hands back the HashMap parsed from the
                        // response; its "id" is the photo's server id sent by the delete request.
                        Map<String, String> map = (HashMap<String, String>) adapterView.getItemAtPosition(i);
                        String uid = map.get("id");
                        // initPopuptWindow assigns the popupWindow field, so the next line shows
                        // the popup just built, anchored to the bottom of the window holding the
                        // pressed view.
                        getPopupWindow(uid, i);
                        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        // Returning true marks the long press as handled, so the grid does not
                        // also fire an item click for it.
                        return true;
                    }
                });
    }

    /**
     * Builds a JSON body with the stored userid, action xc_photo2 and the album id as xcid. It
     * posts the body as the single form field "json" to IPConfig.XIANGCE; only JSONObject.put can
     * throw, and the caller catches that.
     */
    private void getjuankuan() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObject;
        jsonObject = new JSONObject();
        SharedPloginUtils.getValue(this, "phone", "");
        jsonObject.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
        jsonObject.put("action", "xc_photo2");
        jsonObject.put("xcid", id);
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils util = new HttpUtils();
        util.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;
                        String res = responseInfo.result;
                        // Each success replaces list with a newly parsed list, and a new adapter
                        // is built over it, so a repeated request swaps the data rather than
                        // appending.
                        list = JSONUtils.parseKeyAndValueToMapList(res);
                        L.e("111", res);
                        adapter = new XiangceAdapter(xiangcezhaoAty.this, list);
                        liv_xiangce_wdxiangce.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // String.valueOf turns a null message into the text "null" rather than
                        // passing null to the toast.
                        ToastUtils.show(xiangcezhaoAty.this, String.valueOf(msg));
                    }
                });

    }

    /**
     * Only forwards to initPopuptWindow; the long-press handler relies on it to set popupWindow
     * before showing it.
     */
    private void getPopupWindow(String uid, int i) {

        initPopuptWindow(uid, i);

    }

    /**
     * Builds a new delete/cancel popup for the photo at position, whose server id is uid, and
     * stores it in popupWindow without showing it. list must already be loaded, because the row at
     * position is read at once.
     */
    public void initPopuptWindow(final String uid, final int position) {
        // 获取自定义布局文件的视图
        View popupWindow_view = getLayoutInflater().inflate(
                R.layout.dilog_xaingpiandel, null, false);

        ben_tupian_shanchu = (Button) popupWindow_view
                .findViewById(R.id.ben_tupian_shanchu);
        ben_tupian_quxiao = (Button) popupWindow_view
                .findViewById(R.id.ben_tupian_quxiao);

        // 创建PopupWindow实例,宽度铺满,高度自适应
        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The delete callback dismisses this captured popup, not the field, since a later long
        // press may replace the field, or the touch listener may null it, before the response
        // arrives.
        final PopupWindow window = popupWindow;
        final Map<String, String> item = list.get(position);
        // 设置动画效果 [R.style.AnimationFade 是自己事先定义好的]
        popupWindow.setContentView(popupWindow_view);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // 背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Alpha 0.5 dims the whole activity window while the popup is up; only the dismiss
        // listener sets it back to 1.
        params.alpha = 0.5f;
        // 更新参数
        xiangcezhaoAty.this.getWindow().setAttributes(params);
        // ColorDrawable takes an ARGB int; 0xffffff has a zero alpha byte, so this background is
        // fully transparent.
        ColorDrawable dw = new ColorDrawable(0xffffff);
        // 点击外部不关闭
        popupWindow.setOutsideTouchable(false);
        // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(dw);
        // 刷新状态
        popupWindow.update();
        ben_tupian_shanchu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                // This local id is the stored user id and shadows the album id field inside this
                // listener.
                String id = SharedPloginUtils.getValue(xiangcezhaoAty.this, "userid", "");
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("userid", id);
                    jsonObject.put("id", uid);

                    jsonObject.put("action", "del_img");
                } catch (JSONException e1) {
                    // A put failure is only printed; the request below is still sent with
                    // whichever fields were added before it.
                    e1.printStackTrace();
                }

                params.addBodyParameter("json", jsonObject.toString());
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                int code = responseInfo.statusCode;
                                String res = responseInfo.result;
                                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(res);
                                // Only a "status" of "1" counts as deleted. A missing "status" key
                                // counts as a failure.
                                if ("1".equals(map.get("status"))) {
                                    // The server's "mess" text is shown for both outcomes, so the
                                    // user sees the server's own wording.
                                    ToastUtils.show(xiangcezhaoAty.this, (CharSequence) map.get("mess"));
                                    // Removes the row captured at long-press time, not an index,
                                    // so the local list stays aligned with the server without
                                    // reloading.
                                    list.remove(item);
                                    adapter.notifyDataSetChanged();
                                    window.dismiss();
                                } else {
                                    // On refusal the popup stays open and list is untouched, so
                                    // the user can retry or cancel.
                                    ToastUtils.show(xiangcezhaoAty.this, (CharSequence) map.get("mess"));
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {

                                ToastUtils.show(xiangcezhaoAty.this, String.valueOf(msg));
                            }
                        });
            }

        });

        ben_tupian_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses through the field, which holds the most recently built popup.
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whichever path closes the popup, undoing the 0.5
                // dimming set when it was built.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // 设置监听
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸弹框视图时关闭弹框
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Clearing the field means later touches do nothing until the next long press
                    // builds a new popup.
                    popupWindow = null;
                }
                // Returning false leaves the event unconsumed, so normal touch handling still runs
                // after the dismissal.
                return false;
            }
        });
    }
}
