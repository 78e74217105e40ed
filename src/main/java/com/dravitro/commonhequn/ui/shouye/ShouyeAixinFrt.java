/*
 * Lists the 爱心接力 items. A background thread starts a POST to IPConfig.AIXINJIELI for page 1, and
 * the reply's "xm" field is parsed into a list of string maps that feeds a ShouyeaixinAdapter.
 * Tapping an item opens HuodongAxxiangqingAty and passes that item's photo, subject and intro as
 * the extras "touxiang", "title" and "neirong".
 */
package com.dravitro.commonhequn.ui.shouye;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyeaixinAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.HuodongAxxiangqingAty;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouyeAixinFrt extends BaseFragment {

    @ViewInject(R.id.liv_huodong_aixin)ListView liv_huodong_aixin;
    @Override
    protected int getLayoutId() {
        return R.layout.huodong_aixin;
    }

    @Override
    protected void initParams() {
        // The thread only builds the request and hands it to HttpUtils. The list itself is filled
        // later from the response callback.
        new Thread(){
            public void run() {
                try {
                    getaixin();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            };
        }.start() ;

      liv_huodong_aixin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
              // The cast requires each adapter item to be a HashMap, and any other Map type would
              // throw ClassCastException here.
              HashMap<String ,String > map = (HashMap<String, String>) adapterView.getItemAtPosition(i);
              Intent intent = new Intent(getActivity(),HuodongAxxiangqingAty.class);
              intent.putExtra("touxiang",map.get("photo"));
              intent.putExtra("title",map.get("subject"));
              intent.putExtra("neirong",map.get("intro"));
              getActivity().startActivity(intent);
           }
      });
    }

    /**
     *获取爱心接力的数据
     */
    private void getaixin() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jo = new JSONObject();
        // Both values default to "" when nothing is stored, and the request is still sent with
        // empty login fields.
        String username = SharedPloginUtils.getValue(getActivity(), "phone" , "");
        String userid = SharedPloginUtils.getValue(getActivity(), "userid" , "");
        jo.put("login_user",username);
        jo.put("now_userid",userid);
        jo.put("action","xm");
        // Only the first page is requested, and nothing in this fragment asks for later pages.
        jo.put("page","1");
        params.addBodyParameter("json", jo.toString());
        HttpUtils http = new HttpUtils();
        http.send( HttpRequest.HttpMethod.POST,
                IPConfig.AIXINJIELI,params,new RequestCallBack<String>(){

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;
                        Map<String,String> map=JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        // The "xm" entry is itself a JSON array held as a string, so it goes
                        // through a second parse into one map per item.
                        String xm = map.get("xm");
                        ArrayList<Map<String,String>> list = JSONUtils.parseKeyAndValueToMapList(xm);
                        // The adapter is replaced on each load. If the fragment is detached,
                        // getActivity() is null and the result is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        liv_huodong_aixin.setAdapter(new ShouyeaixinAdapter(getActivity(),list));
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtils.show(getActivity(),String.valueOf(s));
                    }
                });
    }
}
