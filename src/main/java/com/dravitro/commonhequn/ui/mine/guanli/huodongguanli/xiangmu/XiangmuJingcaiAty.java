/*
 * Shows, in a grid, the photos the server returns for the record whose id arrives in the "id"
 * extra, and lets the user delete one. initParams reads that id, wires the back and publish
 * buttons and loads the grid through getjuankuan; onRestart loads it again, so coming back from
 * another screen, such as the one the publish button opens, refreshes it. Tapping a cell builds a
 * bottom popup through getPopupWindow and initPopuptWindow and dims the window while it shows. A
 * confirmed delete posts the cell's id and, on success, removes that row from the shared list and
 * refreshes the shared adapter.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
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

public class XiangmuJingcaiAty extends BaseActivity {
    @ViewInject(R.id.tv_jingcai_fabu)
    TextView tv_jingcai_fabu;
    @ViewInject(R.id.tv_jingcai_back)
    TextView tv_jingcai_back;
    @ViewInject(R.id.liv_jingcai_wdxiangce)
    GradViewJGF liv_jingcai_wdxiangce;
    /**
     * Latest popup: each tap replaces it, and the touch handler can set it to null.
     */
    private PopupWindow popupWindow;
    Button ben_tupian_shanchu;

    Button ben_tupian_quxiao;
    /**
     * Record id from the launching intent; it is sent as gyid when loading and passed on to the
     * publish screen.
     */
    String gyid;
    /**
     * Holds the last fetched list; the delete callback removes the tapped row from it, so it must
     * stay the same list the adapter shows.
     */
    List<Map<String, String>> list;
    /**
     * Assigned only when a load returns at least one row, so it stays null until a non-empty load
     * has finished.
     */
    JingcaiAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.mine_jingcaixm;
    }

    /**
     * Reloads on every restart; a JSONException from building the request is only logged, and the
     * grid keeps what it showed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            getjuankuan();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initParams() throws JSONException {
       // Has to be set before the getjuankuan call below, which puts gyid into the request body.
       gyid = getIntent().getStringExtra("id");
        tv_jingcai_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        tv_jingcai_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(XiangmuJingcaiAty.this,XiangmuFJingcaiAty.class);
                intent.putExtra("id",gyid);
                startActivity(intent);
            }
        });
        getjuankuan();
        liv_jingcai_wdxiangce.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
                // The row's "id" value names the image the delete request will remove.
                String uid = map.get("id");

                getPopupWindow(uid,position);
                // getPopupWindow has just assigned a fresh popupWindow synchronously, so this
                // shows the popup built for this tap.
                popupWindow.showAtLocation(view,Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * The whole request goes as one "json" form field to IPConfig.FAGONYI, and the callback runs
     * after this method returns. The list field is replaced on every success, before the size
     * check. An empty result shows a toast and leaves the grid on its earlier adapter.
     */
    private void getjuankuan() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        // Falls back to an empty string when no userid is stored, and that value is still sent.
        String userid = SharedPloginUtils.getValue(XiangmuJingcaiAty.this, "userid", "");
        json.put("userid",userid);
        json.put("action","gy_jcsj");
        json.put("gyid",gyid);
        params.addBodyParameter("json", json.toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                String info = responseInfo.result;
                list = JSONUtils.parseKeyAndValueToMapList(info);
                L.e("111",info);
                L.e("111",userid);
                L.e("111",gyid);
                if (list.size()==0){
                    ToastUtils.show(XiangmuJingcaiAty.this, "没有图片");
                }else {

                     // A new adapter on each non-empty load, built over the list field itself, so
                     // later removals from list show up after notifyDataSetChanged.
                     adapter = new JingcaiAdapter(XiangmuJingcaiAty.this, list);


                    liv_jingcai_wdxiangce.setAdapter(adapter);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(XiangmuJingcaiAty.this, String.valueOf(s));
                L.e("111",e.toString());
            }
        });

    }
    /**
     * Thin wrapper; the whole popup set-up happens in initPopuptWindow.
     */
    private void getPopupWindow(String uid,int position) {
        initPopuptWindow(uid,position);
    }


    /**
     * uid and the tapped row are captured by the delete handler, so a reload between tap and
     * delete does not make it remove another row.
     */
    public void initPopuptWindow(final String uid, final int position) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent; the PopupWindow below becomes its container.
        View view = inflater.inflate(R.layout.dilog_xaingpiandel, null, false);
        ben_tupian_shanchu = (Button) view.findViewById(R.id.ben_tupian_shanchu);
        ben_tupian_quxiao = (Button) view.findViewById(R.id.ben_tupian_quxiao);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final PopupWindow window = popupWindow;
        // Looked up when the cell is tapped; position indexes the adapter's current list.
        final Map<String, String> item = (Map<String, String>) adapter.getItem(position);
        // 设置弹出窗体的布局
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.AnimationFade); // 设置动画
        //设置背景颜色变暗
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims the whole activity window to half opacity; the dismiss listener puts it back to 1,
        // so every way of closing the popup undims it.
        attributes.alpha= (float) 0.5;
        getWindow().setAttributes(attributes);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        // With outside touches off and the popup focusable, a tap outside does not close it; only
        // the buttons or the content touch handler do.
        popupWindow.setOutsideTouchable(false);
        // 设置弹出窗体可获得焦点
        popupWindow.setFocusable(true);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        // 刷新状态
        popupWindow.update();
        // Unlike the load, this sends id and action as separate form fields, not wrapped in one
        // json field, and it goes to IPConfig.FABUHUODONG.
        ben_tupian_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                String userid = SharedPloginUtils.getValue(XiangmuJingcaiAty.this, "userid", "");
                JSONObject json  = new JSONObject();
                params.addBodyParameter("id",uid);
                params.addBodyParameter("action","xm_img_del");
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST, IPConfig.FABUHUODONG, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int statusCode = responseInfo.statusCode;
                        String info = responseInfo.result;
                        Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(info);
                        // Only a status of "1" counts as success; any other value, missing
                        // included, shows the server's "mess" and leaves the popup open.
                        if ("1".equals(map1.get("status"))) {
                            ToastUtils.show(XiangmuJingcaiAty.this, map1.get("mess"));
                            // Removes the item captured at tap time, not an index, before notifying
                            // the adapter; the two must change together or the grid and list fall
                            // out of step.
                            list.remove(item);
                            adapter.notifyDataSetChanged();
                            window.dismiss();
                        } else {
                            ToastUtils.show(XiangmuJingcaiAty.this, map1.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a network failure the popup stays open and the list is unchanged.
                        ToastUtils.show(XiangmuJingcaiAty.this, String.valueOf(s));
                    }
                });
            }
        });
        ben_tupian_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the field; the dismiss listener then restores the window's alpha.
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
        // Touches that reach the popup's content view close it; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // After this the field is null; the delete callback dismisses its own
                    // captured popup instead.
                    popupWindow = null;
                }
                return false;
            }
        });
    }
}
