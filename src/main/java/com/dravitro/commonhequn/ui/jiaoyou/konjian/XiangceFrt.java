/*
 * Shows a viewed user's photo album tab. It takes the user id from the hosting JiaoyouKonjian
 * activity and posts a "xiangce" request to IPConfig.KONJIAN. From the reply it fills two grids:
 * recent images, which are hidden when there are none, and album entries. Tapping an image opens
 * ViewPagerActivity with the whole image list. Tapping an album opens xiangcezhaoAty for that
 * album. The field new_img is set only by the reply callback and is read by the image click
 * listener, so the grid has nothing to click until the reply has arrived.
 */
package com.dravitro.commonhequn.ui.jiaoyou.konjian;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.KonjianTuAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.entity.Konjianxc;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.mine.xiangce.XiangcelieAdapter;
import com.dravitro.commonhequn.ui.mine.xiangce.xiangcezhaoAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
import com.dravitro.commonhequn.view.ViewPagerActivity;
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

public class XiangceFrt extends BaseFragment {
	@ViewInject(R.id.gr_konjiaxaingce)
	GradViewJGF gr_konjiaxaingce;
	@ViewInject(R.id.gr_konjiaxaingceimg)
	GradViewJGF gr_konjiaxaingceimg;
	String id;
	ArrayList<?> new_img;
	@Override
	protected int getLayoutId() {
		return R.layout.konjian_xiangce;
	}
	@Override
	protected void initParams() {
		// The host activity must be a JiaoyouKonjian, because the cast would throw otherwise. The
		// id it returns is the profile being viewed, not the logged-in user.
		id=((JiaoyouKonjian)getActivity()).getDatas();
		try {
			getjuankuan();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		gr_konjiaxaingceimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				Intent intent =new Intent(getActivity(),ViewPagerActivity.class);
				// The position travels as a string, not an int, so tapping the third image sends
				// "2" along with the full list.
				intent.putStringArrayListExtra("list",(ArrayList<String>)new_img);
				intent.putExtra("position",position+"");
				startActivity(intent);
			}
		});
		gr_konjiaxaingce.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // The album adapter's item at a position is taken to be that album's string map,
                  // and its "id" entry tells xiangcezhaoAty which album to open.
                  final HashMap<String,String> map=(HashMap<String, String>) parent.getItemAtPosition(position);
				Intent intent=new Intent(getActivity(), xiangcezhaoAty.class);
				intent.putExtra("id",map.get("id"));
				startActivity(intent);
			}
		});
	}

	private void getjuankuan() throws JSONException {
		RequestParams params=new RequestParams();
		JSONObject object=new JSONObject();
		String phone=SharedPloginUtils.getValue(getActivity(),"phone","");
		String userid= SharedPloginUtils.getValue(getActivity(),"userid","");
		// The server only gets the viewed user's id. The whole object goes as the single form
		// field "json".
		object.put("now_userid",id);
		object.put("action","xiangce");
		params.addBodyParameter("json",object.toString());
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				int code=objectResponseInfo.statusCode;
				String response=objectResponseInfo.result;
				Gson gson=new Gson();
				// The reply is read twice. The flat map supplies the nested "xc" album array,
				// which is parsed into a list of maps, and Gson builds Konjianxc to get the image
				// list.
				Map<String,String> map = JSONUtils.parseKeyAndValueToMap(response);
				Konjianxc konjianxc=gson.fromJson(response,Konjianxc.class);
				new_img=konjianxc.getNew_img();
				ArrayList<Map<String, String>> xc=JSONUtils.parseKeyAndValueToMapList(map.get("xc"));
				// A null or empty image list collapses the grid with GONE, so it takes no space.
				// Otherwise it is re-shown, in case an earlier reply hid it.
				if(new_img==null||new_img.size()==0){
					gr_konjiaxaingceimg.setVisibility(View.GONE);
				}else {
					gr_konjiaxaingceimg.setVisibility(View.VISIBLE);
					gr_konjiaxaingceimg.setAdapter(new KonjianTuAdapter(getActivity(),new_img));
				}
				XiangcelieAdapter adapter=new XiangcelieAdapter(getActivity(),xc);
				gr_konjiaxaingce.setAdapter(adapter);
			}
			@Override
			public void onFailure(HttpException e, String s) {
				// String.valueOf turns a null failure message into the text "null" instead of
				// throwing.
				ToastUtils.show(getActivity(),String.valueOf(s));
			}
		});
	}
}
