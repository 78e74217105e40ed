/*
 * Shows the viewed user's profile details. It takes the id from the host JiaoyouKonjian activity
 * and posts it to IPConfig.XINXI. It flattens the JSON reply into a string map, then copies five
 * of its values into text views on the UI thread. A failure shows the library's message as a
 * toast.
 */
package com.dravitro.commonhequn.ui.jiaoyou.konjian;

import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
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

public class ZiliaoFrt extends BaseFragment {
	@ViewInject(R.id.tv_zl_zhiye)
	TextView tv_zl_zhiye;
	@ViewInject(R.id.tv_zl_jieshao)
	TextView tv_zl_jieshao;
	@ViewInject(R.id.tv_zl_youxiang)
	TextView tv_zl_youxiang;
	@ViewInject(R.id.tv_zl_minzu)
	TextView tv_zl_minzu;
	@ViewInject(R.id.tv_zl_jiguan)
	TextView tv_zl_jiguan;
	String id;
	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_ziliaodan;
	}

	@Override
	protected void initParams() {
		id=((JiaoyouKonjian)getActivity()).getDatas();
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getdata() throws JSONException {
		RequestParams params=new RequestParams();
		JSONObject object=new JSONObject();
        String userid=SharedPloginUtils.getValue(getActivity(),"userid","");
		// The viewed user's id is sent under both keys. The logged-in user's id read just above is
		// not put in the request.
		object.put("userid",id);
		object.put("now_userid",id);
		params.addBodyParameter("json",object.toString());
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.XINXI, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				String jsonresponse=objectResponseInfo.result;
				// Parsing happens in the callback before the hop to the UI thread, so the Runnable
				// only needs the final map.
				final Map<String,String> maps = JSONUtils.parseKeyAndValueToMap(jsonresponse);
				// Views are updated inside runOnUiThread; getActivity() is null once the fragment
				// has detached, so a late reply is dropped here.
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Reply keys do not follow the view names. For example, tv_zl_jieshao
						// shows "qianming" and tv_zl_minzu shows "aihao".
						tv_zl_zhiye.setText(maps.get("zhiye"));
						tv_zl_jieshao.setText(maps.get("qianming"));
						tv_zl_minzu.setText(maps.get("aihao"));
						tv_zl_jiguan.setText(maps.get("jiguansheng"));
						// The age text gets a suffix appended, so "25" shows as "25岁". A missing
						// key gives "null" followed by the suffix, because string concatenation
						// turns null into the text "null".
						tv_zl_youxiang.setText(maps.get("age")+"岁");
					}
				});

			}
			@Override
			public void onFailure(HttpException e, String s) {
				// A null message is shown as the text "null", the same as in the other tabs.
				ToastUtils.show(getActivity(),String.valueOf(s));
			}
		});
	}
}
