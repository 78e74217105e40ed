/*
 * Renames one album. The id and position extras come from the list screen's popup. On send, the
 * trimmed name is checked and then posted with action "upd". On status "1" it broadcasts the new
 * name and the unchanged position under the shared action, so the list screen's receiver and
 * handler can update that row, and then this screen closes. Any other status, or a network
 * failure, only shows a toast and keeps the screen open.
 */
package com.dravitro.commonhequn.ui.mine.xiangce;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XiugaiAty  extends BaseActivity {
    /**
     * Must equal XiangcelibAty.BROADCAST_ACTION, or the list screen's receiver never sees the
     * rename.
     */
    public static final String BROADCAST_ACTION = "com.example.corn";
    @ViewInject(R.id.tv_xiangcexiugai_backss)
    TextView tv_xiangce_backss;
    @ViewInject(R.id.ed_xiangcexiugai_mingzi)
    EditText ed_xiangce_mingzi;
    @ViewInject(R.id.tv_xiangcexiugai_sendss)
    TextView tv_xiangce_sendss;
    String mingzik,id,position;


    @Override
    protected void initParams() {
        Intent intent=getIntent();
          id=intent.getStringExtra("id");
        try{

            // Kept as a string and only echoed back. If the extra is absent, position stays null,
            // the list screen's parseInt throws NumberFormatException, and no row is renamed.
            position=intent.getStringExtra("position");
        }catch (Exception e){

        }

        tv_xiangce_backss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });
        tv_xiangce_sendss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改
                mingzik=ed_xiangce_mingzi.getText().toString().trim();
                // Because of trim(), a name of only spaces becomes "" and is rejected here, and no
                // request is sent.
                if(mingzik.equals("")||mingzik==null){
                    ToastUtils.show(XiugaiAty.this,"请填写相册的名字");
                }else{
                    try {
                        getjuankuan(mingzik);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    private void getjuankuan(final String mingzi) throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        // The request carries only the album id, the action and the new name.
        jsonObject.put("id",id);
        jsonObject.put("action", "upd");
        jsonObject.put("mingzi", mingzi);
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int  code = responseInfo.statusCode;

              Map<String, String> m1 = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                if("1".equals(m1.get("status"))) {
                    ToastUtils.show(XiugaiAty.this, m1.get("mess"));
                    // 通知相册列表更新名字
                    Intent intent = new Intent();
                    // The name and position travel as extras. The receiving screen turns position
                    // back into a row index and writes the name into that row's mingzi.
                    intent.setAction(BROADCAST_ACTION);
                    intent.putExtra("name",mingzi);
                    intent.putExtra("position",position);
                    LocalBroadcastManager.getInstance(XiugaiAty.this).sendBroadcast(intent);
                    finish();
                }else{
                    ToastUtils.show(XiugaiAty.this,m1.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(XiugaiAty.this,String.valueOf(s));
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.xiangce_xiugai;
    }
}
