/*
 * Shows the current user's shared items in a list and lets the user delete one by long press.
 * initParams wires the back button, starts getdata on a new thread, and installs tap and
 * long-press handlers on the list. getdata posts a 'mine' request and, on success, sets the list
 * and adapter fields from the reply; both row handlers read those fields. A long press builds a
 * new popup through getPopupWindow and initPopuptWindow, whose delete button posts a 'del' request
 * and removes the row locally only when the server reports success. While the popup is open the
 * activity window is dimmed, and the popup's dismiss listener restores it.
 */
package com.dravitro.commonhequn.ui.mine.guanlihd;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.TupianFenxinagAdp;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.TupianFenxiang;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.shouye.ShouyeTuxqAty;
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

/**
 * 精彩分享
 */
public class MinehdfxAty extends BaseActivity {
	@ViewInject(R.id.tv_minejingcai_back)
	TextView tv_minejingcai_back;
	@ViewInject(R.id.liv_minejingcai)
	ListView liv_minejingcai;
	@ViewInject(R.id.liv_minejingcai_LinearLayout)
	LinearLayout liv_minejingcai_LinearLayout;
	/**
	 * Set only in the load callback and read by both row handlers and by the delete callback,
	 * which calls notifyDataSetChanged on it after removing a row.
	 */
	TupianFenxinagAdp adapter;
	/**
	 * Rows parsed from the load reply; the adapter is built from this list, and the delete
	 * callback removes entries from it.
	 */
	List<TupianFenxiang> list;
	/**
	 * Replaced on every long press and set to null by the popup's touch handler; the cancel button
	 * and touch handler read this field, while the delete callback keeps its own reference.
	 */
	public PopupWindow popupWindow;
	/**
	 * Rebound to the buttons of the newest popup each time initPopuptWindow runs.
	 */
	Button ben_tupian_shanchu, ben_tupian_quxiao;

	@Override
	protected int getLayoutId() {
		return R.layout.mine_myhuodongfx;
	}

