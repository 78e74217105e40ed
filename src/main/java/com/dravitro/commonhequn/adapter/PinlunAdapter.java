/*
 * Binds a list of Pinlun comments to rows showing the author's avatar, nickname, time,
 * emoticon-rendered text and a nested list of replies. Tapping the avatar asks the server whether
 * the current user may view the author's space. Depending on the returned status, it opens a
 * friends or dating space or shows a prompt. Tapping the reply label sends a broadcast describing
 * the comment and remembers that row's nested list in `huifu`. `showCustomizeDialog` posts a
 * reply, then appends it locally to the comment's reply list and rebinds the list view it is
 * given.
 */
package com.dravitro.commonhequn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.application.Localcation;
import com.dravitro.commonhequn.entity.Pinlun;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.JGFListview;
import com.dravitro.commonhequn.view.RecyclerImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lzy.okgo.utils.HttpUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PinlunAdapter extends BaseAdapter{
	
	
	/**
	 * Matches "[" followed by one or more non-whitespace characters, taken lazily, then "]".
	 * Because the match is lazy, "[a][b]" yields two matches rather than one; only these matches
	 * become emoticon candidates.
	 */
	public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");
	
	
	Context context;

    /**
     * Action of the broadcast sent when a row's reply label is tapped; the comment's details
     * travel as extras.
     */
    public static final String BROADCAST_ACTION = "com.dravitro.commonhequn.ui.shouye.huifu";

    String TAG="PinlunAdapter---";

    /**
     * One comment per row; the constructor replaces this default with the caller's list.
     */
    public List<Pinlun> list=new ArrayList<>();

   /**
    * Reply adapter created most recently, either in getView or after a posted reply, so it belongs
    * to whichever row was bound or replied to last.
    */
   public PinlunhuifuAdapter adapter;

    /**
     * Reply list of the most recently bound or replied-to row; it is shared across rows in the
     * same way as `adapter`.
     */
    public List<Pinlun.HuifuBean> list1=new ArrayList<>();
    public PinlunAdapter(Context context,List<Pinlun> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0, so rows cannot be told apart by id.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Holds the row's child views in the row tag, so recycled rows skip findViewById.
	 */
	public class Holder
	 {
		TextView tv_pinglun_ping;
		RecyclerImageView rm_pinglun_tou;
		TextView tv_pnglun_mingzi;
		 TextView tv_pnglun_shijian;
		 JGFListview liv_pinglun_huifu;
		 TextView tv_dongtai_pinhuifu;
		 

	    }

    /**
     * Nested reply list of the row whose reply label was tapped last; null until the first tap.
     */
    public ListView huifu;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// With no recycled row, R.layout.pinlun is inflated and its views looked up once.
		// Otherwise the Holder in the tag is reused, and every view below is reset for the new
		// position.
		if (convertView == null) {
		holder = new Holder();
		convertView = View.inflate(context, R.layout.pinlun, null);
		holder.tv_pinglun_ping = (TextView) convertView
				.findViewById(R.id.tv_pinglun_ping);
		 holder.rm_pinglun_tou = (RecyclerImageView) convertView
				.findViewById(R.id.rm_pinglun_tou);
		holder.tv_pnglun_mingzi = (TextView) convertView
				.findViewById(R.id.tv_pnglun_mingzi);
		holder.tv_pnglun_shijian = (TextView) convertView
				.findViewById(R.id.tv_pnglun_shijian);
		holder.tv_dongtai_pinhuifu= (TextView) convertView.findViewById(R.id.tv_dongtai_pinhuifu);
		holder.liv_pinglun_huifu=(JGFListview)convertView.findViewById(R.id.liv_pinglun_huifus);
		convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The reply label shows only on other users' comments: the stored "userid" (or "" if none
		// is stored) is compared with the author's id. Both branches must run because recycled
		// rows keep their old visibility.
		if(!SharedPloginUtils.getValue(context,"userid","").equals(list.get(position).getPluid())){
			holder.tv_dongtai_pinhuifu.setVisibility(View.VISIBLE);
		} else {
			holder.tv_dongtai_pinhuifu.setVisibility(View.GONE);
		}
		// Loads IPConfig.IPTU plus the photo path, center-cropped to 250x250. The memory cache is
		// neither read nor written, so each bind fetches the image again instead of reusing a
		// decoded bitmap.
		Picasso.with(context).load(IPConfig.IPTU+list.get(position).getPhoto()).placeholder(R.mipmap.pic).error(R.mipmap.pic).resize(250,250).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.rm_pinglun_tou);

        holder.rm_pinglun_tou.setContentDescription("点击进入"+ list.get(position).getNicheng() + "空间 ");
		// The listener reads the list entry for the captured `position` at click time and passes
		// the author's id and nickname to getdatas.
		holder.rm_pinglun_tou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getdatas(list.get(position).getPluid(),list.get(position).getNicheng());
			}
		});
		// Content must be non-null, since the conversion calls startsWith on it.
		holder.tv_pinglun_ping.setText(convertNormalStringToSpannableString(list.get(position).getContent()));
		holder.tv_pnglun_mingzi.setText(list.get(position).getNicheng());
		holder.tv_pnglun_shijian.setText(list.get(position).getPosttime());
		// A fresh reply adapter wraps the comment's own reply list, so replies appended to that
		// list appear the next time the row is bound.
		this.list1=list.get(position).getHuifu();

		adapter=new PinlunhuifuAdapter(context,list1);
		holder.liv_pinglun_huifu.setAdapter(adapter);
		// Extras: "id" is the comment's dtid, "plid" the comment id, "nicename" the author's
		// nickname and "position" the row index as a string. After sending, the row's nested list
		// is kept in `huifu`.
		holder.tv_dongtai_pinhuifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = SharedPloginUtils.getValue(context,"userid","");
                Intent intent=new Intent();
                intent.setAction(BROADCAST_ACTION);
                intent.putExtra("id",list.get(position).getDtid());
                Log.d(TAG, "onClick: "+list.get(position).getDtid());
                intent.putExtra("plid",list.get(position).getId());
				intent.putExtra("nicename",list.get(position).getNicheng());
                intent.putExtra("position",position+"");
                context.sendBroadcast(intent);

                huifu= holder.liv_pinglun_huifu;
			}
		});
		return convertView;
	}


