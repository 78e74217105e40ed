/*
 * Shows the albums for the stored userid in a two-column grid and handles deleting, renaming and
 * creating them. All rows live in list, which the adapter is built on. getjuankuan posts a "list"
 * request and appends the parsed rows. The delete icon and the long-press popup each post a "del"
 * request and drop their row on status "1". Renaming goes through XiugaiAty, which answers with a
 * local broadcast; the receiver stores name and position in fields and the handler applies them to
 * that row. A result code of 3 clears the list and reloads it.
 */
package com.dravitro.commonhequn.ui.mine.xiangce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.XiangcelieZhuiAdapter;
import com.dravitro.commonhequn.utils.JSONUtils;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的相册
 */
public class XiangcelibAty extends BaseActivity {
    /**
     * Must equal XiugaiAty.BROADCAST_ACTION, because the receiver registered in initParams filters
     * on this exact string.
     */
    public static final String BROADCAST_ACTION = "com.example.corn";
    @ViewInject(R.id.liv_xiangcegl_wdxiangce)
    RecyclerView liv_xiangcegl_wdxiangce;
    @ViewInject(R.id.tv_xiangcegl_back)
    TextView tv_xiangcegl_back;
    @ViewInject(R.id.tv_xiangcegl_injian)
    ImageView tv_xiangcegl_injian;
    XiangcelieZhuiAdapter adapter;
    /**
     * Rows behind the grid, handed to the adapter when it is created. Every load, delete and
     * rename edits this list and then calls notifyDataSetChanged so the grid redraws.
     */
    List<Map<String, String>> list = new ArrayList<>();
    private Button delect_xiangce;
    /**
     * Latest rename carried from the receiver to the handler. position is the row index as a
     * string, as XiugaiAty sends it back.
     */
    String name, position;

