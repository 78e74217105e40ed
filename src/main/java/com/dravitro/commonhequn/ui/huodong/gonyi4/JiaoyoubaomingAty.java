/*
 * Shows a sign-up form for the item whose id and type arrive as intent extras, collects the user's
 * details and posts them as a multipart form to IPConfig.XIANGMUBAOMIN with OkHttp. initParams
 * wires every row: text rows open an input dialog, list rows open a single-choice dialog that
 * turns the chosen label into a numeric code, and the birthplace row opens a three-level region
 * picker filled by parseJson. It also starts three xUtils requests: getdata loads which inputs are
 * required, getdatas loads a questionnaire status, and getxinxi pre-fills the form from the stored
 * profile. The fields of the activity are the shared state that the dialogs and requests write and
 * the two submit handlers read; four of them (xingming, dianhua, qq, weixin) hold required-flags,
 * not user input. Images returned to onActivityResult are shrunk and saved as cache copies in
 * urlLists, and both submit handlers attach each one as a photo part.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.ProvinceBean;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.dongtai.BaseViewHolder;
import com.dravitro.commonhequn.ui.dongtai.ImageUtil;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.qingganduibaioAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.JsonFileReader;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getLayoutId and initParams override BaseActivity hooks; all form state lives in the fields below
 * and is shared between the click listeners, the network callbacks and onActivityResult.
 */
public class JiaoyoubaomingAty extends BaseActivity {

    /**
     * Used only as the tag of the path log in onActivityResult.
     */
    private static final String TAG = "MainActivity";
    /**
     * Assigned in initParams just before initImageLoader, which reads it to build the image loader
     * configuration.
     */
    private Context context;
    /**返回*/
    @ViewInject(R.id.tv_baomingone4_back) TextView tv_baomingone4_back;
    /**
     * Tapping this view runs the same validation and upload as the submit button, without the
     * intro-length check and without the jieshao part; on success it may go on to the monologue
     * screen.
     */
    @ViewInject(R.id.tv_baomingone4_xiayibu) TextView tv_baomingone4_xiayibu;
    @ViewInject(R.id.tv_baomingone4_tizong) TextView tv_baomingone4_tizong;
    @ViewInject(R.id.tv_baomingone4_tixing) TextView tv_baomingone4_tixing;
    @ViewInject(R.id.tv_baomingone4_xingzuo) TextView tv_baomingone4_xingzuo;
    @ViewInject(R.id.tv_baomingone4_zhiye) TextView tv_baomingone4_zhiye;
    @ViewInject(R.id.tv_baomingone4_minzu) TextView tv_baomingone4_minzu;
    @ViewInject(R.id.et_baomingone4_aihao) EditText et_baomingone4_aihao;
    @ViewInject(R.id.et_baomingone4_xingge) EditText et_baomingone4_xingge;
    @ViewInject(R.id.et_baomingone4_rongyu) EditText et_baomingone4_rongyu;
    @ViewInject(R.id.tv_baomingone4_jiguan) TextView tv_baomingone4_jiguan;
    @ViewInject(R.id.tv_baomingone4_jieshao) TextView tv_baomingone4_jieshao;
    @ViewInject(R.id.tv_baomingone4_xuexing) TextView tv_baomingone4_xuexing;
    /**
     * The submit path that also requires an intro of at least 30 characters and sends it as the
     * jieshao part.
     */
    @ViewInject(R.id.btn_tijiaio_baoming) Button btn_tijiaio_baoming;
    @ViewInject(R.id.lin_baomingone4_xingming) LinearLayout lin_baomingone4_xingming;
    @ViewInject(R.id.lin_baomingone4_dianhua) LinearLayout lin_baomingone4_dianhua;
    @ViewInject(R.id.lin_baomingone4_weixin) LinearLayout lin_baomingone4_weixin;
    @ViewInject(R.id.lin_baomingone4_qq) LinearLayout lin_baomingone4_qq;
    @ViewInject(R.id.lin_baomingone4_xingbie) LinearLayout lin_baomingone4_xingbie;
    @ViewInject(R.id.et_baomingone4_xingming) EditText et_baomingone4_xingming;
    @ViewInject(R.id.ed_baomingone4_dianhua) EditText ed_baomingone4_dianhua;
    @ViewInject(R.id.ed_baomingone4_qq) EditText ed_baomingone4_qq;
    @ViewInject(R.id.ed_baomingone4_weixin) EditText ed_baomingone4_weixin;
    /**
     * Tapping this view opens the yes/no dialog that sets zinv.
     */
    @ViewInject(R.id.et_baomingone4_zinv) TextView et_baomingone4_zinv;
    @ViewInject(R.id.tv_baomingone4_xingbie) TextView tv_baomingone4_xingbie;
    /**
     * Read from the "id" extra; sent as "id" in getdata's request and in both uploads.
     */
    String xmid;
    /**
     * Read from the "type" extra; getdata sends action jiaoyou_view when it equals "jiaoyou" and
     * andorid_view for any other value.
     */
    String type;
    /**
     * Set by getdatas to the "status" value of its response.
     */
    String isqinggan;
    /**
     * Keeps the same text as address: set by the region picker and by getxinxi.
     */
    private String jiguan;
    /**
     * Notified in onActivityResult after urlList is replaced with the picked paths.
     */
    private MyGridViewAdapter mAdapter;
    /**
     * Request code that onActivityResult matches to handle the image picker's result.
     */
    private static final int REQUEST_CODE_ALUMB = 0x01;
    /**
     * Paths of the picked images, as returned by the picker; the grid adapter draws from this
     * list.
     */
    private List<String> urlList;
    public static final String EXTRA_KEY_IMAGE_LIST = "imagepicker.com.gridview" + ".MainActivity_iamge_list";
    /**
     * Compressed cache copies of the picked images; entry i is uploaded as part "photo" + (i + 1),
     * so the first file becomes photo1.
     */
    private List<File> urlLists = new ArrayList<File>();
    private String ADD_IMG = "add_img";
    /**
     * Set by initImageLoader.
     */
    private DisplayImageOptions options;
    /**
     * One client serves both upload paths, so their calls share its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Content type given to every photo part of the multipart body.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Source path of the image being compressed; saveBitmapFile reads it to name its output, so
     * onActivityResult sets it before each call.
     */
    String paths;
    /**
     * Key/value view of the last upload response, parsed on the UI thread and read for "status"
     * and "mess".
     */
    Map<String, String> map = null;
    /**
     * Raw body of the last upload response, read on OkHttp's thread and parsed later on the UI
     * thread.
     */
    String result;
    /**
     * "1" for 男 and "2" otherwise, from the gender dialog or from getxinxi; while null, the gender
     * part is left out of the upload.
     */
    String xingbie;
    /**
     * Filled from is_xb by getdata; when it is "1", an upload with xingbie still null is stopped
     * with a toast.
     */
    String xingbieFlag;// 性别必填标记
    /**
     * Star-sign code 1 to 12 in dialog order; 0 means nothing chosen and is sent as "0".
     */
    private int xingzuo = 0;
    /**
     * Blood-type code "1" to "5"; stays an empty string until chosen or pre-filled.
     */
    private String xuexing = new String();
    /**
     * Body-type code 1 to 10; 0 until chosen or pre-filled.
     */
    private int tixing = 0;
    /**
     * Weight as typed, digits only; empty string until entered or pre-filled.
     */
    private String tizhong = new String();
    private int shouru;
    /**
     * Ethnic-group code 1 to 56 in dialog order; 0 until chosen or pre-filled.
     */
    private int mingzu = 0;
    /**
     * Birthplace text joined with spaces, "province district" or "province city district"; it is
     * sent as both jiguansheng and jiguanshi.
     */
    String address = new String();
    /**
     * These four hold the is_* required flags from getdata, not user input; the submit handlers
     * read the typed values into locals of the same names and reach these through
     * JiaoyoubaomingAty.this.
     */
    String qq;
    String weixin;
    String dianhua;
    String xingming;
    /**
     * Occupation text from the input dialog or from getxinxi; empty string until one of them sets
     * it.
     */
    private String zhiye = new String();
    /**
     * rongyu, xingge and aihao are copied from their edit texts each time a submit is tapped;
     * aihao is sent as the techang part.
     */
    String rongyu;
    String xingge;
    String aihao;
    /**
     * Self-introduction from the input dialog or from getxinxi; the submit button needs it
     * non-null and at least 30 characters long.
     */
    String jieshao;
    /**
     * "0" until the dialog is used, then "1" for 有 and "2" for 没有.
     */
    String zinv = "0";
    /**
     * Three-level region picker built in initParams and shown by the birthplace row.
     */
    OptionsPickerView pvOptions;
    /**
     * One entry per province in JSON order; cityList and districtList hold one entry per province
     * at the same index.
     */
    ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();
    /**
     * cities, district and districts are scratch lists that parseJson replaces for each province
     * or city before adding them to the outer lists.
     */
    ArrayList<String> cities;
    ArrayList<String> district;
    ArrayList<List<String>> districts;
    /**
     * cityList.get(p).get(c) is the name of city c in province p.
     */
    ArrayList<List<String>> cityList = new ArrayList<>();
    /**
     * districtList.get(p).get(c).get(d) is the name of area d in city c of province p.
     */
    ArrayList<List<List<String>>> districtList = new ArrayList<>();


