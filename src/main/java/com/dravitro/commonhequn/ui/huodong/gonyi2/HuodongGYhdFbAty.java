/*
 * Lets a user fill in a charity activity form (subject, place, start and end time, intro,
 * headcount), attach one cropped picture, and send both to IPConfig.FABUHUODONG through
 * UploadUtil. The picture goes from a popup built by initPopuptWindow to the camera or gallery,
 * then back through onActivityResult into the 2:1 crop of photoClip, and the crop's bitmap is kept
 * in photo. Times reach kaishi and jiesu only through picker callbacks, while the text fields are
 * read at submit time. On submit, saveBitmapFile writes the bitmap to a file, which is uploaded
 * with the form map, and a reply with status "1" closes the screen.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.DateTool;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.utils.UploadUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** 支持公益活动发布
*/


public class HuodongGYhdFbAty extends BaseActivity{
	/** 标题*/
	@ViewInject(R.id.ed_gongyifabu_zhuti) EditText ed_gongyifabu_zhuti;
	/** 地点*/
	@ViewInject(R.id.ed_gongyifabu_huodongdi) EditText ed_gongyifabu_huodongdi;
	/** 活动开始时间*/
	@ViewInject(R.id.ed_gongyifabu_kaishi) TextView ed_gongyifabu_kaishi;
	/** 活动结束时间*/
	@ViewInject(R.id.ed_gongyifabu_jiesu) TextView ed_gongyifabu_jiesu;
	/** 简介*/
	@ViewInject(R.id.ed_gongyifabu_jianjie) EditText ed_gongyifabu_jianjie;
	/** 参与人数*/
	@ViewInject(R.id.ed_gongyisfabu_renshu) EditText ed_gongyisfabu_renshu;
	/**提交*/
	@ViewInject(R.id.btn_gongyifabu_tijiao) Button btn_gongyifabu_tijiao;
	/**后退*/
	@ViewInject(R.id.tv_gonyihdfabu_back) TextView tv_gonyihdfabu_back;
	/**图片*/
	@ViewInject(R.id.im_gongyifabu_addpic) ImageView im_gongyifabu_addpic;
	
	/**
	 * Rebuilt by initPopuptWindow on every tap of the picture, and set to null by the popup's
	 * touch listener after that listener dismisses the window.
	 */
	private PopupWindow popupWindow;

	/**
	 * Form values sent on submit; title, didian, jianjie and renshu are read from the edit fields
	 * inside the submit handler, so they hold whatever was typed at that moment.
	 */
	String title;
	String didian;
	/**
	 * Start and end times in yyyy-MM-dd HH:mm form, set only by the pickers; until a time is
	 * picked they stay null and go into the upload map as null.
	 */
	String kaishi;
	String jiesu;
	String jianjie;
	String renshu;
	/**
	 * Id passed in by the starting Intent under "id", sent as gyid with the upload.
	 */
	String id;
	
	
	
