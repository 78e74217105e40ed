/*
 * Binds a list of Gonyizx posts to rows that hold their views in a Holder kept as the row's tag.
 * Each row shows an avatar, name, subject, time, content, like count, a like icon chosen by
 * getIszan, and an image grid filled by ShouyeTuAdapter. Tapping a grid image opens
 * ViewPagerActivity with that post's images and the tapped index. Tapping the like area POSTs a
 * "zan" action to IPConfig.GONYIDIANZAN. Both taps first read the stored userid, and if it is
 * "010" or absent they show a login prompt instead. A reply with status "1" marks the post liked,
 * adds one to its count in the shared list and redraws through notifyDataSetChanged.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.entity.Gonyizx;
import com.dravitro.commonhequn.http.IPConfig;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaxianGonyiAdapter extends BaseAdapter {

	// 1.声明上下文
	Context context;

	// 2.声明对象集合
	List<Gonyizx> list;
	/**
	 * Shared by all rows and overwritten on every bind and image tap, so it holds only the most
	 * recently touched post's images.
	 */
	List<?> imageList;

	/**
	 * Created once per inflated row and reused with setTag/getTag, so findViewById runs only when
	 * a row is first inflated.
	 */
	private class Holder {

		GradViewJGF gv_faxian_tupian;
		TextView tv_faxian_neirong;
		TextView tv_faxian_title;
		TextView tv_faxian_mingzi;
		TextView tv_faxian_shijian;
		RecyclerImageView rm_faxian_touxauing;
		ImageView im_gonyizan_tu;

		LinearLayout lin_ping_zixun;
		LinearLayout lin_zan_zixun;

		TextView li_zixun_zan;

	}

	public FaxianGonyiAdapter(Context context, List<Gonyizx> list) {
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
		Holder holder;
		// A null convertView means there is no recycled row to reuse.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.shouye_gonyiitem, null);
			holder.gv_faxian_tupian = (GradViewJGF) convertView.findViewById(R.id.gv_faxian_tupian);
			holder.tv_faxian_neirong = (TextView) convertView.findViewById(R.id.tv_faxian_neirong);
			holder.tv_faxian_title = (TextView) convertView.findViewById(R.id.tv_faxian_title);
			holder.rm_faxian_touxauing = (RecyclerImageView) convertView.findViewById(R.id.rm_faxian_touxauing);
			holder.tv_faxian_mingzi = (TextView) convertView.findViewById(R.id.tv_faxian_mingzi);
			holder.tv_faxian_shijian = (TextView) convertView.findViewById(R.id.tv_faxian_shijian);
			holder.lin_ping_zixun = (LinearLayout) convertView.findViewById(R.id.lin_ping_zixun);
			holder.lin_zan_zixun = (LinearLayout) convertView.findViewById(R.id.lin_zan_zixun);

			holder.li_zixun_zan = (TextView) convertView.findViewById(R.id.li_zixun_zan);
			holder.im_gonyizan_tu = (ImageView) convertView.findViewById(R.id.im_gonyizan_tu);

			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}
		// Both branches set an image because a recycled row still shows the previous post's icon.
		// "1" selects R.mipmap.x and anything else selects R.mipmap.dz.
		if (list.get(position).getIszan().equals("1")) {
			holder.im_gonyizan_tu.setImageResource(R.mipmap.x);
		} else {
			holder.im_gonyizan_tu.setImageResource(R.mipmap.dz);
		}
		// The photo URL is used as returned by getPhoto, with no IPConfig prefix. The placeholder
		// shows until the 250x250 center-cropped image loads.
		Picasso.with(context).load(list.get(position).getPhoto()).placeholder(R.mipmap.pic).error(R.mipmap.pic)
				.resize(250, 250).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(holder.rm_faxian_touxauing);
		holder.tv_faxian_mingzi.setText(list.get(position).getNicheng());

		holder.tv_faxian_title.setText(list.get(position).getSubject());
		holder.tv_faxian_shijian.setText(list.get(position).getPtime());
		holder.tv_faxian_neirong.setText(list.get(position).getContents());
		holder.li_zixun_zan.setText(list.get(position).getZan());
		StringBuffer sb = new StringBuffer();
		sb.append(position);
		imageList = list.get(position).getImg_arr();
		// A new grid adapter is built on every bind, so a recycled row shows only this post's
		// images.
		holder.gv_faxian_tupian.setAdapter(new ShouyeTuAdapter(context, imageList));
		// The listener is replaced on every bind and captures the final position, so a recycled
		// row acts on its current post.
		holder.gv_faxian_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

				// A stored userid of "010", or no stored value (default "010"), is treated as not
				// logged in, so viewing and liking are blocked.
				if (SharedPloginUtils.getValue(context, "userid", "010").equals("010")) {
					ToastUtils.show(context, "请进行登录进行查看");
				} else {
					// The list is read again so that the tapped post's images are sent rather than
					// whatever imageList last held.
					imageList = list.get(position).getImg_arr();
					Intent intent = new Intent(context, ViewPagerActivity.class);
					// The cast selects putExtra's Serializable overload and requires the image
					// list to be an ArrayList.
					intent.putExtra("list", (ArrayList) imageList);
					// The index is sent as text; for example, tapping the third image sends "2".
					intent.putExtra("position", "" + index);
					context.startActivity(intent);
				}
			}
		});
		holder.lin_zan_zixun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPloginUtils.getValue(context, "userid", "010").equals("010")) {
					ToastUtils.show(context, "请进行登录进行查看");
				} else {

					RequestParams params = new RequestParams();
					JSONObject jo = new JSONObject();

					// This is read again with an empty default, although the check above has
					// already ruled out the "010" default.
					String userid = SharedPloginUtils.getValue(context, "userid", "");
					try {
						jo.put("action", "zan");
						jo.put("now_userid", userid);
						jo.put("zsid", list.get(position).getId());
					} catch (JSONException e) {

						e.printStackTrace();
					}
					// The whole request travels as one form field named "json", for example
					// {"action":"zan","now_userid":…,"zsid":post id}.
					params.addBodyParameter("json", jo.toString());

					HttpUtils hu = new HttpUtils();

					hu.send(HttpRequest.HttpMethod.POST, IPConfig.GONYIDIANZAN, params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);

							L.e("111", list.get(position).getId() + result);

							// A response without "status" counts as a failure.
							if ("1".equals(map.get("status"))) {// 点赞成功
								list.get(position).setIszan("1");

								// The count is kept as a string and must parse as an integer. For
								// example, "12" becomes "13".
								int j = Integer.parseInt(list.get(position).getZan());

								list.get(position).setZan((j + 1) + "");
								// This redraws the rows from the updated list, so the liked icon
								// and the new count appear without a reload.
								notifyDataSetChanged();

								ToastUtils.show(context, map.get("mess"));

							} else {// 点赞失败
								ToastUtils.show(context, map.get("mess"));

							}

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// String.valueOf shows "null" when the library gives no message.
							ToastUtils.show(context, String.valueOf(arg1));

						}
					});
				}
			}
		});

		return convertView;
	}

}
