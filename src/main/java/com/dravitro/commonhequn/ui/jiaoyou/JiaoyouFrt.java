/*
 * Builds the jiaoyou home page: two buttons open DazhongAty and HunlianAty, and a tap in either
 * grid opens JiaoyouKonjian with the tapped item's userid. initParams wires these listeners first
 * and then calls getdata once. getdata posts the stored phone and userid as one JSON form field to
 * IPConfig.JIAOYOU. The response's tj and gz lists feed the two grids, and its shequ and hunlian
 * objects fill two preview cards. The view updates are posted through runOnUiThread, and only
 * while the fragment still has an activity.
 */
package com.dravitro.commonhequn.ui.jiaoyou;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.JiaoyousyAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunlianAty;
import com.dravitro.commonhequn.ui.jiaoyou.shequ.DazhongAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoyouFrt

  extends BaseFragment
{

  @ViewInject(R.id.jiaoyou_home_shequ)
  private Button jiaoyou_home_shequ;
  @ViewInject(R.id.jiaoyou_home_hunlian)
  private Button jiaoyou_home_hunlian;
  @ViewInject(R.id.liv_jiaoyou_tuijian)
  private GridView liv_jiaoyou_tuijian;
  @ViewInject(R.id.liv_jiaoyou_guanzhu)
  private GridView liv_jiaoyou_guanzhu;

  @ViewInject(R.id.tv_jiaoyou_mingzi1)
  private TextView tv_jiaoyou_mingzi1;
  @ViewInject(R.id.tv_jiaoyou_shijian1)
  private TextView tv_jiaoyou_shijian1;
  @ViewInject(R.id.tv_jiaoyou_neirong1)
  private TextView tv_jiaoyou_neirong1;
  @ViewInject(R.id.tv_jiaoyou_zan)
  private TextView tv_jiaoyou_zan;

  @ViewInject(R.id.tv_jiaoyou_mingzi2)
  private TextView tv_jiaoyou_mingzi2;
  @ViewInject(R.id.tv_jiaoyou_shijian2)
  private TextView tv_jiaoyou_shijian2;
  @ViewInject(R.id.tv_jiaoyou_hunlianneirong)
  private TextView tv_jiaoyou_hunlianneirong;
  @ViewInject(R.id.rm_jiaoyou_tou1)
  private RoundImageView rm_jiaoyou_tou1;
  @ViewInject(R.id.rm_jiaoyou_tou2)
  private RoundImageView rm_jiaoyou_tou2;

  @ViewInject(R.id.gr_jiaoyou_peitu)
  private GridView gr_jiaoyou_peitu;
  @ViewInject(R.id.gr_jiaoyou_hunlianpeitu)
  private GridView gr_jiaoyou_hunlianpeitu;
  @ViewInject(R.id.tv_jiaoyou_jiaguanzhu)
  private Button tv_jiaoyou_jiaguanzhu;

  @ViewInject(R.id.tv_jiaoyou_hunlianxiaoxi)
  private TextView tv_jiaoyou_hunlianxiaoxi;
  @ViewInject(R.id.tv_jiaoyou_zhuanfa)
  private TextView tv_jiaoyou_zhuanfa;
  @ViewInject(R.id.tv_jiaoyou_pinglun)
  private TextView tv_jiaoyou_pinglun;
  @ViewInject(R.id.tv_jiaoyou_fenxiang1)
  private ImageView tv_jiaoyou_fenxiang1;
  @ViewInject(R.id.btn_jiaoyou_fabuqiuzhu)
  private Button btn_jiaoyou_fabuqiuzhu;
  @ViewInject(R.id.btn_jiaoyou_fabuhuati)
  private Button btn_jiaoyou_fabuhuati;

  /**
   * Registers the click handlers before loading data. A JSONException while building the request
   * body is only printed, so the page then stays unfilled and no request is sent.
   */
  protected void initParams()
  {
    jiaoyou_home_shequ.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Intent intent = new Intent(getActivity(), DazhongAty.class);
        startActivity(intent);
      }
    });
    jiaoyou_home_hunlian.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Intent intent = new Intent(getActivity(), HunlianAty.class);
        startActivity(intent);
      }
    });

    liv_jiaoyou_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The cast assumes the grid's items are the HashMaps parsed from the response. An item
        // without a userid key makes the extra null, and the next screen gets no id.
        Map<String, String> map = (HashMap)parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), JiaoyouKonjian.class);
        intent.putExtra("id", (String)map.get("userid"));
        startActivity(intent);
      }
    });
    // Handled exactly like liv_jiaoyou_tuijian, but for the second grid's items.
    liv_jiaoyou_guanzhu.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        Map<String, String> map = (HashMap)parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), JiaoyouKonjian.class);
        intent.putExtra("id", (String)map.get("userid"));
        startActivity(intent);
      }
    });

    try
    {
      getdata();
    } catch (JSONException e)
    {

      e.printStackTrace();
    }


  }

  /**
   * Always asks for page 1 with an empty action, so later pages are never fetched here. When
   * nothing is stored under phone or userid, the empty-string default is sent instead.
   */
  private void getdata()
    throws JSONException
  {
    RequestParams params = new RequestParams();
    JSONObject jsonObject = new JSONObject();
    String login_user = SharedPloginUtils.getValue(getActivity(), "phone", "");
    String now_userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
    jsonObject.put("login_user", login_user);
    jsonObject.put("now_userid", now_userid);
    jsonObject.put("page", 1);
    jsonObject.put("action", "");

    // The server gets the whole request as the serialized object in a single form field named
    // json, not as separate parameters.
    params.addBodyParameter("json", jsonObject.toString());
    new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.JIAOYOU, params, new RequestCallBack<String>()
    {
      public void onSuccess(ResponseInfo<String> responseInfo)
      {
        String result = (String)responseInfo.result;
        L.e(result);
        // The top-level result becomes a flat string map. Its tj, gz, shequ and hunlian values are
        // themselves JSON text, so each is parsed again on the next lines.
        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
        final ArrayList<Map<String, String>> tuijian = JSONUtils.parseKeyAndValueToMapList((String)map.get("tj"));
        final ArrayList<Map<String, String>> guanzhu = JSONUtils.parseKeyAndValueToMapList((String)map.get("gz"));
        final Map<String, String> shequ = JSONUtils.parseKeyAndValueToMap((String)map.get("shequ"));
        final Map<String, String> hunlian = JSONUtils.parseKeyAndValueToMap((String)map.get("hunlian"));

        //1.把最新shequ的数据显示到页面上



        final Activity activity = getActivity();
        // If the fragment has been detached before the response arrives, getActivity returns null.
        // The result is then dropped instead of touching views that may no longer be shown.
        if (activity == null) {
          return;
        }
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The photo value is a path appended to IPConfig.IPTU. If the image fails to load, the
            // logo is shown in the avatar.
            Picasso.with(getActivity()).load(IPConfig.IPTU+shequ.get("photo")).error(R.mipmap.logo).into(rm_jiaoyou_tou1);

            tv_jiaoyou_mingzi1.setText(shequ.get("nicheng"));
            tv_jiaoyou_shijian1.setText(shequ.get("ptime"));
            tv_jiaoyou_neirong1.setText(shequ.get("context"));
            tv_jiaoyou_zan.setText(shequ.get("zan"));

            Picasso.with(getActivity()).load(IPConfig.IPTU+hunlian.get("photo")).error(R.mipmap.logo).into(rm_jiaoyou_tou2);

            tv_jiaoyou_mingzi2.setText(hunlian.get("nicheng"));
            tv_jiaoyou_shijian2.setText(hunlian.get("ptime"));
            tv_jiaoyou_hunlianneirong.setText(hunlian.get("context"));

            // Each load creates fresh adapters, replacing whatever the two grids showed before.
            liv_jiaoyou_tuijian.setAdapter(new JiaoyousyAdapter(getActivity(),tuijian));
            liv_jiaoyou_guanzhu.setAdapter(new JiaoyousyAdapter(getActivity(),guanzhu));
          }
        });


      }

      public void onFailure(HttpException error, String msg)
      {
        // String.valueOf turns a null msg into the text "null", so the toast always gets a
        // non-null string.
        ToastUtils.show(getActivity(),String.valueOf(msg));
      }
    });
  }

  protected int getLayoutId()
  {
    return R.layout.jiaoyou_xin;
  }
}
