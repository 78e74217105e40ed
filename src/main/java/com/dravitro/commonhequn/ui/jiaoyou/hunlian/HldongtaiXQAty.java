/*
 * An Android screen that shows one post and its comments, and lets the user post a new comment
 * with an emoticon picker. initParams reads the post id and the stored user id and collects the
 * emoticon keys. It then wires the input views in initView and builds the emoticon pages in
 * initFacePage; that order matters because initFacePage uses faceViewPager and faceLinearLayout,
 * which initView assigns. getdata posts the id, fills the header views, stores the poster's id in
 * fabuid and loads comments into list and ada. The send button appends the comment to that list
 * locally, then flush posts it to the server.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.PinlunAdapter;
import com.dravitro.commonhequn.adapter.ShouyeTuAdapter;
import com.dravitro.commonhequn.application.Localcation;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.DongtaiXiangqing;
import com.dravitro.commonhequn.entity.Pinlun;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.shouye.BigTuiAty;
import com.dravitro.commonhequn.ui.shouye.JubaoAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
import com.dravitro.commonhequn.view.JGFListview;
import com.dravitro.commonhequn.view.RoundImageView;
import com.dravitro.commonhequn.way.face.FaceAdapter;
import com.dravitro.commonhequn.way.face.FacePageAdeapter;
import com.dravitro.commonhequn.way.view.CirclePageIndicator;
import com.dravitro.commonhequn.way.view.JazzyViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HldongtaiXQAty extends BaseActivity {

	/**
	 * Read from shared preferences in initParams, or "" when none is stored; flush sends it as
	 * "pluid".
	 */
	String userid ;
	@ViewInject(R.id.liv_qunyouxq_pinl)
	JGFListview liv_qunyouxq_pinl;

	@ViewInject(R.id.tv_shouyequnyouxq_back)
	ImageView tv_shouyequnyouxq_back;
	@ViewInject(R.id.tv_shouyequnyouxq_jubao)
	ImageView tv_shouyequnyouxq_jubao;
	@ViewInject(R.id.s2)
	ScrollView s2;
	@ViewInject(R.id.rm_qunyouxq_tou)
	RoundImageView rm_qunyouxq_tou;
	@ViewInject(R.id.tv_qunyouxq_mingzi)
	TextView tv_qunyouxq_mingzi;
	@ViewInject(R.id.tv_qunyouxq_shijian)
	TextView tv_qunyouxq_shijian;
	@ViewInject(R.id.tv_qunyouxq_neirong)
	TextView tv_qunyouxq_neirong;
	@ViewInject(R.id.tv_qunyouxq_zhuanfa)
	TextView tv_qunyouxq_zhuanfa;
	@ViewInject(R.id.tv_qunyouxq_pinglun)
	TextView tv_qunyouxq_pinglun;
	@ViewInject(R.id.tv_qunyouxq_zan)
	TextView tv_qunyouxq_zan;
	@ViewInject(R.id.gr_qunyouxq_tupian)
	GradViewJGF gr_qunyouxq_tupian;
	/**
	 * Poster's user id, set only in getdata's success callback and null until then; flush sends it
	 * as "dtuid".
	 */
	String  fabuid;

	/**
	 * Comment rows shown by ada; null until getdata parses some or the first local send creates
	 * it.
	 */
	List<Pinlun>  list;

	String id;

	PinlunAdapter ada;

	@Override
	protected int getLayoutId() {
		return R.layout.shouye_dongtaixq;
	}

	@Override
	protected void initParams() {
		// The post id; it is sent by getdata and flush and passed to the report screen.
		id = this.getIntent().getStringExtra("id");
		userid = SharedPloginUtils.getValue(HldongtaiXQAty.this, "userid", "");
		
		/**
		 * 表情软键盘
		 */
		keys = new ArrayList<String>();
		// Face taps insert keys.get(currentPage * NUM + position), so the order of this list
		// decides which key each grid cell inserts.
		Set<String> key2 = Localcation.getInstance().getFaceMap()
				.keySet();
		keys.addAll(key2);

		initView();

		initFacePage();
		
		tv_shouyequnyouxq_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Opens the report screen for this post id, with "leixing" fixed to "5".
		tv_shouyequnyouxq_jubao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(HldongtaiXQAty.this, JubaoAty.class);
				in.putExtra("id",id);
				in.putExtra("leixing", "5");
				startActivity(in);
			}
		});
		
		// Only the JSON building inside getdata can throw here; the request itself runs
		// asynchronously, and its results arrive in the callbacks.
		try {

			getdata();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		gr_qunyouxq_tupian.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each image grid item is a String, which is forwarded unchanged to BigTuiAty as
				// "tu".
				String to = (String) parent.getItemAtPosition(position);
				Intent in = new Intent(HldongtaiXQAty.this, BigTuiAty.class);
				in.putExtra("tu", to);
				startActivity(in);
			}
		});
		
	}
	
	/**
	 * Posts the comment as one "json" body field built from action "pl", the post id, the poster
	 * id, the current user id and the text. A status of "1" clears the input; any other status
	 * only shows the server's "mess" text.
	 */
	void flush(final String nei){
		RequestParams par = new RequestParams();
		JSONObject obj = new JSONObject();
		try {
			obj.put("action", "pl");
			obj.put("id", id);
			obj.put("dtuid", fabuid);
			obj.put("pluid", userid);
			obj.put("content", nei);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		par.addBodyParameter("json", obj.toString());
		HttpUtils htu = new HttpUtils();
		htu.send(HttpMethod.POST, IPConfig.DONGTAIZHUANFA, par,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String ss = info.result;
						final Map<String, String> ma = JSONUtils.parseKeyAndValueToMap(ss);
						L.e("!1111", ss);
						if ("1".equals(ma.get("status"))) {
							// The success work touches views, so it runs on the UI thread: it
							// hides the keyboard, empties and refocuses the field, and then toasts
							// "mess".
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									L.e("11111", "qian");
									InputMethodManager inputMethodManager=(InputMethodManager)HldongtaiXQAty.this.getSystemService(HldongtaiXQAty.this.INPUT_METHOD_SERVICE);
									inputMethodManager.hideSoftInputFromWindow(HldongtaiXQAty.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
									L.e("11111", "hou");
									msgEt.setText("");
									msgEt.requestFocus();
									ToastUtils.show(HldongtaiXQAty.this, ma.get("mess"));
								}
							});
						} else {
							ToastUtils.show(HldongtaiXQAty.this, ma.get("mess"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(HldongtaiXQAty.this, String.valueOf(msg));
						// Each failure shows the message; the comment is not sent again.
					}
				});
	}

	/**
	 * Parses the same response body twice. Gson maps it onto DongtaiXiangqing for the header, and
	 * org.json pulls out the "pinglun" string, which Gson turns into the comment list.
	 */
	private void getdata() throws JSONException {
		RequestParams par = new RequestParams();
		JSONObject obj = new JSONObject();
		obj.put("id", id);
		par.addBodyParameter("json", obj.toString());
		HttpUtils htu = new HttpUtils();
		htu.send(HttpMethod.POST, IPConfig.DTXIANGQING, par,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						int status = info.statusCode;
						String ss = info.result;
						Gson gs = new Gson();
						DongtaiXiangqing josn = gs.fromJson(ss,
								DongtaiXiangqing.class);
						// The avatar URL is IPConfig.IPTU followed by the returned photo value,
						// and the app logo shows if loading fails.
						Picasso.with(HldongtaiXQAty.this)
								.load(IPConfig.IPTU + josn.getPhoto())
								.error(R.mipmap.logo).into(rm_qunyouxq_tou);
						tv_qunyouxq_mingzi.setText(josn.getNicheng());
						tv_qunyouxq_shijian.setText(josn.getPtime());
						// Post text goes through convertNormalStringToSpannableString so that
						// known [key] tokens render as images.
						CharSequence sb = convertNormalStringToSpannableString(josn
								.getContext());
						tv_qunyouxq_neirong.setText(sb);
						tv_qunyouxq_zan.setText("赞" + josn.getZan());
						gr_qunyouxq_tupian.setAdapter(new ShouyeTuAdapter(
								HldongtaiXQAty.this, josn.getImg()));
						// Needed by flush; comments sent before this callback runs carry a null
						// poster id.
						fabuid = josn.getUserid();
						
						// If "pinglun" is absent, pina stays null; Gson then returns null, and the
						// empty-comments toast is shown.
						String pina = null;
						try {
							JSONObject obj = new JSONObject(ss);
							pina = obj.getString("pinglun");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						list = gs.fromJson(pina, new TypeToken<List<Pinlun>>() {}.getType());
						if(list==null||list.size()==0){
							ToastUtils.show(HldongtaiXQAty.this, "没有评论数据");
						}else{
							// The adapter is created only when there are comments; otherwise ada
							// stays null, and the send button builds it.
							ada = new PinlunAdapter(HldongtaiXQAty.this, list);
							liv_qunyouxq_pinl.setAdapter(ada);
						}
					
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(HldongtaiXQAty.this, String.valueOf(msg));
					}
				});
	}

	private List<String> keys;
	private JazzyViewPager faceViewPager;
	/**
	 * Index of the visible emoticon page, kept up to date by the indicator listener and used to
	 * turn a cell position into a key index.
	 */
	private int currentPage = 0;


	private EditText msgEt;

	/**
	 * True while the emoticon panel is visible; it is toggled by the face button and cleared by
	 * touches and the back key.
	 */
	private boolean isFaceShow = false;

	private LinearLayout faceLinearLayout;

	private Button sendBtn;

	private ImageButton faceBtn;

	private InputMethodManager imm;

	/**
	 * Window attributes captured once in initView; the back-key handler reads their softInputMode.
	 */
	private android.view.WindowManager.LayoutParams params;

	/**
	 * Builds exactly five emoticon grid pages, puts them into the cube-transition pager behind a
	 * circle indicator, and starts with the panel hidden.
	 */
	private void initFacePage() {
		List<View> lv = new ArrayList<View>();
		for (int i = 0; i < 5; i++)
			lv.add(getGridView(i));

		FacePageAdeapter adapter = new FacePageAdeapter(lv, faceViewPager);
		faceViewPager.setAdapter(adapter);
		faceViewPager.setCurrentItem(currentPage);
		faceViewPager
				.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(faceViewPager);
		adapter.notifyDataSetChanged();
		faceLinearLayout.setVisibility(View.GONE);

		indicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						currentPage = position;
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
	}

	/**
	 * One page of emoticons in a nine-column grid whose cells come from FaceAdapter for page i.
	 * The cell at position NUM acts as delete; any other cell inserts a key.
	 */
	private GridView getGridView(final int i) {
		GridView gv = new GridView(this);
		gv.setNumColumns(9);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(0);
		gv.setHorizontalSpacing(3);
		gv.setVerticalSpacing(3);

		gv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		gv.setGravity(Gravity.BOTTOM);
		gv.setAdapter(new FaceAdapter(this, i));
		// Consumes ACTION_MOVE so that the grid itself does not scroll on drag.
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Delete: if the cursor sits at the very end after a "]", the whole last [..]
				// token is removed. For example, "hi[abc]" with the cursor at 7 gives substring
				// "]" and "[" at 2, so 2..7 is deleted and "hi" remains; otherwise one character
				// before the cursor goes.
				if (position == Localcation.NUM) {
					int selection = msgEt.getSelectionStart();
					String text = msgEt.getText().toString();
					if (selection > 0) {
						String text2 = text.substring(selection - 1);
						if ("]".equals(text2)) {
							int start = text.lastIndexOf("[");
							if (start >= 0) {
								msgEt.getText().delete(start, selection);
								return;
							}
						}
						msgEt.getText().delete(selection - 1, selection);
					}
				} else {
					// For example, page 1 and position 3 give key index NUM + 3. The key is
					// inserted at the cursor, the text is replaced, and the cursor is moved just
					// past the inserted key.
					int count = currentPage * Localcation.NUM + position;
					String ori = msgEt.getText().toString();
					int index = msgEt.getSelectionStart();
					StringBuilder stringBuilder = new StringBuilder(ori);
					stringBuilder.insert(index, keys.get(count));
					msgEt.setText(stringBuilder.toString());
					msgEt.setSelection(index + keys.get(count).length());
				}
			}
		});
		return gv;
	}

	/**
	 * Looks up the input views and attaches their listeners. It must run before initFacePage and
	 * before any touch, because the listeners use msgEt, faceLinearLayout and imm.
	 */
	private void initView() {
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		params = getWindow().getAttributes();

		// Touching the scroll area hides both the keyboard and the panel; returning false lets the
		// scroll still happen.
		s2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(msgEt.getWindowToken(), 0);
				faceLinearLayout.setVisibility(View.GONE);
				isFaceShow = false;
				return false;
			}
		});

		sendBtn = (Button) findViewById(R.id.send_btn);
		faceBtn = (ImageButton) findViewById(R.id.face_btn);
		msgEt = (EditText) findViewById(R.id.msg_et);
		faceLinearLayout = (LinearLayout) this.findViewById(R.id.face_ll);
		faceViewPager = (JazzyViewPager) this.findViewById(R.id.face_pager);

		// Touching the field shows the keyboard and closes the panel; returning false keeps normal
		// cursor handling.
		msgEt.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.showSoftInput(msgEt, 0);
				faceLinearLayout.setVisibility(View.GONE);
				isFaceShow = false;
				return false;
			}
		});

		msgEt.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Key code 4 is the back key. It only closes the panel and is consumed when the
				// window's soft input mode is SOFT_INPUT_STATE_VISIBLE or the panel is open;
				// otherwise back reaches the activity.
				if (keyCode == 4
						&& (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE || isFaceShow)) {
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow = false;
					return true;
				}
				return false;
			}
		});
		msgEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enabled on any non-empty text, including spaces only; the send handler trims the
				// text and rejects it if empty.
				if (s.length() > 0)
					sendBtn.setEnabled(true);
				else
					sendBtn.setEnabled(false);
			}
		});

		faceBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the panel hides the keyboard first and pauses the UI thread for 80 ms
				// before showing the panel; pressing again just hides the panel.
				if (!isFaceShow) {
					imm.hideSoftInputFromWindow(msgEt.getWindowToken(), 0);
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					faceLinearLayout.setVisibility(View.VISIBLE);
					isFaceShow = true;
				} else {
					faceLinearLayout.setVisibility(View.GONE);
					isFaceShow = false;
				}
			}
		});
		sendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed text; an empty result shows the "empty comment" toast, and nothing is
				// sent.
				String content = msgEt.getText().toString().trim();
				if(content.equals("")||content==null){
					
					ToastUtils.show(HldongtaiXQAty.this, "评论不能为空");
				}else{
					// With no loaded comments, a new list and adapter are created for this first
					// row. Each local row holds only the text and the nickname stored under
					// "nicheng".
					if(ada==null||list==null){
						list = new ArrayList<Pinlun>();
						Pinlun pi = new Pinlun();
						pi.setContent(content);
						pi.setNicheng(SharedPloginUtils.getValue(HldongtaiXQAty.this, "nicheng", ""));
						list.add(pi);
						ada = new PinlunAdapter(HldongtaiXQAty.this, list);
						liv_qunyouxq_pinl.setAdapter(ada);
					}else{
						Pinlun pi = new Pinlun();
						pi.setContent(content);
						pi.setNicheng(SharedPloginUtils.getValue(HldongtaiXQAty.this, "nicheng", ""));
						list.add(pi);
						ada.notifyDataSetChanged();;
					}

					// The post is sent after the local append; a failed send only shows the
					// message from onFailure.
					flush(content);
				}
			}
		});
	}

	/**
	 * Touch listener that swallows move events and lets taps through, so grid cells stay
	 * clickable.
	 */
	private OnTouchListener forbidenScroll() {
		return new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}

	/**
	 * Matches "[" followed by one or more non-space characters (as few as possible) and then "]".
	 * For example, "hi [smile] x" yields the match "[smile]".
	 */
	public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");

	private CharSequence convertNormalStringToSpannableString(
			String source) {
		// Text that both starts with "[" and ends with "]" gets one trailing space before
		// matching.
		if (source.startsWith("[") && source.endsWith("]")) {
			source = source + " ";
		}

		SpannableString value = SpannableString.valueOf(source);

		Matcher matcher = EMOTION_URL.matcher(value);

		while (matcher.find()) {

			String faceKey = matcher.group(0);

			int start = matcher.start();

			int end = matcher.end();

			// Only matches shorter than 8 characters are tried, including the brackets. "[smile]"
			// (7) is looked up; "[smiley]" (8) is left as text.
			if (end - start < 8) {

				if (Localcation.getInstance().getFaceMap().containsKey(faceKey)) {

					// The face map value is used as a drawable resource id, which is decoded into
					// the bitmap for the span.
					int face = Localcation.getInstance().getFaceMap().get(faceKey);

					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), face);

					if (bitmap != null) {

						ImageSpan imageSpan = new ImageSpan(this, bitmap,
								ImageSpan.ALIGN_BASELINE);

						// The image span covers exactly the matched characters, so the [key] text
						// is drawn as the image; an undecodable resource leaves the text
						// unchanged.
						value.setSpan(imageSpan, start, end,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					}

				}

			}

		}

		return value;

	}
}
