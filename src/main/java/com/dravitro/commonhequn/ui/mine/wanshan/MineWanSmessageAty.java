/*
 * Lets a user complete a profile: on start it asks the server for the saved profile and fills some
 * fields, then lets the user edit many more through pick-list and text dialogs and through two
 * pairs of province and city spinners, and posts the result back as one JSON form field. Each
 * dialog writes both a visible TextView and a code field, a String or Integer, and updata builds
 * the request from those code fields plus two texts read straight from TextViews. The province
 * spinners share tProvince/tCity and sProvince/sCity with the load callback, so a loaded city name
 * can be reselected once its province's city list is set. A separate three-level province, city
 * and area list is parsed from province_data.json into index-aligned lists for an
 * OptionsPickerView.
 */
package com.dravitro.commonhequn.ui.mine.wanshan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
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
 * Holds three kinds of state: injected views, the per-field codes set by dialogs, spinner
 * listeners and the load callback, and the province data lists for the picker. The code fields
 * start null and stay null until something sets them, so an item the user never touched is null
 * when updata runs.
 */
public class MineWanSmessageAty extends BaseActivity {
    /**
     * Three-column picker given the parsed province, city and area lists in initParams, set to
     * start on the first entry of each column with no wrap-around.
     */
    OptionsPickerView pvOptions;
    /**
     * One entry per province in file order; entry i belongs with cityList.get(i) and
     * districtList.get(i), so all three must be appended in step to keep their indexes aligned.
     */
    ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();
    /**
     * Scratch reference used by parseJson: a fresh list is made for each province and then stored
     * in cityList, so reassigning it does not change lists already stored.
     */
    ArrayList<String> cities;//市级连动数据的集
    /**
     * Scratch list holding one province's area lists, one per city, made fresh per province in
     * parseJson before it is appended to districtList.
     */
    ArrayList<List<String>> districts;//区级连动数据的集合
    /**
     * Scratch list of one city's area names, made fresh per city in parseJson and then added to
     * districts.
     */
    ArrayList<String> district;
    /**
     * Indexed as districtList.get(province).get(city).get(area); for example the second area of
     * the first city of the first province is districtList.get(0).get(0).get(1).
     */
    ArrayList<List<List<String>>> districtList = new ArrayList<>();//放的是区域数据的集合
    /**
     * Indexed as cityList.get(province).get(city), parallel to provinceBeanList.
     */
    ArrayList<List<String>> cityList = new ArrayList<>();//市级单位的集合
    @ViewInject(R.id.tv_minewanshan_leixing)
    TextView tv_minewanshan_leixing;
    /**
     * Shows the chosen disability level; the list its dialog offers depends on the type code held
     * in leixing.
     */
    @ViewInject(R.id.tv_minewanshan_dengji)
    TextView tv_minewanshan_dengji;
    @ViewInject(R.id.tv_minewanshan_xingchweng)
    TextView tv_minewanshan_xingchweng;
    @ViewInject(R.id.tv_minewanshan_chuxing)
    TextView tv_minewanshan_chuxing;
    @ViewInject(R.id.tv_minewanshan_zili)
    TextView tv_minewanshan_zili;
    @ViewInject(R.id.tv_minewanshan_yuianyin)
    TextView tv_minewanshan_yuianyin;
    @ViewInject(R.id.tv_minewanshan_xueli)
    TextView tv_minewanshan_xueli;
    @ViewInject(R.id.tv_minewanshan_shengao)
    TextView tv_minewanshan_shengao;
    @ViewInject(R.id.tv_minewanshan_xiangmao)
    TextView tv_minewanshan_xiangmao;
    @ViewInject(R.id.tv_minewanshan_duzi)
    TextView tv_minewanshan_duzi;
    @ViewInject(R.id.tv_minewanshan_zhangzi)
    TextView tv_minewanshan_zhangzi;
    @ViewInject(R.id.tv_minewanshan_zhuanye)
    TextView tv_minewanshan_zhuanye;
    @ViewInject(R.id.tv_minewanshan_zhicheng)
    TextView tv_minewanshan_zhicheng;
    @ViewInject(R.id.tv_minewanshan_gonzuo)
    TextView tv_minewanshan_gonzuo;
    @ViewInject(R.id.tv_minewanshan_gxuexiao)
    TextView tv_minewanshan_gxuexiao;
    /**
     * Shows the chosen ethnic group name, while its numeric code goes to mingzu.
     */
    @ViewInject(R.id.tv_minewanshan_minzu)
    private TextView tv_minewanshan_minzu;
    @ViewInject(R.id.tv_minewanshan_aihao)
    TextView tv_minewanshan_aihao;//爱好

    /**
     * Shows the birthday string loaded from the server; submit builds the date from the three
     * EditTexts below, not from this view.
     */
    @ViewInject(R.id.tv_minewanshan_shengti)
    TextView tv_minewanshan_shengti;//生日
    /**
     * Year, month and day parts of the birthday: prefilled by splitting the loaded birthday and
     * read, trimmed, when the form is submitted.
     */
    @ViewInject(R.id.edz_nianb_info)
    EditText edz_nianb_info;
    @ViewInject(R.id.edz_yueb_info)
    EditText ed_yueb_info;
    @ViewInject(R.id.edz_rib_info)
    EditText edz_rib_info;
    @ViewInject(R.id.tv_minewanshan_xiyan)
    private TextView tv_minewanshan_xiyan;
    @ViewInject(R.id.tv_minewanshan_hejiu)
    private TextView tv_minewanshan_hejiu;
    @ViewInject(R.id.tv_minewanshan_xiaohai)
    private TextView tv_minewanshan_xiaohai;
    @ViewInject(R.id.tv_minewanshan_jiehun)
    private TextView tv_minewanshan_jiehun;
    @ViewInject(R.id.tv_minewanshan_tixing)
    private TextView tv_minewanshan_tixing;
    @ViewInject(R.id.tv_minewanshan_zhiye)
    private TextView tv_minewanshan_zhiye;
    @ViewInject(R.id.tv_minewanshan_tizong)
    private TextView tv_minewanshan_tizong;
    @ViewInject(R.id.tv_minewanshan_shouru)
    private TextView tv_minewanshan_shouru;
    @ViewInject(R.id.tv_minewanshan_xingzuo)
    private TextView tv_minewanshan_xingzuo;
    @ViewInject(R.id.tv_minewanshan_xuexing)
    private TextView tv_minewanshan_xuexing;
    @ViewInject(R.id.tv_minewanshan_gouche)
    private TextView tv_minewanshan_gouche;
    @ViewInject(R.id.tv_minewanshan_goufang)
    private TextView tv_minewanshan_goufang;
    /**
     * Submit button; its handler validates the three date parts and calls updata only when all
     * checks pass.
     */
    @ViewInject(R.id.btn_minewanshan_tijiao)
    private Button btn_minewanshan_tijiao;
    @ViewInject(R.id.tv_minewanshan_jiguan)
    TextView tv_minewanshan_jiguan;
    @ViewInject(R.id.tv_minewanshan_shenghuoqu)
    TextView tv_minewanshan_shenghuoqu;
    /**
     * Native-place province spinner; choosing a province records tProvince and rebuilds sp_city's
     * list.
     */
    @ViewInject(R.id.sp_province)//籍贯
            Spinner sp_province;
    @ViewInject(R.id.sp_city)
    Spinner sp_city;
    /**
     * Living-area province spinner, handled by its own inline listener that mirrors
     * spinnerItemSelected but writes sProvince and rebuilds ssp_city.
     */
    @ViewInject(R.id.sp_sprovince)//生活区
            Spinner ssp_province;
    @ViewInject(R.id.sp_scity)
    Spinner ssp_city;
    @ViewInject(R.id.tv_minewansxiangxi_back)
    private TextView tv_minewansxiangxi_back;
    @ViewInject(R.id.tv_minewanshan_youxiang)
    private TextView tv_minewanshan_youxiang;
    /**
     * These layout sections are shown or hidden by the groupid check at the start of initParams.
     */
    @ViewInject(R.id.lin_hunlian_lianxi)
    LinearLayout lin_hunlian_lianxi;
    @ViewInject(R.id.lin_ziliao_hunlian)
    LinearLayout lin_ziliao_hunlian;
    @ViewInject(R.id.lin_ziliao_zhengchang)
    LinearLayout lin_ziliao_zhengchang;
    @ViewInject(R.id.lin_ziliao_canzhang)
    LinearLayout lin_ziliao_canzhang;
    @ViewInject(R.id.lin_canjileixing)
    LinearLayout lin_canjileixing;
    /**
     * Set only after the email dialog's input passes StringUtils.isEmail.
     */
    private String youxiang;

