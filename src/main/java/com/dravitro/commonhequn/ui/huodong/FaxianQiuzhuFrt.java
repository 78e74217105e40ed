/*
 * Fragment that shows a plain ListView of help requests. It requests the first page of the
 * "qiuzhu" action from IPConfig.AIXINJIELI once, when initParams runs. The request starts on a new
 * thread, and its reply is parsed from the nested "qz" value. Tapping an item opens
 * ShouyeQiuzhuxiangqingAty with the row's status, content, post time and id.
 */
package com.dravitro.commonhequn.ui.huodong;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.gonyizixun.qiuzhu.ShouyeQiuzhuxiangqingAty;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaxianQiuzhuFrt extends BaseFragment {

  @ViewInject(R.id.liv_faxian_qiuzhu) ListView liv_faxuian_qiuzhu;
  List list;

  @Override
  protected int getLayoutId() {
    return R.layout.shouye_qiuzhu;
  }

  @Override
  protected void initParams() {

    liv_faxuian_qiuzhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Row keys are passed under new names: status as zhuangtai, content as neirong and
        // posttime as shijian, while id keeps its name.
        HashMap<String,String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
        Intent aa = new Intent(FaxianQiuzhuFrt.this.getActivity(), ShouyeQiuzhuxiangqingAty.class);
        aa.putExtra("zhuangtai",map.get("status"));
        aa.putExtra("neirong",map.get("content"));
        aa.putExtra("shijian",map.get("posttime"));
        aa.putExtra("id",map.get("id"));
        startActivity(aa);
      }
    });

    // getqiuzhu runs off the main thread. Any exception while building the request, JSONException
    // included, is caught here and only logged, so the user sees no message for it.
    new Thread(){
      @Override
      public void run() {
        try {
          getqiuzhu();
        } catch (Exception e) {
          e.printStackTrace();
        }
      };
    }.start();
  }

  private void getqiuzhu() throws JSONException {
    RequestParams request = new RequestParams();
    JSONObject object = new JSONObject();

    String phone = SharedPloginUtils.getValue(FaxianQiuzhuFrt.this.getActivity(), "phone", "");
    String userid = SharedPloginUtils.getValue(FaxianQiuzhuFrt.this.getActivity(), "userid", "");
    object.put("login_user", phone);
    object.put("now_userid", userid);
    // Only page "1" is ever requested, sent as a string; this list has no paging or refresh.
    object.put("page", "1");
    object.put("action","qiuzhu");
    request.addBodyParameter("json",object.toString());

    HttpUtils httpUtils = new HttpUtils();
    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.AIXINJIELI, request, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        Map<String,String> map = JSONUtils.parseKeyAndValueToMap(json);

        // The reply nests the list as JSON text under the top-level "qz" key, so it is parsed
        // twice: once for the outer object and once for the rows.
        String qz = map.get("qz");
        List<Map<String,String>> list_qz = JSONUtils.parseKeyAndValueToMapList(qz);

      }

      @Override
      public void onFailure(HttpException e, String s) {
        // The error text is shown through the host activity; String.valueOf turns a null message
        // into "null".
        ToastUtils.show(FaxianQiuzhuFrt.this.getActivity(),String.valueOf(s));

      }
    });

  }
}