    //初始化参数
    @Override
    protected void initParams() throws JSONException {

        // Both extras are read before getdata runs, which uses them to build its request.
        Intent i = getIntent();
        xmid = i.getStringExtra("id");
        type = i.getStringExtra("type");

        // Back closes the form without sending anything.
        tv_baomingone4_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**拿到地址*/
        pvOptions = new OptionsPickerView<>(this);//省市区
        // Province data is read by name through JsonFileReader and parsed into the three
        // index-aligned lists before the picker receives them.
        String json = JsonFileReader.getJson(this, "province_data.json");
        try {
            // parseJson catches its own JSONException, so this catch only guards the declared
            // throw.
            parseJson(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The three lists must stay index-aligned, because the select listener resolves positions
        // by indexing them in parallel.
        pvOptions.setPicker(provinceBeanList, cityList, districtList, true);
        //三级均不循环滚动
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);
        /**获取显示哪些项*/
        getdata();
        // The three requests run asynchronously and their responses can arrive in any order; each
        // writes different fields.
        getdatas();
        // getxinxi overwrites the pre-filled rows when its response lands, including any choice
        // the user made before then.
        getxinxi();
        context = this;
        //配置ImageLoder
        initImageLoader();

        // The phone field starts with the phone saved at login, or empty if none is stored.
        ed_baomingone4_dianhua.setText(SharedPloginUtils.getValue(this, "phone", ""));
        // The yes/no choice is applied as soon as an item is tapped; both buttons only close the
        // dialog, so 取消 does not undo it.
        et_baomingone4_zinv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyoubaomingAty.this);
                builder.setTitle("请选择是否有子女");
                final String[] xueli = {"有", "没有",};
                // -1 means no item starts checked, so an untouched dialog leaves zinv unchanged.
                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        et_baomingone4_zinv.setText(xueli[which]);
                        // Label to code: 有 gives "1", 没有 gives "2".
                        if (xueli[which].equals("有")) {
                            zinv = "1";
                        } else if (xueli[which].equals("没有")) {
                            zinv = "2";
                        }
                    }
                });
                // Empty handlers: the choice was already applied by the item click, so both
                // buttons just dismiss.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }
        });

        // Opens the region picker; the listener is set again on each tap and writes both address
        // and jiguan.
        tv_baomingone4_jiguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The three positions index provinceBeanList, cityList and districtList together.
                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int options3) {
                        //返回的分别是三个级别的选中位置
                        String opt1tx = provinceBeanList.get(option1).getPickerViewText();
                        // For these six entries the city column is left out. Example: option1 on
                        // 北京市 with option2 = 0 and option3 = 2 gives "北京市 " plus
                        // districtList.get(option1).get(0).get(2); any other province gives
                        // "province city area".
                        if ("北京市".equals(opt1tx) || "上海市".equals(opt1tx) ||
                                "天津市".equals(opt1tx) || "重庆市".equals(opt1tx) ||
                                "澳门".equals(opt1tx) || "香港".equals(opt1tx)) {
                            //省区
                            address = provinceBeanList.get(option1).getPickerViewText() + " " + districtList.get(option1)
                                    .get(option2).get(options3);
                        } else {
                            //省市区
                            address = provinceBeanList.get(option1).getPickerViewText() + " " + cityList.get(option1).get(option2)
                                    + " " + districtList.get(option1).get(option2).get(options3);
                        }
                        // jiguan and address hold the same text; the upload reads address.
                        jiguan = address;
                        tv_baomingone4_jiguan.setText(address);

                    }
                });
                pvOptions.show();
            }
        });
        // Intro input dialog: empty text is rejected with a toast and the old value is kept; no
        // length rule applies here, the 30-character rule is checked on submit.
        tv_baomingone4_jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = new EditText(JiaoyoubaomingAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                // Plain single-line text input for the intro.
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                new AlertDialog.Builder(JiaoyoubaomingAty.this).setTitle("介绍").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        if (input.equals("")) {
                            Toast.makeText(JiaoyoubaomingAty.this, "介绍不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {
                            tv_baomingone4_jieshao.setText(input);
                            jieshao = input;
                        }
                    }
                }).setNegativeButton("取消", null).show();

            }
        });
        // Blood-type dialog; a tap applies the code at once, and the buttons only close it.
        tv_baomingone4_xuexing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyoubaomingAty.this);
                builder.setTitle("请选择血型");
                final String[] xueli = {"A型", "B型", "AB型", "O型", "不知",};
                // Label to code in list order: A型 1, B型 2, AB型 3, O型 4, 不知 5.
                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_baomingone4_xuexing.setText(xueli[which]);
                        if (xueli[which].equals("A型")) {
                            xuexing = "1";
                        } else if (xueli[which].equals("B型")) {
                            xuexing = "2";
                        } else if (xueli[which].equals("AB型")) {
                            xuexing = "3";
                        } else if (xueli[which].equals("O型")) {
                            xuexing = "4";
                        } else if (xueli[which].equals("不知")) {
                            xuexing = "5";
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
        // Body-type dialog; the code equals the list position plus one, e.g. 保密 at position 0
        // gives 1 and 壮实 at position 9 gives 10.
        tv_baomingone4_tixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyoubaomingAty.this);
                builder.setTitle("请选择体型");
                final String[] xueli = {"保密", "一般", "瘦长", "运动型", "比较胖", "体格魁梧", "高大美丽", "丰满", "福线条美", "壮实",};
                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_baomingone4_tixing.setText(xueli[which]);
                        if (xueli[which].equals("一般")) {
                            tixing = 2;
                        } else if (xueli[which].equals("瘦长")) {
                            tixing = 3;
                        } else if (xueli[which].equals("运动型")) {
                            tixing = 4;
                        } else if (xueli[which].equals("比较胖")) {
                            tixing = 5;
                        } else if (xueli[which].equals("体格魁梧")) {
                            tixing = 6;
                        } else if (xueli[which].equals("高大美丽")) {
                            tixing = 7;
                        } else if (xueli[which].equals("丰满")) {
                            tixing = 8;
                        } else if (xueli[which].equals("福线条美")) {
                            tixing = 9;
                        } else if (xueli[which].equals("壮实")) {
                            tixing = 10;
                        } else if (xueli[which].equals("保密")) {
                            tixing = 1;
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
        // Weight input dialog; TYPE_CLASS_NUMBER accepts digits only, so a decimal weight cannot
        // be typed.
        tv_baomingone4_tizong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = new EditText(JiaoyoubaomingAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                new AlertDialog.Builder(JiaoyoubaomingAty.this).setTitle("体重/kg").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        if (input.equals("")) {
                            Toast.makeText(JiaoyoubaomingAty.this, "体重不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {
                            tv_baomingone4_tizong.setText(input);
                            tizhong = input;
                        }
                    }
                }).setNegativeButton("取消", null).show();

            }
        });

        // Ethnic-group dialog over 56 names; a tap applies the code at once.
        tv_baomingone4_minzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyoubaomingAty.this);
                builder.setTitle("请选择民族");
                final String[] minzu = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族",
                        "壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族",
                        "黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族",
                        "土族", "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族",
                        "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族",
                        "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族",};
                builder.setSingleChoiceItems(minzu, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_baomingone4_minzu.setText(minzu[which]);
                        // Codes follow list order, starting at 1 for "汉族".
                        if (minzu[which].equals("汉族")) {
                            mingzu = 1;
                        } else if (minzu[which].equals("蒙古族")) {
                            mingzu = 2;
                        } else if (minzu[which].equals("回族")) {
                            mingzu = 3;
                        } else if (minzu[which].equals("藏族")) {
                            mingzu = 4;
                        } else if (minzu[which].equals("维吾尔族")) {
                            mingzu = 5;
                        } else if (minzu[which].equals("苗族")) {
                            mingzu = 6;
                        } else if (minzu[which].equals("彝族")) {
                            mingzu = 7;
                        } else if (minzu[which].equals("壮族")) {
                            mingzu = 8;
                        } else if (minzu[which].equals("布依族")) {
                            mingzu = 9;
                        } else {
                            // Covers the other 47 names with the same order rule, e.g. 朝鲜族 at
                            // position 9 gets 10 and 基诺族 at position 55 gets 56.
                            mingzu = which + 1;
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }
        });

        // Occupation input dialog; empty input is refused with a toast and the old value stays.
        tv_baomingone4_zhiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = new EditText(JiaoyoubaomingAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                new AlertDialog.Builder(JiaoyoubaomingAty.this).setTitle("职业").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        if (input.equals("")) {
                            Toast.makeText(JiaoyoubaomingAty.this, "职业不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {
                            tv_baomingone4_zhiye.setText(input);
                            zhiye = input;
                        }
                    }
                }).setNegativeButton("取消", null).show();

            }
        });
        // Star-sign dialog; matching is on the full label with its date range, and codes run 1 to
        // 12 in list order.
        tv_baomingone4_xingzuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyoubaomingAty.this);
                builder.setTitle("请选择星座");
                final String[] xueli = {"白羊座（3月21日 - 4月20日）", "金牛座（4月21日 - 5月21日）", "双子座（5月22日 - 6月21日）",
                        "巨蟹座（6月22日 - 7月22日）", "狮子座（7月23日 - 8月22日）", "处女座（8月23日 - 9月22日）",
                        "天秤座（9月23日 - 10月23日）", "天蝎座（10月24日 - 11月22日）", "射手座（11月23日 - 12月21日）",
                        "摩羯座（12月22日 - 1月20日）", "水瓶座（1月21日 - 2月19日）", "双鱼座（2月20日 - 3月20日）",};
                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_baomingone4_xingzuo.setText(xueli[which]);
                        if (xueli[which].equals("白羊座（3月21日 - 4月20日）")) {
                            xingzuo = 1;
                        } else if (xueli[which].equals("金牛座（4月21日 - 5月21日）")) {
                            xingzuo = 2;
                        } else if (xueli[which].equals("双子座（5月22日 - 6月21日）")) {
                            xingzuo = 3;
                        } else if (xueli[which].equals("巨蟹座（6月22日 - 7月22日）")) {
                            xingzuo = 4;
                        } else if (xueli[which].equals("狮子座（7月23日 - 8月22日）")) {
                            xingzuo = 5;
                        } else if (xueli[which].equals("处女座（8月23日 - 9月22日）")) {
                            xingzuo = 6;
                        } else if (xueli[which].equals("天秤座（9月23日 - 10月23日）")) {
                            xingzuo = 7;
                        } else if (xueli[which].equals("天蝎座（10月24日 - 11月22日）")) {
                            xingzuo = 8;
                        } else if (xueli[which].equals("射手座（11月23日 - 12月21日）")) {
                            xingzuo = 9;
                        } else if (xueli[which].equals("摩羯座（12月22日 - 1月20日）")) {
                            xingzuo = 10;
                        } else if (xueli[which].equals("水瓶座（1月21日 - 2月19日）")) {
                            xingzuo = 11;
                        } else if (xueli[which].equals("双鱼座（2月20日 - 3月20日）")) {
                            xingzuo = 12;
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });

        // Gender dialog; 男 gives "1" and the only other item, 女, gives "2".
        tv_baomingone4_xingbie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyoubaomingAty.this);
                builder.setTitle("请选择性别");
                final String[] sex = {"男", "女",};
                builder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_baomingone4_xingbie.setText(sex[which]);
                        if (sex[which].equals("男")) {
                            xingbie = "1";
                        } else {
                            xingbie = "2";
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }
        });

        // Validates in a fixed order, shows only the first failure, and uploads only when every
        // check passes.
        btn_tijiaio_baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交报名
                // 获取报名的姓名电话等信息
                String xingming = et_baomingone4_xingming.getText().toString().trim();
                // These locals shadow the same-named fields, which hold required flags; validation
                // reads each pair.
                String dianhua = ed_baomingone4_dianhua.getText().toString().trim();
                String qq = ed_baomingone4_qq.getText().toString().trim();
                String weixin = ed_baomingone4_weixin.getText().toString().trim();
                // These three are stored in fields and sent as the xingge, rongyu and techang
                // parts.
                xingge = et_baomingone4_xingge.getText().toString().trim();
                rongyu = et_baomingone4_rongyu.getText().toString().trim();
                aihao = et_baomingone4_aihao.getText().toString().trim();
                // These checks compare against the is_* flags that getdata stores in the
                // same-named fields; until that request succeeds those fields are null and no
                // field counts as required.
                if ("1".equals(JiaoyoubaomingAty.this.xingming) && xingming.equals("")) {
                    ToastUtils.show(JiaoyoubaomingAty.this, "姓名为必填项");
                } else if ("1".equals(xingbieFlag) && xingbie == null) {
                    ToastUtils.show(JiaoyoubaomingAty.this, "性别为必填项");
                } else if ("1".equals(JiaoyoubaomingAty.this.dianhua) && dianhua.equals("")) {
                    ToastUtils.show(JiaoyoubaomingAty.this, "电话为必填项");
                } else if ("1".equals(JiaoyoubaomingAty.this.qq) && qq.equals("")) {
                    ToastUtils.show(JiaoyoubaomingAty.this, "qq为必填项");
                } else if ("1".equals(JiaoyoubaomingAty.this.weixin) && weixin.equals("")) {
                    ToastUtils.show(JiaoyoubaomingAty.this, "微信为必填项");
                } else if (jieshao == null || jieshao.equals("") || jieshao.length() < 30) {
                    ToastUtils.show(JiaoyoubaomingAty.this, "自我介绍为必填项且字数不能小于30");
                } else {
                    // FORM type sends multipart/form-data, so text fields and image files go in
                    // one request.
                    MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    // Every compressed file in urlLists is uploaded.
                    for (int i = 0; i < urlLists.size(); i++) {
                        File file = urlLists.get(i);
                        // A null entry is skipped without renumbering, so entries 0 and 2 with
                        // entry 1 null upload as photo1 and photo3.
                        if (file != null) {
                            requestBodyBuilder.addFormDataPart("photo" + (i + 1), file.getName(),
                                    RequestBody.create(MEDIA_TYPE_PNG, file));
                        }
                    }
                    // The user id saved at login, or an empty string if none is stored.
                    String userid = SharedPloginUtils.getValue(JiaoyoubaomingAty.this, "userid", "");
                    requestBodyBuilder.addFormDataPart("action", "jiaoyou_bao");
                    requestBodyBuilder.addFormDataPart("id", xmid);
                    requestBodyBuilder.addFormDataPart("name", xingming);
                    // xingbie is null until the user picks a gender or getxinxi fills it in from
                    // the server; until then no gender part is sent.
                    if (xingbie != null) {
                        requestBodyBuilder.addFormDataPart("gender", xingbie);
                    }
                    requestBodyBuilder.addFormDataPart("phone", dianhua);
                    requestBodyBuilder.addFormDataPart("qq", qq);
                    requestBodyBuilder.addFormDataPart("weixin", weixin);
                    requestBodyBuilder.addFormDataPart("userid",userid);

                    // Each code is sent as text; an int code that was never set goes as "0".
                    requestBodyBuilder.addFormDataPart("tizhong", tizhong);
                    requestBodyBuilder.addFormDataPart("xingzuo", xingzuo + "");
                    requestBodyBuilder.addFormDataPart("xuexing", xuexing);
                    requestBodyBuilder.addFormDataPart("tixing", tixing + "");
                    // The same birthplace text fills both parts.
                    requestBodyBuilder.addFormDataPart("jiguansheng", address);
                    requestBodyBuilder.addFormDataPart("jiguanshi", address);
                    requestBodyBuilder.addFormDataPart("minzu", mingzu + "");
                    requestBodyBuilder.addFormDataPart("zinv", zinv);
                    requestBodyBuilder.addFormDataPart("zhiye", zhiye);
                    requestBodyBuilder.addFormDataPart("techang", aihao);
                    requestBodyBuilder.addFormDataPart("xingge", xingge);
                    requestBodyBuilder.addFormDataPart("rongyu", rongyu);
                    // Only this button sends the intro.
                    requestBodyBuilder.addFormDataPart("jieshao", jieshao);

                    MultipartBody requestBody = requestBodyBuilder
                            .build();
                    Request request = new Request.Builder()
                            .url(IPConfig.XIANGMUBAOMIN)
                            .post(requestBody)
                            .build();
                    // enqueue runs the call on OkHttp's thread and calls back there, so the view
                    // work below is posted to the UI thread.
                    client.newCall(request).enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failed upload is only printed; the user sees no message.
                            System.out.println("上传失败:e.getLocalizedMessage() = " + (e
                                    .getLocalizedMessage()));

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws
                                IOException {
                            // The body is read here, off the UI thread, because string() blocks
                            // while the response streams in.
                            result = response.body().string();
                            // Parsing and the toast run on the UI thread; the inner runOnUiThread
                            // is called from the UI thread, so it runs its Runnable at once.
                            runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  try {
                                                      map = JSONUtils.parseKeyAndValueToMap(result);
                                                      runOnUiThread(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              // Both branches show the server's "mess" text; only
                                                              // the status value is checked, and a missing
                                                              // "status" key takes the else branch.
                                                              if ("1".equals(map.get("status"))) {
                                                                  ToastUtils.show
                                                                          (JiaoyoubaomingAty.this, map.get
                                                                                  ("mess"));
                                                              } else {
                                                                  ToastUtils.show(JiaoyoubaomingAty.this, map.get("mess"));

                                                              }

                                                          }
                                                      });

                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                      dialog.dismiss();
                                                  }

                                              }
                                          }

                            );

                        }
                    });

                }
            }

        });
        // Same checks, in the same order, as the submit button, minus the intro; a pass uploads
        // the same parts except jieshao.
        tv_baomingone4_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locals shadow the flag fields, as in the submit handler.
                final String xingming = et_baomingone4_xingming.getText().toString().trim();
                String dianhua = ed_baomingone4_dianhua.getText().toString().trim();
                String qq = ed_baomingone4_qq.getText().toString().trim();
                String weixin = ed_baomingone4_weixin.getText().toString().trim();
                xingge = et_baomingone4_xingge.getText().toString().trim();
                rongyu = et_baomingone4_rongyu.getText().toString().trim();
                aihao = et_baomingone4_aihao.getText().toString().trim();
                if ("1".equals(JiaoyoubaomingAty.this.xingming) && xingming.equals("")) {
                    ToastUtils.show(JiaoyoubaomingAty.this, "姓名为必填项");
                } else if ("1".equals(xingbieFlag) && xingbie == null) {
                    ToastUtils.show(JiaoyoubaomingAty.this, "性别为必填项");
                } else if ("1".equals(JiaoyoubaomingAty.this.dianhua) && dianhua.equals("")) {
                    ToastUtils.show(JiaoyoubaomingAty.this, "电话为必填项");
                } else if ("1".equals(JiaoyoubaomingAty.this.qq) && qq.equals("")) {
                    ToastUtils.show(JiaoyoubaomingAty.this, "qq为必填项");
                } else if ("1".equals(JiaoyoubaomingAty.this.weixin) && weixin.equals("")) {
                    ToastUtils.show(JiaoyoubaomingAty.this, "微信为必填项");
                } else {
                    MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    // Same photo numbering as the submit path: entry i becomes photo(i + 1) and
                    // null entries are skipped.
                    for (int i = 0; i < urlLists.size(); i++) {
                        File file = urlLists.get(i);
                        if (file != null) {
                            requestBodyBuilder.addFormDataPart("photo" + (i + 1), file.getName(),
                                    RequestBody.create(MEDIA_TYPE_PNG, file));
                        }
                    }
                    String userid = SharedPloginUtils.getValue(JiaoyoubaomingAty.this, "userid", "");
                    requestBodyBuilder.addFormDataPart("action", "jiaoyou_bao");
                    requestBodyBuilder.addFormDataPart("id", xmid);
                    requestBodyBuilder.addFormDataPart("name", xingming);
                    // The gender part is sent only once xingbie has been chosen or pre-filled.
                    if (xingbie != null) {
                        requestBodyBuilder.addFormDataPart("gender", xingbie);
                    }
                    requestBodyBuilder.addFormDataPart("phone", dianhua);
                    requestBodyBuilder.addFormDataPart("qq", qq);
                    requestBodyBuilder.addFormDataPart("weixin", weixin);
                    requestBodyBuilder.addFormDataPart("userid",userid);

                    // Same profile parts as the submit path; jieshao is not among them.
                    requestBodyBuilder.addFormDataPart("tizhong", tizhong);
                    requestBodyBuilder.addFormDataPart("xingzuo", xingzuo + "");
                    requestBodyBuilder.addFormDataPart("xuexing", xuexing);
                    requestBodyBuilder.addFormDataPart("tixing", tixing + "");
                    requestBodyBuilder.addFormDataPart("jiguansheng", address);
                    requestBodyBuilder.addFormDataPart("jiguanshi", address);
                    requestBodyBuilder.addFormDataPart("minzu", mingzu + "");
                    requestBodyBuilder.addFormDataPart("zinv", zinv);
                    requestBodyBuilder.addFormDataPart("zhiye", zhiye);
                    requestBodyBuilder.addFormDataPart("techang", aihao);
                    requestBodyBuilder.addFormDataPart("xingge", xingge);
                    requestBodyBuilder.addFormDataPart("rongyu", rongyu);

                    MultipartBody requestBody = requestBodyBuilder
                            .build();
                    Request request = new Request.Builder()
                            .url(IPConfig.XIANGMUBAOMIN)
                            .post(requestBody)
                            .build();
                    // Callbacks arrive on OkHttp's thread; the UI work is posted below.
                    client.newCall(request).enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            System.out.println("上传失败:e.getLocalizedMessage() = " + (e
                                    .getLocalizedMessage()));
                            // On failure the error is printed and dialog is dismissed.
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws
                                IOException {
                            // Blocking body read stays on OkHttp's thread.
                            result = response.body().string();
                            runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  try {
                                                      map = JSONUtils.parseKeyAndValueToMap(result);
                                                      runOnUiThread(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              // Only status "1" leads on; any other status shows
                                                              // the server message and the form stays open.
                                                              if ("1".equals(map.get("status"))) {
                                                                  ToastUtils.show
                                                                          (JiaoyoubaomingAty.this, map.get
                                                                                  ("mess"));

                                                                  // An empty stored mp3file value means no monologue
                                                                  // is stored; the user is asked to go record one,
                                                                  // otherwise the form simply closes.
                                                                  String mp3file = SharedPloginUtils.getValue(JiaoyoubaomingAty.this,
                                                                          "mp3file", "");
                                                                  if (mp3file.equals("")) {
                                                                      AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyoubaomingAty.this);
                                                                      // 设置对话框的标题
                                                                      builder.setIcon(R.mipmap.logo);
                                                                      builder.setTitle("情感独白");
                                                                      builder.setMessage("请上传情感独白后查看");
                                                                      // 设置对话框的按钮
                                                                      builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {

                                                                          @Override
                                                                          public void onClick(DialogInterface dialog, int which) {
                                                                              // Opening the monologue screen also finishes this
                                                                              // form, so back does not return to it.
                                                                              Intent intent = new Intent(JiaoyoubaomingAty.this, qingganduibaioAty.class);
                                                                              startActivity(intent);
                                                                              finish();

                                                                          }
                                                                      });
                                                                      builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                                          @Override
                                                                          public void onClick(DialogInterface dialog, int which) {
                                                                              // 关闭 also finishes the form after the successful
                                                                              // upload.
                                                                              dialog.dismiss();
                                                                              finish();

                                                                          }
                                                                      });

                                                                      builder.show();

                                                                  } else {
                                                                      finish();
                                                                  }

                                                              } else {
                                                                  // The server's message is shown and the form stays
                                                                  // open so the user can fix and retry.
                                                                  ToastUtils.show(JiaoyoubaomingAty.this, map.get("mess"));

                                                              }

                                                          }
                                                      });

                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                      dialog.dismiss();
                                                  }

                                              }
                                          }

                            );

                        }
                    });
                }

            }
        });

    }


    /**
     * 获取哪些项为必填项
     */
    private void getdata() {
        // Sends {"action": ..., "id": xmid} as the form field "json" to IPConfig.FAGONYI and
        // stores the returned is_* flags for the submit checks.
        RequestParams params = new RequestParams();
        String[] strings = {SharedPloginUtils.getValue(this, "phone", "")};
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        JSONObject object = new JSONObject();
        try {
            // type must be set from the intent before this runs; "jiaoyou" picks jiaoyou_view and
            // any other value picks andorid_view.
            if (type.equals("jiaoyou")) {
                object.put("action", "jiaoyou_view");
            } else {
                object.put("action", "andorid_view");
            }
            object.put("id", xmid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The whole JSON object travels as the value of the single body parameter "json".
        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int status = responseInfo.statusCode;  //状态码
                String result = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                // Each is_* value is "1" when the matching input is required; a missing key leaves
                // the field null, which counts as not required.
                xingming = map.get("is_xm");
                xingbieFlag = map.get("is_xb");
                dianhua = map.get("is_lx");
                weixin = map.get("is_wx");
                qq = map.get("is_qq");
                // The hints tell the user which of the four inputs are required; an input that is
                // not required gets a blank hint.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (xingming.equals("1")) {
                            et_baomingone4_xingming.setHint("此项为必填项");
                        } else {
                            et_baomingone4_xingming.setHint("");

                        }
                        if (dianhua.equals("1")) {
                            ed_baomingone4_dianhua.setHint("此项为必填项");
                        } else {
                            ed_baomingone4_dianhua.setHint("");

                        }
                        if (weixin.equals("1")) {
                            ed_baomingone4_weixin.setHint("此项为必填项");
                        } else {
                            ed_baomingone4_weixin.setHint("");

                        }
                        if (qq.equals("1")) {
                            ed_baomingone4_qq.setHint("此项为必填项");
                        } else {
                            ed_baomingone4_qq.setHint(" ");

                        }
                    }
                });


                // Logs the raw flag response.
                L.e("111", result);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf turns a null message into the text "null" rather than failing.
                ToastUtils.show(JiaoyoubaomingAty.this, String.valueOf(s));
            }
        });
    }

    /**
     * 判断是否做情感问卷
     */
    private void getdatas() {
        // Sends {"action": "exists", "userid": ...} as "json" to IPConfig.QINGGANWENJUAN and keeps
        // the response's "status" in isqinggan.
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        try {
            object.put("action", "exists");
            object.put("userid", userid);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.addBodyParameter("json", object.toString()); //传入上传账号
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.QINGGANWENJUAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int status = responseInfo.statusCode;  //状态码
                String result = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                // A missing "status" key leaves isqinggan null.
                isqinggan = map.get("status");


            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failures are only reported with a toast; isqinggan keeps its old value.
                ToastUtils.show(JiaoyoubaomingAty.this, String.valueOf(s));
            }
        });
    }


    //解析省市区数据
    private void parseJson(String province_data) throws JSONException {
        // Expects a JSON array of {"name", "city": [{"name", "area": [strings]}]}. Each province
        // adds one entry to provinceBeanList, cityList and districtList, which keeps them
        // index-aligned; e.g. a province with two cities of 3 and 1 areas yields cityList entry
        // ["c1","c2"] and districtList entry [[a,b,c],[d]].
        try {
            JSONArray dataArray = new JSONArray(province_data);
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.optJSONObject(i);
                String matched = jsonObject.getString("name");
                provinceBeanList.add(new ProvinceBean(matched));
                //将城市的JSON数据解析出来
                JSONArray cityArray = jsonObject.optJSONArray("city");
                // New lists for each province, so provinces do not share city or area lists.
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    String city = cityObject.optString("name");
                    cities.add(city);
                    // New area list for each city, added to districts in city order so city index
                    // c matches area list c.
                    district = new ArrayList<>();
                    JSONArray areaArray = cityObject.optJSONArray("area");
                    for (int k = 0; k < areaArray.length(); k++) {
                        String area = areaArray.getString(k);
                        district.add(area);
                    }
                    districts.add(district);
                }
                // Both lists are added at the end of the province loop, so their index matches the
                // province's index in provinceBeanList.
                districtList.add(districts);
                cityList.add(cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取信息
     *
     * @throws JSONException
     */
    private void getxinxi() throws JSONException {
        // Posts the stored user id as both userid and now_userid to IPConfig.XINXI, then fills the
        // form rows and their codes from the returned profile.
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        object.put("userid", userid);
        object.put("now_userid", userid);
        params.addBodyParameter("json", object.toString()); //传入上传账号
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.XINXI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // final so the UI-thread Runnable can read the parsed profile.
                final Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The occupation label and value come straight from the profile.
                        tv_baomingone4_zhiye.setText(map.get("zhiye"));
                        zhiye = map.get("zhiye");
                        tv_baomingone4_xingzuo.setText(map.get("xingzuo"));
                        // The server text must match a dialog label exactly, date range included;
                        // text that matches none leaves xingzuo unchanged.
                        if (map.get("xingzuo").equals("白羊座（3月21日 - 4月20日）")) {
                            xingzuo = 1;
                        } else if (map.get("xingzuo").equals("金牛座（4月21日 - 5月21日）")) {
                            xingzuo = 2;
                        } else if (map.get("xingzuo").equals("双子座（5月22日 - 6月21日）")) {
                            xingzuo = 3;
                        } else if (map.get("xingzuo").equals("巨蟹座（6月22日 - 7月22日）")) {
                            xingzuo = 4;
                        } else if (map.get("xingzuo").equals("狮子座（7月23日 - 8月22日）")) {
                            xingzuo = 5;
                        } else if (map.get("xingzuo").equals("处女座（8月23日 - 9月22日）")) {
                            xingzuo = 6;
                        } else if (map.get("xingzuo").equals("天秤座（9月23日 - 10月23日）")) {
                            xingzuo = 7;
                        } else if (map.get("xingzuo").equals("天蝎座（10月24日 - 11月22日）")) {
                            xingzuo = 8;
                        } else if (map.get("xingzuo").equals("射手座（11月23日 - 12月21日）")) {
                            xingzuo = 9;
                        } else if (map.get("xingzuo").equals("摩羯座（12月22日 - 1月20日）")) {
                            xingzuo = 10;
                        } else if (map.get("xingzuo").equals("水瓶座（1月21日 - 2月19日）")) {
                            xingzuo = 11;
                        } else if (map.get("xingzuo").equals("双鱼座（2月20日 - 3月20日）")) {
                            xingzuo = 12;
                        }

                        tv_baomingone4_tixing.setText(map.get("tixing"));
                        // Maps body-type text to the same codes as the dialog; unmatched text
                        // leaves tixing unchanged.
                        if (map.get("tixing").equals("保密")) {
                            tixing = 1;
                        } else if (map.get("tixing").equals("一般")) {
                            tixing = 2;
                        } else if (map.get("tixing").equals("瘦长")) {
                            tixing = 3;
                        } else if (map.get("tixing").equals("运动型")) {
                            tixing = 4;
                        } else if (map.get("tixing").equals("比较胖")) {
                            tixing = 5;
                        } else if (map.get("tixing").equals("体格魁梧")) {
                            tixing = 6;
                        } else if (map.get("tixing").equals("高大美丽")) {
                            tixing = 7;
                        } else if (map.get("tixing").equals("丰满")) {
                            tixing = 8;
                        } else if (map.get("tixing").equals("福线条美")) {
                            tixing = 9;
                        } else if (map.get("tixing").equals("壮实")) {
                            tixing = 10;
                        }
                        // Weight is copied as text, shown and sent unchanged.
                        tv_baomingone4_tizong.setText(map.get("tizhong"));
                        tizhong = map.get("tizhong");


                        // Only the first nine names are mapped here; any other name is shown but
                        // leaves mingzu at its previous value, 0 if untouched.
                        tv_baomingone4_minzu.setText(map.get("minzu"));
                        if (map.get("minzu").equals("汉族")) {
                            mingzu = 1;
                        } else if (map.get("minzu").equals("蒙古族")) {
                            mingzu = 2;
                        } else if (map.get("minzu").equals("回族")) {
                            mingzu = 3;
                        } else if (map.get("minzu").equals("藏族")) {
                            mingzu = 4;
                        } else if (map.get("minzu").equals("维吾尔族")) {
                            mingzu = 5;
                        } else if (map.get("minzu").equals("苗族")) {
                            mingzu = 6;
                        } else if (map.get("minzu").equals("彝族")) {
                            mingzu = 7;
                        } else if (map.get("minzu").equals("壮族")) {
                            mingzu = 8;
                        } else if (map.get("minzu").equals("布依族")) {
                            mingzu = 9;
                        }

                        // The stored birthplace is shown and submitted until the user picks again.
                        tv_baomingone4_jiguan.setText(map.get("jiguansheng"));
                        jiguan = map.get("jiguansheng");
                        address = jiguan;
                        // The pre-filled intro counts toward the submit button's 30-character
                        // rule.
                        tv_baomingone4_jieshao.setText(map.get("jieshao"));
                        jieshao = map.get("jieshao");
                        L.e("1111111", map.get("jiguansheng"));

                        // Any gender value other than "1" gives code "2".
                        tv_baomingone4_xingbie.setText(map.get("gender"));
                        if (map.get("gender").equals("1")) {
                            xingbie = "1";
                        } else {
                            xingbie = "2";
                        }
                        tv_baomingone4_xuexing.setText(map.get("xuexing"));
                        // Text maps to the dialog's codes, with 不确定 taking code 5; unmatched text
                        // leaves xuexing unchanged.
                        if (map.get("xuexing").equals("A型")) {
                            xuexing = "1";
                        } else if (map.get("xuexing").equals("B型")) {
                            xuexing = "2";
                        } else if (map.get("xuexing").equals("AB型")) {
                            xuexing = "3";
                        } else if (map.get("xuexing").equals("O型")) {
                            xuexing = "4";
                        } else if (map.get("xuexing").equals("不确定")) {
                            xuexing = "5";
                        }
                    }
                });

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failures only show a toast; the form stays as the user left it.
                ToastUtils.show(JiaoyoubaomingAty.this, String.valueOf(s));
            }
        });
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Cancelled or failed picks leave urlList and urlLists as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ALUMB:
                    returnedIntent.getStringExtra("imagepicker.com.gridview_extra_key_image_uri");
                    // The picker returns its selection as a serializable list of file paths.
                    List<String> mSelectedList = (List<String>) returnedIntent.getSerializableExtra("imagepicker.com.gridview_extra_key_image_uri_list");
                    // 从相册选择完图片后，把图片显示到GridView中
                    urlList.clear();
                    // The grid shows the new selection in place of the old one.
                    urlList.addAll(mSelectedList);
                    mAdapter.notifyDataSetChanged();
                    File file;
                    // Each returned path is compressed into a copy; urlLists is rebuilt for this
                    // pick, so files of an earlier pick are not sent.
                    urlLists.clear();
                    for (String s : urlList) {
                        Log.e(TAG, "path = " + s);
                        // saveBitmapFile names its copy after paths, so it must be set before that
                        // call.
                        paths = s;
                        try {
                            // A path that cannot be decoded or written throws here; the empty
                            // catch skips it, so urlLists can end up shorter than urlList and
                            // photo numbering follows urlLists.
                            file = saveBitmapFile(getSmallBitmap(s));
                            urlLists.add(file);
                        } catch (Exception e) {
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /*******************************************************************************************
     * 配置Imageloder
     ********************************************************************************************/
    private void initImageLoader() {
        // Sets up the shared ImageLoader instance that the grid adapter uses to draw thumbnails.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        // Disk and memory caching with EXACTLY scaling; RGB_565 stores 2 bytes per pixel instead
        // of ARGB_8888's 4, and the fade-in lasts 30 ms.
        DisplayImageOptions options = builder.resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(30)).build();
        this.options = options;
    }


    /**
     * 压缩图片
     */
    public static Bitmap getSmallBitmap(String srcPath) throws Exception {
        // Decodes in two passes: the first reads only the image bounds into options, the second
        // decodes pixels at the computed sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // The sample size is derived from the bounds and a 480×800 target; a value of 4 turns a
        // 1920×3200 image into about 480×800.
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null when the file cannot be decoded; saveBitmapFile's compress
        // call then throws, and onActivityResult skips that image.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        return bitmap;
    }

    /**
     * 把压缩后的图片转成file
     */

    public File saveBitmapFile(Bitmap bitmap) throws Exception {
        // Writes the bitmap as a JPEG copy in the cache directory and returns that file.
        File file = null;
        try {
            // The target is a copy in the cache directory named after the source path, so the
            // file it was read from is left untouched.
            file = new File(getCacheDir(), Integer.toHexString(paths.hashCode()) + "_" + new File(paths).getName());
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 60 on a 0–100 scale trades detail for upload size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the File even when writing failed, so a missing or partial file can still be
        // added to urlLists.
        return file;
    }


    /**
     * Draws the picked paths as square grid tiles, four per row, and always shows the last
     * position as the add tile.
     */
    class MyGridViewAdapter extends ArrayAdapter<String> {

        private final RelativeLayout.LayoutParams params;

        public MyGridViewAdapter(Context context, List<String> objects) {
            // Resource 0 is passed because getView inflates gridview_item_layout itself.
            super(context, 0, objects);
            int width = ImageUtil.getScreenWidth(getContext());
            int padding = (int) context.getResources().getDimension(R.dimen.gridPadding);
            int columns = 4;
            // Side = (width − padding × (columns + 1)) / columns; a 1080 px screen with 16 px
            // padding gives (1080 − 16 − 64) / 4 = 250 px.
            int itemWidth = (width - padding - padding * columns) / columns;
            params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // BaseViewHolder takes convertView, so recycled rows reuse their views.
            BaseViewHolder viewHolder = BaseViewHolder.getViewHolder(getContext(), convertView, parent, R.layout
                    .gridview_item_layout, position);
            ImageView img = (ImageView) viewHolder.getView(R.id.image);
            ImageView addImg = (ImageView) viewHolder.getView(R.id.addImg);
            img.setLayoutParams(params);
            addImg.setLayoutParams(params);

            // The last position shows the add icon in place of its image, whatever path it holds.
            if (position == getCount() - 1) {
                img.setVisibility(View.GONE);
                addImg.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.VISIBLE);
                addImg.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + getItem(position), img);
            }

            return viewHolder.getConvertView();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }

    }


    @Override
    protected int getLayoutId() {
        // Layout that holds every view injected by the fields above.
        return R.layout.jiaoyou_baoming;
    }


}
