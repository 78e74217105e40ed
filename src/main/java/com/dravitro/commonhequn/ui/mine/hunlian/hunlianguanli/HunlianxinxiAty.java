/*
 * Lets a signed-in user view and edit a detailed profile covering body, education, work, habits,
 * family plans, contacts and, for one account group, disability details, and posts it back to a
 * server. On start it reads the user id and group from SharedPloginUtils, shows or hides sections
 * by group, and requests the stored profile. When the profile arrives, each value is written into
 * a TextView and its display label is turned into a numeric code in a matching field. Each
 * TextView opens either a single-choice dialog, which sets both label and code, or a text dialog,
 * which copies checked text into a field. The submit button gathers those fields into one JSON
 * form parameter and posts it, and success closes the screen. Province, city and district names
 * from a JSON file are also parsed into three parallel lists for a linked options picker.
 */
package com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.ProvinceBean;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.JsonFileReader;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.LimitEditText;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 婚恋信息完善
 */
public class HunlianxinxiAty extends BaseActivity {
    @ViewInject(R.id.tv_minewansxiangxi_back)
    private TextView tv_minewansxiangxi_back;//返回键
    /**
     * Height label. Its dialog accepts at most three characters on a phone-style keypad and
     * mirrors the text into shengao, which is sent as "height".
     */
    @ViewInject(R.id.tv_minewanshan_shengao)
    TextView tv_minewanshan_shengao;//身高
    /**
     * Phone label. Its entry must pass StringUtils.isPhone before it reaches the label and
     * dianhua, which is sent as "telephone".
     */
    @ViewInject(R.id.tv_minewanshan_dianhua)
    TextView tv_minewanshan_dianhua;//电话
    /**
     * Income label. The chosen bracket becomes an int code from 1 to 9 in shouru.
     */
    @ViewInject(R.id.tv_minewanshan_shouru)
    private TextView tv_minewanshan_shouru;//收入
    /**
     * Cause entered as free text. It is mirrored into yunayin and sent as "reason".
     */
    @ViewInject(R.id.tv_minewanshan_yuianyin)
    TextView tv_minewanshan_yuianyin;//致残原因
    /**
     * Shows 先天 or 后天. The matching code "1" or "2" goes into xingcheng and is sent as
     * "isxiantian".
     */
    @ViewInject(R.id.tv_minewanshan_xingchweng)
    TextView tv_minewanshan_xingchweng;//形成
    /**
     * Grade label. Its dialog depends on the type code already in leixing, and the chosen grade
     * becomes "1" to "4" in dengji.
     */
    @ViewInject(R.id.tv_minewanshan_dengji)
    TextView tv_minewanshan_dengji;//残疾等级
    /**
     * Travel answer. The code goes into chuxing and is sent under the key "ishelp".
     */
    @ViewInject(R.id.tv_minewanshan_chuxing)
    TextView tv_minewanshan_chuxing;//能否出行
    /**
     * Self-care answer. The code goes into zili and is sent as "iszili".
     */
    @ViewInject(R.id.tv_minewanshan_zili)
    TextView tv_minewanshan_zili;//能否自理
    /**
     * QQ label, limited to ten characters by its dialog and mirrored into qq.
     */
    @ViewInject(R.id.tv_minewanshan_qq)
    TextView tv_minewanshan_qq;//qq
    /**
     * WeChat label. Its dialog only accepts ASCII letters, digits, @ and _, and the text is
     * mirrored into weixin.
     */
    @ViewInject(R.id.tv_minewanshan_weixin)
    TextView tv_minewanshan_weixin;//微信
    /**
     * Email label. Its entry must pass StringUtils.isEmail and is mirrored into youxiang, which is
     * sent as "email".
     */
    @ViewInject(R.id.tv_minewanshan_youxiang)
    private TextView tv_minewanshan_youxiang;//邮箱
    /**
     * Eldest-son answer. Code "1" or "2" goes into zhangzi and is sent as "isbig".
     */
    @ViewInject(R.id.tv_minewanshan_zhangzi)
    TextView tv_minewanshan_zhangzi;//长子
    /**
     * Only-son answer. Code "1" or "2" goes into duzi and is sent as "isduzi".
     */
    @ViewInject(R.id.tv_minewanshan_duzi)
    TextView tv_minewanshan_duzi;//独子
    /**
     * Free-text self-rating of looks, mirrored into xiangmao and sent as "ziping".
     */
    @ViewInject(R.id.tv_minewanshan_xiangmao)
    TextView tv_minewanshan_xiangmao;//相貌自评
    /**
     * School name. It is loaded from the response key "colloege" and sent back as "school".
     */
    @ViewInject(R.id.tv_minewanshan_gxuexiao)
    TextView tv_minewanshan_gxuexiao;//毕业学校
    /**
     * Free-text major, mirrored into zhuanye under the same JSON key.
     */
    @ViewInject(R.id.tv_minewanshan_zhuanye)
    TextView tv_minewanshan_zhuanye;//专业
    /**
     * Heredity answer with three codes, "1" to "3", held in yichuan and sent as "isyc".
     */
    @ViewInject(R.id.tv_minewanshan_yichuan)
    TextView tv_minewanshan_yichuan;//遗传……
    /**
     * Education label. Its code "1" to "7" lives in xueli.
     */
    @ViewInject(R.id.tv_minewanshan_xueli)
    TextView tv_minewanshan_xueli;//学历
    /**
     * Title label. It is mirrored into zhicheng and sent as "zhiwu".
     */
    @ViewInject(R.id.tv_minewanshan_zhicheng)
    TextView tv_minewanshan_zhicheng;//职称
    /**
     * Occupation label, typed into a LimitEditText and mirrored into zhiye.
     */
    @ViewInject(R.id.tv_minewanshan_zhiye)
    private TextView tv_minewanshan_zhiye;//职业
    /**
     * Work status label. It is mirrored into gonzuo and sent as "zhuangtai".
     */
    @ViewInject(R.id.tv_minewanshan_gonzuo)
    TextView tv_minewanshan_gonzuo;//工作状态
    /**
     * Zodiac label. Its int code 1 to 12 lives in xingzuo.
     */
    @ViewInject(R.id.tv_minewanshan_xingzuo)
    private TextView tv_minewanshan_xingzuo;//星座
    /**
     * Drinking answer. The int code in gethe is sent as "isdrink".
     */
    @ViewInject(R.id.tv_minewanshan_hejiu)
    private TextView tv_minewanshan_hejiu;//喝酒
    /**
     * Smoking answer. The int code in getxi is sent as "ismoke".
     */
    @ViewInject(R.id.tv_minewanshan_xiyan)
    private TextView tv_minewanshan_xiyan;//吸烟
    /**
     * Body-type label. Its int code 1 to 3 lives in tixing.
     */
    @ViewInject(R.id.tv_minewanshan_tixing)
    private TextView tv_minewanshan_tixing;//体型
    /**
     * Wants-children answer. The int code in gethaizi is sent as "ischild".
     */
    @ViewInject(R.id.tv_minewanshan_xiaohai)
    private TextView tv_minewanshan_xiaohai;//要不要小孩
    /**
     * Marriage-timing answer. The int code is sent as "marr_time".
     */
    @ViewInject(R.id.tv_minewanshan_jiehun)
    private TextView tv_minewanshan_jiehun;//要多久结婚
    /**
     * Ethnicity label. Its int code lives in mingzu and is sent as "minzu".
     */
    @ViewInject(R.id.tv_minewanshan_minzu)
    private TextView tv_minewanshan_minzu;//民族
    /**
     * Car situation. The int code 1 to 5 lives in gouche.
     */
    @ViewInject(R.id.tv_minewanshan_gouche)
    private TextView tv_minewanshan_gouche;//购车
    /**
     * Housing situation. The int code 1 to 5 lives in goufang.
     */
    @ViewInject(R.id.tv_minewanshan_goufang)
    private TextView tv_minewanshan_goufang;//购房
    /**
     * Blood type label. The String code in xuexing is sent as "blood".
     */
    @ViewInject(R.id.tv_minewanshan_xuexing)
    private TextView tv_minewanshan_xuexing;//血型
    /**
     * Has-children answer. The String code in xiaohai is sent as "children", and the submit
     * handler inspects it.
     */
    @ViewInject(R.id.tv_minewanshan_youwuxiaohai)
    TextView tv_minewanshan_youwuxiaohai;//有无小孩
    /**
     * Frequency answer. The String code in xingshenghuo is sent under the JSON key "sex".
     */
    @ViewInject(R.id.tv_minewanshan_xingshenghuo)
    TextView tv_minewanshan_xingshenghuo;//性生活
    /**
     * Weight label. The raw text in tizhong is sent as "weight".
     */
    @ViewInject(R.id.tv_minewanshan_tizong)
    private TextView tv_minewanshan_tizong;//体重
    /**
     * Disability type label. The String code in leixing is sent as "canjitype".
     */
    @ViewInject(R.id.tv_minewanshan_leixing)
    TextView tv_minewanshan_leixing;//残疾类型
    @ViewInject(R.id.tv_minewanshan_aihao)
    TextView tv_minewanshan_aihao;//兴趣爱好
    /**
     * Starts the submit path that ends in updata.
     */
    @ViewInject(R.id.btn_minewanshan_tijiao)
    private Button btn_minewanshan_tijiao;//提交
    /**
     * Province spinner, filled from R.array.province in initParams. Its selection is set from the
     * loaded province by setSpinnerItemSelectedByValue.
     */
    @ViewInject(R.id.sp_sprovince)
    Spinner sprovince;
    @ViewInject(R.id.sp_scity)
    Spinner scity;
    /**
     * Section containers. initParams hides lin_ziliao_hunlian and shows lin_ziliao_zhengchang and
     * lin_hunlian_lianxi in both branches. lin_ziliao_canzhang and lin_canjileixing are shown only
     * for group "22".
     */
    @ViewInject(R.id.lin_ziliao_hunlian)
    LinearLayout lin_ziliao_hunlian;
    @ViewInject(R.id.lin_ziliao_zhengchang)
    LinearLayout lin_ziliao_zhengchang;
    @ViewInject(R.id.lin_ziliao_canzhang)
    LinearLayout lin_ziliao_canzhang;
    @ViewInject(R.id.lin_canjileixing)
    LinearLayout lin_canjileixing;
    @ViewInject(R.id.lin_hunlian_lianxi)
    LinearLayout lin_hunlian_lianxi;