	/**
	 * Request codes that onActivityResult switches on; the crop step PHOTO_CLIP follows both the
	 * gallery and the camera step.
	 */
	private static final int PHOTO_REQUEST = 1;// 相册
	private static final int CAMERA_REQUEST = 2;// 拍照
	private static final int PHOTO_CLIP = 3;// 剪切
	/*
	 * 按钮
	 */
	private Button btn_one;
	private Button btn_two;
	private Button btn_three;
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.huodong_gyhdfabu;
	}

	

	@Override
	protected void initParams() {
		Intent intent=getIntent();
		id=intent.getStringExtra("id");
		/**
		 * 返回键
		 */
		tv_gonyihdfabu_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		/**
		 * 开始时间
		 */
		ed_gongyifabu_kaishi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A new picker is built on each tap, so no picker state carries over from an
				// earlier choice.
				TimePickerView mTimeSelectView = new TimePickerView(HuodongGYhdFbAty.this, TimePickerView.Type.ALL);
				mTimeSelectView.setTitle("选择时间");
				mTimeSelectView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener(){
					@Override
					public void onTimeSelect(Date date) {
						// The time is kept only to the minute; the same string is both shown in
						// the field and sent as start.
						kaishi = DateTool.dateToStr(date, "yyyy-MM-dd HH:mm");
						ed_gongyifabu_kaishi.setText(kaishi);
					}
				});
				mTimeSelectView.show();
			}
		});
		/**
		 * 结束时间
		 */
		ed_gongyifabu_jiesu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TimePickerView mTimeSelectView = new TimePickerView(HuodongGYhdFbAty.this, TimePickerView.Type.ALL);
				mTimeSelectView.setTitle("选择时间");
				mTimeSelectView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener(){
					@Override
					public void onTimeSelect(Date date) {
						jiesu = DateTool.dateToStr(date, "yyyy-MM-dd HH:mm");
						ed_gongyifabu_jiesu.setText(jiesu);
					}
				});
				mTimeSelectView.show();
			}
		});
		
		/**
		 * 点击添加图片
		 */
		im_gongyifabu_addpic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh popup is built before each show, so its listeners and the window dimming
				// are set up anew every time.
				getPopupWindow();
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
	
		/**
		 * 点击提交
		 */
		btn_gongyifabu_tijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Values are trimmed, so a field holding only spaces is sent as an empty string.
				 title = ed_gongyifabu_zhuti.getText().toString().trim();
				 didian =ed_gongyifabu_huodongdi.getText().toString().trim();
				 jianjie = ed_gongyifabu_jianjie.getText().toString().trim();
				 renshu = ed_gongyisfabu_renshu.getText().toString().trim();
					Map<String,String> map=new HashMap<String,String>();
					// With no stored userid the empty string is sent.
					map.put("userid", SharedPloginUtils.getValue(HuodongGYhdFbAty.this, "userid", ""));
					map.put("action", "huodong");
					map.put("subject", title);
					map.put("address", didian);
					map.put("start", kaishi);
					map.put("end", jiesu);
					map.put("intro", jianjie);
					map.put("bao_num", renshu);
					map.put("gyid",id);
					// The budget is always the fixed value "40"; no field on this screen sets it.
					map.put("yusuan", "40");
					String actionUrl=IPConfig.FABUHUODONG;
					try {
						// Upload always sends the cropped bitmap, so a photo must have been picked
						// and cropped first; with none, the user is told and nothing is sent.
						if (photo == null) {
							ToastUtils.show(HuodongGYhdFbAty.this, "请先选择图片");
							return;
						}
						// The cropped bitmap is written to imggonyi.jpg in external storage, the
						// same path the camera writes to, replacing any earlier picture there.
						File file = saveBitmapFile(photo);
						// The file goes under the field name "photo" together with every entry of
						// map.
						UploadUtil.getInstance().uploadFile(file, "photo", actionUrl,map);
					} catch (Exception e) {
						// Any failure while saving or uploading is only logged; no message is
						// shown and the screen stays open.
						e.printStackTrace();
					}
					// The listener is set on the shared UploadUtil instance each time submit is
					// pressed; only onUploadDone acts, and the size callbacks are empty.
					UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {  
					     
					    @Override  
					    public void initUpload(int fileSize) {  
					        
					    }  
					    
					    @Override  
					    public void onUploadProcess(int uploadSize) {  
					       
					    }  
					      
					    @Override  
					    public void onUploadDone(int responseCode, final String message) {  
					    	// Toasts and finish are posted to the UI thread, whatever thread calls
					    	// onUploadDone.
					    	runOnUiThread(new Runnable() {  
			                    @Override  
			                    public void run() {
			                    	Map<String,String> map=JSONUtils.parseKeyAndValueToMap(message);
			        				// A response without a "status" key makes map.get return null
			        				// and this comparison is false.
			        				if("1".equals(map.get("status"))){
			        					ToastUtils.show(HuodongGYhdFbAty.this, map.get("mess"));
			        					// Only a status of "1" closes the form; any other value
			        					// shows the server's mess text and keeps the entered data
			        					// for another try.
			        					finish();
			        				}else{
			        					ToastUtils.show(HuodongGYhdFbAty.this, map.get("mess"));
			        				}
			        				
			        			  }  
					    	});  
					    }  
					});  
					
		   }
		});
	}

	/**
	 * 图片操作
	 */
	
	   private Bitmap photo;
	   /**
	    * Holds the camera output file that onActivityResult checks; saveBitmapFile uses its own
	    * local File for the same path.
	    */
	   File file;  
	   /**
	    * 选择相册
	    */
	    private void getPicFromPhoto() {    
	        /**
	         * ACTION_PICK 从数据中选择一个显示 
	         */    
	        Intent intent = new Intent(Intent.ACTION_PICK, null);    
	        // The pick is limited to images in external media, and the returned data URI is passed
	        // straight to photoClip.
	        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
	        startActivityForResult(intent, PHOTO_REQUEST);    
	    }    
	  
	 
	    /**
	     * 选择相机拍照
	     */
	    private void getPicFromCamera() {    
	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    
	        // The camera writes the full picture to imggonyi.jpg at the external storage root;
	        // onActivityResult reads it back from that same path.
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "imggonyi.jpg")));    
	        startActivityForResult(intent, CAMERA_REQUEST);    
	    } 
	    
	    /**
	     * Only builds the popup through initPopuptWindow; the caller shows it afterwards.
	     */
	    private void getPopupWindow(){
	        initPopuptWindow();
	}

	/**
	 * Each branch hands off to the next step: gallery and camera results go to the crop, and the
	 * crop result becomes photo and the preview.
	 */
	@Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
	    super.onActivityResult(requestCode, resultCode, data);    
	    switch (requestCode) {    
	    case PHOTO_REQUEST://相册  
	        // For the gallery only a null Intent is checked, not resultCode; a cancel that returns
	        // no data ends here.
	        if(data!=null){
	                photoClip(data.getData());    
	        }else{
	            return;    
	        }
	        break;    
	    case CAMERA_REQUEST://拍照  
	        // The camera returns its picture through the EXTRA_OUTPUT file, so success is judged
	        // by resultCode and then by that file existing.
	        if (resultCode != RESULT_OK){    
	            return;    
	        }    
	        file= new File(Environment.getExternalStorageDirectory()+"/imggonyi.jpg");    
	        if(file.exists()){    
	            photoClip(Uri.fromFile(file));   
	        }    
	        break;    
	    case PHOTO_CLIP:   
	        if (data != null) {    
	            Bundle extras = data.getExtras();    
	            if (extras != null) {    
	        Log.w("test", "data");    
	        // Because photoClip sets return-data, the cropped bitmap comes back in the extras
	        // under "data"; it replaces any earlier picture and is shown on the add-picture view.
	        photo = extras.getParcelable("data");  
	        im_gongyifabu_addpic.setImageBitmap(photo);    
	            }    
	        }    
	        break;    
	    default:    
	        break;    
	    }    
	}  
		    /**
		     * 剪切图片
		     * @param uri
		     */
		    private void photoClip(Uri uri) {    
		        Intent intent = new Intent("com.android.camera.action.CROP");    
		        intent.setDataAndType(uri, "image/*");    
		        intent.putExtra("fitXY","true");
		        // aspectX 2 and aspectY 1 fix a 2:1 frame, matching the 320 by 160 output size:
		        // 320 / 160 = 2.
		        intent.putExtra("aspectX", 2);   
		        intent.putExtra("aspectY",1);
		        
		        intent.putExtra("outputX",320);    
		        intent.putExtra("outputY",160);    
		        // return-data true asks for the bitmap itself in the result, which
		        // onActivityResult reads under "data".
		        intent.putExtra("return-data",true);    
		        startActivityForResult(intent, PHOTO_CLIP);    
		    } 
		    
		    
		    /**
		     * Inflates choose_photo into a full-width popup whose first button opens the camera,
		     * second the gallery, and third only closes it.
		     */
		    public void initPopuptWindow() {
		        final View popwindow = getLayoutInflater().inflate(R.layout.choose_photo, null, false);
		        btn_one = (Button) popwindow.findViewById(R.id.btn_one);
		        btn_two = (Button) popwindow.findViewById(R.id.btn_two);
		        btn_three = (Button) popwindow.findViewById(R.id.btn_three);

		        // Alpha 180 of 255 leaves each button background about 70% opaque.
		        btn_one.getBackground().setAlpha(180);
		        btn_two.getBackground().setAlpha(180);
		        btn_three.getBackground().setAlpha(180);

		        // The last argument makes the popup focusable, so it takes key events while shown.
		        popupWindow = new PopupWindow(popwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		        popupWindow.setAnimationStyle(R.style.AnimationFade);
		        WindowManager.LayoutParams params = getWindow().getAttributes();
		        // The activity window behind the popup is made half transparent; onDismiss sets
		        // alpha back to 1.
		        params.alpha = 0.5f;
		        getWindow().setAttributes(params);

		        // 0xffffff has a zero alpha byte, so this background is fully transparent.
		        ColorDrawable dw = new ColorDrawable(0xffffff);//设置popuptwindow背景色   
		        popupWindow.setBackgroundDrawable(dw);      
		        // 更新popupwindow的状态  
		        popupWindow.update();  
		        // 关闭时恢复窗口透明度
		        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
		            @Override
		            public void onDismiss() {
		                WindowManager.LayoutParams params = getWindow().getAttributes();
		                params.alpha = 1f;
		                getWindow().setAttributes(params);
		            }
		        });
		        btn_one.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		             // The capture is started first, then dismiss runs the listener that restores
		             // the window alpha.
		             getPicFromCamera();   
		             popupWindow.dismiss(); 
		            }
		        });
		        btn_two.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		              getPicFromPhoto();
		              popupWindow.dismiss(); 
		            }
		        });

		        btn_three.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View view) {
		                popupWindow.dismiss();
		            }
		        });

		        popwindow.setOnTouchListener(new View.OnTouchListener() {
		            public boolean onTouch(View v, MotionEvent event) {
		                if (popupWindow != null&& popupWindow.isShowing()) {
		                    popupWindow.dismiss();
		                    // After dismissing, the field is cleared, and the next tap on the
		                    // picture builds a new popup anyway.
		                    popupWindow = null;
		                }
		                return false;
		            }
		        });
		    }
		    
		    /**
		     * 图片变文件
		     * @param bitmap
		     * @return 保存的文件
		     */
		    public File saveBitmapFile(Bitmap bitmap){
		        // Writes to the same fixed path every time, replacing the previous file.
		        File file=new File(Environment.getExternalStorageDirectory()+"/imggonyi.jpg");//将要保存图片的路径  
		        try {  
		        	BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		        	// JPEG at quality 100, the highest setting, for the cropped bitmap.
		        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	                bos.flush();
	                bos.close();
		        } catch (IOException e) {  
		            e.printStackTrace();  
		        }  
		        // An IOException is only logged, and the File is returned either way.
		        return file;
		}
		
		
}
