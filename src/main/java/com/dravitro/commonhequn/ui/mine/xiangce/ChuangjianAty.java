/*
 * Creates a new album from a name the user types. The send button reads the trimmed text field and
 * shows a toast if it is empty; otherwise it posts a JSON request with action "new" to
 * IPConfig.XIANGCE. When the reply's status is "1", the screen hands result code 3 back to its
 * caller and closes. Any other reply, or a network failure, only shows a toast and leaves the
 * screen open so the user can try again.
 */
package com.dravitro.commonhequn.ui.mine.xiangce;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建相簿
 */
public class ChuangjianAty extends BaseActivity {
    @ViewInject(R.id.tv_xiangce_sendss)
    TextView tv_xiangce_sendss;
    @ViewInject(R.id.tv_xiangce_backss)
    TextView tv_xiangce_backss;
    @ViewInject(R.id.ed_xiangce_mingzi)
    EditText ed_xiangce_mingzi;
     /**
      * Holds the trimmed name read on the last tap of send; only the send handler writes it.
      */
     String mingzik;//输入只名称
    @Override
    protected int getLayoutId() {
        return R.layout.xiangce_chuangjina;
    }

    @Override
    protected void initParams() {
        tv_xiangce_backss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_xiangce_sendss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name made only of spaces counts as empty and is rejected
                // before any request is made.
                mingzik=ed_xiangce_mingzi.getText().toString().trim();
                if (mingzik.equals("")||mingzik==null){
                    ToastUtils.show(ChuangjianAty.this,"请填写相册的名字");
                }else {
                    try {
                        getjuankuan(mingzik);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 相册接口
     * @param mingzi
     * @throws JSONException
     */
    private void  getjuankuan(String mingzi) throws JSONException {
        // The whole request is a single form field named json whose value is the JSON text, such
        // as {"userid":"42","action":"new","mingzi":"Trip"}. The userid falls back to an empty
        // string when none is stored.
        RequestParams params =new RequestParams();
        JSONObject object = new JSONObject();
        String phone= SharedPloginUtils.getValue(this,"phone","");
        String userid= SharedPloginUtils.getValue(this,"userid","");
        object.put("userid",userid);
        object.put("action","new");
        object.put("mingzi",mingzi);
        params.addBodyParameter("json",object.toString());
        HttpUtils http =new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                int code=info.statusCode;
                String date=info.result;
                Map<String,String>map= JSONUtils.parseKeyAndValueToMap(date);
               // A reply without "status" counts as a failure; "1" means the album was created.
               if ("1".equals(map.get("status"))){
                  ToastUtils.show(ChuangjianAty.this,map.get("mess"));
                   // The result reuses the intent that started this screen and adds a "clean"
                   // extra to it, so any extras the caller sent come back with the result.
                   Intent intent=getIntent();
                   intent.putExtra("clean","刷新相册");
                   setResult(3,intent);
                   finish();
               }else {
                   ToastUtils.show(ChuangjianAty.this,map.get("mess"));
               }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf turns a null failure message into the text null before it reaches
                // the toast.
                ToastUtils.show(ChuangjianAty.this,String.valueOf(s));
            }
        });
    }
}