    /**
     * Integer code fields such as this one are written into the request as JSON numbers and String
     * code fields as JSON strings; for example shouru 4 goes out as 4, while xueli "4" goes out as
     * "4".
     */
    private Integer gouche;//购车
    private Integer goufang;//购房
    String shenghuo;
    private String jiguan;//籍贯 省，市
    private String tizhong;//体重
    /**
     * Type code "1" to "7", set by the type dialog or mapped back from the loaded type name; the
     * level dialog reads it to choose its list.
     */
    String leixing;//残疾类型
    String canjiZhongtype = "88888888";//残疾详细
    private Integer gethe;//喝酒
    private Integer getxi;//吸烟
    String shengao;//身高
    String xiangmao;//相貌自评
    String xingcheng;//形成
    String chuxing;//出行
    String zili;//自理
    String yunayin;//原因
    String duzi;
    String zhangzi;
    String zhuanye;
    private Integer shouru;//收入
    String zhicheng;
    String gonzuo;
    String xuexiao;
    private Integer xingzuo;//星座
    private String xuexing;//血型
    private Integer tixing;//体型
    private String zhiye;

    private Integer mingzu;//民族
    /**
     * Overwritten from the date EditTexts each time submit is pressed.
     */
    String nian = "";
    String yue = "";
    String ri = "";
    private Integer gethaizi;//想不想小孩
    String aihao;
    private Integer marr_time;//结婚
    /**
     * Adapter for sp_province; setSpinnerItemSelectedByValue also reassigns this field to
     * whichever spinner's adapter it searched, so after the load callback it refers to the last
     * spinner passed in.
     */
    ArrayAdapter<CharSequence> adapter;//籍贯
    /**
     * Rebuilt each time a native-place province is selected and then set on sp_city.
     */
    ArrayAdapter<CharSequence> cityadapter;
    ArrayAdapter<CharSequence> sadapter;
    /**
     * Rebuilt each time a living-area province is selected and then set on ssp_city.
     */
    ArrayAdapter<CharSequence> scityadapter;
    /**
     * Level number "1" to "4" within the current type; it stays null until a level is picked.
     */
    String dengji;//等级
    String xueli;
    /**
     * Living-area province and city names, set by the ssp spinners and by the load callback; sCity
     * also decides which city ssp_city reselects after its list is rebuilt.
     */
    String sProvince, sCity;//生活区
    /**
     * Native-place province and city names, with the same roles as sProvince and sCity but for the
     * sp spinners.
     */
    String tProvince, tCity;//籍贯
    /**
     * Birthday as year-month-day: first the loaded value, then replaced by the joined EditText
     * parts on a submit that passes its checks.
     */
    String chusheng;