	@Override
	protected void initParams() {
		tv_minejingcai_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// getdata runs on a new thread; if building the request body throws JSONException, the
		// exception is only printed, no request is sent and the list stays empty.
		new Thread() {
			public void run() {
				try {
					getdata();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			};
		}.start();

		liv_minejingcai.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id and the row are fixed when the popup is built. The delete callback later
				// removes that same row locally.
				String uid = ((TupianFenxiang) adapter.getItem(position)).getId();
				getPopupWindow(uid, position);
				// The popup must be built first, because showAtLocation is called on the field
				// that getPopupWindow has just replaced.
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				return true;
			}
		});
		liv_minejingcai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row uses the adapter item at its own position. For example, a tap on
				// position 3 opens item 3.
				if (position == 0) {
					Intent it = new Intent(MinehdfxAty.this,
							ShouyeTuxqAty.class);
					it.putExtra("id", ((TupianFenxiang) adapter.getItem(position)).getId());
					startActivity(it);
					return;
				} else {
					Intent it = new Intent(MinehdfxAty.this,
							ShouyeTuxqAty.class);
					it.putExtra("id", ((TupianFenxiang) adapter.getItem(position)).getId());
					startActivity(it);
				}
			}
		});

	}

	/**
	 * Builds a JSON body with the stored user id (empty string when none is stored), action 'mine'
	 * and page '1', and sends it as the single form field 'json'. Each success replaces list and
	 * adapter with a new pair. Only page '1' is requested.
	 */
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsontuxiangj = new JSONObject();
		jsontuxiangj.put("now_userid",
				SharedPloginUtils.getValue(this, "userid", ""));
		jsontuxiangj.put("action", "mine");
		jsontuxiangj.put("page", "1");
		params.addBodyParameter("json", jsontuxiangj.toString());
		HttpUtils httplianxi2 = new HttpUtils();
		httplianxi2.send(HttpRequest.HttpMethod.POST, IPConfig.WODHUODONGFENXIASNG, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int category = responseInfo.statusCode;
						String result = responseInfo.result;

						Gson gson = new Gson();
						// The anonymous TypeToken subclass keeps the generic element type at
						// runtime, so Gson reads the body as a JSON array of TupianFenxiang
						// objects.
						list = gson.fromJson(result,
								new TypeToken<List<TupianFenxiang>>() {
								}.getType());

						adapter = new TupianFenxinagAdp(MinehdfxAty.this, list,
								"");
						liv_minejingcai.setAdapter(adapter);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// String.valueOf turns a null message into the text 'null' instead of
						// throwing.
						ToastUtils.show(MinehdfxAty.this, String.valueOf(msg));

					}
				});
	}

	/**
	 * Builds a new popup for the given id and row. The caller then shows the popupWindow field.
	 */
	private void getPopupWindow(String id, int position) {
		initPopuptWindow(id, position);

	}

	/**
	 * Inflates the popup layout, binds the delete and cancel buttons, dims the window, and
	 * installs the delete, cancel, dismiss and touch handlers. uid and position are final so the
	 * anonymous handlers can still use them after this method returns.
	 */
	public void initPopuptWindow(final String uid, final int position) {

		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.dilog_xaingpiandel, null, false);


		ben_tupian_shanchu = (Button) popupWindow_view
				.findViewById(R.id.ben_tupian_shanchu);
		ben_tupian_quxiao = (Button) popupWindow_view
				.findViewById(R.id.ben_tupian_quxiao);

		// The last argument makes the popup focusable, so it receives key events such as back
		// while it is shown.
		popupWindow = new PopupWindow(popupWindow_view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// Local reference, so the delete callback dismisses this popup even if a later long press
		// replaces the field or the touch handler nulls it.
		final PopupWindow window = popupWindow;
		final TupianFenxiang item = list.get(position);
		popupWindow.setContentView(popupWindow_view);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Halves the activity window's alpha to dim it behind the popup. The dismiss listener sets
		// it back to 1.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		// The alpha byte of 0xffffff is zero, so this background is fully transparent.
		ColorDrawable dw = new ColorDrawable(0xffffff);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();

		ben_tupian_shanchu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The body mirrors the load request but carries the row id and action 'del'. If a
				// JSONException occurs while it is filled, the exception is printed and the
				// request is still sent with the fields already added.
				RequestParams params = new RequestParams();
				String userid=SharedPloginUtils.getValue(MinehdfxAty.this, "userid", "");
				JSONObject jsontuxiangj = new JSONObject();
				try {
					jsontuxiangj.put("now_userid",
							userid);
					jsontuxiangj.put("id",
							uid);
					jsontuxiangj.put("action","del");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				params.addBodyParameter("json", jsontuxiangj.toString());
				HttpUtils httplianxi2 = new HttpUtils();
				httplianxi2.send(HttpRequest.HttpMethod.POST,
						IPConfig.WODHUODONGFENXIASNG, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								int category = responseInfo.statusCode;
								String result = responseInfo.result;
								// Reads the reply as a flat key/value map so that the 'status' and
								// 'mess' fields can be looked up by name.
								Map<String, String> resultMap = JSONUtils
										.parseKeyAndValueToMap(result);
								// Success is the string "1" in the "status" field. On any other
								// value, or if that key is missing, the server message is shown and
								// the list is left unchanged.
								if("1".equals(resultMap.get("status"))){
									ToastUtils.show(
											MinehdfxAty.this, resultMap.get("mess"));
									// Removes the row captured at long press, not an index, and
									// refreshes the list. The popup closes only on success, so the
									// user can retry after a server-side failure.
									list.remove(item);
									adapter.notifyDataSetChanged();
									window.dismiss();
								}else{
									ToastUtils.show(
											MinehdfxAty.this, resultMap.get("mess"));
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// On a transport failure only the message is shown; the popup
								// stays open and the row stays in the list.
								ToastUtils.show(
										MinehdfxAty.this, String.valueOf(msg));

							}
						});
			}
		});

		ben_tupian_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing also fires the dismiss listener, which brings the window alpha back
				// to 1.
				popupWindow.dismiss();
			}
		});
		// 弹出框关闭后恢复背景亮度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// Touches that reach the content view itself, and are not consumed by a button inside it,
		// dismiss the popup and clear the field. Returning false leaves the event unconsumed by
		// this listener.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					// 销毁弹出框
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}
}
