/*
 * Editable album photo grid: shows one album's photos, deletes one on long press, and opens the
 * upload screen for this album. list and its XiangcebianAdapter are created once in initParams,
 * and getjuankuan appends each xc_photo2 response to that same list. When the upload screen
 * returns result code 111 with a "name" extra of 1000, the list is cleared and reloaded. Deletion
 * goes through a bottom popup built by initPopuptWindow. The popup posts del_img for the pressed
 * photo's "id" and, on a "1" status, removes that row locally.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册集
 */
public class xiangcezhaobianAty extends BaseActivity {


    /**
     * Created once and shared with the adapter for the activity's lifetime; loads add to it and
     * deletes remove from it, so the adapter is only told to refresh, never rebuilt.
     */
    List<Map<String, String>> list = new ArrayList<>();
    @ViewInject(R.id.liv_xiangce_wdxiangce)
    GridView liv_xiangce_wdxiangce;
    @ViewInject(R.id.tv_xiangce_back)
    TextView tv_xiangce_back;
    @ViewInject(R.id.im_xaingce_sahngchaun)
    TextView im_xaingce_sahngchaun;
    XiangcebianAdapter adapter;
    Button ben_tupian_shanchu, ben_tupian_quxiao;
    private PopupWindow popupWindow;//声明一个弹出框
    /**
     * Album id from the "id" Intent extra; sent as xcid to the photo request and to the upload
     * screen.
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
        im_xaingce_sahngchaun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(xiangcezhaobianAty.this,
                        xiangmceFabu2Aty.class);
                intent.putExtra("xcid", id);
                // onActivityResult never checks request code 110; only the result code and the
                // "name" extra decide whether to reload.
                startActivityForResult(intent, 110);
            }
        });
        // Binding the adapter to the still-empty list first means the grid is ready before the
        // request returns, and onSuccess only needs notifyDataSetChanged.
        adapter = new XiangcebianAdapter(this, list);
        liv_xiangce_wdxiangce.setAdapter(adapter);

        // The request is asynchronous, and a JSONException from building the body is only printed,
        // leaving the grid empty.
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
                        // The cast assumes the adapter returns the HashMap parsed from the
                        // response; its "id" is the photo's server id used by the delete request.
                        Map<String, String> map = (HashMap<String, String>) adapterView.getItemAtPosition(i);
                        String uid = map.get("id");
                        // initPopuptWindow assigns the popupWindow field, so the next line shows
                        // the popup just built at the bottom of the window.
                        getPopupWindow(uid, i);
                        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        // Returning true consumes the long press so no item click follows it.
                        return true;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: the upload screen finishing with result 111 and name 1000 triggers a reload.
        // Any other result code, or a missing "name" (read as 0), leaves the grid as it is.
        if (resultCode == 111) {
            int name = data.getIntExtra("name", 0);
            if (name == 1000) {
                // Clearing first is needed because getjuankuan appends; without it every photo
                // already shown would appear twice after the reload.
                list.clear();
                try {
                    getjuankuan();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Posts the stored userid, action xc_photo2 and the album id as xcid, as the single form field
     * "json", to IPConfig.XIANGCE; only JSONObject.put can throw, and callers catch it.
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
                        ArrayList<Map<String, String>> huilist = JSONUtils.parseKeyAndValueToMapList(res);
                        L.e("111", res);
                        // Appends rather than replaces, so any caller wanting a fresh load must
                        // clear list first, as onActivityResult does.
                        list.addAll(huilist);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // String.valueOf shows a null message as the text "null" instead of
                        // passing null.
                        ToastUtils.show(xiangcezhaobianAty.this, String.valueOf(msg));
                    }
                });

    }

    /**
     * Only forwards to initPopuptWindow, which sets popupWindow before the long-press handler
     * shows it.
     */
    private void getPopupWindow(String uid, int i) {

        initPopuptWindow(uid, i);

    }

    /**
     * Builds the delete/cancel popup for one image. uid is the image's server id and position is
     * its index in list at long-press time; the row there is captured at once, so a reload between
     * the press and the delete does not change which row is removed.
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
        // The delete callback dismisses this captured popup, since the field may be replaced by a
        // later long press or nulled by the touch listener before the response arrives.
        final PopupWindow window = popupWindow;
        final Map<String, String> item = list.get(position);
        // 设置动画效果 [R.style.AnimationFade 是自己事先定义好的]
        popupWindow.setContentView(popupWindow_view);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // 背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Alpha 0.5 dims the activity window behind the popup until the dismiss listener restores
        // 1.
        params.alpha = 0.5f;
        // 更新参数
        xiangcezhaobianAty.this.getWindow().setAttributes(params);
        // ColorDrawable takes ARGB; 0xffffff has a zero alpha byte, so this background is fully
        // transparent.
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
                // This local id is the stored user id and shadows the album id field within the
                // listener.
                String id = SharedPloginUtils.getValue(xiangcezhaobianAty.this, "userid", "");
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("userid", id);
                    jsonObject.put("id", uid);

                    jsonObject.put("action", "del_img");
                } catch (JSONException e1) {
                    // A put failure is only printed; the request is still sent with whatever
                    // fields were added.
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
                                // Only a "status" of "1" counts as deleted; a missing key compares
                                // unequal and takes the refusal path.
                                if ("1".equals(map.get("status"))) {
                                    ToastUtils.show(xiangcezhaobianAty.this, (CharSequence) map.get("mess"));
                                    // Removes the row captured at long press locally instead of
                                    // reloading the whole album.
                                    list.remove(item);
                                    adapter.notifyDataSetChanged();
                                    window.dismiss();
                                } else {
                                    // On refusal the popup stays open and list is unchanged, so
                                    // the user can retry or cancel.
                                    ToastUtils.show(xiangcezhaobianAty.this, (CharSequence) map.get("mess"));
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {

                                ToastUtils.show(xiangcezhaobianAty.this, String.valueOf(msg));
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
                // Runs on every dismissal, whichever path closes the popup, undoing the dimming
                // set when it was built.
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
                    // Clearing the field makes later touches a no-op until the next long press
                    // builds a new popup.
                    popupWindow = null;
                }
                // Returning false leaves the event unconsumed, so normal touch handling continues
                // after the dismissal.
                return false;
            }
        });
    }
}