/**
 * Shows a dialog with a text field. On send, it posts the trimmed text as a reply to the comment
 * at `position`, then on success appends the reply to that comment's list and sets a new adapter
 * on the `huifu` parameter.
 */
private void showCustomizeDialog(final int position, final ListView huifu) {
	AlertDialog.Builder FriendDiglog =  new AlertDialog.Builder(context);
	//自定义一个xml（写EditText）当弹出框，然后创建
	final View dialogView = LayoutInflater.from(context).inflate(R.layout.shouye_zhauanfa, null);
	FriendDiglog.setView(dialogView);
	AlertDialog fdg = FriendDiglog.show();
	final AlertDialog dia =fdg;
	final EditText ed_qunyou_zhuan= (EditText) dialogView.findViewById(R.id.ed_qunyou_zhuan);
	TextView qunyoufasong= (TextView) dialogView.findViewById(R.id.tv_qunyoup_fasong);

	qunyoufasong.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EditText ed_qunyou_zhuan = (EditText) dialogView.findViewById(R.id.ed_qunyou_zhuan);
			final String content = ed_qunyou_zhuan.getText().toString().trim();
			// Text that is empty after trimming only shows a toast; nothing is sent and the dialog
			// stays open.
			if (content.equals("")) {
				ToastUtils.show(context, "回复内容不能为空");
			} else {
				RequestParams params = new RequestParams();
				// The JSON carries "id" (the dtid), "action" "plhf", "plid" (the comment id),
				// "pluid" (the current user) and "content", and is sent as the single form field
				// "json".
				JSONObject object = new JSONObject();
				String userid = SharedPloginUtils.getValue(context, "userid", "");
				try {


					object.put("id",list.get(position).getDtid());
					object.put("action", "plhf");
					object.put("plid", list.get(position).getId());
					object.put("pluid",userid);
					object.put("content",content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				params.addBodyParameter("json", object.toString());

			com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();				httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.PINGLUNHUIFU, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						final String resultss = responseInfo.result;

						// Success is judged by the HTTP callback alone, and the body in `resultss`
						// is not inspected; list and view changes run on the UI thread.
						HttpUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									Pinlun ping=new Pinlun();
									// HuifuBean is an inner class of Pinlun, so an enclosing
									// Pinlun instance is needed just to construct it.
									Pinlun.HuifuBean hui=ping.new HuifuBean();
									hui.setNicheng(""+ SharedPloginUtils.getValue(context,"nicheng",""));
									hui.setContent(""+content);
									// The reply is added to the comment's own list, so it survives
									// later rebinds of this row. Any exception is logged, and the
									// dialog still closes.
									list1=list.get(position).getHuifu();
									list1.add(hui);
									adapter=new PinlunhuifuAdapter(context,list1);
									huifu.setAdapter(adapter);
								}catch (Exception e){
									Log.d(TAG, "run: "+e.toString());
								}

								dia.dismiss();
							}
						});


					}

					@Override
					public void onFailure(HttpException e, String s) {
						dia.dismiss();
						ToastUtils.show(context, String.valueOf(s));

					}
				});

			}
			// Runs after either branch and shows the untrimmed field text, even when it was empty.
			Toast.makeText(context, ed_qunyou_zhuan.getText().toString(), Toast.LENGTH_SHORT).show();
		}
	});

}



