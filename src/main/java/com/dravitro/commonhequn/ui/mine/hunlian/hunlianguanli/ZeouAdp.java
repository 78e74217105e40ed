/*
 * Binds a list of Tupian posts into list rows. Each row shows an avatar, a nickname, a time and
 * text, with a repost layout when needed, plus either one image or an image grid. getView reuses
 * row views through a Holder kept as the view tag and re-attaches its click handlers on every
 * bind, each one capturing that row's position. A tap on the avatar by a viewer with a stored
 * userid calls getdata, which posts a permission query; the reply and the viewer's stored flags
 * decide between a toast and opening JiaoyouKonjian. The delete icon asks for confirmation, posts
 * a del action, and on status "1" drops the entry and refreshes the list.
 */
package com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyeTuAdapter;
import com.dravitro.commonhequn.entity.Tupian;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.shouye.BigTuiAty;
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

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZeouAdp extends BaseAdapter {

	Context context;
	List<Tupian> list;
	/**
	 * Shared scratch slot reassigned at the start of every getView. The listeners never read it,
	 * so it only refers to the row currently being bound.
	 */
	Holder holder;
	int pp;
	/**
	 * Reassigned to the current post's image list on each bind and handed to ShouyeTuAdapter when
	 * a grid is shown.
	 */
	List<?> stringList;
	private PopupWindow popupWindow;
	ImageView im_tupian_dilog;

	public ZeouAdp(Context context, List<Tupian> list) {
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row inflates its layout and looks up its children once. A recycled row gets them
		// back from the tag set below.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.mine_zeouitem, null);
			holder.im_shouyezeou_shanchu = (ImageView) convertView
					.findViewById(R.id.im_shouyezeou_shanchu);
			holder.tv_zeou_zhuanfa = (TextView) convertView
					.findViewById(R.id.tv_zeou_zhuanfa);
			holder.rm_zeou_tou = (RoundImageView) convertView
					.findViewById(R.id.rm_zeou_tou);
			holder.tv_zeou_mingzi = (TextView) convertView
					.findViewById(R.id.tv_zeou_mingzi);
			holder.tv_zeou_shijian = (TextView) convertView
					.findViewById(R.id.tv_zeou_shijian);
			holder.gr_zeou_tupian = (GridView) convertView
					.findViewById(R.id.gr_zeou_tupian);
			holder.tv_zeou_neirong = (TextView) convertView
					.findViewById(R.id.tv_zeou_neirong);
			holder.im_zeou_yitu = (ImageView) convertView
					.findViewById(R.id.im_zeou_yitu);
			holder.lin_zeou_huise = (LinearLayout) convertView
					.findViewById(R.id.lin_zeou_huise);
			holder.tv_zeou_zhuanfacontext=(TextView)convertView.findViewById(R.id.tv_zeou_zhuanfacontext);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();

		}
		// Only the value "1" selects the repost layout. The label is set, the post's context goes
		// into the repost area, and zfcontext becomes the main text.
		if(list.get(position).getIszhuan().equals("1")){
			holder.tv_zeou_zhuanfa.setText("转发：");
			holder.tv_zeou_zhuanfacontext.setText(list.get(position).getContext());
			holder.tv_zeou_neirong.setText(list.get(position).getZfcontext());
		}else{
			// Both repost fields are cleared so a recycled row that last showed a repost does not
			// keep its old label or text.
			holder.tv_zeou_zhuanfa.setText("");
			holder.tv_zeou_zhuanfacontext.setText("");
			holder.tv_zeou_neirong.setText(list.get(position).getContext());
		}
	
		// The avatar URL is IPConfig.IPTU joined with the post's photo path. The pic mipmap is
		// shown while loading and if loading fails.
		Picasso.with(context)
				.load(IPConfig.IPTU + list.get(position).getPhoto())
				.placeholder(R.mipmap.pic).error(R.mipmap.pic)
				.into(holder.rm_zeou_tou);

		holder.rm_zeou_tou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing userid comes back as the default "010", and that value is treated as
				// not logged in, so only a prompt is shown.
				if (SharedPloginUtils.getValue(context, "userid", "010")
						.equals("010")) {
					ToastUtils.show(context, "请进行登录进行查看");
				} else {
					getdata(position);
				}

			}
		});

		// 删除自己的动态
		holder.im_shouyezeou_shanchu
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setMessage("确认删除吗");
						builder.setTitle("提示");
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										RequestParams params = new RequestParams();
										JSONObject object = new JSONObject();
										// The entry is captured now so the success callback can
										// remove that same object later. This holds even if
										// positions shift before the reply arrives.
										final Tupian item = list.get(position);

										String token = SharedPloginUtils
												.getValue(context, "userid", "");
										try {
											object.put("action", "del");
											object.put("id", list
													.get(position).getId());
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// The whole request travels as one form field named
										// "json", for example {"action":"del","id":<post id>}.
										params.addBodyParameter("json",
												object.toString());
										HttpUtils httpUtils = new HttpUtils();
										httpUtils
												.send(HttpRequest.HttpMethod.POST,
														IPConfig.ZEOUSAHNCHU,
														params,
														new RequestCallBack<String>() {

															@Override
															public void onSuccess(
																	ResponseInfo<String> responseInfo) {
																Map<String, String> map = JSONUtils
																		.parseKeyAndValueToMap(responseInfo.result);
																// A status of "1" means the delete succeeded. In
																// both outcomes the server's mess text is shown.
																if (map.get(
																		"status")
																		.equals("1")) {
																	// Removing by object rather than by index drops the
																	// captured post, and notifyDataSetChanged then
																	// redraws the rows.
																	list.remove(item);
																	notifyDataSetChanged();
																	ToastUtils
																			.show(context,
																					map.get("mess"));

																} else {
																	ToastUtils
																			.show(context,
																					map.get("mess"));
																}
															}

															@Override
															public void onFailure(
																	HttpException error,
																	String msg) {
																ToastUtils
																		.show(context,
																				msg
																						.toString());
															}
														});

									}
								}).show();

					}
				});
		holder.tv_zeou_mingzi.setText(list.get(position).getNicheng());
		holder.tv_zeou_shijian.setText(list.get(position).getPtime());

		stringList = list.get(position).getImg();

		// A post with exactly one image uses the single ImageView. Visibility is set both ways
		// because recycled rows may have shown the other layout.
		if (stringList.size() == 1) {
			holder.im_zeou_yitu.setVisibility(View.VISIBLE);
			holder.gr_zeou_tupian.setVisibility(View.GONE);
			Picasso.with(context)
					.load(IPConfig.IPTU + (String) list.get(position).getImg().get(0))
					.placeholder(R.mipmap.pic).error(R.mipmap.pic)
					.into(holder.im_zeou_yitu);
		} else {
			// Zero images also lands here, which gives a visible grid with an empty
			// ShouyeTuAdapter.
			holder.im_zeou_yitu.setVisibility(View.GONE);
			holder.gr_zeou_tupian.setVisibility(View.VISIBLE);
			holder.gr_zeou_tupian.setAdapter(new ShouyeTuAdapter(context,
					stringList));
		}

		// Tapping the single image opens BigTuiAty with the first image path under the "tu" extra.
		holder.im_zeou_yitu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(context, "userid", "010").equals("010")) {
					ToastUtils.show(context, "请进行登录进行查看");
				} else {
					Intent intent = new Intent(context,
							BigTuiAty.class);
					intent.putExtra("tu", (String) list.get(position).getImg()
							.get(0));
					context.startActivity(intent);
				}

			}
		});

			// The grid's own position parameter shadows the row position, and the image path is
			// read from the grid adapter's item at that index.
			holder.gr_zeou_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (SharedPloginUtils.getValue(context, "userid", "010").equals("010")) {
						ToastUtils.show(context, "请进行登录进行查看");
					} else {
						String s = (String) parent.getItemAtPosition(position);
						Intent intent = new Intent(context,
								BigTuiAty.class);
						intent.putExtra("tu", s);
						context.startActivity(intent);
					}

				}
			});

		return convertView;
	}

	// Checks the viewing permission of the poster before opening their space
	private void getdata(final int position) {
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();

		String token = SharedPloginUtils.getValue(context, "userid", "");
		try {
			object.put("action", "get_per");
			// The query asks about the poster's userid, and the reply's "permission" value is read
			// in onSuccess.
			object.put("now_userid", list.get(position).getUserid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", object.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Map<String, String> m = JSONUtils
								.parseKeyAndValueToMap(responseInfo.result);
						String s = m.get("permission");
						String shiming = SharedPloginUtils.getValue(context,
								"shiming", "");
						String canji = SharedPloginUtils.getValue(context,
								"canji", "");
						String zhiyuan = SharedPloginUtils.getValue(context,
								"zhiyuan", "");
						String hunlian = SharedPloginUtils.getValue(context,
								"hunlian", "");
						// Permission codes 2 to 5 each require one stored flag to equal "1":
						// hunlian, shiming, zhiyuan and canji in turn. For example, permission "3"
						// with shiming "0" only shows a toast. Any other permission value, or a
						// code whose flag is "1", falls through to the branches that open the
						// space.
						if (s.equals("2") && !hunlian.equals("1")) {
							ToastUtils.show(context, "该用户只限单身查看");
						} else if (s.equals("3") && !shiming.equals("1")) {
							ToastUtils.show(context, "该用户只限实名制查看");
						} else if (s.equals("4") && !zhiyuan.equals("1")) {
							ToastUtils.show(context, "该用户只限志愿者查看");
						} else if (s.equals("5") && !canji.equals("1")) {
							ToastUtils.show(context, "该用户只限残疾用户查看");
						} else if (!hunlian.equals("2")&& !list.get(position).getIsmarried().equals("2")) {
							Intent intent = new Intent(context,JiaoyouKonjian.class);
							intent.putExtra("id", list.get(position)
									.getUserid());
							intent.putExtra("type", "1");
							intent.putExtra("name", list.get(position)
									.getNicheng());
							context.startActivity(intent);
						} else if (hunlian.equals("2")
								&& list.get(position).getIsmarried()
										.equals("2")) {
							Intent intent = new Intent(context,JiaoyouKonjian.class);
							intent.putExtra("id", list.get(position)
									.getUserid());
							intent.putExtra("type", "1");
							intent.putExtra("name", list.get(position)
									.getNicheng());
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,JiaoyouKonjian.class);
							intent.putExtra("id", list.get(position)
									.getUserid());
							intent.putExtra("type", "2");
							intent.putExtra("name", list.get(position)
									.getNicheng());
							context.startActivity(intent);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// String.valueOf turns a null msg into the text "null" before it is shown.
						ToastUtils.show(context, String.valueOf(msg));
					}
				});
	}

	/**
	 * Caches the child views looked up when a row is inflated, so recycled rows skip findViewById.
	 */
	private class Holder {
		RoundImageView rm_zeou_tou;
		TextView tv_zeou_mingzi;
		TextView tv_zeou_neirong;
		ImageView im_zeou_yitu;
		TextView tv_zeou_shijian;
		GridView gr_zeou_tupian;
		LinearLayout lin_dianzanpinglun;
		LinearLayout lin_zan_zeou;
		ImageView im_zan_tu;
		TextView li_zeou_zan;
		LinearLayout lin_ping_zeou;
		TextView li_zeou_pinl;
		LinearLayout lin_zhuan_zeou;
		TextView li_zeou_liu;
		LinearLayout lin_zeou_huise;
		ImageView im_shouyezeou_shanchu;
		TextView tv_zeou_zhuanfa;
		TextView tv_zeou_zhuanfacontext;
	}
}
