/*
 * Lets the user enter search criteria and returns them to the calling screen. The user types a
 * nickname and picks a type, "全部" or "好友", from a single-choice dialog. Confirming sends result
 * code 22 with the extras "type" and "nick", then closes the screen. The back view closes it
 * without setting a result.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;

public class ShouyeTuSsAty extends BaseActivity {
	@ViewInject(R.id.tv_shjouyesousuo_back)
	TextView tv_shjouyesousuo_back;
	@ViewInject(R.id.tv_shouyesousuo_save)
	TextView tv_shouyesousuo_save;
	@ViewInject(R.id.ed_sousuo_nicheng)
	EditText ed_sousuo_nicheng;
	@ViewInject(R.id.tv_sousuo_leixing)
	TextView tv_sousuo_leixing;
	/**
	 * "1" stands for "全部" and "2" for "好友". It starts as "1", matching the default before any
	 * dialog choice.
	 */
	String type="1";
	String nicheng;
	@Override
	protected int getLayoutId() {
		return R.layout.shouye_suosuo;
	}

	@Override
	protected void initParams() throws JSONException {
		
		tv_shjouyesousuo_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				finish();
			}
			
		});
		tv_sousuo_leixing.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder=new AlertDialog.Builder(ShouyeTuSsAty.this);
				builder.setTitle("请选择类型");
				final String[] sex={"全部","好友"};
				// -1 leaves no item checked when the dialog opens.
				builder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_sousuo_leixing.setText(sex[which]);
						// Comparing the label rather than the index keeps type in step with the
						// text shown. For example, which=1 shows "好友" and sets type to "2".
						if(sex[which].equals("全部")){
							type="1";
						}else{
							type="2";
						}
						dialog.dismiss();
					}
					
				});
				builder.show();
			}
			
		});
		tv_shouyesousuo_save.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				nicheng=ed_sousuo_nicheng.getText().toString().trim();
				String tyPe=tv_sousuo_leixing.getText().toString().trim();
				// Passes when either the nickname or the shown type label has text.
				if((nicheng.length()>0&&nicheng!=null)||(tyPe.length()>0&&tyPe!=null)){
					// A nickname is needed only for type "1". For example, type "1" with a blank
					// nickname shows a toast, while type "2" is accepted with an empty "nick".
					if(type.equals("2")||(nicheng.length()>0&&nicheng!=null)){
						Intent intent=new Intent();
						intent.putExtra("type",type);
						intent.putExtra("nick", nicheng);
						// The caller tells this result apart by the code 22.
						setResult(22, intent);
						finish();
					}else{
						ToastUtils.show(ShouyeTuSsAty.this, "昵称不能为空");
					}
					
				}else{
					ToastUtils.show(ShouyeTuSsAty.this, "查找类型不能为空");
				}
			}
			
		});
	}
}