    /**
     * Message 1 renames one row. With position "2" and five rows, row 2's mingzi becomes name. A
     * null or non-numeric position makes parseInt throw, so the message is dropped. An index
     * outside 0..size-1 is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int index;
                try {
                    index = Integer.parseInt(position);
                } catch (NumberFormatException e) {
                    return;
                }
                if (index >= 0 && index < list.size()) {
                    list.get(index).put("mingzi", name);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
    private PopupWindow popupWindow;
    Button ben_xiangce_shanchu, ben_xiangce_quxiao, ben_xiangce_xiugai;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void initParams() {
        // Registered here and unregistered in onDestroy. Only intents with BROADCAST_ACTION reach
        // it.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
        delect_xiangce = (Button) findViewById(R.id.delect_xiangce);
        adapter = new XiangcelieZhuiAdapter(this, list);
        // 创建GridLayoutManager
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        liv_xiangcegl_wdxiangce.setLayoutManager(manager);
        liv_xiangcegl_wdxiangce.setAdapter(adapter);
        // 跳转详情
        adapter.setFinishBack(new XiangcelieZhuiAdapter.FinishBack() {
            @Override
            public void showOnItemClick(String id) {
                Intent intent = new Intent(XiangcelibAty.this, xiangcezhaobianAty.class);
                intent.putExtra("id", id);
                startActivity(intent);

            }

            @Override
            public void hsowOnItemLongClick(View view, String id, int s) {
                // getPopupWindow builds a fresh popup for this row and stores it in popupWindow,
                // so the field is set before showAtLocation uses it. The popup is placed at the
                // bottom of the window that holds the pressed view.
                getPopupWindow(id, s);
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }

            // Delete straight from the grid's delete icon. The row item is captured now and used
            // only when the response arrives.
            @Override
            public void showDelectClick(String id, final int position) {
                final Map<String, String> item = list.get(position);
                RequestParams params = new RequestParams();
                String userid = SharedPloginUtils.getValue(XiangcelibAty.this, "userid", "");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userid", userid);
                    jsonObject.put("id", id);
                    jsonObject.put("action", "del");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both delete paths send the same body: userid, album id and action "del", packed
                // into one JSON string in the "json" form field.
                params.addBodyParameter("json", jsonObject.toString());
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;
                        Map<String, String> m1 = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        // Only status "1" removes the row. A response without "status" counts as a
                        // failure.
                        if ("1".equals(m1.get("status"))) {
                            ToastUtils.show(XiangcelibAty.this, m1.get("mess"));
                            // Removes the captured item, not an index. A delete that finishes
                            // after the list was reloaded removes nothing.
                            list.remove(item);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(XiangcelibAty.this, m1.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network or HTTP failure only shows a toast; the row stays in the list.
                        ToastUtils.show(XiangcelibAty.this, String.valueOf(s));
                    }
                });
            }
        });

        delect_xiangce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isName counts clicks, and its parity picks the label and adapter.flag. The first
                // click (0, even) shows 取消 and sets flag 0. The second shows 删除 and sets flag 1,
                // and so on.
                if ((isName % 2) == 0) {
                    delect_xiangce.setText("取消");
                    adapter.flag = 0;
                    adapter.notifyDataSetChanged();
                } else {
                    delect_xiangce.setText("删除");
                    adapter.flag = 1;
                    adapter.notifyDataSetChanged();
                }
                // Incremented after the branch, so the next click takes the other branch.
                isName++;
            }
        });
        tv_xiangcegl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_xiangcegl_injian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到创建相册
                Intent intent = new Intent(XiangcelibAty.this, ChuangjianAty.class);
                // onActivityResult checks only the result code 3, not this request code 33.
                startActivityForResult(intent, 33);
            }
        });
        try {
            // First load. The list is still empty here, so the appended rows make up the whole
            // list.
            getjuankuan();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int isName = 0;

    /**
     * Appends rather than replaces, so a caller that reloads must clear list first, as
     * onActivityResult does; otherwise every row would appear twice. The request carries only the
     * userid and the action "list".
     */
    private void getjuankuan() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String phone = SharedPloginUtils.getValue(this, "phone", "");
        String id = SharedPloginUtils.getValue(this, "userid", "");
        jsonObject.put("userid", id);
        jsonObject.put("action", "list");
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
                ArrayList<Map<String, String>> l = JSONUtils.parseKeyAndValueToMapList(responseInfo.result);
                list.addAll(l);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(XiangcelibAty.this, String.valueOf(s));
            }
        });
    }

    /**
     * Only forwards to initPopuptWindow. hsowOnItemLongClick relies on popupWindow being assigned
     * when this returns.
     */
    private void getPopupWindow(String id, int s) {
        initPopuptWindow(id, s);
    }

    /**
     * 创建POPUPWINDOW
     */
    public void initPopuptWindow(final String uid, final int position) {
        // 获取弹窗布局的视图
        View popupWindow_view = getLayoutInflater().inflate(R.layout.dilog_xiangcesahngai, null, false);
        ben_xiangce_shanchu = (Button) popupWindow_view.findViewById(R.id.ben_xiangce_shanchu);
        ben_xiangce_quxiao = (Button) popupWindow_view.findViewById(R.id.ben_xiangce_quxiao);
        ben_xiangce_xiugai = (Button) popupWindow_view.findViewById(R.id.ben_xiangce_xiugai);
        // 创建PopupWindow实例，宽度铺满，高度自适应
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Local reference to this popup. The touch listener may set the field to null, and a later
        // long press replaces it, so the delete callback still dismisses the instance it belongs
        // to.
        final PopupWindow window = popupWindow;
        // Row taken at long press, before any request. The removal later does not depend on
        // position still pointing at the same row.
        final Map<String, String> item = list.get(position);

        popupWindow.setContentView(popupWindow_view);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // 虚化背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity to half opacity while the popup is open. The dismiss listener
        // below sets alpha back to 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0xffffff);

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(cd);
        // 刷新状态
        popupWindow.update();

        ben_xiangce_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                String userid = SharedPloginUtils.getValue(XiangcelibAty.this, "userid", "");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userid", userid);
                    jsonObject.put("id", uid);
                    jsonObject.put("action", "del");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json", jsonObject.toString());
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;
                        Map<String, String> m1 = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        if ("1".equals(m1.get("status"))) {
                            ToastUtils.show(XiangcelibAty.this, m1.get("mess"));
                            // Removes the item captured at long press, not an index.
                            list.remove(item);
                            adapter.notifyDataSetChanged();
                            // Closed only on a successful delete. On failure the popup stays open
                            // for another try.
                            window.dismiss();
                        } else {
                            ToastUtils.show(XiangcelibAty.this, m1.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(XiangcelibAty.this, String.valueOf(s));
                    }
                });
            }
        });
        ben_xiangce_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the listener set below, which restores full opacity.
                popupWindow.dismiss();
            }
        });
        ben_xiangce_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XiangcelibAty.this, XiugaiAty.class);
                intent.putExtra("id", uid);
                // Passes the row index as a string. XiugaiAty echoes it back in the rename
                // broadcast, and the handler parses it again: row 3 goes out as "3" and comes back
                // as index 3. The popup stays open while XiugaiAty runs.
                intent.putExtra("position", position + "");
                startActivity(intent);
            }
        });

        // 关闭时恢复背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });
        // A touch that no button consumes reaches the content view itself. It closes the popup and
        // clears the field. Returning false leaves the event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals(BROADCAST_ACTION)) {
                name = intent.getStringExtra("name");
                position = intent.getStringExtra("position");
                // The fields are written before the message is posted, so the handler reads this
                // broadcast's values.
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 3 and a non-empty "clean" extra clears and reloads the list. Other
        // results, such as a back press, leave the list unchanged.
        if (resultCode == 3) {
            if (!data.getStringExtra("clean").equals("")) {
                try {
                    // Cleared first because getjuankuan appends to what is there.
                    list.clear();
                    getjuankuan();  //相册列表
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initParams, so later broadcasts do not reach this
        // finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_wdxiangce;
    }


}
