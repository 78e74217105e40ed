/*
 * Shows one job posting's details and lets the user delete it. initParams reads the posting id
 * from the launching Intent, wires the back and delete controls, then calls getdata. getdata posts
 * an action "view" request to IPConfig.ZHAOPIN and fills the text views from the reply's top-level
 * keys. The delete control opens a confirmation dialog; confirming posts an action "del" request
 * for the same id to the same URL, and a status of "1" closes the screen. The id field is the only
 * state the two requests share.
 */
package com.dravitro.commonhequn.ui.gonyizixun.zhaopin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhaopinxqscAty extends BaseActivity {

  /**
   * Tapping this button opens the delete confirmation dialog built in initParams.
   */
  @ViewInject(R.id.btn_zhaopinxqs_pinglun) Button btn_zhaopinxq_pinglun;
  @ViewInject(R.id.im_zhaopingxqs_fenx) ImageView im_zhaopingxq_fenx;
  /**
   * An ImageView; tapping it finishes the activity.
   */
  @ViewInject(R.id.tv_zhaopingxqs_back) ImageView tv_zhaopingxq_back;

  /**
   * 职位
   */
  @ViewInject(R.id.tv_zhaopinxqs_title) TextView tv_zhaopinxq_title;
  /**
   * 地址
   */
  @ViewInject(R.id.tv_zhaopinxqs_dizhi) TextView tv_zhaopinxq_dizhi;
  /**
   * 月薪
   */
  @ViewInject(R.id.tv_zhaopinxqs_yuexin) TextView tv_zhaopinxq_yuexin;
  /**
   * 人数
   */
  @ViewInject(R.id.tv_zhaopinxqs_renshu) TextView tv_zhaopinxq_renshu;
  /**
   * 福利
   */
  @ViewInject(R.id.tv_zhaopinxqs_fuli) TextView tv_zhaopinxq_fuli;
  /**
   * 岗位
   */
  @ViewInject(R.id.tv_zhaopinxqs_gangwei) TextView tv_zhaopinxq_gangwei;
  /**
   * 公司名字
   */
  @ViewInject(R.id.tv_zhaopinxqs_name) TextView tv_zhaopinxq_name;
  /**
   * 规模
   */
  @ViewInject(R.id.tv_zhaopinxqs_guimo) TextView tv_zhaopinxq_guimo;
  /**
   * 性质
   */
  @ViewInject(R.id.tv_zhaopinxqs_xingzhi) TextView tv_zhaopinxq_xingzhi;
  /**
   * 行业
   */
  @ViewInject(R.id.tv_zhaopinxqs_hangye) TextView tv_zhaopinxq_hangye;
  /**
   * 电话
   */
  @ViewInject(R.id.tv_zhaopinxq_dianhua) TextView tv_zhaopinxq_dianhua;
  /**
   * 地址
   */
  @ViewInject(R.id.tv_zhaopinxqs_gonsidizhi) TextView tv_zhaopinxq_gonsidizhi;
  /**
   * 简介
   */
  @ViewInject(R.id.tv_zhaopinxqs_gonsijianjie) TextView tv_zhaopinxq_gonsijianjie;

  /**
   * Posting id from the Intent's "id" extra, sent in both the view and the del request. If the
   * extra is missing it is null, and JSONObject.put with a null value leaves the "id" key out of
   * the request.
   */
  String id;
  List<Zppl> list;

  @Override
  protected int getLayoutId() {
    return R.layout.zhaopin_xiqngqingsc;
  }

  @Override
  protected void initParams() throws JSONException {
    id = getIntent().getStringExtra("id");

    tv_zhaopingxq_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Called after id is read, because the request body includes it. The request is asynchronous,
    // so the views are filled later, in its callback.
    getdata();

    btn_zhaopinxq_pinglun.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // A new dialog is built on every tap. The negative button only dismisses it, so nothing is
        // sent unless the positive button is chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(ZhaopinxqscAty.this);
        builder.setMessage("确认删除吗");
        builder.setTitle("提示");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }

        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

            RequestParams request = new RequestParams();
            JSONObject object = new JSONObject();
            String phone = SharedPloginUtils.getValue(ZhaopinxqscAty.this, "phone", "");
            String userid = SharedPloginUtils.getValue(ZhaopinxqscAty.this, "userid", "");
            // Any JSONException from put is only logged; the request below is still sent with
            // whatever keys were added.
            try {
              object.put("userid", userid);
              object.put("action", "del");
              object.put("id", id);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // The whole request travels as a single form field named "json" holding the serialized
            // object; getdata uses the same shape.
            request.addBodyParameter("json",object.toString());
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ZHAOPIN, request, new RequestCallBack<String>() {
              @Override
              public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
                String json = responseInfo.result;
                Map<String,String> map = JSONUtils.parseKeyAndValueToMap(json);
                // A reply with no status key counts as a failure. Only "1" closes the screen; any
                // other status shows the message and leaves the screen open.
                if("1".equals(map.get("status"))){
                  ToastUtils.show(ZhaopinxqscAty.this,map.get("mess"));
                  finish();
                }else{
                  ToastUtils.show(ZhaopinxqscAty.this,map.get("mess"));

                }
              }

              @Override
              public void onFailure(HttpException e, String s) {
                // String.valueOf turns a null error message into the text "null" instead of
                // passing null to the toast.
                ToastUtils.show(ZhaopinxqscAty.this,String.valueOf(s));

              }
            });
          }

        });
        builder.show();
      }
    });
  }

  /**
   * Posts action "view" with the stored user id and posting id, then copies the reply's top-level
   * values into the text views on the UI thread.
   */
  private void getdata() throws JSONException {
    RequestParams request = new RequestParams();
    JSONObject object = new JSONObject();
    String phone = SharedPloginUtils.getValue(ZhaopinxqscAty.this, "phone", "");
    String userid = SharedPloginUtils.getValue(ZhaopinxqscAty.this, "userid", "");
    object.put("action", "view");
    object.put("userid", userid);
    object.put("id",id);
    request.addBodyParameter("json",object.toString());
    HttpUtils httpUtils = new HttpUtils();
    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ZHAOPIN, request, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        int code = responseInfo.statusCode;
        final String json = responseInfo.result;
// A raw Map, so each lookup is cast to String. A missing key gives null, which a prefixed field
// shows as text: with no "address" key, the address view reads "地址：null".
final Map maps = JSONUtils.parseKeyAndValueToMap(json);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            tv_zhaopinxq_title.setText((String) maps.get("subject"));
            tv_zhaopinxq_yuexin.setText((String) maps.get("yuexin"));
            // With "renshu" = "5" this shows "招聘人数：5人".
            tv_zhaopinxq_renshu.setText("招聘人数："+(String) maps.get("renshu")+"人");
            tv_zhaopinxq_dizhi.setText("地址："+(String) maps.get("address"));
            tv_zhaopinxq_gonsidizhi.setText((String) maps.get("didian"));
            tv_zhaopinxq_fuli.setText("福利及其他："+(String) maps.get("fuli"));
            tv_zhaopinxq_gangwei.setText((String) maps.get("yaoqiu"));

            tv_zhaopinxq_name.setText((String) maps.get("name"));
            tv_zhaopinxq_guimo.setText("规模："+(String) maps.get("guimo"));
            tv_zhaopinxq_dianhua.setText("联系电话："+(String) maps.get("phone"));
            tv_zhaopinxq_xingzhi.setText("性质："+(String) maps.get("xingzhi"));
            tv_zhaopinxq_hangye.setText("行业："+(String) maps.get("hangye"));


            tv_zhaopinxq_gonsijianjie.setText((String) maps.get("intro"));

            // The reply is parsed a second time only to read "pinglun". getString throws if that
            // key is absent, and the catch logs it. All text views are set before this, so a
            // missing key does not blank the screen.
            JSONObject jsonObject = null;
            try {
              jsonObject = new JSONObject(json);
              String strpinglun = jsonObject.getString("pinglun");
            } catch (JSONException e) {
              e.printStackTrace();
            }

          }
        });
      }

      @Override
      public void onFailure(HttpException e, String s) {
        // A failure leaves the views at their layout defaults and only shows the error text.
        ToastUtils.show(ZhaopinxqscAty.this,String.valueOf(s));

      }
    });
  }
}