    /**
     * Layout inflated for this screen; every injected view id above must exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.mine_wansmessage;
    }

    /**
     * Sets up the screen in a fixed order: section visibility, the profile load request, the
     * picker data, one listener per editable field, and finally the spinner adapters and the
     * submit handler.
     */
    @Override
    protected void initParams() {

        SharedPloginUtils.getValue(MineWanSmessageAty.this, "hunlian", "");
        SharedPloginUtils.getValue(MineWanSmessageAty.this, "yuanyi", "");
        // 显示出与姻缘有关的栏目
        String groupid = SharedPloginUtils.getValue(MineWanSmessageAty.this, "groupid", "");

        // A groupid of "22" also shows the disability type row; both branches show
        // lin_ziliao_hunlian and hide the contact, zhengchang and canzhang sections, so only
        // lin_canjileixing differs between them.
        if ("22".equals(groupid)) {
            lin_ziliao_hunlian.setVisibility(View.VISIBLE);
            lin_ziliao_zhengchang.setVisibility(View.GONE);
            lin_ziliao_canzhang.setVisibility(View.GONE);
            lin_canjileixing.setVisibility(View.VISIBLE);
            lin_hunlian_lianxi.setVisibility(View.GONE);
        } else {
            lin_hunlian_lianxi.setVisibility(View.GONE);
            lin_ziliao_hunlian.setVisibility(View.VISIBLE);
            lin_ziliao_zhengchang.setVisibility(View.GONE);
            lin_ziliao_canzhang.setVisibility(View.GONE);
            lin_canjileixing.setVisibility(View.GONE);
        }

        // The request is sent asynchronously, so the fields it fills are set later from its
        // response callback, not before the next line runs; a JSONException here can only come
        // from building the request body.
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 籍贯
        pvOptions = new OptionsPickerView(this);
        // The whole province_data.json text is read into one string; parseJson expects a JSON
        // array of provinces, each with a name and a city array whose entries have a name and an
        // area array of strings.
        String str = JsonFileReader.getJson(this, "province_data.json");

        try {
            // parseJson catches its own JSONException, so a malformed file leaves the lists
            // holding only what was parsed before the error and does not reach this catch.
            parseJson(str);
        } catch (JSONException e1) {
            e1.printStackTrace();

        }
        // The three parallel lists are passed together with true, which links the columns so that
        // the city and area columns follow the chosen province; this is why parseJson keeps them
        // index-aligned.
        pvOptions.setPicker(provinceBeanList, cityList, districtList, true);

        // 三级均不循环滚动
        pvOptions.setCyclic(false, false, false);
        // 设置选择的三级单位
        pvOptions.setSelectOptions(0, 0, 0);
        // Disability type picker: a tap stores both the display name in the view and the type code
        // in leixing.
        tv_minewanshan_leixing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择残疾类型");
                final String[] xueli = {"视力残疾", "听力残疾", "言语残疾", "肢体残疾", "智力残疾", "精神残疾", "多重残疾"};

                // The -1 means no item starts checked, and tapping an item in an AlertDialog
                // single-choice list does not close the dialog, so the user can change the choice
                // before dismissing it.
                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_minewanshan_leixing.setText(xueli[which]);

                        // Codes are matched by name, not by position: 肢体残疾 sits at index 3 but
                        // gets "5", and 智力残疾 at index 4 gets "4"; the load callback maps names
                        // back to the same codes, so both tables must change together.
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
                });

                builder.show();
            }
        });
        // Level picker whose items depend on the type code already in leixing; picking a new type
        // later does not reset dengji or this view's text.
        tv_minewanshan_dengji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择残疾等级");

                // Types "1" to "6" each have four levels; for any other leixing, including null
                // before a type is chosen and "7", no branch runs and no dialog appears.
                if ("1".equals(leixing)) {

                    final String[] xueli = {"一级盲", "二级盲", "一级低视力", "二级低视力"};

                    builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For type "1", items map to "1" to "4" in list order; for example
                            // 一级低视力, at index 2, yields "3".
                            tv_minewanshan_dengji.setText(xueli[which]);

                            if (xueli[which].equals("一级盲")) {
                                // Choosing a level stores a level number from 1 to 4 in dengji,
                                // and leixing keeps the type code.
                                dengji = "1";
                            } else if (xueli[which].equals("二级盲")) {
                                dengji = "2";
                            } else if (xueli[which].equals("一级低视力")) {
                                dengji = "3";
                            } else if (xueli[which].equals("二级低视力")) {
                                dengji = "4";
                            }

                        }
                    });

                    builder.show();
                } else if ("2".equals(leixing)) {

                    final String[] xueli = {"一级听力残疾", "二级听力残疾", "三级听力残疾", "四级听力残疾"};

                    builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same pattern for hearing levels: 三级听力残疾 at index 2 yields "3".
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
                    });

                    builder.show();
                } else if ("3".equals(leixing)) {

                    final String[] xueli = {"一级言语残疾", "二级言语残疾", "三级言语残疾", "四级言语残疾"};

                    builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
                    });

                    builder.show();
                } else if ("4".equals(leixing)) {

                    // The severity wording in brackets is part of each item string, so the equals
                    // checks below must match it exactly, brackets included.
                    final String[] xueli = {"一级智力残疾（重度）", "二级智力残疾（重度）", "三级智力残疾（中度）", "四级智力残疾（轻度）"};

                    builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
                    });

                    builder.show();
                } else if ("5".equals(leixing)) {

                    // Limb levels use the same bracketed wording, with the level number first, so
                    // 三级（中度）肢体残疾 yields "3".
                    final String[] xueli = {"一级（重度）肢体残疾", "二级（重度）肢体残疾", "三级（中度）肢体残疾", "四级（轻度）肢体残疾"};

                    builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
                    });

                    builder.show();
                } else if ("6".equals(leixing)) {

                    final String[] xueli = {"一级（重度）精神残疾", "二级（重度）精神残疾", "三级（中度）精神残疾", "四级（轻度）精神残疾"};

                    builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
                    });

                    builder.show();
                }

            }
        });

        // Formation picker: 先天 stores "1" and 后天 stores "2", and the code is sent under
        // isxiantian.
        tv_minewanshan_xingchweng.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择形成原因");

                final String[] xueli = {"先天", "后天"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_minewanshan_xingchweng.setText(xueli[which]);
                        if (xueli[which].equals("先天")) {
                            xingcheng = "1";
                        } else if (xueli[which].equals("后天")) {
                            xingcheng = "2";
                        }
                    }
                });
                builder.show();
            }
        });

        // Travel picker: 能 stores "1" and 不能 stores "2", and the code is sent under the ishelp
        // key.
        tv_minewanshan_chuxing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择是否能出行");

                final String[] xueli = {"能", "不能"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_minewanshan_chuxing.setText(xueli[which]);

                        if (xueli[which].equals("能")) {
                            chuxing = "1";
                        } else if (xueli[which].equals("不能")) {
                            chuxing = "2";
                        }
                    }
                });
                builder.show();
            }
        });

        // Self-care picker with the same two answers and codes; the code goes to zili and is sent
        // as iszili.
        tv_minewanshan_zili.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择是否能自理");

                final String[] xueli = {"能", "不能"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_minewanshan_zili.setText(xueli[which]);
                        if (xueli[which].equals("能")) {
                            zili = "1";
                        } else if (xueli[which].equals("不能")) {
                            zili = "2";
                        }
                    }
                });
                builder.show();
            }
        });
        // Free-text reason dialog; a new LimitEditText is made on each tap, so the box always
        // opens empty instead of showing the current reason.
        tv_minewanshan_yuianyin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final EditText et = new LimitEditText(MineWanSmessageAty.this);

                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                new AlertDialog.Builder(MineWanSmessageAty.this).setTitle("致残原因")
                        .setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();

                        // Empty input only shows a toast; the positive button still closes the
                        // dialog, and yunayin and the view keep their previous values. Input of
                        // spaces only is not trimmed, so it counts as non-empty and is accepted.
                        if (input.equals("")) {
                            Toast.makeText(MineWanSmessageAty.this, "致残原因不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {
                            tv_minewanshan_yuianyin.setText(input);

                            yunayin = input;
                        }
                    }
                }).setNegativeButton("取消", null).show();

            }
        });

        // Education picker: items map to "1" to "7" in list order, so 本科 at index 4 gives "5".
        tv_minewanshan_xueli.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择学历");
                final String[] sex = {"初中及以下", "高中", "中专", "大专", "本科", "硕士", "博士"};

                builder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {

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
                });
                builder.show();
            }
        });

        // Height dialog; it uses a plain EditText with no input type, so whatever is typed is
        // stored in shengao as is and sent as a string under height.
        tv_minewanshan_shengao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final EditText et = new EditText(MineWanSmessageAty.this);

                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                new AlertDialog.Builder(MineWanSmessageAty.this).setTitle("身高/cm")
                        .setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();

                        // Same empty-input rule as the other text dialogs: a blank entry is
                        // refused with a toast and the old height stays.
                        if (input.equals("")) {
                            Toast.makeText(MineWanSmessageAty.this, "身高不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {
                            tv_minewanshan_shengao.setText(input);

                            shengao = input;
                        }

                    }
                }).setNegativeButton("取消", null).show();

            }
        });

        // Free-text appearance self-assessment, stored in xiangmao and sent under the ziping key.
        tv_minewanshan_xiangmao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final EditText et = new LimitEditText(MineWanSmessageAty.this);

                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                new AlertDialog.Builder(MineWanSmessageAty.this).setTitle("相貌自评")
                        .setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();

                        if (input.equals("")) {
                            Toast.makeText(MineWanSmessageAty.this, "相貌自评不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {
                            tv_minewanshan_xiangmao.setText(input);

                            xiangmao = input;
                        }

                    }
                }).setNegativeButton("取消", null).show();

            }
        });

        // Only-child picker: 是 gives "1" and 不是 gives "2", sent as isduzi.
        tv_minewanshan_duzi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择是否独子");

                final String[] xueli = {"是", "不是"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_minewanshan_duzi.setText(xueli[which]);

                        if (xueli[which].equals("是")) {
                            duzi = "1";
                        } else if (xueli[which].equals("不是")) {
                            duzi = "2";
                        }
                    }
                });
                builder.show();
            }
        });

        // Eldest-son picker with the same yes/no codes, sent under isbig.
        tv_minewanshan_zhangzi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择是否长子");

                final String[] xueli = {"是", "不是"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_minewanshan_zhangzi.setText(xueli[which]);

                        if (xueli[which].equals("是")) {
                            zhangzi = "1";
                        } else if (xueli[which].equals("不是")) {
                            zhangzi = "2";
                        }
                    }
                });
                builder.show();
            }
        });

        // Major, free text through LimitEditText, stored in zhuanye and sent under the same key.
        tv_minewanshan_zhuanye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final EditText et = new LimitEditText(MineWanSmessageAty.this);

                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                new AlertDialog.Builder(MineWanSmessageAty.this).setTitle("专业")
                        .setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();

                        if (input.equals("")) {
                            Toast.makeText(MineWanSmessageAty.this, "专业不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {
                            tv_minewanshan_zhuanye.setText(input);

                            zhuanye = input;
                        }

                    }
                }).setNegativeButton("取消", null).show();

            }
        });

        // Income picker: the nine bands map to Integer codes 1 to 9 in list order, so 3001到5000元
        // at index 3 gives 4.
        tv_minewanshan_shouru.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择收入");
                final String[] xueli = {"1000以下", "1001到2000元", "2001到3000元", "3001到5000元",
                        "5001到8000元", "8001到10000元", "10001到20000元", "20001到50000元", "50000以上"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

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
                });
                builder.show();
            }
        });

        // Title, free text, stored in zhicheng and sent under the zhiwu key.
        tv_minewanshan_zhicheng.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final EditText et = new LimitEditText(MineWanSmessageAty.this);

                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                new AlertDialog.Builder(MineWanSmessageAty.this).setTitle("职称")
                        .setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();

                        if (input.equals("")) {
                            Toast.makeText(MineWanSmessageAty.this, "职称不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {

                            tv_minewanshan_zhicheng.setText(input);

                            zhicheng = input;
                        }

                    }
                }).setNegativeButton("取消", null).show();

            }
        });

        // Work status, free text, stored in gonzuo and sent under zhuangtai.
        tv_minewanshan_gonzuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final EditText et = new LimitEditText(MineWanSmessageAty.this);

                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                new AlertDialog.Builder(MineWanSmessageAty.this).setTitle("工作状态")
                        .setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();

                        if (input.equals("")) {
                            Toast.makeText(MineWanSmessageAty.this, "工作状态不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {
                            tv_minewanshan_gonzuo.setText(input);

                            gonzuo = input;
                        }

                    }
                }).setNegativeButton("取消", null).show();

            }
        });

        // School name, free text, stored in xuexiao and sent as school; the dialog title carries a
        // trailing space, which only affects how the title looks.
        tv_minewanshan_gxuexiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final EditText et = new LimitEditText(MineWanSmessageAty.this);

                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                new AlertDialog.Builder(MineWanSmessageAty.this).setTitle("学校 ")
                        .setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();

                        if (input.equals("")) {
                            Toast.makeText(MineWanSmessageAty.this, "学校不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {
                            tv_minewanshan_gxuexiao.setText(input);

                            xuexiao = input;
                        }

                    }
                }).setNegativeButton("取消", null).show();

            }
        });

        // Zodiac picker: the twelve items map to Integer codes 1 to 12 in list order, so 天秤座 at
        // index 6 gives 7; each item string includes its date range, and the equals checks below
        // must match it in full.
        tv_minewanshan_xingzuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择星座");
                final String[] xueli = {"白羊座（3月21日 - 4月20日）", "金牛座（4月21日 - 5月21日）", "双子座（5月22日 - 6月21日）",
                        "巨蟹座（6月22日 - 7月22日）", "狮子座（7月23日 - 8月22日）", "处女座（8月23日 - 9月22日）",
                        "天秤座（9月23日 - 10月23日）", "天蝎座（10月24日 - 11月22日）", "射手座（11月23日 - 12月21日）",
                        "摩羯座（12月22日 - 1月20日）", "水瓶座（1月21日 - 2月19日）", "双鱼座（2月20日 - 3月20日）"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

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
                });
                builder.show();
            }
        });

        // Drinking picker: 喝 gives Integer 1 and 不喝 gives 2, sent as isdrink.
        tv_minewanshan_hejiu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择是否喝酒");

                final String[] xueli = {"喝", "不喝"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_minewanshan_hejiu.setText(xueli[which]);
                        if (xueli[which].equals("喝")) {
                            gethe = 1;
                        } else if (xueli[which].equals("不喝")) {
                            gethe = 2;
                        }
                    }
                });
                builder.show();
            }
        });

        // Smoking picker: 吸 gives 1 and 不吸 gives 2, sent under the ismoke key.
        tv_minewanshan_xiyan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择是否吸烟");

                final String[] xueli = {"吸", "不吸"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_minewanshan_xiyan.setText(xueli[which]);

                        if (xueli[which].equals("吸")) {
                            getxi = 1;
                        } else if (xueli[which].equals("不吸")) {
                            getxi = 2;
                        }
                    }
                });
                builder.show();
            }
        });

        // Children picker: 要 gives 1 and 不要 gives 2, sent as ischild.
        tv_minewanshan_xiaohai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);
                builder.setTitle("请选择是否想要小孩");

                final String[] xueli = {"要", "不要"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_minewanshan_xiaohai.setText(xueli[which]);

                        if (xueli[which].equals("要")) {
                            gethaizi = 1;
                        } else if (xueli[which].equals("不要")) {
                            gethaizi = 2;
                        }
                    }
                });
                builder.show();
            }
        });

        // Marriage-timing picker: the five answers map to Integer codes 1 to 5 in list order, so
        // 暂不考虑 gives 4.
        tv_minewanshan_jiehun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择合适结婚");

                final String[] xueli = {"一年内", "一年到三年", "三年以上", "暂不考虑", "保密"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_minewanshan_jiehun.setText(xueli[which]);

                        if (xueli[which].equals("一年内")) {
                            marr_time = 1;
                        } else if (xueli[which].equals("一年到三年")) {
                            marr_time = 2;
                        } else if (xueli[which].equals("三年以上")) {
                            marr_time = 3;
                        } else if (xueli[which].equals("暂不考虑")) {
                            marr_time = 4;
                        } else if (xueli[which].equals("保密")) {
                            marr_time = 5;
                        }
                    }
                });
                builder.show();
            }
        });

        // Blood-type picker: A, B, AB, O and unknown map to "1" to "5" in that order, kept as
        // String codes in xuexing.
        tv_minewanshan_xuexing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);
                builder.setTitle("请选择血型");

                final String[] xueli = {"A型", "B型", "AB型", "O型", "不知"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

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
                });
                builder.show();
            }
        });

        // Body-type picker: the ten items map to Integer 1 to 10 in list order; 保密 is first in the
        // list and checked last below but still gets 1, because each check is by name and their
        // order does not change the result.
        tv_minewanshan_tixing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择体型");

                final String[] xueli = {"保密", "一般", "瘦长", "运动型", "比较胖", "体格魁梧", "高大美丽", "丰满",
                        "福线条美", "壮实"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_minewanshan_tixing.setText(xueli[which]);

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
                builder.show();
            }
        });

        // Weight dialog, stored as a String in tizhong and sent under weight.
        tv_minewanshan_tizong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final EditText et = new EditText(MineWanSmessageAty.this);

                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                // TYPE_CLASS_NUMBER brings up a numeric keyboard, so the weight is typed as
                // digits.
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                new AlertDialog.Builder(MineWanSmessageAty.this).setTitle("体重")
                        .setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();

                        if (input.equals("")) {
                            Toast.makeText(MineWanSmessageAty.this, "体重不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {
                            tv_minewanshan_tizong.setText(input);

                            tizhong = input;

                        }

                    }
                }).setNegativeButton("取消", null).show();

            }
        });

        // Ethnic-group picker with 56 items; the result is an Integer code in mingzu.
        tv_minewanshan_minzu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("请选择民族");

                final String[] xueli = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族",
                        "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族",
                        "傣族", "黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族",
                        "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族",
                        "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族",
                        "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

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
                            // Items after 布依族 take their code from position as which + 1, so 满族 at
                            // index 10 gets 11 and the last item, 基诺族 at index 55, gets 56;
                            // reordering the list changes these codes.
                            mingzu = which + 1;
                        }
                    }
                });
                builder.show();
            }
        });

        // Car picker: answers map to Integer 1 to 5 in list order, so 租车 gives 3.
        tv_minewanshan_gouche.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("购车情况");
                final String[] xueli = {"未购车", "已购车", "租车", "单位用车", "需要时购置"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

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
                });
                builder.show();
            }
        });

        // Housing picker: answers map to Integer 1 to 5 in list order, so 打算婚后购房 gives 4.
        tv_minewanshan_goufang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineWanSmessageAty.this);

                builder.setTitle("购房情况");
                final String[] xueli = {"和家人同住", "已购房", "租房", "打算婚后购房", "单位宿舍"};

                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_minewanshan_goufang.setText(xueli[which]);

                        if (xueli[which].equals("和家人同住")) {
                            goufang = 1;
                        } else if (xueli[which].equals("已购房")) {
                            goufang = 2;
                        } else if (xueli[which].equals("租房")) {
                            goufang = 3;
                        } else if (xueli[which].equals("打算婚后购房")) {
                            goufang = 4;
                        } else if (xueli[which].equals("单位宿舍")) {
                            goufang = 5;
                        }
                    }
                });
                builder.show();
            }
        });

        // Both province spinners load the same province string array; an item's text must equal a
        // name tested in the listeners, such as 河北省, for any list other than def to be loaded.
        adapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.province, R.layout.mine_jiguan);
        sp_province.setAdapter(adapter);

        // Selecting a native-place province runs spinnerItemSelected, which records tProvince and
        // swaps sp_city's adapter.
        sp_province.setOnItemSelectedListener(new spinnerItemSelected());
        // sp_city reuses the listener class but overrides onItemSelected, so choosing a city only
        // records tCity and never reloads a list.
        sp_city.setOnItemSelectedListener(new spinnerItemSelected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                tCity = (String) sp_city.getSelectedItem()
                        .toString();
            }
        });
        sadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.province, R.layout.mine_jiguan);
        ssp_province.setAdapter(sadapter);
        // Living-area counterpart of spinnerItemSelected, written inline: it records sProvince,
        // rebuilds ssp_city from the chosen province's array, and reselects sCity when it is in
        // that array.
        ssp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Holds the last selected province name, read only inside onItemSelected.
            private String pro1;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                pro1 = (String) parent.getItemAtPosition(position);
                sProvince = (String) ssp_province.getSelectedItem()
                        .toString();
                // def is the fallback list; it is replaced below when the name matches one of the
                // 34 provinces and regions tested, and stays for any other name.
                scityadapter = ArrayAdapter.createFromResource(
                        getApplicationContext(), R.array.def,
                        R.layout.mine_jiguan);
                // Each branch loads an array resource whose identifier is the province name
                // itself, so the spinner text and the resource name must stay identical.
                if (pro1.equals("北京")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.北京,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("天津")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.天津,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("河北省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.河北省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("山西省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.山西省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("内蒙古自治区")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.内蒙古自治区,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("辽宁省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.辽宁省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("吉林省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.吉林省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("黑龙江省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.黑龙江省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("上海")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.上海,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("江苏省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.江苏省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("浙江省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.浙江省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("安徽省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.安徽省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("福建省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.福建省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("江西省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.江西省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("山东省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.山东省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("河南省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.河南省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("湖北省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.湖北省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("湖南省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.湖南省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("广东省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.广东省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("广西壮族自治区")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.广西壮族自治区,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("海南省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.海南省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("重庆")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.重庆,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("四川省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.四川省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("贵州省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.贵州省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("云南省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.云南省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("西藏自治区")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.西藏自治区,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("陕西省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.陕西省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("甘肃省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.甘肃省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("青海省")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.青海省,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("宁夏回族自治区")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.宁夏回族自治区,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("新疆维吾尔自治区")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.新疆维吾尔自治区,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("台湾")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.台湾,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("香港特别行政区")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.香港特别行政区,
                            R.layout.mine_jiguan);
                } else if (pro1.equals("澳门特别行政区")) {
                    scityadapter = ArrayAdapter.createFromResource(
                            getApplicationContext(), R.array.澳门特别行政区,
                            R.layout.mine_jiguan);
                }
                // Setting a new adapter on ssp_city drops its previous choice, which is why sCity
                // is looked up again below.
                ssp_city.setAdapter(scityadapter);
                int r = scityadapter.getCount();
                // The search runs only for a non-empty sCity and a non-empty list, r being the
                // list's size; the first item whose text equals sCity is selected, and with no
                // match ssp_city stays on its first item.
                if (!"".equals(sCity) && sCity != null && r != 0) {
                    for (int i = 0; i < r; i++) {
                        if (sCity.equals(scityadapter.getItem(i).toString())) {
                            ssp_city.setSelection(i, true);
                            break;
                        }
                    }
                }

            }

            // Nothing changes when the selection clears; sProvince and sCity keep their last
            // values.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Like sp_city, this only records the selected living-area city in sCity.
        ssp_city.setOnItemSelectedListener(new spinnerItemSelected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                sCity = (String) ssp_city.getSelectedItem()
                        .toString();
            }
        });
        // Email dialog: input must be non-empty and pass StringUtils.isEmail before youxiang and
        // the view change; either failure shows a toast and keeps the old value.
        tv_minewanshan_youxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final EditText et = new EditText(MineWanSmessageAty.this);

                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                new AlertDialog.Builder(MineWanSmessageAty.this).setTitle("邮箱")
                        .setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();

                        if (input.equals("")) {
                            ToastUtils.show(MineWanSmessageAty.this, "邮箱不能为空");
                        } else if (!StringUtils.isEmail(input)) {
                            ToastUtils.show(MineWanSmessageAty.this, "邮箱不正确");
                        } else {
                            tv_minewanshan_youxiang.setText(input);
                            youxiang = input;
                        }

                    }
                }).setNegativeButton("取消", null).show();

            }
        });
        // Back closes the screen at once; nothing edited so far is sent.
        tv_minewansxiangxi_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Submit: the date parts are read and checked first, chusheng is rebuilt only when every
        // check passes, and only then is updata called.
        btn_minewanshan_tijiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // trim drops surrounding spaces, so a box holding only spaces counts as empty.
                nian = edz_nianb_info.getText().toString().trim();
                yue = ed_yueb_info.getText().toString().trim();
                ri = edz_rib_info.getText().toString().trim();
                // Checks run in order and stop at the first failure, so one press shows at most
                // one toast: empty year, month or day first, then the numeric limits.
                if ("".equals(nian)) {
                    ToastUtils.show(MineWanSmessageAty.this, "请填写年");
                } else if ("".equals(yue)) {
                    ToastUtils.show(MineWanSmessageAty.this, "请填写月");
                } else if ("".equals(ri)) {
                    ToastUtils.show(MineWanSmessageAty.this, "请填写日");
                } else if (Integer.parseInt(nian) > 2000) {
                    ToastUtils.show(MineWanSmessageAty.this, "请填写正确年");
                } else if (Integer.parseInt(yue) > 12) {
                    ToastUtils.show(MineWanSmessageAty.this, "请填写正确月");
                } else if (Integer.parseInt(ri) > 31) {
                    ToastUtils.show(MineWanSmessageAty.this, "请填写正确日");
                } else {
                    // The parts are joined as typed, with no padding: year 1990, month 5 and day 7
                    // give "1990-5-7".
                    chusheng = nian + "-" + yue + "-" + ri;
                    try {
                        // updata only sends the request; the screen closes later, in its callback,
                        // and only on a status of "1".
                        updata();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds one JSON object from the stored codes and two view texts and posts it as the json
     * form field to IPConfig.ADDINFO; the response callback decides whether the screen closes.
     */
    private void updata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject obj = new JSONObject();
        // Identity comes from stored preferences: the phone value goes in as login_user and the
        // userid as now_userid, each an empty string when nothing is stored.
        String login_user = SharedPloginUtils.getValue(MineWanSmessageAty.this, "phone", "");
        String now_userid = SharedPloginUtils.getValue(MineWanSmessageAty.this, "userid", "");
        obj.put("login_user", login_user);
        obj.put("now_userid", now_userid);
        // addinfo names the save action; the load request in getdata uses person_bianji instead.
        obj.put("action", "addinfo");
        // Fields the user never touched are null, and JSONObject.put with a null value removes the
        // key, so those keys are left out and the saved values stay.
        obj.put("minzu", mingzu);                   //民族
        // Native place and living area are sent as the province and city display names, not as
        // codes.
        obj.put("jgsheng", tProvince);                //籍贯省
        obj.put("jgshi", tCity);//籍贯市
        obj.put("province", sProvince);//居住省/生活
        obj.put("city", sCity);//居住市
        obj.put("email", youxiang);//邮箱
        obj.put("blood", xuexing);//血型
        obj.put("weight", tizhong);//体重
        obj.put("goufang", goufang);//购房
        obj.put("gouche", gouche);//购车
        // zhiye and answers are read from the TextViews rather than from code fields, so they are
        // always present, as an empty string if the view is empty; in this code their text is set
        // only by the load callback.
        obj.put("zhiye", tv_minewanshan_zhiye.getText().toString());//职业
        obj.put("shouru", shouru);//收入
        obj.put("xueli", xueli);//学历
        obj.put("height", shengao);//身高
        obj.put("xingzuo", xingzuo);//星座
        obj.put("school", xuexiao);//学校
        obj.put("zhiwu", zhicheng);//职务
        obj.put("zhuangtai", gonzuo);//工作状态
        obj.put("isxiantian", xingcheng);//先天后天
        obj.put("reason", yunayin);//残疾原因
        obj.put("isduzi", duzi);//是独子
        obj.put("isbig", zhangzi);//是长子
        obj.put("tixing", tixing);//体型
        obj.put("marr_time", marr_time);//结婚时间
        obj.put("ziping", xiangmao);//自评
        obj.put("ischild", gethaizi);//想生孩子
        obj.put("isdrink", gethe);//喝酒
        obj.put("ismoke", getxi);//抽烟
        obj.put("zhuanye", zhuanye);//专业
        obj.put("canjitype", leixing);//残疾类型
        // dengji is set by the level picker; typename is left out until a level is chosen.
        obj.put("typename", dengji);//残疾等级
        obj.put("ishelp", chuxing);//出行
        obj.put("iszili", zili);//自理
        // chusheng is always set at this point, since submit calls updata only after building it.
        obj.put("birthdays", chusheng);//出生年月日
        obj.put("answers", tv_minewanshan_aihao.getText().toString());//爱好
        // The whole object travels as a single string body parameter, so the server receives one
        // form field rather than one parameter per item.
        params.addBodyParameter("json", obj.toString());
        // Logs the full request body, three times in a row, under the tag 1111.
        L.e("1111", obj.toString());
        L.e("1111", obj.toString());
        L.e("1111", obj.toString());
        // A new HttpUtils for each request; the callback below runs once the POST completes or
        // fails.
        HttpUtils http = new HttpUtils();
        // 提交完善的资料
        http.send(HttpRequest.HttpMethod.POST, IPConfig.ADDINFO, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> respone) {
                String result = respone.result;
                // The response is parsed into a string map, and only its status and mess entries
                // are read.
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                // Only status "1" closes the screen; any other or missing status keeps the form
                // open and shows the server message.
                if ("1".equals(map.get("status"))) {
                    ToastUtils.show(MineWanSmessageAty.this, map.get("mess"));
                    finish();
                    return;
                } else {
                    ToastUtils.show(MineWanSmessageAty.this, map.get("mess"));
                    return;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // String.valueOf turns a null msg into the text "null" instead of throwing, so the
                // toast always has text.
                ToastUtils.show(MineWanSmessageAty.this, String.valueOf(msg));
            }
        });

    }

    /**
     * Fills provinceBeanList, cityList and districtList from JSON array text, appending to
     * whatever they already hold, so a second call would duplicate every province.
     */
    private void parseJson(String str) throws JSONException {
        try {
            // Expects a top-level array; each element is a province object whose name is read with
            // getString, while its city and area arrays are read with optJSONArray.
            JSONArray data = new JSONArray(str);
            for (int i = 0; i < data.length(); i++) {
                //遍历 provinceList 数据集
                JSONObject provinceObject = data.optJSONObject(i);
                //获取每个省份的对象
                String province = provinceObject.getString("name");
                // ProvinceBean is built from the province name alone.
                ProvinceBean provinceBean = new ProvinceBean(province);
                provinceBeanList.add(provinceBean);
                //创建市级数据集
                JSONArray cityList = provinceObject.optJSONArray("city");
                // New lists per province, so each entry later stored in cityList and districtList
                // is its own object.
                cities = new ArrayList<>();
                //存放区级数据的集合
                districts = new ArrayList<>();
                //遍历cityList
                for (int j = 0; j < cityList.length(); j++) {
                    JSONObject cityObjectt = cityList.optJSONObject(j);
                    //获取市级名称
                    String city = cityObjectt.optString("name");
                    cities.add(city);
                    //创建区级数据
                    district = new ArrayList<>();
                    // Areas are plain strings; a province with one city whose areas are "A" and
                    // "B" yields a cityList entry of that one city name and a districtList entry
                    // of [["A", "B"]].
                    JSONArray districtArr = cityObjectt.optJSONArray("area");
                    for (int k = 0; k < districtArr.length(); k++) {
                        String distr = districtArr.getString(k);
                        //获取区级名字
                        district.add(distr);
                    }
                    districts.add(district);
                }
                // The province's area lists and city names are appended together, after all its
                // cities are read, keeping both lists aligned with provinceBeanList.
                districtList.add(districts);
                // The qualified name is needed because inside this loop a local cityList, the JSON
                // city array, hides the field.
                MineWanSmessageAty.this.cityList.add(cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the server for the user's saved profile and, on success, fills the disability type,
     * hobbies, birthday, education, job, native place and living area; every other code field
     * stays null until edited.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject obj = new JSONObject();
        String userid = SharedPloginUtils.getValue(MineWanSmessageAty.this, "userid", "");
        // The same stored userid is sent as both userid and now_userid.
        obj.put("userid", userid);
        obj.put("now_userid", userid);
        obj.put("action", "person_bianji");
        // Sent the same way as in updata: one json form field, here posted to IPConfig.XINXI.
        params.addBodyParameter("json", obj.toString());
        HttpUtils http = new HttpUtils();
        // 获取已填写的个人资料
        http.send(HttpRequest.HttpMethod.POST, IPConfig.XINXI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> respone) {
                final String result = respone.result;
                // A raw Map, so each value is cast to String when it is read.
                final Map map = JSONUtils.parseKeyAndValueToMap(result);
                // Views and the shared fields are updated inside runOnUiThread, so this work runs
                // on the main thread, the same thread as the listeners that also write these
                // fields.
                MineWanSmessageAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server returns the type as its display name, so the view shows it
                        // directly and the chain below maps it back to the codes the type dialog
                        // uses.
                        tv_minewanshan_leixing.setText((String) map.get("canjitype"));

                        if (((String) map.get("canjitype")).equals("视力残疾")) {
                            leixing = "1";
                        } else if (((String) map.get("canjitype")).equals("听力残疾")) {
                            leixing = "2";
                        } else if (((String) map.get("canjitype")).equals("言语残疾")) {
                            leixing = "3";
                        } else if (((String) map.get("canjitype")).equals("智力残疾")) {
                            leixing = "4";
                        } else if (((String) map.get("canjitype")).equals("肢体残疾")) {
                            leixing = "5";
                        } else if (((String) map.get("canjitype")).equals("精神残疾")) {
                            leixing = "6";
                        } else if (((String) map.get("canjitype")).equals("多重残疾")) {
                            leixing = "7";
                        } else {
                            // An unrecognised name shows 未填写 and leaves leixing as it was, so the
                            // level dialog stays inactive unless a type had already been chosen.
                            tv_minewanshan_leixing.setText("未填写");
                        }
                        tv_minewanshan_aihao.setText((String) map.get("aihao"));//爱好
                        aihao = (String) map.get("aihao");
                        // The loaded birthday is both displayed and kept in chusheng, then split
                        // on "-" to prefill the year, month and day boxes.
                        chusheng = (String) map.get("birthday");
                        tv_minewanshan_shengti.setText(chusheng);//生日
                        String[] date1 = getdate(chusheng, "-");
                        // With fewer than three parts, indexing past the end throws and is caught,
                        // leaving the later boxes as they were; "1990-05" fills only the year and
                        // month.
                        try {
                            edz_nianb_info.setText(date1[0]);//生日
                            ed_yueb_info.setText(date1[1]);
                            edz_rib_info.setText(date1[2]);
                        } catch (Exception e) {
                            // 生日格式不完整时忽略
                        }

                        // Only the education text is restored; the xueli code stays null unless
                        // the user picks again.
                        tv_minewanshan_xueli.setText((String) map.get("xueli"));//学历
                        // The job text is shown here and kept in zhiye; updata sends whatever this
                        // view then shows.
                        tv_minewanshan_zhiye.setText((String) map.get("zhiye"));//职业
                        zhiye = (String) map.get("zhiye");
                        // Province and city are joined with a space into one label; the spinner
                        // selection is restored separately below.
                        tv_minewanshan_jiguan.setText((String) map.get("jiguansheng") + " " + (String) map.get("jiguanshi"));
                        tProvince = (String) map.get("jiguansheng");
                        // The province is selected by matching its text; the saved city name kept
                        // in tCity is what the province listener searches for when it rebuilds
                        // sp_city.
                        setSpinnerItemSelectedByValue(sp_province, (String) map.get("jiguansheng"));
                        tCity = (String) map.get("jiguanshi");
                        tv_minewanshan_shenghuoqu.setText((String) map.get("province") + " " + (String) map.get("city"));
                        sProvince = (String) map.get("province");
                        // Same for the living area: ssp_province is matched by text, and sCity is
                        // the name its listener searches for in the rebuilt ssp_city list.
                        setSpinnerItemSelectedByValue(ssp_province, (String) map.get("province"));
                        sCity = (String) map.get("city");
                        L.e("1111111", (String) map.get("jiguanshi"));

                    }
                });
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // As in updata, a null msg is shown as the text "null".
                ToastUtils.show(MineWanSmessageAty.this, String.valueOf(msg));
            }
        });


    }

    /**
     * Selects the first adapter item whose text equals ss, animated; with no match the current
     * selection is left as it is. ss must not be null, because equals is called on it.
     */
    public void setSpinnerItemSelectedByValue(Spinner spinner, String ss) {


        // The cast expects an ArrayAdapter of CharSequence, which is what initParams sets on the
        // spinners; the result is kept in the shared adapter field.
        adapter = (ArrayAdapter<CharSequence>) spinner.getAdapter();
        int k = adapter.getCount();

        for (int i = 0; i < k; i++) {

            if (ss.equals(adapter.getItem(i).toString())) {

                spinner.setSelection(i, true);

                // break keeps the first match when the same name appears twice.
                break;
            }
        }
    }

    /**
     * Splits date on s and returns the parts; String.split treats s as a regular expression, so
     * "1990-05-20" split on "-" gives "1990", "05" and "20".
     */
    public String[] getdate(String date, String s) {
        String[] strarry = null;
        try {
            strarry = date.split(s);
        } catch (Exception e) {
            // If s is not a valid pattern, split throws and the split is retried with s escaped by
            // a backslash; for example "+" fails as a pattern and is retried as an escaped plus,
            // splitting on a literal plus sign.
            strarry = date.split("\\" + s);
        }
        return strarry;
    }

    /**
     * Listener for the native-place province spinner: it records tProvince, swaps sp_city to the
     * chosen province's city array, or def when the name is not tested below, and reselects tCity
     * when that name is in the new list.
     */
    class spinnerItemSelected implements android.widget.AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // The name at the clicked position chooses the city array, while tProvince is read
            // from sp_province's selection; in the one registration that keeps this method, both
            // come from sp_province.
            String pro = (String) ((Spinner) parent)
                    .getItemAtPosition(position);
            tProvince = (String) sp_province.getSelectedItem()
                    .toString();
            // def is loaded first as the fallback for a name that no branch below matches.
            cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                    R.array.def, R.layout.mine_jiguan);
            if (pro.equals("北京")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.北京, R.layout.mine_jiguan);
            } else if (pro.equals("天津")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.天津, R.layout.mine_jiguan);
            } else if (pro.equals("河北省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.河北省, R.layout.mine_jiguan);
            } else if (pro.equals("山西省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.山西省, R.layout.mine_jiguan);
            } else if (pro.equals("内蒙古自治区")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.内蒙古自治区, R.layout.mine_jiguan);
            } else if (pro.equals("辽宁省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.辽宁省, R.layout.mine_jiguan);
            } else if (pro.equals("吉林省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.吉林省, R.layout.mine_jiguan);
            } else if (pro.equals("黑龙江省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.黑龙江省, R.layout.mine_jiguan);
            } else if (pro.equals("上海")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.上海, R.layout.mine_jiguan);
            } else if (pro.equals("江苏省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.江苏省, R.layout.mine_jiguan);
            } else if (pro.equals("浙江省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.浙江省, R.layout.mine_jiguan);
            } else if (pro.equals("安徽省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.安徽省, R.layout.mine_jiguan);
            } else if (pro.equals("福建省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.福建省, R.layout.mine_jiguan);
            } else if (pro.equals("江西省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.江西省, R.layout.mine_jiguan);
            } else if (pro.equals("山东省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.山东省, R.layout.mine_jiguan);
            } else if (pro.equals("河南省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.河南省, R.layout.mine_jiguan);
            } else if (pro.equals("湖北省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.湖北省, R.layout.mine_jiguan);
            } else if (pro.equals("湖南省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.湖南省, R.layout.mine_jiguan);
            } else if (pro.equals("广东省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.广东省, R.layout.mine_jiguan);
            } else if (pro.equals("广西壮族自治区")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.广西壮族自治区, R.layout.mine_jiguan);
            } else if (pro.equals("海南省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.海南省, R.layout.mine_jiguan);
            } else if (pro.equals("重庆")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.重庆, R.layout.mine_jiguan);
            } else if (pro.equals("四川省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.四川省, R.layout.mine_jiguan);
            } else if (pro.equals("贵州省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.贵州省, R.layout.mine_jiguan);
            } else if (pro.equals("云南省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.云南省, R.layout.mine_jiguan);
            } else if (pro.equals("西藏自治区")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.西藏自治区, R.layout.mine_jiguan);
            } else if (pro.equals("陕西省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.陕西省, R.layout.mine_jiguan);
            } else if (pro.equals("甘肃省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.甘肃省, R.layout.mine_jiguan);
            } else if (pro.equals("青海省")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.青海省, R.layout.mine_jiguan);
            } else if (pro.equals("宁夏回族自治区")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.宁夏回族自治区, R.layout.mine_jiguan);
            } else if (pro.equals("新疆维吾尔自治区")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.新疆维吾尔自治区, R.layout.mine_jiguan);
            } else if (pro.equals("台湾")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.台湾, R.layout.mine_jiguan);
            } else if (pro.equals("香港特别行政区")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.香港特别行政区, R.layout.mine_jiguan);
            } else if (pro.equals("澳门特别行政区")) {
                cityadapter = ArrayAdapter.createFromResource(getApplicationContext(),
                        R.array.澳门特别行政区, R.layout.mine_jiguan);
            }
            // Replacing sp_city's adapter drops its current choice, so tCity is searched for again
            // below.
            sp_city.setAdapter(cityadapter);
            int r = cityadapter.getCount();
            // The search runs only for a non-empty tCity and a non-empty list; the first equal
            // item is selected, and with no match sp_city stays on its first item.
            if (!"".equals(tCity) && tCity != null && r != 0) {
                for (int i = 0; i < r; i++) {
                    if (tCity.equals(cityadapter.getItem(i).toString())) {
                        sp_city.setSelection(i, true);
                        break;
                    }
                }
            }
        }

        /**
         * Nothing changes when the selection clears; tProvince and tCity keep their last values.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }
}