    /**
     * Like the other String code fields, this stays null until the response or a dialog sets it.
     * updata puts it into the JSON, and org.json drops a key whose value is null, so an unset
     * String field is simply missing from the request.
     */
    String xingcheng;//形成原因
    /**
     * Int code fields such as this default to 0, so they are always sent, as 0 when nothing was
     * loaded or chosen.
     */
    private int marr_time;//多久结婚
    /**
     * Starts as "0", which matches no disability type. The grade dialog reads this code to choose
     * its option list, so a type has to be loaded or picked before a grade can be chosen.
     */
    String leixing = "0";
    private int tixing;
    private String xuexing;
    private String jiguan;
    /**
     * Starts as an empty string rather than null, so the submit handler can test
     * "".equals(xiaohai) to detect that no children answer exists. Unlike a null field, it is sent
     * as "children" even when empty.
     */
    String xiaohai = "";
    String xingshenghuo;
    String chuxing;//出行
    String dengji;//残疾等级
    String zili;
    String qq;
    String weixin;
    String dianhua;
    private int shouru;
    String yunayin;
    private int goufang;
    private int gouche;
    String xiangmao;
    String zhicheng;
    String zhuanye;
    String gonzuo;
    String address;
    private int mingzu;
    private String tizhong;
    private int gethaizi;
    String xueli;
    private int xingzuo;
    private int gethe;
    String shengao;
    private int getxi;
    private String youxiang;
    String zhangzi;
    String duzi;
    String yichuan;
    /**
     * Assigned only from the loaded response in getdata, and sent unchanged as "province" and
     * "city".
     */
    String tProvince, tCity;
    String xuexiao;
    /**
     * Reassigned by setSpinnerItemSelectedByValue to the adapter of whichever spinner it searches.
     */
    ArrayAdapter<CharSequence> adapter;
    ArrayAdapter<CharSequence> cityadapter;

    private String zhiye;


    //三级联动
    OptionsPickerView pvOptions;
    /**
     * Provinces in file order. Index p here must match cityList.get(p) and districtList.get(p),
     * because setPicker links the wheels by position.
     */
    ArrayList<ProvinceBean> provinceBeanList = new ArrayList<ProvinceBean>();//定义一个用于存放省份类的集合对象
    /**
     * Working list that parseJson replaces for each province before storing it in cityList, so
     * after parsing it refers to the last province's cities.
     */
    ArrayList<String> cities;//一个省份的城市List
    ArrayList<List<String>> cityList = new ArrayList<List<String>>();//二维城市数据,第一维代表省份,第二维代表城市
    /**
     * Working per-province list of district lists, replaced for each province in the same way as
     * cities and stored in districtList.
     */
    ArrayList<List<String>> districts;
    ArrayList<List<List<String>>> districtList = new ArrayList<List<List<String>>>();//三维地区数据,第一维代表省份,第二维代表城市,第三维代表地区
    /**
     * Working list of one city's districts, recreated for every city inside parseJson.
     */
    ArrayList<String> district;//地区

    @Override
    protected int getLayoutId() {
        return R.layout.mine_wansmessage;
    }