/**
 * Returns the text with each known emoticon token replaced by an image span.
 */
private  CharSequence convertNormalStringToSpannableString(String message)
{
    String hackTxt;
    // A message that both starts with "[" and ends with "]" gets a trailing space, so "[ab]"
    // becomes "[ab] ".
    if (message.startsWith("[") && message.endsWith("]"))
    {
        hackTxt = message + " ";
    }
    else
    {
        hackTxt = message;
    }
    SpannableString value = SpannableString.valueOf(hackTxt);

    Matcher localMatcher = EMOTION_URL.matcher(value);

    while (localMatcher.find())
    {
        String str2 = localMatcher.group(0);
        int k = localMatcher.start();
        int m = localMatcher.end();
        // Only tokens shorter than 8 characters, brackets included, are looked up: "[smile]" (7)
        // qualifies, while "[laughing]" (10) stays as text.
        if (m - k < 8)
        {
            // Face map keys are the full bracketed token and values are drawable resource ids.
            // Unknown tokens, and tokens whose resource decodes to null, remain plain text.
            if (Localcation.getInstance().getFaceMap().containsKey(str2))
            {
                int face = (Integer) Localcation.getInstance().getFaceMap().get(str2);
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), face);
                if(bitmap!=null)
                {
                    ImageSpan span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
                    value.setSpan(span, k, m, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

    }
    return value;

}
	/**
	 * `position` carries the author's user id, not a row index. Posts action "yanzheng" with the
	 * current and target ids to IPConfig.KONJIAN.
	 */
	private void getdatas(final String position, final String name) {

		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		final String userid = SharedPloginUtils.getValue(context, "userid", "");
		try {
			object.put("action", "yanzheng");
			object.put("now_userid", userid);
			object.put("targetid",position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", object.toString());
		com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String result = responseInfo.result;
				Log.d(TAG, "onSuccess: "+result);

				// The response becomes a string map, of which only "status" and "mess" are read.
				Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
				// Status 1 opens the friends space and 3 opens the dating space. Statuses 2 and 4
				// show the server message, 5 asks the user to complete the dating profile, and any
				// other status asks for a dating avatar. A missing status is ignored.
				if (map.get("status") == null) {
					return;
				}
				if (map.get("status").equals("1")) {
					Intent intent = new Intent(context, JiaoyouKonjian.class);
					intent.putExtra("id", position);
					// The friends launch sets "type" to "1" and the dating launch sets it to "2";
					// both also pass the target id and nickname.
					intent.putExtra("type","1");
					intent.putExtra("name",name);
					context.startActivity(intent);

				}else if (map.get("status").equals("2")){
					ToastUtils.show(context,map.get("mess"));
				}else if (map.get("status").equals("3")){
					Intent intent = new Intent(context, HunliankonjianAty.class);
					intent.putExtra("id", position);
					intent.putExtra("type","2");
					intent.putExtra("name",name);
					context.startActivity(intent);
				}else if (map.get("status").equals("4")){
					ToastUtils.show(context,map.get("mess"));
				}else if (map.get("status").equals("5")){
					final AlertDialog.Builder normalDialog =
							new AlertDialog.Builder(context);
					normalDialog.setIcon(R.mipmap.logo);
					normalDialog.setTitle("婚恋资料完善");
					normalDialog.setMessage("请婚恋资料完善后查看");
					normalDialog.setPositiveButton("前往",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(context, Tianxie2nodengluAty.class);
									// The profile screen receives the current user's id, not the
									// target's.
									intent.putExtra("id", userid);
									context.startActivity(intent);
								}
							});
					normalDialog.setNegativeButton("关闭",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					normalDialog.show();
				} else {
					// The confirm button opens HuliantouxiangAty with no extras.
					AlertDialog.Builder normalDialog =
							new AlertDialog.Builder(context);
					normalDialog.setIcon(R.mipmap.logo);
					normalDialog.setTitle("婚恋头像上传");
					normalDialog.setMessage("请婚恋头像上传后查看");
					normalDialog.setPositiveButton("前往",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(context, HuliantouxiangAty.class);
									context.startActivity(intent);
								}
							});
					normalDialog.setNegativeButton("关闭",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					normalDialog.show();

				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

				// String.valueOf turns a null failure message into the text "null".
				ToastUtils.show(context, String.valueOf(s));


			}
		});

	}

}
