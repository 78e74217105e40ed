/*
 * Binds a list of posts to list rows and wires each row's actions. getView inflates a row or
 * reuses one through a Holder kept in the view's tag, fills it from the item at that position, and
 * re-attaches every listener so it captures the current position. The message dialog and the like
 * icon each POST a form field named "json" holding a JSON object, through xUtils HttpUtils. Grid
 * and avatar clicks start activities with extras taken from the same item. Every row shares
 * likedIds, likeState and stringList, so their values depend on which row was last bound or
 * clicked.
 */
package com.dravitro.commonhequn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.entity.Hunliandt;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
import com.dravitro.commonhequn.view.RecyclerImageView;
import com.dravitro.commonhequn.view.ViewPagerActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for a list of Hunliandt posts; each row shows the author, post text, an image grid, and
 * message and like actions. Liked posts are remembered per post id in likedIds.
 */
public class HunlianDtAdp extends BaseAdapter {
	Context context;
	List<Hunliandt> list;
	/**
	 * Reassigned on every bind and every grid click, so it holds the image list of whichever row
	 * touched it last.
	 */
	List<?> stringList;
	/**
	 * Rewritten at the start of each like click from likedIds; it only chooses the switch branch
	 * for that click.
	 */
	private int likeState;
	/**
	 * Kept for the adapter's lifetime and matched with equals and hashCode on the values getId
	 * returns; it is never cleared here.
	 */
	private final Set<Object> likedIds = new HashSet<Object>();