    /**
     * Sets up the whole screen in one pass: section visibility, the profile request, one click
     * handler per editable field, the province picker data and the submit button. The handlers
     * only change fields and labels, and nothing reaches the server until submit calls updata.
     */
    @Override
    protected void initParams() {
        String hunlian = SharedPloginUtils.getValue(this, "hunlian", "");
        String yuanyi = SharedPloginUtils.getValue(this, "yuanyi", "");
        // Group "22" selects the layout with the disability sections. Any other value, including
        // the "" default when nothing is stored, takes the else branch.
        String groupid = SharedPloginUtils.getValue(this, "groupid", "");
        if ("22".equals(groupid)) {//残障
            lin_ziliao_hunlian.setVisibility(View.GONE);
            lin_ziliao_zhengchang.setVisibility(View.VISIBLE);
            lin_ziliao_canzhang.setVisibility(View.VISIBLE);
            lin_canjileixing.setVisibility(View.VISIBLE);
            lin_hunlian_lianxi.setVisibility(View.VISIBLE);
        } else {
            lin_ziliao_hunlian.setVisibility(View.GONE);
            lin_ziliao_zhengchang.setVisibility(View.VISIBLE);
            lin_ziliao_canzhang.setVisibility(View.GONE);
            lin_canjileixing.setVisibility(View.GONE);
            lin_hunlian_lianxi.setVisibility(View.VISIBLE);
        }
        //得到数据
        try {
            // Only sends the request. The response fills labels and fields later inside
            // runOnUiThread, and anything the user picked before it arrives is overwritten by the
            // loaded values. A JSONException here can only come from building the request and is
            // just printed.
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The 性生活 choice keeps a String code: 多 "1", 一般 "2", 少 "3", 拒绝 "4". updata sends it under
        // the JSON key "sex".
        tv_minewanshan_xingshenghuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择夫妻生活频率");
                final String[] xueli = {"多", "一般", "少", "拒绝"};

                // Passing -1 leaves no radio checked. The dialog has no buttons and an item tap
                // does not dismiss it, so each tap overwrites label and code, and the user closes
                // the dialog with back or a touch outside.
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Label and code come from the same tapped entry. For example,
                                // which = 2 sets the label to 少 and the code to "3".
                                tv_minewanshan_xingshenghuo.setText(xueli[which]);
                                if (xueli[which].equals("多")) {
                                    xingshenghuo = "1";
                                } else if (xueli[which].equals("一般")) {
                                    xingshenghuo = "2";
                                } else if (xueli[which].equals("少")) {
                                    xingshenghuo = "3";
                                } else if (xueli[which].equals("拒绝")) {
                                    xingshenghuo = "4";
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        // Has-children dialog. It stores "1" for 有 and "2" for 没有 in xiaohai, the value the submit
        // check looks at.
        tv_minewanshan_youwuxiaohai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择有无小孩");
                final String[] xueli = {"有", "没有"};
                // Here the first item is shown pre-checked, but the listener runs only on a tap.
                // Opening and closing the dialog without tapping leaves xiaohai as it was,
                // possibly "".
                dialog.setSingleChoiceItems(xueli, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_youwuxiaohai.setText(xueli[which]);
                                if (xueli[which].equals("有")) {
                                    xiaohai = "1";
                                } else if (xueli[which].equals("没有")) {
                                    xiaohai = "2";
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        //省市地址三级联动
        pvOptions = new OptionsPickerView(this);
        // Reads the province, city and district JSON text by file name through JsonFileReader.
        // parseJson appends to the three list fields, so it has to run before setPicker below
        // receives them.
        String cityJson = JsonFileReader.getJson(this, "province_data.json");
        try {
            // parseJson catches its own JSONException, so an error in the file leaves the lists
            // partly filled rather than ending initParams.
            parseJson(cityJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The three lists must be parallel by index. The final true links the wheels, so the city
        // and district columns follow the chosen province and city.
        pvOptions.setPicker(provinceBeanList, cityList, districtList, true);
        // No wheel wraps from its last item back to its first.
        pvOptions.setCyclic(false, false, false);
        // Opens on the first province, that province's first city and that city's first district.
        pvOptions.setSelectOptions(0, 0, 0);
        // The loaded residence is selected in this spinner by its name (setSpinnerItemSelectedByValue).
        sprovince.setAdapter(ArrayAdapter.createFromResource(this, R.array.province, R.layout.mine_jiguan));
        // 残疾类型
        tv_minewanshan_leixing.setOnClickListener(new View.OnClickListener() {
            // Seven disability types map to "1" through "7" in list order. The chosen code also
            // decides which grade list the 残疾等级 dialog offers.
            @Override
            public void onClick(View v) {
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);

                dialog.setTitle("请选择残疾类型");
                final String[] xueli = {"视力残疾", "听力残疾", "言语残疾", "智力残疾", "肢体残疾", "精神残疾", "多重残疾"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Example: tapping index 4, 肢体残疾, sets that label and leixing "5".
                                tv_minewanshan_leixing.setText(xueli[which]);
                                if (xueli[which].equals("视力残疾")) {
                                    leixing = "1";
                                } else if (xueli[which].equals("听力残疾")) {
                                    leixing = "2";
                                } else if (xueli[which].equals("言语残疾")) {
                                    leixing = "3";
                                } else if (xueli[which].equals("智力残疾")) {
                                    leixing = "4";
                                } else if (xueli[which].equals("肢体残疾")) {
                                    leixing = "5";
                                } else if (xueli[which].equals("精神残疾")) {
                                    leixing = "6";
                                } else if (xueli[which].equals("多重残疾")) {
                                    leixing = "7";
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        // 残疾等级
        tv_minewanshan_dengji.setOnClickListener(new View.OnClickListener() {
            // Builds a grade dialog whose items depend on the current type code, so this handler
            // reads leixing at tap time rather than at setup.
            @Override
            public void onClick(View v) {
                //创建AlertDialog
                final AlertDialog.Builder dialo = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialo.setTitle("请选择残疾等级");
                // Chooses the grade list by type code: "1" vision, "2" hearing, "3" speech, "4"
                // intellectual, "5" limb, "6" mental. Every list has four entries mapped in order
                // to "1" to "4", so dengji holds only the grade and is read together with leixing.
                // Codes without a list here, the initial "0" and "7", reach the prompt at the end
                // instead of a dialog.
                if (leixing.equals("1")) {
                    final String[] xueli = {"一级盲", "二级盲", "一级低视力", "二级低视力"};

                    dialo.setSingleChoiceItems(xueli, -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Example for type "1": tapping 一级低视力 at index 2 stores "3".
                                    tv_minewanshan_dengji.setText(xueli[which]);
                                    if (xueli[which].equals("一级盲")) {
                                        dengji = "1";
                                    } else if (xueli[which].equals("二级盲")) {
                                        dengji = "2";
                                    } else if (xueli[which].equals("一级低视力")) {
                                        dengji = "3";
                                    } else if (xueli[which].equals("二级低视力")) {
                                        dengji = "4";
                                    }

                                }
                            }
                    );
                    dialo.show();
                } else if (leixing.equals("2")) {
                    final String[] xueli = {"一级听力残疾", "二级听力残疾", "三级听力残疾", "四级听力残疾"};

                    dialo.setSingleChoiceItems(xueli, -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same pattern for hearing: tapping 三级听力残疾 stores "3".
                                    tv_minewanshan_dengji.setText(xueli[which]);
                                    if (xueli[which].equals("一级听力残疾")) {
                                        dengji = "1";
                                    } else if (xueli[which].equals("二级听力残疾")) {
                                        dengji = "2";
                                    } else if (xueli[which].equals("三级听力残疾")) {
                                        dengji = "3";
                                    } else if (xueli[which].equals("四级听力残疾")) {
                                        dengji = "4";
                                    }
                                }
                            }
                    );
                    dialo.show();
                } else if (leixing.equals("3")) {
                    final String[] xueli = {"一级言语残疾", "二级言语残疾", "三级言语残疾", "四级言语残疾"};

                    dialo.setSingleChoiceItems(xueli, -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Speech grades follow the same order-to-code rule, from "1"
                                    // for 一级 to "4" for 四级.
                                    tv_minewanshan_dengji.setText(xueli[which]);
                                    if (xueli[which].equals("一级言语残疾")) {
                                        dengji = "1";
                                    } else if (xueli[which].equals("二级言语残疾")) {
                                        dengji = "2";
                                    } else if (xueli[which].equals("三级言语残疾")) {
                                        dengji = "3";
                                    } else if (xueli[which].equals("四级言语残疾")) {
                                        dengji = "4";
                                    }
                                }
                            }
                    );
                    dialo.show();
                } else if (leixing.equals("4")) {
                    final String[] xueli = {"一级智力残疾（重度）", "二级智力残疾（重度）", "三级智力残疾（中度）", "四级智力残疾（轻度）"};

                    dialo.setSingleChoiceItems(xueli, -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // For intellectual grades, the bracketed severity is part of
                                    // the label text and must match exactly for these comparisons.
                                    tv_minewanshan_dengji.setText(xueli[which]);
                                    if (xueli[which].equals("一级智力残疾（重度）")) {
                                        dengji = "1";
                                    } else if (xueli[which].equals("二级智力残疾（重度）")) {
                                        dengji = "2";
                                    } else if (xueli[which].equals("三级智力残疾（中度）")) {
                                        dengji = "3";
                                    } else if (xueli[which].equals("四级智力残疾（轻度）")) {
                                        dengji = "4";
                                    }
                                }
                            }
                    );
                    dialo.show();
                } else if (leixing.equals("5")) {
                    final String[] xueli = {"一级（重度）肢体残疾", "二级（重度）肢体残疾", "三级（中度）肢体残疾", "四级（轻度）肢体残疾"};

                    dialo.setSingleChoiceItems(xueli, -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Limb grades put the severity bracket before the words 肢体残疾.
                                    // Only an exact string match sets dengji.
                                    tv_minewanshan_dengji.setText(xueli[which]);
                                    if (xueli[which].equals("一级（重度）肢体残疾")) {
                                        dengji = "1";
                                    } else if (xueli[which].equals("二级（重度）肢体残疾")) {
                                        dengji = "2";
                                    } else if (xueli[which].equals("三级（中度）肢体残疾")) {
                                        dengji = "3";
                                    } else if (xueli[which].equals("四级（轻度）肢体残疾")) {
                                        dengji = "4";
                                    }
                                }
                            }
                    );
                    dialo.show();
                } else if (leixing.equals("6")) {
                    final String[] xueli = {"一级（重度）精神残疾", "二级（重度）精神残疾", "三级（中度）精神残疾", "四级（轻度）精神残疾"};

                    dialo.setSingleChoiceItems(xueli, -1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Mental grades follow the limb layout, with codes "1" to "4"
                                    // in list order.
                                    tv_minewanshan_dengji.setText(xueli[which]);
                                    if (xueli[which].equals("一级（重度）精神残疾")) {
                                        dengji = "1";
                                    } else if (xueli[which].equals("二级（重度）精神残疾")) {
                                        dengji = "2";
                                    } else if (xueli[which].equals("三级（中度）精神残疾")) {
                                        dengji = "3";
                                    } else if (xueli[which].equals("四级（轻度）精神残疾")) {
                                        dengji = "4";
                                    }
                                }
                            }
                    );
                    dialo.show();
                } else {
                    // No dialog is built or shown in this branch. The user only sees the prompt to
                    // pick a type first.
                    ToastUtils.show(HunlianxinxiAty.this, "请先选择类型");
                }

            }
        });
        // 遗传
        tv_minewanshan_yichuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择是否遗传");
                // Three answers: 是 "1", 否 "2". The else branch catches the only remaining item,
                // 不知道, and stores "3".
                final String[] xueli = {"是", "否", "不知道"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_yichuan.setText(xueli[which]);
                                if (xueli[which].equals("是")) {
                                    yichuan = "1";
                                } else if (xueli[which].equals("否")) {
                                    yichuan = "2";
                                } else {
                                    yichuan = "3";
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        //形成
        tv_minewanshan_xingchweng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择形成原因");
                // Two answers stored in xingcheng: 先天 "1", 后天 "2".
                final String[] xueli = {"先天", "后天"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_xingchweng.setText(xueli[which]);
                                if (xueli[which].equals("先天")) {
                                    xingcheng = "1";
                                } else if (xueli[which].equals("后天")) {
                                    xingcheng = "2";
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        //能否出行
        tv_minewanshan_chuxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//能否出行
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择是否能出行");
                // Two answers stored in chuxing: 能 "1", 不能 "2".
                final String[] xueli = {"能", "不能"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_chuxing.setText(xueli[which]);
                                if (xueli[which].equals("能")) {
                                    chuxing = "1";
                                } else if (xueli[which].equals("不能")) {
                                    chuxing = "2";
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        //能否自理
        tv_minewanshan_zili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//能否自理
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择是否能自理");
                // Two answers stored in zili: 是 "1", 否 "2".
                final String[] xueli = {"是", "否"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_zili.setText(xueli[which]);
                                if (xueli[which].equals("是")) {
                                    zili = "1";
                                } else if (xueli[which].equals("否")) {
                                    zili = "2";
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        //致残原因
        tv_minewanshan_yuianyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses a LimitEditText, as the 职业 and 工作状态 dialogs also do, instead of a plain
                // EditText.
                final EditText et = new LimitEditText(HunlianxinxiAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                new AlertDialog.Builder(HunlianxinxiAty.this).setTitle("致残原因")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String editname = et.getText().toString();
                                // Only exactly empty text is rejected, so a string of spaces
                                // passes. On rejection the positive button still dismisses the
                                // dialog and the previous value stays in both label and field.
                                if (editname.equals("")) {
                                    Toast.makeText(HunlianxinxiAty.this, "致残原因不能为空！" + editname, Toast.LENGTH_LONG).show();
                                } else {
                                    // Label and field are updated together, so the label shows
                                    // what updata will send as "reason".
                                    tv_minewanshan_yuianyin.setText(editname);
                                    yunayin = editname;
                                }
                            }

                        }).setNegativeButton("取消", null).show();
            }
        });
        tv_minewanshan_xueli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择学历");
                // Education levels in ascending order map to "1" to "7". For example, 大专 at index
                // 3 gives "4". The loaded labels in getdata use the same words.
                final String[] sex = {"初中及以下", "高中", "中专", "大专", "本科", "硕士", "博士"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(sex, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_xueli.setText(sex[which]);
                                if (sex[which].equals("初中及以下")) {
                                    xueli = "1";
                                } else if (sex[which].equals("高中")) {
                                    xueli = "2";
                                } else if (sex[which].equals("中专")) {
                                    xueli = "3";
                                } else if (sex[which].equals("大专")) {
                                    xueli = "4";
                                } else if (sex[which].equals("本科")) {
                                    xueli = "5";
                                } else if (sex[which].equals("硕士")) {
                                    xueli = "6";
                                } else if (sex[which].equals("博士")) {
                                    xueli = "7";
                                }
                            }
                        }
                );
                dialog.show();
            }
        });
        tv_minewanshan_shengao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = new EditText(HunlianxinxiAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                // Phone-style keypad plus a three-character filter. The text is stored as typed,
                // not parsed as a number, and is sent as a string.
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                InputFilter[] inputFilter = {new InputFilter.LengthFilter(3)};
                et.setFilters(inputFilter);
                new AlertDialog.Builder(HunlianxinxiAty.this).setTitle("身高/cm")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String editname = et.getText().toString();
                                // Same empty-text rule as the other text dialogs: the dialog
                                // closes and shengao keeps its previous value.
                                if (editname.equals("")) {
                                    Toast.makeText(HunlianxinxiAty.this, "身高不能为空！" + editname, Toast.LENGTH_LONG).show();
                                } else {
                                    tv_minewanshan_shengao.setText(editname);
                                    shengao = editname;
                                }
                            }

                        }).setNegativeButton("取消", null).show();
            }
        });
        tv_minewanshan_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = new EditText(HunlianxinxiAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                // Ten-character cap on the QQ entry, which uses the same phone-style keypad as
                // height and weight.
                InputFilter[] inputFilter = {new InputFilter.LengthFilter(10)};
                et.setFilters(inputFilter);
                new AlertDialog.Builder(HunlianxinxiAty.this).setTitle("qq")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String editname = et.getText().toString();
                                if (editname.equals("")) {
                                    // Rejection here shows its message through ToastUtils with the
                                    // application context. The old qq value is kept.
                                    ToastUtils.show(getApplication(), "qq不能为空！");
                                } else {
                                    tv_minewanshan_qq.setText(editname);
                                    qq = editname;
                                }
                            }

                        }).setNegativeButton("取消", null).show();
            }
        });
        tv_minewanshan_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = new EditText(HunlianxinxiAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                // Replaces the key listener so only the listed characters can be typed: ASCII
                // letters, digits, @ and _. Other characters are refused as they are entered.
                et.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_"));
                new AlertDialog.Builder(HunlianxinxiAty.this).setTitle("微信")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String editname = et.getText().toString();
                                if (editname.equals("")) {
                                    Toast.makeText(HunlianxinxiAty.this, "微信不能为空！" + editname, Toast.LENGTH_LONG).show();
                                } else {
                                    tv_minewanshan_weixin.setText(editname);
                                    weixin = editname;
                                }
                            }

                        }).setNegativeButton("取消", null).show();
            }
        });
        tv_minewanshan_xiangmao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = new EditText(HunlianxinxiAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                // Free text with no length or character limit. Only an empty entry is refused.
                new AlertDialog.Builder(HunlianxinxiAty.this).setTitle("相貌自评")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String editname = et.getText().toString();
                                if (editname.equals("")) {
                                    Toast.makeText(HunlianxinxiAty.this, "相貌自评不能为空！" + editname, Toast.LENGTH_LONG).show();
                                } else {
                                    tv_minewanshan_xiangmao.setText(editname);
                                    xiangmao = editname;
                                }
                            }

                        }).setNegativeButton("取消", null).show();
            }
        });
        tv_minewanshan_duzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//独子
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择是否独子");
                // Two answers stored in duzi: 是 "1", 不是 "2". The loaded labels compared in getdata
                // use the same words.
                final String[] xueli = {"是", "不是"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_duzi.setText(xueli[which]);
                                if (xueli[which].equals("是")) {
                                    duzi = "1";
                                } else if (xueli[which].equals("不是")) {
                                    duzi = "2";
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        tv_minewanshan_zhangzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//长子
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择是否长子");
                // Same two answers as the only-son dialog, stored in zhangzi.
                final String[] xueli = {"是", "不是"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_zhangzi.setText(xueli[which]);
                                if (xueli[which].equals("是")) {
                                    zhangzi = "1";
                                } else if (xueli[which].equals("不是")) {
                                    zhangzi = "2";
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        tv_minewanshan_zhuanye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 专业
                final EditText et = new EditText(HunlianxinxiAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                // Free text with no filter. An empty entry shows a toast and keeps zhuanye.
                new AlertDialog.Builder(HunlianxinxiAty.this).setTitle("专业")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String editname = et.getText().toString();
                                if (editname.equals("")) {
                                    ToastUtils.show(getApplicationContext(), "专业不能为空！");
                                } else {
                                    tv_minewanshan_zhuanye.setText(editname);
                                    zhuanye = editname;
                                }
                            }

                        }).setNegativeButton("取消", null).show();
            }
        });

        tv_minewanshan_shouru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收入
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择收入");
                // Nine brackets map to ints 1 to 9 in list order. For example, 5001到8000元 at index
                // 4 gives 5.
                final String[] xueli = {"1000以下", "1001到2000元", "2001到3000元", "3001到5000元", "5001到8000元", "8001到10000元", "10001到20000元", "20001到50000元", "50000以上"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_shouru.setText(xueli[which]);
                                if (xueli[which].equals("1000以下")) {
                                    shouru = 1;
                                } else if (xueli[which].equals("1001到2000元")) {
                                    shouru = 2;
                                } else if (xueli[which].equals("2001到3000元")) {
                                    shouru = 3;
                                } else if (xueli[which].equals("3001到5000元")) {
                                    shouru = 4;
                                } else if (xueli[which].equals("5001到8000元")) {
                                    shouru = 5;
                                } else if (xueli[which].equals("8001到10000元")) {
                                    shouru = 6;
                                } else if (xueli[which].equals("10001到20000元")) {
                                    shouru = 7;
                                } else if (xueli[which].equals("20001到50000元")) {
                                    shouru = 8;
                                } else if (xueli[which].equals("50000以上")) {
                                    shouru = 9;
                                }
                            }
                        }
                );
                dialog.show();
            }
        });

        tv_minewanshan_zhiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 职业
                final EditText et = new LimitEditText(HunlianxinxiAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                // Occupation is typed into a LimitEditText. A non-empty entry updates the label
                // and zhiye.
                new AlertDialog.Builder(HunlianxinxiAty.this).setTitle("职业")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String editname = et.getText().toString();
                                if (editname.equals("")) {
                                    ToastUtils.show(getApplicationContext(), "职业不能为空！");
                                } else {
                                    tv_minewanshan_zhiye.setText(editname);
                                    zhiye = editname;
                                }
                            }

                        }).setNegativeButton("取消", null).show();
            }
        });
        tv_minewanshan_zhicheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 职称
                final EditText et = new EditText(HunlianxinxiAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                // Title text goes into zhicheng, which updata sends under the key "zhiwu".
                new AlertDialog.Builder(HunlianxinxiAty.this).setTitle("职称")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String editname = et.getText().toString();
                                if (editname.equals("")) {
                                    ToastUtils.show(getApplicationContext(), "职称不能为空！");
                                } else {
                                    tv_minewanshan_zhicheng.setText(editname);
                                    zhicheng = editname;
                                }
                            }

                        }).setNegativeButton("取消", null).show();
            }
        });
        tv_minewanshan_gonzuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 工作状态
                final EditText et = new LimitEditText(HunlianxinxiAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                // Work status text goes into gonzuo, sent under the key "zhuangtai".
                new AlertDialog.Builder(HunlianxinxiAty.this).setTitle("工作状态")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String editname = et.getText().toString();
                                if (editname.equals("")) {
                                    Toast.makeText(HunlianxinxiAty.this, "工作状态不能为空！" + editname, Toast.LENGTH_LONG).show();
                                } else {
                                    tv_minewanshan_gonzuo.setText(editname);
                                    gonzuo = editname;
                                }
                            }

                        }).setNegativeButton("取消", null).show();
            }
        });
        tv_minewanshan_gxuexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//学校
                final EditText et = new EditText(HunlianxinxiAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                // School text goes into xuexiao, sent under the key "school".
                new AlertDialog.Builder(HunlianxinxiAty.this).setTitle("学校 ")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String editname = et.getText().toString();
                                if (editname.equals("")) {
                                    Toast.makeText(HunlianxinxiAty.this, "学校不能为空！" + editname, Toast.LENGTH_LONG).show();
                                } else {
                                    tv_minewanshan_gxuexiao.setText(editname);
                                    xuexiao = editname;
                                }
                            }

                        }).setNegativeButton("取消", null).show();
            }
        });
        tv_minewanshan_xingzuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 星座
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择星座");
                // Twelve signs, starting with Aries, map to 1 to 12. Each label includes its date
                // range, and the comparisons need the whole string; for example, 天秤座（9月23日 -
                // 10月23日） gives 7.
                final String[] xueli = {"白羊座（3月21日 - 4月20日）", "金牛座（4月21日 - 5月21日）", "双子座（5月22日 - 6月21日）", "巨蟹座（6月22日 - 7月22日）", "狮子座（7月23日 - 8月22日）", "处女座（8月23日 - 9月22日）", "天秤座（9月23日 - 10月23日）", "天蝎座（10月24日 - 11月22日）", "射手座（11月23日 - 12月21日）", "摩羯座（12月22日 - 1月20日）", "水瓶座（1月21日 - 2月19日）", "双鱼座（2月20日 - 3月20日）"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_xingzuo.setText(xueli[which]);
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
                        }
                );
                dialog.show();
            }
        });
        tv_minewanshan_hejiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //喝酒
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择是否喝酒");
                // Two answers stored in gethe: 喝 1, 不喝 2.
                final String[] xueli = {"喝", "不喝"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_hejiu.setText(xueli[which]);
                                if (xueli[which].equals("喝")) {
                                    gethe = 1;
                                } else if (xueli[which].equals("不喝")) {
                                    gethe = 2;
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        tv_minewanshan_xiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//吸烟
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择是否吸烟");
                // Two answers stored in getxi: 吸 1, 不吸 2.
                final String[] xueli = {"吸", "不吸"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_xiyan.setText(xueli[which]);
                                if (xueli[which].equals("吸")) {
                                    getxi = 1;
                                } else if (xueli[which].equals("不吸")) {
                                    getxi = 2;
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        tv_minewanshan_xiaohai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//想不想要小孩
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择是否想要小孩");
                // 要 1, 不要 2, 视情况而定 3 in gethaizi, sent as "ischild". This is separate from
                // xiaohai, the has-children answer sent as "children".
                final String[] xueli = {"要", "不要", "视情况而定"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_xiaohai.setText(xueli[which]);
                                if (xueli[which].equals("要")) {
                                    gethaizi = 1;
                                } else if (xueli[which].equals("不要")) {
                                    gethaizi = 2;
                                } else if (xueli[which].equals("视情况而定")) {
                                    gethaizi = 3;
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        tv_minewanshan_jiehun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//什么时候结婚
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择合适结婚");
                // Timing answers map to 1, 2 and 3 in list order and are stored in marr_time.
                final String[] xueli = {"尽快", "顺其自然", "不着急"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_jiehun.setText(xueli[which]);
                                if (xueli[which].equals("尽快")) {
                                    marr_time = 1;
                                } else if (xueli[which].equals("顺其自然")) {
                                    marr_time = 2;
                                } else if (xueli[which].equals("不着急")) {
                                    marr_time = 3;
                                } else {
                                    marr_time = 0;
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        tv_minewanshan_xuexing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//血型
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择血型");
                // A型 "1" through 不知 "5" in xuexing, sent as "blood".
                final String[] xueli = {"A型", "B型", "AB型", "O型", "不知"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_xuexing.setText(xueli[which]);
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
                        }
                );
                dialog.show();
            }
        });
        tv_minewanshan_tixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//体型
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择体型");
                // 偏瘦 1, 一般 2, 偏胖 3 in tixing.
                final String[] xueli = {"偏瘦", "一般", "偏胖"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_tixing.setText(xueli[which]);
                                if (xueli[which].equals("偏瘦")) {
                                    tixing = 1;
                                } else if (xueli[which].equals("一般")) {
                                    tixing = 2;
                                } else if (xueli[which].equals("偏胖")) {
                                    tixing = 3;
                                } else {
                                    tixing = 0;
                                }

                            }
                        }
                );
                dialog.show();
            }
        });
        tv_minewanshan_tizong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = new EditText(HunlianxinxiAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                // Weight uses the same phone keypad and three-character cap as height, and is
                // stored as raw text in tizhong.
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                InputFilter[] inputFilter = {new InputFilter.LengthFilter(3)};
                et.setFilters(inputFilter);
                new AlertDialog.Builder(HunlianxinxiAty.this).setTitle("体重/kg")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String editname = et.getText().toString();
                                if (editname.equals("")) {
                                    Toast.makeText(HunlianxinxiAty.this, "体重不能为空！", Toast.LENGTH_LONG).show();
                                } else {
                                    tv_minewanshan_tizong.setText(editname);
                                    tizhong = editname;
                                }
                            }

                        }).setNegativeButton("取消", null).show();
            }
        });
        tv_minewanshan_minzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //民族
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("请选择民族");
                // Fifty-six entries. Only the first nine have explicit branches below, and the
                // rest are handled by the final else.
                final String[] xueli = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族",
                        "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族", "佤族", "畲族",
                        "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族",
                        "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族",
                        "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_minzu.setText(xueli[which]);
                                // Codes follow list order, starting at 1 for "汉族".
                                if (xueli[which].equals("汉族")) {
                                    mingzu = 1;
                                } else if (xueli[which].equals("蒙古族")) {
                                    mingzu = 2;
                                } else if (xueli[which].equals("回族")) {
                                    mingzu = 3;
                                } else if (xueli[which].equals("藏族")) {
                                    mingzu = 4;
                                } else if (xueli[which].equals("维吾尔族")) {
                                    mingzu = 5;
                                } else if (xueli[which].equals("苗族")) {
                                    mingzu = 6;
                                } else if (xueli[which].equals("彝族")) {
                                    mingzu = 7;
                                } else if (xueli[which].equals("壮族")) {
                                    mingzu = 8;
                                } else if (xueli[which].equals("布依族")) {
                                    mingzu = 9;
                                } else {
                                    // Entries past the ninth take which + 1. For example, 朝鲜族 at
                                    // index 9 gives 10 and 基诺族 at index 55 gives 56. The explicit
                                    // branches give the same values that which + 1 would.
                                    mingzu = which + 1;
                                }
                            }
                        }
                );
                dialog.show();
            }
        });
        tv_minewanshan_gouche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 购车
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("购车情况");
                // Five car situations map to 1 to 5 in list order.
                final String[] xueli = {"未购车", "已购车", "租车", "单位用车", "需要时购置"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_gouche.setText(xueli[which]);
                                if (xueli[which].equals("未购车")) {
                                    gouche = 1;
                                } else if (xueli[which].equals("已购车")) {
                                    gouche = 2;
                                } else if (xueli[which].equals("租车")) {
                                    gouche = 3;
                                } else if (xueli[which].equals("单位用车")) {
                                    gouche = 4;
                                } else if (xueli[which].equals("需要时购置")) {
                                    gouche = 5;
                                }
                            }
                        }
                );
                dialog.show();
            }
        });
        tv_minewanshan_goufang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 购房
                //创建AlertDialog
                final AlertDialog.Builder dialog = new AlertDialog.Builder(HunlianxinxiAty.this);
                dialog.setTitle("购房情况");
                // Five housing situations map to 1 to 5 in list order.
                final String[] xueli = {"未购房", "已购房", "老家有房", "父母同住", "婚后购买"};

                //设置单选列表，-1表示不选中对应选项，
                // 第一个参数表示列表项目的显示内容，第二个参数实现单项选择的监听事件
                dialog.setSingleChoiceItems(xueli, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_minewanshan_goufang.setText(xueli[which]);
                                if (xueli[which].equals("未购房")) {
                                    goufang = 1;
                                } else if (xueli[which].equals("已购房")) {
                                    goufang = 2;
                                } else if (xueli[which].equals("老家有房")) {
                                    goufang = 3;
                                } else if (xueli[which].equals("父母同住")) {
                                    goufang = 4;
                                } else if (xueli[which].equals("婚后购买")) {
                                    goufang = 5;
                                }
                            }
                        }
                );
                dialog.show();
            }
        });
        tv_minewanshan_dianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 电话
                final EditText et = new EditText(HunlianxinxiAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                // Eleven-character cap on the phone entry.
                InputFilter[] inputFilter = {new InputFilter.LengthFilter(11)};
                et.setFilters(inputFilter);
                new AlertDialog.Builder(HunlianxinxiAty.this).setTitle("电话")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String editname = et.getText().toString();

                                // The checks run in order: empty first, then StringUtils.isPhone.
                                // Only text that passes both reaches the label and dianhua.
                                if (editname.equals("")) {
                                    ToastUtils.show(getApplicationContext(), "电话不能为空！");
                                } else if (!StringUtils.isPhone(editname)) {
                                    ToastUtils.show(getApplicationContext(), "电话格式不正确！");
                                } else {
                                    tv_minewanshan_dianhua.setText(editname);
                                    dianhua = editname;
                                }
                            }

                        }).setNegativeButton("取消", null).show();
            }
        });
        tv_minewanshan_youxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 邮箱
                final EditText et = new EditText(HunlianxinxiAty.this);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                new AlertDialog.Builder(HunlianxinxiAty.this).setTitle("邮箱")
                        .setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String editname = et.getText().toString();
                                // Same two-step check as the phone dialog, using
                                // StringUtils.isEmail for the format.
                                if (editname.equals("")) {
                                    ToastUtils.show(getApplicationContext(), "邮箱不能为空");
                                } else if (!StringUtils.isEmail(editname)) {
                                    ToastUtils.show(getApplicationContext(), "邮箱格式不正确");
                                } else {
                                    tv_minewanshan_youxiang.setText(editname);
                                    youxiang = editname;
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        //返回上一层
        tv_minewansxiangxi_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without sending anything. Edits exist only in this activity's fields, so
                // they are lost.
                finish();
            }
        });
        btn_minewanshan_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//提交数据到服务器
                try {
                    String x;
                    // When no children answer exists, the stored "hunlian" preference, "2" by
                    // default, decides whether to prompt: values "3" and "4" show the toast.
                    // updata is called after this check whatever its result.
                    if ("".equals(xiaohai)) {
                        x = SharedPloginUtils.getValue(HunlianxinxiAty.this, "hunlian", "2");
                        if (x.equals("3") || x.equals("4")) {
                            ToastUtils.show(HunlianxinxiAty.this, "请选择有无小孩");
                        }
                    }
                    updata();
                } catch (JSONException e) {
                    // A JSONException can only come from building the request object. It is
                    // printed, not shown to the user.
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Builds one JSON object from the current fields, using the server's key names rather than the
     * field names, and posts it as the form field "json" to IPConfig.ADDINFO. Int fields go out as
     * numbers and String fields as strings. A null String field drops its key, because org.json's
     * put removes a mapping when it is given null.
     */
    private void updata() throws JSONException {
        RequestParams params = new RequestParams();
        org.json.JSONObject object = new JSONObject();
        // The phone and user id saved for the login are sent as "login_user" and "now_userid".
        // Each is an empty string if it is not stored.
        String loginPhone = SharedPloginUtils.getValue(HunlianxinxiAty.this, "phone",
                "");
        String userid = SharedPloginUtils.getValue(HunlianxinxiAty.this, "userid",
                "");
        // Sent even when it is "", unlike the null String fields.
        object.put("children", xiaohai);
        object.put("login_user", loginPhone);
        object.put("now_userid", userid);
        // Fixed action name that the endpoint receives along with the profile fields.
        object.put("action", "addinfo");
        object.put("minzu", mingzu);
        // These carry the province and city from the last loaded response, not the spinner
        // selection.
        object.put("province", tProvince);
        object.put("city", tCity);
        object.put("email", youxiang);
        object.put("blood", xuexing);
        object.put("weight", tizhong);
        object.put("goufang", goufang);
        object.put("gouche", gouche);
        object.put("zhiye", zhiye);
        object.put("shouru", shouru);
        object.put("xueli", xueli);
        object.put("height", shengao);
        object.put("xingzuo", xingzuo);
        object.put("school", xuexiao);
        object.put("zhiwu", zhicheng);
        object.put("zhuangtai", gonzuo);
        object.put("isxiantian", xingcheng);
        object.put("reason", yunayin);
        object.put("isduzi", duzi);
        object.put("isbig", zhangzi);
        object.put("tixing", tixing);
        object.put("marr_time", marr_time);
        object.put("ziping", xiangmao);
        object.put("ischild", gethaizi);
        object.put("isdrink", gethe);
        object.put("ismoke", getxi);
        object.put("zhuanye", zhuanye);
        // The type code goes under "canjitype" and the grade code under "typename". A grade only
        // has meaning together with its type.
        object.put("canjitype", leixing);
        object.put("typename", dengji);
        object.put("ishelp", chuxing);
        object.put("iszili", zili);
        object.put("isyc", yichuan);
        // The key "sex" carries the 性生活 code "1" to "4" from xingshenghuo.
        object.put("sex", xingshenghuo);
        object.put("qq", qq);
        object.put("weixin", weixin);
        object.put("telephone", dianhua);
        // The whole object travels as one string in a single body parameter, matching the request
        // shape used by getdata.
        params.addBodyParameter("json", object.toString());
        L.e("1111", object.toString());
        L.e("1111", object.toString());
        L.e("1111", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        // Asynchronous POST. The callback runs after updata has returned.
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ADDINFO, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply is read as a flat key/value map, where "status" "1" means saved and
                // "mess" holds the text to show.
                Map<String, String> result = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // On success the server message is shown and the screen closes. Otherwise only the
                // message is shown, and all fields stay so the user can try again.
                if ("1".equals(result.get("status"))) {
                    ToastUtils.show(HunlianxinxiAty.this, result.get("mess"));
                    finish();
                } else {
                    ToastUtils.show(HunlianxinxiAty.this, result.get("mess"));
                }

            }


            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf turns a null failure message into the text "null".
                ToastUtils.show(HunlianxinxiAty.this, String.valueOf(s));
            }
        });
    }

    //三级联动
    private void parseJson(String str) throws JSONException {
        // Expects an array of provinces, each shaped as {"name", "city": [{"name", "area":
        // [string, ...]}]}. Any JSONException is printed and parsing stops, keeping whatever was
        // already appended.
        try {
            JSONArray data = new JSONArray(str);
            for (int i = 0; i < data.length(); i++) {
                JSONObject json_Pro = data.optJSONObject(i);//每个省的json对象
                // getString throws JSONException when "name" is missing, which ends the parse. For
                // cities, optString returns "" instead.
                String provinceName = json_Pro.getString("name");//省名字
                provinceBeanList.add(new ProvinceBean(provinceName));//添加省份名字到省份类集合
                JSONArray json_city = json_Pro.optJSONArray("city");//每个省的市的数组
                // Fresh lists for each province, so every province keeps its own cities and
                // district lists instead of sharing one.
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int j = 0; j < json_city.length(); j++) {
                    JSONObject json_and = json_city.optJSONObject(j);
                    String cityName = json_and.optString("name");//取出市的名字
                    cities.add(cityName);//添加市的名字到市的集合中
                    district = new ArrayList<>();//一定要放到这里,不能放到下面,否则地区的集合只会是一个市的
                    JSONArray json_ar = json_and.optJSONArray("area");//地区的数组
                    for (int k = 0; k < json_ar.length(); k++) {
                        // Districts are plain strings, appended in file order.
                        String are = json_ar.getString(k);
                        district.add(are);
                    }
                    // One district list per city, in the same order as cities.
                    districts.add(district);//说明一个市添加了 地区的数据
                }
                // Both lists are appended once per province, keeping index p aligned with
                // provinceBeanList for setPicker.
                districtList.add(districts); //说明一个省份的地区数据添加完成
                cityList.add(cities);//说明一个省份的市的信息添加完
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求获取信息
     */
    private void getdata() throws JSONException {
        // The user id from SharedPloginUtils is sent as both "userid" and "now_userid". Like the
        // submit request, it is wrapped in the "json" form field and posted to IPConfig.XINXI.
        RequestParams params = new RequestParams();
        org.json.JSONObject object = new JSONObject();
        String userid = SharedPloginUtils.getValue(this, "userid",
                "");
        object.put("userid", userid);
        object.put("now_userid", userid);
        params.addBodyParameter("json", object.toString());

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.XINXI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply becomes a flat map. Most keys hold display labels, which the runnable
                // turns back into codes, while "sex" and "children" arrive as codes and are turned
                // into labels.
                final Map<String, String> result = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // Views are updated only inside runOnUiThread, so the block runs on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Contact fields are copied unchanged into both label and field, so a
                        // later submit resends them even if they are never edited.
                        tv_minewanshan_dianhua.setText(result.get("telephone"));
                        dianhua = result.get("telephone");
                        tv_minewanshan_qq.setText(result.get("qq"));
                        tv_minewanshan_weixin.setText(result.get("weixin"));
                        qq = result.get("qq");
                        weixin = result.get("weixin");

                        // 收入
                        if (result.get("shouru").equals("1000元以下")) {
                            tv_minewanshan_shouru.setText("1000元以下");
                            shouru = 1;
                        } else if (result.get("shouru").equals("1001-2000元")) {
                            tv_minewanshan_shouru.setText("1001-2000元");
                            shouru = 2;
                        } else if (result.get("shouru").equals("2001-3000元")) {
                            tv_minewanshan_shouru.setText("2001-3000元");
                            shouru = 3;
                        } else if (result.get("shouru").equals("3001-5000元")) {
                            tv_minewanshan_shouru.setText("3001-5000元");
                            shouru = 4;
                        } else if (result.get("shouru").equals("5001-8000元")) {
                            tv_minewanshan_shouru.setText("5001-8000元");
                            shouru = 5;
                        } else if (result.get("shouru").equals("8001-10000元")) {
                            tv_minewanshan_shouru.setText("8001-10000元");
                            shouru = 6;
                        } else if (result.get("shouru").equals("10001-20000元")) {
                            tv_minewanshan_shouru.setText("10001-20000元");
                            shouru = 7;
                        } else if (result.get("shouru").equals("20001-50000元")) {
                            tv_minewanshan_shouru.setText("20001-50000元");
                            shouru = 8;
                        } else if (result.get("shouru").equals("50000元以上")) {
                            tv_minewanshan_shouru.setText("50000元以上");
                            shouru = 9;
                        }
                        // 致残原因
                        tv_minewanshan_yuianyin.setText(result.get("reason"));
                        // The reason text is stored raw. It can be null if the key is absent, in
                        // which case updata omits "reason".
                        yunayin = result.get("reason");
                        tv_minewanshan_zili.setText(result.get("iszili"));
                        // 能否自理
                        if (result.get("iszili").equals("是")) {
                            zili = "1";
                        } else if (result.get("iszili").equals("否")) {
                            zili = "2";
                        } else {
                            zili = "2";
                        }
                        tv_minewanshan_chuxing.setText(result.get("ishelp"));
                        // 能否出行
                        if (result.get("ishelp").equals("能")) {
                            chuxing = "1";
                        } else if (result.get("ishelp").equals("不能")) {
                            chuxing = "2";
                        }
                        tv_minewanshan_xingchweng.setText(result.get("isxiantian"));
                        // 形成
                        if (result.get("isxiantian").equals("先天")) {
                            xingcheng = "1";
                        } else if (result.get("isxiantian").equals("后天")) {
                            xingcheng = "2";
                        }
                        // Only the label is set from "canjidu". dengji keeps its current value
                        // until a grade is picked in the dialog.
                        tv_minewanshan_dengji.setText(result.get("canjidu"));
                        tv_minewanshan_leixing.setText(result.get("canjitype"));
                        // 残疾类型
                        if (result.get("canjitype").equals("视力残疾")) {
                            leixing = "1";
                        } else if (result.get("canjitype").equals("听力残疾")) {
                            leixing = "2";
                        } else if (result.get("canjitype").equals("言语残疾")) {
                            leixing = "3";
                        } else if (result.get("canjitype").equals("智力残疾")) {
                            leixing = "4";
                        } else if (result.get("canjitype").equals("肢体残疾")) {
                            leixing = "5";
                        } else if (result.get("canjitype").equals("精神残疾")) {
                            leixing = "6";
                        } else if (result.get("canjitype").equals("多重残疾")) {
                            leixing = "7";
                        } else {
                            tv_minewanshan_leixing.setText("未填写");
                        }
                        tv_minewanshan_xueli.setText(result.get("xueli"));
                        // The same seven education words as the dialog map to "1" to "7". Other
                        // text leaves xueli unchanged.
                        if (result.get("xueli").equals("初中及以下")) {
                            xueli = "1";
                        } else if (result.get("xueli").equals("高中")) {
                            xueli = "2";
                        } else if (result.get("xueli").equals("中专")) {
                            xueli = "3";
                        } else if (result.get("xueli").equals("大专")) {
                            xueli = "4";
                        } else if (result.get("xueli").equals("本科")) {
                            xueli = "5";
                        } else if (result.get("xueli").equals("硕士")) {
                            xueli = "6";
                        } else if (result.get("xueli").equals("博士")) {
                            xueli = "7";
                        }
                        // 毕业学校
                        tv_minewanshan_gxuexiao.setText(result.get("colloege"));
                        // Reads the key "colloege", but the school is submitted under "school".
                        xuexiao = result.get("colloege");
                        tv_minewanshan_gonzuo.setText(result.get("zhuangtai"));
                        gonzuo = result.get("zhuangtai");
                        tv_minewanshan_zhicheng.setText(result.get("zhiwu"));
                        zhicheng = result.get("zhiwu");
                        tv_minewanshan_zhuanye.setText(result.get("zhuanye"));
                        zhuanye = result.get("zhuanye");
                        tv_minewanshan_yichuan.setText(result.get("isyc"));
                        // Any text other than 是 or 否, including "", gives "3".
                        if (result.get("isyc").equals("是")) {
                            yichuan = "1";
                        } else if (result.get("isyc").equals("否")) {
                            yichuan = "2";
                        } else {
                            yichuan = "3";
                        }
                        tv_minewanshan_zhangzi.setText(result.get("isbig"));
                        // Unmatched text shows 请选择 and leaves zhangzi unchanged.
                        if (result.get("isbig").equals("是")) {
                            zhangzi = "1";
                        } else if (result.get("isbig").equals("不是")) {
                            zhangzi = "2";
                        } else {
                            tv_minewanshan_zhangzi.setText("请选择");
                        }
                        tv_minewanshan_duzi.setText(result.get("isduzi"));
                        // Same rule as the eldest-son answer, applied to duzi.
                        if (result.get("isduzi").equals("是")) {
                            duzi = "1";
                        } else if (result.get("isduzi").equals("不是")) {
                            duzi = "2";
                        } else {
                            tv_minewanshan_duzi.setText("请选择");
                        }
                        tv_minewanshan_xiangmao.setText(result.get("ziping"));
                        xiangmao = result.get("ziping");
                        tv_minewanshan_shengao.setText(result.get("height"));
                        // Height is copied as raw text, matching what its dialog stores.
                        shengao = result.get("height");

                        tv_minewanshan_zhiye.setText(result.get("zhiye"));
                        zhiye = result.get("zhiye");
                        tv_minewanshan_xingzuo.setText(result.get("xingzuo"));
                        // 星座
                        if (result.get("xingzuo").equals("白羊座（3月21日 - 4月20日）")) {
                            xingzuo = 1;
                        } else if (result.get("xingzuo").equals("金牛座（4月21日 - 5月21日）")) {
                            xingzuo = 2;
                        } else if (result.get("xingzuo").equals("双子座（5月22日 - 6月21日）")) {
                            xingzuo = 3;
                        } else if (result.get("xingzuo").equals("巨蟹座（6月22日 - 7月22日）")) {
                            xingzuo = 4;
                        } else if (result.get("xingzuo").equals("狮子座（7月23日 - 8月22日）")) {
                            xingzuo = 5;
                        } else if (result.get("xingzuo").equals("处女座（8月23日 - 9月22日）")) {
                            xingzuo = 6;
                        } else if (result.get("xingzuo").equals("天秤座（9月23日 - 10月23日）")) {
                            xingzuo = 7;
                        } else if (result.get("xingzuo").equals("天蝎座（10月24日 - 11月22日）")) {
                            xingzuo = 8;
                        } else if (result.get("xingzuo").equals("射手座（11月23日 - 12月21日）")) {
                            xingzuo = 9;
                        } else if (result.get("xingzuo").equals("摩羯座（12月22日 - 1月20日）")) {
                            xingzuo = 10;
                        } else if (result.get("xingzuo").equals("水瓶座（1月21日 - 2月19日）")) {
                            xingzuo = 11;
                        } else if (result.get("xingzuo").equals("双鱼座（2月20日 - 3月20日）")) {
                            xingzuo = 12;
                        }
                        tv_minewanshan_xiaohai.setText(result.get("ischild"));
                        // Here an unmatched label resets the code to 0 rather than keeping it.
                        // ismoke, isdrink, tixing and marr_time below follow the same pattern.
                        if (result.get("ischild").equals("不要")) {
                            gethaizi = 2;
                        } else if (result.get("ischild").equals("要")) {
                            gethaizi = 1;
                        } else if (result.get("ischild").equals("视情况而定")) {
                            gethaizi = 3;
                        } else {
                            gethaizi = 0;
                        }
                        tv_minewanshan_xiyan.setText(result.get("ismoke"));
                        // The loaded smoking labels are compared as 不抽 and 抽. Any other text gives
                        // 0.
                        if (result.get("ismoke").equals("不抽")) {
                            getxi = 2;
                        } else if (result.get("ismoke").equals("抽")) {
                            getxi = 1;
                        } else {
                            getxi = 0;
                        }
                        tv_minewanshan_hejiu.setText(result.get("isdrink"));
                        // 喝 gives 1 and 不喝 gives 2. Anything else gives 0.
                        if (result.get("isdrink").equals("不喝")) {
                            gethe = 2;
                        } else if (result.get("isdrink").equals("喝")) {
                            gethe = 1;
                        } else {
                            gethe = 0;
                        }
                        tv_minewanshan_tixing.setText(result.get("tixing"));
                        if (result.get("tixing").equals("偏瘦")) {
                            tixing = 1;
                        } else if (result.get("tixing").equals("一般")) {
                            tixing = 2;
                        } else if (result.get("tixing").equals("偏胖")) {
                            tixing = 3;
                        } else {
                            tixing = 0;
                        }
                        tv_minewanshan_tizong.setText(result.get("tizhong"));
                        // Weight is copied as raw text into tizhong.
                        tizhong = result.get("tizhong");
                        tv_minewanshan_minzu.setText(result.get("minzu"));
                        // 民族
                        if (result.get("minzu").equals("汉族")) {
                            mingzu = 1;
                        } else if (result.get("minzu").equals("蒙古族")) {
                            mingzu = 2;
                        } else if (result.get("minzu").equals("回族")) {
                            mingzu = 3;
                        } else if (result.get("minzu").equals("藏族")) {
                            mingzu = 4;
                        } else if (result.get("minzu").equals("维吾尔族")) {
                            mingzu = 5;
                        } else if (result.get("minzu").equals("苗族")) {
                            mingzu = 6;
                        } else if (result.get("minzu").equals("彝族")) {
                            mingzu = 7;
                        } else if (result.get("minzu").equals("壮族")) {
                            mingzu = 8;
                        } else if (result.get("minzu").equals("布依族")) {
                            mingzu = 9;
                        }
                        tv_minewanshan_gouche.setText(result.get("gouche"));
                        // 购车情况
                        if (result.get("gouche").equals("未购车")) {
                            gouche = 1;
                        } else if (result.get("gouche").equals("已购车")) {
                            gouche = 2;
                        } else if (result.get("gouche").equals("租车")) {
                            gouche = 3;
                        } else if (result.get("gouche").equals("单位用车")) {
                            gouche = 4;
                        } else if (result.get("gouche").equals("需要是购置")) {
                            gouche = 5;
                        }
                        tv_minewanshan_goufang.setText(result.get("goufang"));
                        // 购房情况
                        if (result.get("goufang").equals("未购房")) {
                            goufang = 1;
                        } else if (result.get("goufang").equals("已购房")) {
                            goufang = 2;
                        } else if (result.get("goufang").equals("老家有房")) {
                            goufang = 3;
                        } else if (result.get("goufang").equals("父母同住")) {
                            goufang = 4;
                        } else if (result.get("goufang").equals("婚后购买")) {
                            goufang = 5;
                        }
                        //省市地址三级联动
                        tProvince = result.get("province");
                        // Selects the spinner item whose text equals the loaded province. If
                        // nothing matches, the current selection is kept.
                        setSpinnerItemSelectedByValue(sprovince, result.get("province"));
                        tCity = result.get("city");
                        L.e("1111111", result.get("jiguansheng"));


                        tv_minewanshan_youxiang.setText(result.get("email"));
                        youxiang = result.get("email");
                        // Arrives already as a code and is stored as is. For example, "2" shows
                        // 一般, while any other value leaves the label unchanged but is still
                        // resubmitted.
                        xingshenghuo = result.get("sex");
                        if (result.get("sex").equals("1")) {
                            tv_minewanshan_xingshenghuo.setText("多");
                        } else if (result.get("sex").equals("2")) {
                            tv_minewanshan_xingshenghuo.setText("一般");
                        } else if (result.get("sex").equals("3")) {
                            tv_minewanshan_xingshenghuo.setText("少");
                        } else if (result.get("sex").equals("4")) {
                            tv_minewanshan_xingshenghuo.setText("拒绝");
                        }
                        // Also arrives as a code: "1" shows 有, "2" shows 没有, and anything else,
                        // including "", shows 未填写. xiaohai keeps that raw value, and the submit
                        // check treats "" as unanswered.
                        xiaohai = result.get("children");
                        if (result.get("children").equals("1")) {
                            tv_minewanshan_youwuxiaohai.setText("有");
                        } else if (result.get("children").equals("2")) {
                            tv_minewanshan_youwuxiaohai.setText("没有");
                        } else {
                            tv_minewanshan_youwuxiaohai.setText("未填写");
                        }
                        tv_minewanshan_xuexing.setText(result.get("xuexing"));
                        //血型
                        if (result.get("xuexing").equals("A型")) {
                            xuexing = "1";
                        } else if (result.get("xuexing").equals("B型")) {
                            xuexing = "2";
                        } else if (result.get("xuexing").equals("AB型")) {
                            xuexing = "3";
                        } else if (result.get("xuexing").equals("O型")) {
                            xuexing = "4";
                        } else if (result.get("xuexing").equals("不确定")) {
                            xuexing = "5";
                        }
                        tv_minewanshan_jiehun.setText(result.get("marr_time"));
                        // 多久结婚
                        if (result.get("marr_time").equals("尽快")) {
                            marr_time = 1;
                        } else if (result.get("marr_time").equals("顺其自然")) {
                            marr_time = 2;
                        } else if (result.get("marr_time").equals("不着急")) {
                            marr_time = 3;
                        } else {
                            marr_time = 0;
                        }
                    }
                });

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure only a toast is shown. The fields keep their defaults, and the user
                // can still edit and submit.
                ToastUtils.show(HunlianxinxiAty.this, String.valueOf(s));
            }
        });

    }

    //根据value设置
    public void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
        // Searches the spinner's items in order, comparing each item's text with value. The first
        // match is selected with animation and the loop stops; for example, a match at position 3
        // runs setSelection(3, true), and with no match nothing changes. The cast requires an
        // ArrayAdapter<CharSequence>, and the adapter is also kept in the adapter field.
        adapter = (ArrayAdapter<CharSequence>) spinner.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // toString is needed because the items are CharSequence, and String.equals only
            // matches another String, so a styled resource item would otherwise never compare
            // equal.
            if (value.equals(adapter.getItem(i).toString())) {
                spinner.setSelection(i, true);// 默认选中项
                break;
            }
        }
    }
}
