/*
 * Lists the people who applied to help with a request and lets the current user confirm one of
 * them. getView binds each Qiuzhushneqing entry into a recycled row, showing avatar, nickname,
 * reason, phone, time and badges. The row's help button calls initPopuptWindow, which builds a new
 * confirmation popup, dims the activity and fills the popup from the same list entry. Submitting
 * POSTs a "shenhe" action with the entry id, user id and work hours to IPConfig.QIUZHU, toasts the
 * server's message and closes that popup. The popup widget fields, popupWindow and gonshi are
 * overwritten by each new popup, and context must be an Activity because it is cast to one.
 */
package com.dravitro.commonhequn.ui.gonyizixun.qiuzhu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.entity.Qiuzhushneqing;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenqingrAdapter extends BaseAdapter {
	Context context ;
	List<Qiuzhushneqing> list ;
	private PopupWindow popupWindow;
	
	/**
	 * These popup widgets are reassigned each time initPopuptWindow runs, so they always point at
	 * the most recently built popup; the submit listener reads ed_qiuzhuqr_gonshi through this
	 * field.
	 */
	Button btn_qiuzhu_tijao ;
	EditText ed_qiuzhuqr_gonshi ;
	TextView tv_qiuzhuqr_dianhua ;
	TextView tv_qiuzhuqr_liyou ;
	TextView tv_qiuzhuqr_name ;
	ArrayList<String> lists ;
	
	/**
	 * Work hours sent with the confirmation. It is a single field shared by every popup; a row
	 * without hours resets it to "0".
	 */
	String gonshi = "0" ;
	/**
	 * The context is later cast to Activity for the layout inflater and window attributes, so
	 * passing any other Context fails when a popup is opened.
	 */
	public ShenqingrAdapter(Context context, List<Qiuzhushneqing> list) {
		super();
		this.context = context;
		this.list = list;
		this.lists = new ArrayList<String>();
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup arg2) {
		// Holder pattern: a new row is inflated and its child lookups are cached in the tag, and a
		// recycled row reuses them, so every field below must be set on each call.
		Holder holder =null ;
		if (view == null) {
			holder = new Holder();
			view = View.inflate(context, R.layout.qiuzhu_shenqingitem, null);
			holder.tv_xuanze_mingzi  =(TextView) view.findViewById(R.id.tv_xuanze_mingzi);
			holder.im_xuanze_canji  =(ImageView) view.findViewById(R.id.im_xuanze_canji);
			holder.im_xuanze_shiming  =(ImageView) view.findViewById(R.id.im_xuanze_shiming);
			holder.im_xuanze_zhiyuan  =(ImageView) view.findViewById(R.id.im_xuanze_zhiyuan);
			holder.rm_xuanze_touxiang  =(RoundImageView) view.findViewById(R.id.rm_xuanze_touxiang);
			holder.im_xuanze_chengzhang  =(ImageView) view.findViewById(R.id.im_xuanze_chengzhang);
			holder.im_xuanze_aixin  =(ImageView) view.findViewById(R.id.im_xuanze_aixin);
			holder.tv_xuanze_aixin  =(TextView) view.findViewById(R.id.tv_xuanze_aixin);
			holder.im_xuanze_gonshi  =(ImageView) view.findViewById(R.id.im_xuanze_gonshi);
			holder.tv_xuanze_shijian  =(TextView) view.findViewById(R.id.tv_xuanze_shijian);
			holder.btn_xuanze_banghzu  =(TextView) view.findViewById(R.id.btn_xuanze_banghzu);
			holder.tv_xuanze_dianhua  =(TextView) view.findViewById(R.id.tv_xuanze_dianhua);
			holder.tv_xuanze_neirong  =(TextView) view.findViewById(R.id.tv_xuanze_neirong);
			holder.tv_xuanze_gonshi  =(TextView) view.findViewById(R.id.tv_xuanze_gonshi);
			holder.tv_xuanze_chengzhang  =(TextView) view.findViewById(R.id.tv_xuanze_chengzhang);
			view.setTag(holder);
		}else {
			holder = (Holder) view.getTag();
		}
		// The avatar URL is IPConfig.IPTU followed by the entry's photo path; the same placeholder
		// image is shown while loading and on error.
		Picasso.with(context).load(IPConfig.IPTU+list.get(i).getPhoto()).placeholder(R.mipmap.pic)
		.error(R.mipmap.pic)
		.into(holder.rm_xuanze_touxiang);
		holder.tv_xuanze_mingzi.setText(list.get(i).getNicheng());
		holder.tv_xuanze_neirong.setText("帮助理由："+list.get(i).getLiyou());
		holder.tv_xuanze_dianhua.setText("联系电话："+list.get(i).getPhone());
		holder.tv_xuanze_shijian.setText(list.get(i).getPosttime());
		// Both branches set visibility because a recycled row keeps the previous row's state; rz
		// equal to "1" shows the real-name badge, and a null rz throws here.
		if(list.get(i).getRz().equals("1")){
			holder.im_xuanze_shiming.setVisibility(View.VISIBLE);
			holder.im_xuanze_shiming.setContentDescription("实名");
		}else {
			holder.im_xuanze_shiming.setVisibility(View.GONE);
		}
			// The volunteer badge keeps its layout visibility on every row; only its description
			// is set.
			holder.im_xuanze_zhiyuan.setContentDescription("志愿者");
		// Only group id "22" shows the disability badge, described with the entry's canji text.
		if (list.get(i).getGroupid().equals("22")) {
			holder.im_xuanze_canji.setVisibility(View.VISIBLE);
			holder.im_xuanze_canji.setContentDescription(list.get(i).getCanji());
		}else {
			holder.im_xuanze_canji.setVisibility(View.GONE);
		}
		
		holder.tv_xuanze_aixin.setText(list.get(i).getAixin());
		holder.im_xuanze_aixin.setContentDescription("爱心值："+list.get(i).getAixin());
		holder.im_xuanze_chengzhang.setContentDescription("成长值："+list.get(i).getChengzhang());
		holder.tv_xuanze_gonshi.setText(list.get(i).getGongshi());
		holder.im_xuanze_gonshi.setContentDescription("志愿者工时："+list.get(i).getGongshi());
		holder.tv_xuanze_chengzhang.setText(list.get(i).getChengzhang());
		// The listener captures the final position i, so each rebind installs a listener for the
		// row's current entry.
		holder.btn_xuanze_banghzu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup has to be built first so popupWindow refers to the new window before
				// it is shown centred over the clicked view.
				getPopupWindow(i);
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});
		return view;
	}
	private void getPopupWindow(int i) {
			initPopuptWindow(i);
	}

	/**
	 * Each call inflates a fresh layout and a focusable, wrap-content PopupWindow for the entry at
	 * position; nothing from an earlier popup is reused.
	 */
	public void initPopuptWindow( final int position) {
		// 获取自定义布局文件的视图
		View customView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.qiuzhu_queren, null, false);
		 btn_qiuzhu_tijao = (Button) customView.findViewById(R.id.btn_qiuzhu_tijao);
		 ed_qiuzhuqr_gonshi = (EditText) customView.findViewById(R.id.ed_qiuzhuqr_gonshi);
		 tv_qiuzhuqr_dianhua = (TextView) customView.findViewById(R.id.tv_qiuzhuqr_dianhua);
		 tv_qiuzhuqr_liyou = (TextView) customView.findViewById(R.id.tv_qiuzhuqr_liyou);
		 tv_qiuzhuqr_name = (TextView) customView.findViewById(R.id.tv_qiuzhuqr_name);
		// 创建PopupWindow实例，宽高自适应内容
		popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// shownWindow pins this exact window, so the HTTP callback still closes it after
		// popupWindow has been replaced by another popup or set to null by the touch listener.
		final PopupWindow shownWindow = popupWindow;


		// Dims the whole activity window to half alpha; the dismiss listener below sets it back to
		// 1.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = 0.5f;
		((Activity) context).getWindow().setAttributes(lp);
		// A fully transparent background, with alpha 0 in the colour's top byte.
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		// 注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();
		
		tv_qiuzhuqr_name.setText("志愿者： "+list.get(position).getNicheng());
		tv_qiuzhuqr_dianhua.setText("联系电话： "+list.get(position).getPhone());
		tv_qiuzhuqr_liyou.setText("帮助理由： "+list.get(position).getLiyou());
		// isgs "1" shows the hours field; any other value hides it and forces gonshi to "0", which
		// is what gets submitted.
		if (list.get(position).getIsgs().equals("1")) {
			ed_qiuzhuqr_gonshi.setVisibility(View.VISIBLE);
			gonshi = ed_qiuzhuqr_gonshi.getText().toString().trim() ;
		}else {
			ed_qiuzhuqr_gonshi.setVisibility(View.GONE);
			gonshi = "0" ;
		}
		
		btn_qiuzhu_tijao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 工时以提交时输入框中的内容为准
				if (ed_qiuzhuqr_gonshi.getVisibility() == View.VISIBLE) {
					gonshi = ed_qiuzhuqr_gonshi.getText().toString().trim();
				}
				// The request body is one form field "json" holding action "shenhe", the entry id,
				// the current user id, sh "1" and the hours.
				RequestParams requestParams = new RequestParams();
				// An empty user id is sent when no "userid" is stored.
				String userid = SharedPloginUtils.getValue(context,"userid", "");
				SharedPloginUtils.getValue(context,"phone", "");
				JSONObject jsonObject = new JSONObject();
				// A JSONException is only printed; the request still goes out with the fields
				// added so far.
				try {
					jsonObject.put("action", "shenhe");
					jsonObject.put("id", list.get(position).getId());
					jsonObject.put("now_userid", userid);
					jsonObject.put("sh", "1");
					jsonObject.put("gongshi", gonshi);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				requestParams.addBodyParameter("json", jsonObject.toString());

				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU,
						requestParams, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								// The reply is parsed as a flat key/value map; whatever the
								// status, the "mess" text is toasted and the popup closes, and the
								// list is not refreshed.
								Map<String, String> parseKeyAndValueToMap = JSONUtils
										.parseKeyAndValueToMap(arg0.result);
								if ("1".equals(parseKeyAndValueToMap.get("status"))) {
									ToastUtils.show(context, parseKeyAndValueToMap.get("mess"));
									shownWindow.dismiss();
								}else {
									ToastUtils.show(context, parseKeyAndValueToMap.get("mess"));
									shownWindow.dismiss();
								}
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// On a network failure the popup stays open and only the error
								// message is toasted.
								ToastUtils.show(context, String.valueOf(arg1));
							}
						});
			}
		});
		//消失触发的监听
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs for every way the popup closes, undoing the 0.5 dimming.
				WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
				lp.alpha = 1f;
				((Activity)  context).getWindow().setAttributes(lp);
			}
		});

		// Any touch that reaches the popup's root view closes it and clears popupWindow; returning
		// false leaves the event unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}
	/**
	 * Caches one row's child views so a recycled row skips findViewById.
	 */
	private class Holder{
		RoundImageView rm_xuanze_touxiang ;
		TextView tv_xuanze_mingzi ;
		ImageView im_xuanze_canji ;
		ImageView im_xuanze_shiming ;
		ImageView im_xuanze_zhiyuan ;
		ImageView im_xuanze_chengzhang ;
		ImageView im_xuanze_aixin ;
		TextView tv_xuanze_aixin ;
		ImageView im_xuanze_gonshi ;
		TextView tv_xuanze_shijian ;
		TextView btn_xuanze_banghzu ;
		TextView tv_xuanze_dianhua ;
		TextView tv_xuanze_neirong ;
		TextView tv_xuanze_gonshi ;
		TextView tv_xuanze_chengzhang ;
	}
}
