/*
 * Collects extra profile details for a user arriving from a third-party login and submits them to
 * finish registration. initParams reads the uid, photo and nicheng intent extras, hides the
 * follow-up sections, attaches the phone watcher from edit(), and wires dialogs and a radio group
 * that write the shared fields xingbie, hunyin, yuanyi and shenfen. The submit button validates
 * those fields and calls updimg(), which posts them with the extras as one JSON body. On status
 * "1" it either opens Tianxie2Aty or saves the returned user through SharedPloginUtils and opens
 * HomeAty. The marital dialogs must be confirmed before the yuanyi section becomes reachable.
 */
package com.dravitro.commonhequn.ui.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.HomeAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * 描述：第三方登陆
 */
public class OtherLoginAty extends BaseActivity {


    @ViewInject(R.id.im_main_otherlogin_back)
    ImageView im_main_otherlogin_back;
    @ViewInject(R.id.tv_othermain_xingbie)
    TextView tv_othermain_xingbie;
    @ViewInject(R.id.et_othermain_phone)
    EditText et_othermain_phone;
    @ViewInject(R.id.tv_shuomingoth)
    TextView tv_shuomingoth;
    /**
     * Made visible only when the second marital dialog is confirmed with code "1", "3" or "4",
     * together with tv_shuomingoth; it holds the yuanyi selector.
     */
    @ViewInject(R.id.lin_zhuangtaiother)
    LinearLayout lin_zhuangtaiother;
    /**
     * Made visible only when the first marital dialog is confirmed with code "0", letting the user
     * refine that choice through tv_other_hunyizhuangtai2.
     */
    @ViewInject(R.id.lin_zhuangtaiothjer2)
    LinearLayout lin_zhuangtaiothjer2;
    @ViewInject(R.id.tv_other_hunyizhuangtai1)
    TextView tv_other_hunyizhuangtai1;  //婚姻状态选择1
    @ViewInject(R.id.tv_other_hunyizhuangtai2)
    TextView tv_other_hunyizhuangtai2;
    @ViewInject(R.id.tv_other_hunyizhuangtaiyy)
    TextView tv_other_hunyizhuangtaiyy;
    @ViewInject(R.id.btn_otherlogin_wancxhneg)
    Button btn_otherlogin_wancxhneg;
    @ViewInject(R.id.gr_othren)
    RadioGroup gr_othren;        //身份状态
    @ViewInject(R.id.gb_othcen)
    RadioButton gb_othcen;
    @ViewInject(R.id.gb_othjian)
    RadioButton gb_othjian;

    private Button btn_one, btn_two, btn_three;
    private static final int PHOTO_REQUEST = 1;
    private static final int CAMERA_REQUEST = 2;
    private static final int PHOTO_CLIP = 3;
    private PopupWindow popupWindow;
    OkHttpClient client = new OkHttpClient();
    private String gonzuodi, chusheng, address;  //工作地，出生地，详细地址
    private String name;
    /**
     * Filled from intent extras in initParams and sent unchanged by updimg as openIds, nicheng and
     * touxiang.
     */
    String uid, nicheng, path;
    /**
     * telphone is written by both the phone watcher and the submit button. shenfen, hunyin and
     * yuanyi start as empty strings and are only ever assigned string literals, so the equals
     * checks on them cannot meet null and the submit checks can test for "".
     */
    String telphone, shenfen = "", hunyin = "", yuanyi = "", con;
    /**
     * Stays 0 until the gender dialog picks an option; 0 blocks submission, "男" gives 1 and the
     * other option gives 2.
     */
    private int xingbie;
    private static String result;
    Bitmap photo;
    File file;

    @Override
    protected int getLayoutId() {
        return R.layout.main_otherlogin;
    }

    @Override
    protected void initParams() {
        im_main_otherlogin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra leaves the field null, and org.json's put with a null value drops that
        // key from the request body in updimg.
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        path = intent.getStringExtra("photo");
        nicheng = intent.getStringExtra("nicheng");

        // All three follow-up sections start hidden; only the confirm buttons of the two marital
        // dialogs make them visible again.
        lin_zhuangtaiothjer2.setVisibility(View.GONE);
        tv_shuomingoth.setVisibility(View.GONE);
        lin_zhuangtaiother.setVisibility(View.GONE);
        // Attaches the watcher that checks each 11-character number with the server while the user
        // types.
        edit();

        tv_other_hunyizhuangtai1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OtherLoginAty.this);
                builder.setTitle("请选择婚姻状态");
                // Picking an item updates the label and hunyin at once, before any button is
                // pressed: "单身" gives "0", "已婚" gives "2", "热恋" gives "5". Because of this,
                // pressing cancel after picking still keeps the new value. The -1 argument means
                // no item starts checked.
                final String[] sex = {"单身", "已婚", "热恋"};
                builder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tv_other_hunyizhuangtai1.setText(sex[which]);
                        if (sex[which].equals("单身")) {
                            hunyin = "0";
                        } else if (sex[which].equals("已婚")) {
                            hunyin = "2";
                        } else if (sex[which].equals("热恋")) {
                            hunyin = "5";
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Code "0" opens the refinement row but keeps the yuanyi section hidden
                        // until the second dialog is confirmed. Any other code hides every
                        // follow-up section and clears yuanyi so an earlier answer is not
                        // submitted; for example picking "已婚" leaves hunyin "2" and yuanyi "".
                        if (hunyin.equals("0")) {
                            lin_zhuangtaiothjer2.setVisibility(View.VISIBLE);
                            tv_shuomingoth.setVisibility(View.GONE);
                            lin_zhuangtaiother.setVisibility(View.GONE);
                        } else {
                            lin_zhuangtaiothjer2.setVisibility(View.GONE);
                            tv_shuomingoth.setVisibility(View.GONE);
                            lin_zhuangtaiother.setVisibility(View.GONE);
                            yuanyi = "";
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });

        tv_other_hunyizhuangtai2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OtherLoginAty.this);
                builder.setTitle("请选择单身状态");
                // Overwrites the "0" set by the first dialog with "1" for "未婚", "3" for "离异" or
                // "4" for "丧偶".
                final String[] sex = {"未婚", "离异", "丧偶"};
                builder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tv_other_hunyizhuangtai2.setText(sex[which]);
                        if (sex[which].equals("未婚")) {
                            hunyin = "1";
                        } else if (sex[which].equals("离异")) {
                            hunyin = "3";
                        } else if (sex[which].equals("丧偶")) {
                            hunyin = "4";
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Shows the yuanyi section and its explanation only for the three refined
                        // codes; if nothing was picked, hunyin is still "0" and both stay hidden.
                        // yuanyi is not cleared on this path.
                        if (hunyin.equals("1") || hunyin.equals("3") || hunyin.equals("4")) {
                            lin_zhuangtaiother.setVisibility(View.VISIBLE);
                            tv_shuomingoth.setVisibility(View.VISIBLE);
                        } else {
                            lin_zhuangtaiother.setVisibility(View.GONE);
                            tv_shuomingoth.setVisibility(View.GONE);
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
        tv_other_hunyizhuangtaiyy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OtherLoginAty.this);
                builder.setTitle("请选择是否进婚恋区");
                final String[] sex = {"愿意", "不愿意"};
                // "愿意" stores "1" and the other option stores "2"; the buttons add nothing, so the
                // value is set as soon as an item is tapped.
                builder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tv_other_hunyizhuangtaiyy.setText(sex[which]);
                        if (sex[which].equals("愿意")) {
                            yuanyi = "1";
                        } else {
                            yuanyi = "2";
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });

        btn_otherlogin_wancxhneg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order and stop at the first failure: phone exactly 11
                // characters after trim, gender chosen, hunyin set, shenfen set, then yuanyi only
                // for codes "1", "3" or "4". For example hunyin "2" with empty yuanyi goes
                // straight to updimg, while hunyin "3" with empty yuanyi shows a toast. Code "0"
                // also passes without yuanyi.
                telphone = et_othermain_phone.getText().toString().trim();
                if (11 != telphone.length()) {
                    ToastUtils.show(OtherLoginAty.this, "请填写正确的电话");
                } else if (xingbie == 0) {
                    ToastUtils.show(OtherLoginAty.this, "性别不能为空");
                } else if ("".equals(hunyin)) {
                    ToastUtils.show(OtherLoginAty.this, "婚姻状态不能为空");
                } else if ("".equals(shenfen)) {
                    ToastUtils.show(OtherLoginAty.this, "身份状态不能为空");
                } else if (hunyin.equals("1") || hunyin.equals("3") || hunyin.equals("4")) {
                    if ("".equals(yuanyi)) {
                        ToastUtils.show(OtherLoginAty.this, "愿意婚恋状态不能为空");
                    } else {
                        // Exceptions thrown while building the request JSON are printed here and
                        // no request is sent; the user sees no message.
                        try {
                            updimg();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        updimg();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        gr_othren.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio button to shenfen: gb_othcen gives "22" and gb_othjian
                // gives "2". Any other id leaves the previous value in place.
                switch (checkedId) {
                    case R.id.gb_othcen:
                        shenfen = "22";
                        break;
                    case R.id.gb_othjian:
                        shenfen = "2";
                        break;
                }
            }
        });
        tv_othermain_xingbie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OtherLoginAty.this);
                builder.setTitle("请选择性别");
                final String[] sex = {"男", "女"};
                builder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Sets the label and xingbie as soon as an item is tapped; the confirm and
                        // cancel buttons do nothing further.
                        tv_othermain_xingbie.setText(sex[which]);
                        if (sex[which].equals("男")) {
                            xingbie = 1;
                        } else {
                            xingbie = 2;
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });


    }

    /**
     * Builds one JSON object from the shared fields and posts its text as the single form field
     * "json" to IPConfig.OTHERLOGIN. Every value is sent as a string, and "laiyuan" is always "1".
     * The request is asynchronous, so the result arrives only through the callback below.
     */
    private void updimg() throws Exception {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        object.put("touxiang", path);
        object.put("tel", telphone);
        object.put("nicheng", nicheng);
        // Concatenating with "" turns the int into text, so a chosen gender is sent as "1" or "2".
        object.put("gender", xingbie + "");
        object.put("marr", hunyin);
        object.put("is_yy", yuanyi);
        object.put("groupid", shenfen);
        object.put("openIds", uid);
        object.put("laiyuan", "1");
        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.OTHERLOGIN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
                // The response body is parsed into a map. On success its "user" value is itself a
                // JSON string, so it is parsed a second time into surpcar before userid and the
                // other fields can be read.
                Map map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                if ("1".equals(map.get("status"))) {
                    Map<String, String> surpcar = JSONUtils.parseKeyAndValueToMap((String) map.get("user"));
                    ToastUtils.show(OtherLoginAty.this, (CharSequence) map.get("mess"));
                    Log.e("123", map.get("status") + "");
                    // Users who chose "愿意" go to Tianxie2Aty with hunyin as "sex", the typed phone
                    // as username, a fixed password string and the server's userid. Everyone else
                    // is stored locally and sent to HomeAty.
                    if (yuanyi.equals("1")) {
                        ToastUtils.show(OtherLoginAty.this, "上传成功");
                        Intent t = new Intent(OtherLoginAty.this, Tianxie2Aty.class);
                        t.putExtra("sex", hunyin + "");
                        t.putExtra("username", telphone);
                        t.putExtra("password", "123456");
                        t.putExtra("id", surpcar.get("userid"));
                        startActivity(t);
                        finish();
                    } else {
                        // Copies each field of the returned user into SharedPloginUtils. Several
                        // keys differ from the server names, for example gender is stored as
                        // xingbie and bg_photo as beijing. The phone is taken from the typed
                        // number rather than from the response.
                        SharedPloginUtils.putValue(OtherLoginAty.this, "userid", surpcar.get("userid"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "groupid", surpcar.get("groupid"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "username", surpcar.get("username"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "nicheng", surpcar.get("nicheng"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "qianming", surpcar.get("qianming"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "phone", telphone);
                        SharedPloginUtils.putValue(OtherLoginAty.this, "photo", surpcar.get("photo"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "chengzhang", surpcar.get("chengzhang"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "aixin", surpcar.get("aixin"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "password", surpcar.get("password"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "xingbie", surpcar.get("gender"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "hunlian", surpcar.get("ismarried"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "shiming", surpcar.get("rz"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "zhiyuan", surpcar.get("isrzzyz"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "beijing", surpcar.get("bg_photo"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "lingdui", surpcar.get("ldrz"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "tuandui", surpcar.get("tdrz"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "yuanyi", surpcar.get("is_yy"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "canji", surpcar.get("iscanji"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "mp3file", surpcar.get("mp3file"));
                        SharedPloginUtils.putValue(OtherLoginAty.this, "hongniang", surpcar.get("hnrz"));
                        // Opens only after every value above has been written; finish() then
                        // removes this screen so back does not return to it.
                        Intent intent = new Intent(OtherLoginAty.this, HomeAty.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Any status other than "1", including a missing one, shows the server's
                    // "mess" text.
                    ToastUtils.show(OtherLoginAty.this, (CharSequence) map.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(OtherLoginAty.this, "网络异常");
                L.e("Login", "异常信息" + String.valueOf(msg));
            }
        });
    }

    /**
     * Registers a watcher on the phone field. Whenever the space-free text reaches 11 characters,
     * it posts action "yztel2" with that number to IPConfig.ISPHONE. The response is only logged
     * for status "0" or "2" and never changes the screen or any field.
     */
    public void edit() {
        et_othermain_phone.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Removes every space, not only those at the ends. For example "138 0000 0000"
                // becomes 11 characters and triggers a check. The submit handler recomputes
                // telphone with trim alone, so the same input would stay 13 characters there.
                telphone = s.toString().trim().replaceAll(" ", "");
                if (telphone.length() == 11) {
                    // Each change that leaves exactly 11 characters starts a new request; JSON
                    // errors while building it are discarded without a message.
                    try {
                        RequestParams params = new RequestParams();
                        JSONObject object = new JSONObject();
                        object.put("action", "yztel2");
                        object.put("tel", telphone);
                        params.addBodyParameter("json", object.toString());
                        HttpUtils httpUtils = new HttpUtils();
                        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ISPHONE, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                int code = responseInfo.statusCode;
                                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                                if ("0".equals(map.get("status"))) {
                                    L.e("Login", "表示已注册且资料完整");
                                } else if ("2".equals(map.get("status"))) {
                                    L.e("Login", "表示已注册但资料不完整");
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                ToastUtils.show(OtherLoginAty.this, "网络异常");
                                L.e("Login", "异常信息" + String.valueOf(msg));
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