	/**
	 * Keeps the caller's list reference, so getCount and getItem read whatever that list holds at
	 * the time of the call.
	 */
	public HunlianDtAdp(Context context, List<Hunliandt> list) {
		super();
		this.context = context;
		this.list = list;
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
		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		final Holder holder;
		if (view == null) {
			holder = new Holder();
			view = View.inflate(context, R.layout.hunlian_dongtai, null);
			holder.rm_hunlian_tou = (RecyclerImageView) view
					.findViewById(R.id.rm_hunlian_tou);
			holder.tv_hunlian_mingzi = (TextView) view
					.findViewById(R.id.tv_hunlian_mingzi);
			holder.tv_hunlian_xueli = (TextView) view
					.findViewById(R.id.tv_hunlian_xueli);
			holder.tv_hunlian_nianling = (TextView) view
					.findViewById(R.id.tv_hunlian_nianlingsss);
			holder.tv_hunlian_sehngao = (TextView) view
					.findViewById(R.id.tv_hunlian_sehngao);
			holder.im_hunlian_shenfen = (ImageView) view
					.findViewById(R.id.im_hunlian_shenfen);
			holder.im_zan_tu = (ImageView) view.findViewById(R.id.im_zan_tu);
			holder.tv_hunlian_neirong = (TextView) view
					.findViewById(R.id.tv_hunlian_neirong);
			holder.gr_hunlian_tupian = (GradViewJGF) view
					.findViewById(R.id.gr_hunlian_tupian);
			holder.tv_hunlianitem_shijian = (TextView) view
					.findViewById(R.id.tv_hunlianitem_shijian);
			holder.tv_hunlianitem_liuyan = (TextView) view
					.findViewById(R.id.tv_hunlianitem_liuyan);
			holder.tv_hunlianitem_dianzan = (TextView) view
					.findViewById(R.id.tv_hunlianitem_dianzan);
			holder.im_hunlian_canji = (ImageView) view
					.findViewById(R.id.im_hunlian_canji);

			// Without the tag, the else branch could not recover the holder and would have to look
			// up each view again.
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Sets the like icon from the item's iszan flag on every bind. Clicks record the post id
		// in likedIds, not in the item.
		if (list.get(i).getIszan() == 1) {
			holder.im_zan_tu.setImageResource(R.mipmap.x);
		} else {
			holder.im_zan_tu.setImageResource(R.mipmap.dz);
		}
		// The avatar URL is IPConfig.IPTU followed by the photo value, cropped to 250 by 250;
		// NO_CACHE and NO_STORE make Picasso neither read nor fill its memory cache, and a failed
		// load shows R.mipmap.pic.
		Picasso.with(context)
				.load(IPConfig.IPTU + list.get(i).getPhoto())
				.error(R.mipmap.pic)
				.resize(250, 250).centerCrop()
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(holder.rm_hunlian_tou);

		holder.tv_hunlian_mingzi.setText(list.get(i).getNicheng());
		holder.tv_hunlian_xueli.setText(list.get(i).getZhuanye());
		// Builds a label from the number, for example age 28 gives "28岁" and height 170 gives
		// "170cm".
		holder.tv_hunlian_nianling.setText(list.get(i).getAge() + "岁");
		holder.tv_hunlian_sehngao.setText(list.get(i).getHeight() + "cm");
		String smrz = list.get(i).getSmrz();
		// Only "1" and "0" set an icon; any other value leaves the image view as it was, which on
		// a reused row is the icon from the earlier post.
		if (smrz.equals("1")) {
			holder.im_hunlian_shenfen.setImageResource(R.mipmap.shiming);
		} else if (smrz.equals("0")) {
			holder.im_hunlian_shenfen.setImageResource(R.mipmap.touming);
		}
		String groupid = list.get(i).getGroupid();
		// Group "22" shows one icon and sets the content description from getCanji; "2" only swaps
		// the icon and leaves any earlier description in place.
		if (groupid.equals("22")) {
			holder.im_hunlian_canji.setImageResource(R.mipmap.canjitb);
			holder.im_hunlian_canji.setContentDescription(list.get(i)
					.getCanji());
		} else if (groupid.equals("2")) {
			holder.im_hunlian_canji.setImageResource(R.mipmap.touming1);
		}
		holder.tv_hunlianitem_shijian.setText(list.get(i).getPtime());
		holder.tv_hunlian_neirong.setText(list.get(i).getContext());
		holder.tv_hunlianitem_liuyan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final EditText et = new EditText(context);
				// 输入的内容
				et.setHint("对他（她）说的话");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10, 5, 10, 5);
				et.setLayoutParams(layoutParams);
				et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
				et.setInputType(InputType.TYPE_CLASS_TEXT);
				new AlertDialog.Builder(context).setTitle("聊天").setView(et)

				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimming means input of only spaces counts as empty and sends nothing;
						// the dialog closes after either outcome.
						String content = et.getText().toString().trim();
						if (content.equals("")) {
							ToastUtils.show(context, "内容不能为空");
						} else {
							RequestParams params = new RequestParams();
							JSONObject object = new JSONObject();
							// Both stored values fall back to "" when nothing is saved, and are
							// still sent in that case.
							String phone = SharedPloginUtils.getValue(context,
									"phone", "");
							String userid = SharedPloginUtils.getValue(context,
									"userid", "");

							try {
								object.put("now_userid", userid);
								object.put("login_user", phone);
								// The target is the post author's user id, not the post id.
								object.put("targetid", list.get(i).getUserid());
								object.put("action", "mess");
								object.put("contents", content);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							params.addBodyParameter("json", object.toString());
							HttpUtils httpUtils = new HttpUtils();
							httpUtils.send(HttpRequest.HttpMethod.POST,
									IPConfig.ADDF, params,
									new RequestCallBack<String>() {

										@Override
										public void onSuccess(
												ResponseInfo<String> arg0) {

											Map<String, String> map = JSONUtils
													.parseKeyAndValueToMap(arg0.result);
											// Both branches show the server's "mess" text, so the
											// status value makes no visible difference here.
											if ("1".equals(map.get("status"))) {
												ToastUtils.show(context,
														map.get("mess"));
											} else {
												ToastUtils.show(context,
														map.get("mess"));
											}
										}

										@Override
										public void onFailure(
												HttpException arg0,
												String m) {
											// The failure message goes to the log under the tag
											// "huodongaixin".
											ToastUtils.show(context, "网络异常");
											L.e("huodongaixin", String.valueOf(m));
										}
									});
						}
					}
				}).setNegativeButton("取消", null).show();

			}
		});
		holder.im_zan_tu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// likeState is 0 for a post not yet clicked, so only the first click sends a like.
				// After a click the post id is recorded below, so later clicks on it show the
				// already-liked toast.
				likeState = likedIds.contains(list.get(i).getId()) ? 1 : 0;
				switch (likeState) {
				case 0:
					// getZan must hold an integer string, or parseInt throws before the toast, the
					// icon change or any request.
					int zan = Integer.parseInt(list.get(i).getZan());
					ToastUtils.show(context, "点赞成功");
					holder.im_zan_tu.setImageResource(R.mipmap.x);
					// The success toast and the liked icon are already set at this point, so they
					// appear even when the login check below stops the request.
					String userid = SharedPloginUtils.getValue(context,
							"userid", "010");
					// When the stored userid is "010" (or none is stored), only a login toast is
					// shown and no request is made.
					if (userid.equals("010")) {
						ToastUtils.show(context, "请进行登录");
						// After break, the id is still added at the end of onClick, so later
						// clicks by a user who is not logged in also get the already-liked toast.
						likeState = 1;
						break;
					}
					RequestParams requestParams = new RequestParams();
					JSONObject object = new JSONObject();
					String zanuserid = SharedPloginUtils.getValue(context,
							"userid", "");
					try {
						// The like request carries the action "zan", the stored user id and the
						// post id, and goes to IPConfig.DONGTAIZHUANFA.
						object.put("action", "zan");
						object.put("userid", zanuserid);
						object.put("id", list.get(i).getId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					requestParams.addBodyParameter("json", object.toString());
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA,
							requestParams, new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									Map<String, String> map = JSONUtils
											.parseKeyAndValueToMap(arg0.result);
									// The status is read but the row does not change on either
									// value; only onFailure shows anything.
									String status = map.get("status");
									if (status.equals("1")) {
									} else {
									}
								}

								@Override
								public void onFailure(HttpException arg0,
										String m) {
									ToastUtils.show(context, String.valueOf(m));
								}
							});
					break;
				case 1:
					ToastUtils.show(context, "您已经点过赞了，不能重新点赞");
					break;
				}
				// Adding an id already in the set changes nothing, so a click in case 1 leaves the
				// set as it was.
				likedIds.add(list.get(i).getId());
			}
		});
		// getImg must return an ArrayList of strings for this cast; each bind makes a new
		// ShouyeTuAdapter for the grid.
		stringList = (ArrayList<String>) list.get(i).getImg();
		ShouyeTuAdapter adapter = new ShouyeTuAdapter(context, stringList);
		holder.gr_hunlian_tupian.setAdapter(adapter);
		holder.gr_hunlian_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reading the list again from position i is needed, because by click time the
				// shared field may hold another row's images.
				stringList = (ArrayList<String>) list.get(i).getImg();
				Intent intent = new Intent(context, ViewPagerActivity.class);
				intent.putStringArrayListExtra("list", (ArrayList<String>) stringList);
				// The position travels as a String, for example the third image gives "2".
				intent.putExtra("position", "" + position);
				context.startActivity(intent);
			}
		});
		holder.rm_hunlian_tou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the author's page with the user id, type "2" and the nickname.
				Intent intent = new Intent(context, HunliankonjianAty.class);
				intent.putExtra("id", list.get(i).getUserid());
				intent.putExtra("type", "2");
				intent.putExtra("name", list.get(i).getNicheng());
				context.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Holds the row's child views found once at inflate time, so a reused row skips findViewById.
	 */
	private class Holder {
		RecyclerImageView rm_hunlian_tou;
		TextView tv_hunlian_mingzi;
		TextView tv_hunlian_xueli;
		TextView tv_hunlian_nianling;
		TextView tv_hunlian_sehngao;
		ImageView im_hunlian_shenfen;
		TextView tv_hunlian_neirong;
		GradViewJGF gr_hunlian_tupian;
		TextView tv_hunlianitem_shijian;
		TextView tv_hunlianitem_liuyan;
		TextView tv_hunlianitem_dianzan;
		ImageView im_zan_tu;
		ImageView im_hunlian_canji;
	}
}
