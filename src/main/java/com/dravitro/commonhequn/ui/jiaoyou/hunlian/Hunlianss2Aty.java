/*
 * Search form by name, phone and nickname. It checks the entries and launches HunlianjiegAty with
 * those three values and an empty string for every other criterion.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 婚恋模块搜索界面
 * 
 * @title Hunlianss2Aty
 * @package com.dravitro.commonhequn.ui.jiaoyou.hunlian
 */
public class Hunlianss2Aty extends BaseActivity {
	@ViewInject(R.id.tv_hunlianss_back)
	ImageView tv_hunlianss_back;// 返回
	@ViewInject(R.id.tv_hsousuo_save)
	TextView tv_hsousuo_save;
	@ViewInject(R.id.tv_hsousuo_dianhua)
	EditText tv_hsousuo_dianhua;// 电话号码
	@ViewInject(R.id.tv_hsousuo_nicheng)
	EditText tv_hsousuo_nicheng;// 昵称
	@ViewInject(R.id.btn_hsousuo_tijiao)
	Button btn_hsousuo_tijiao;
	@ViewInject(R.id.tv_hsousuo_xingming)
	EditText tv_hsousuo_xingming;
	String name = "";
	String phone = "";
	String nicheng = "";

	@Override
	protected int getLayoutId() {
		return R.layout.hunlian_sousuo2;
	}

	@Override
	protected void initParams() {
		tv_hsousuo_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Hunlianss2Aty.this,
						HunlianssAty.class);
				startActivity(intent);
			}
		});
		tv_hunlianss_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Trims the three fields, then requires at least one of them to be non-empty and any
		// non-empty phone to pass StringUtils.isPhone.
		tv_hsousuo_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name = tv_hsousuo_xingming.getText().toString().trim();
				phone = tv_hsousuo_dianhua.getText().toString().trim();

				nicheng = tv_hsousuo_nicheng.getText().toString().trim();
				// For example, name "", phone "" and nickname "abc" passes both checks, because an
				// empty phone skips the phone test.
				if (name.length() <= 0 && phone.length() <= 0
						&& nicheng.length() <= 0) {
					ToastUtils.show(getApplication(), "查询条件不能全部为空");
				} else if (!(phone.length() <= 0 || StringUtils.isPhone(phone))) {
					ToastUtils.show(getApplication(), "手机号不正确");
				} else {
					Intent intent = new Intent(Hunlianss2Aty.this,
							HunlianjiegAty.class);
					// The range and filter extras are set to "" rather than left out, so
					// HunlianjiegAty sends them as empty strings instead of dropping the keys.
					intent.putExtra("age1", "");
					intent.putExtra("age2", "");
					intent.putExtra("shengao1", "");
					intent.putExtra("shengao2", "");
					intent.putExtra("xueli", "");
					intent.putExtra("hunyin", "");
					intent.putExtra("yonghu", "");
					intent.putExtra("name", name);
					intent.putExtra("phone", phone);
					intent.putExtra("nicheng", nicheng);
					startActivity(intent);
				}
			}
		});
	}
}
