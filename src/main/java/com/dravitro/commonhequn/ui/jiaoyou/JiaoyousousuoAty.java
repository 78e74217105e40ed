/*
 * Collects search filters (an age range, a gender and an area) and returns them to the calling
 * activity under result code 2. `initParams` first parses the province/city/district JSON into
 * three parallel lists for an `OptionsPickerView`, then wires the click handlers. Age comes from a
 * popup that is rebuilt on every tap, while gender and area come from single-choice dialogs. The
 * fields `age1`, `age2`, `xingbie` and `address` hold the chosen values until save copies them
 * into Intent extras.
 */
package com.dravitro.commonhequn.ui.jiaoyou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.ProvinceBean;
import com.dravitro.commonhequn.utils.JsonFileReader;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiaoyousousuoAty extends BaseActivity {


    @ViewInject(R.id.tv_jiaoyousousuo_back)
    TextView tv_jiaoyousousuo_back;
    @ViewInject(R.id.tv_sousuo_shengri)
    TextView tv_sousuo_shengri;
    @ViewInject(R.id.tv_sousuo_xingbie)
    TextView tv_sousuo_xingbie;
    @ViewInject(R.id.tv_sousuo_gonzuodi)
    TextView tv_sousuo_gonzuodi;
    @ViewInject(R.id.tv_jiaoyousousuo_save)
    TextView tv_jiaoyousousuo_save;
    /**
     * Both ages start empty, so save sends "" for each when no range was confirmed in the popup.
     */
    String age1 = "";
    String age2 = "";
    /**
     * `xb` keeps the label shown on screen, and `xingbie` keeps the code sent as "gender".
     * `xingbie` stays null until the dialog is confirmed with a choice.
     */
    String xb;
    private String name, xingbie, gonzuodi;
    private PopupWindow popupWindow;
    TextView pop_title_hunlian;
    /**
     * Written by both the picker listener and the area dialog, so whichever ran last is what save
     * sends as "workplace".
     */
    private String address = "";

    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_sousuo;
    }

    @Override
    protected void initParams() {
        pvOptions = new OptionsPickerView(JiaoyousousuoAty.this);
        // `parseJson` runs before `setPicker` so the three lists already hold the parsed data when
        // they are handed to the picker.
        String cityJson = JsonFileReader.getJson(JiaoyousousuoAty.this, "province_data.json");
        try {
            parseJson(cityJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pvOptions.setPicker(provinceBeanList, cityList, districtList, true);
        pvOptions.setLabels("省", "市", "区");
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // For the six names tested here the city level is left out of the address. Indices
                // (i, j, k) give province + " " + districtList[i][j][k].
                String tx = provinceBeanList.get(options1).getPickerViewText();
                if ("北京市".equals(tx) || "上海市".equals(tx)
                        || "天津市".equals(tx) || "重庆市".equals(tx) || "澳门".equals(tx) || "香港".equals(tx)) {
                    address = provinceBeanList.get(options1).getPickerViewText()
                            + " " + districtList.get(options1).get(option2).get(options3);
                }

                // This test is the exact complement of the one above, so exactly one of the two
                // branches sets `address`. Here it is province, city and district joined by single
                // spaces.
                if (!"北京市".equals(tx) && !"上海市".equals(tx)
                        && !"天津市".equals(tx) && !"重庆市".equals(tx) && !"澳门".equals(tx) && !"香港".equals(tx)) {
                    address = provinceBeanList.get(options1).getPickerViewText()
                            + " " + cityList.get(options1).get(option2) + " " + districtList.get(options1).get(option2).get(options3);
                }

            }
        });
        tv_jiaoyousousuo_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sousuo_xingbie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyousousuoAty.this);
                builder.setTitle("请选择性别");
                final String[] sex = {"男", "女", "不限"};
                // One-element array so the anonymous listener can record the tapped item, since
                // captured locals must be effectively final.
                final String[] picked = {null};
                // -1 preselects nothing, so `picked[0]` stays null if OK is pressed without
                // tapping an item.
                builder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked[0] = sex[which];
                    }
                });

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (picked[0] != null) {
                            xb = picked[0];
                            // The codes are "1" for the first label, "2" for the second, and "0"
                            // for anything else, which here is the "no preference" item.
                            if (xb.equals("男")) {
                                xingbie = "1";
                            } else if (xb.equals("女")) {
                                xingbie = "2";
                            } else {
                                xingbie = "0";
                            }
                        }
                        // Runs whether or not an item was picked, so without a new pick the
                        // earlier `xb` is shown again.
                        tv_sousuo_xingbie.setText(xb);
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
        tv_sousuo_shengri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh popup on each tap, so ages typed earlier are not refilled in the
                // fields.
                getPopupWindow();
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });


        tv_sousuo_gonzuodi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyousousuoAty.this);
                builder.setTitle("请选择生活区域");
                // The split on "," does no trimming. Items keep any spaces around the commas, such
                // as the leading space on the first item, and that text goes into `address` as is.
                final String[] xueli = " 北京, 天津, 河北省, 山西省, 内蒙古自治区, 辽宁省, 吉林省, 黑龙江省,上海,江苏省,浙江省,安徽省,福建省,江西省,山东省,河南省,湖北省,湖南省,广东省,广西省,海南省,重庆,四川省,贵州省,云南省,西藏自治区,陕西省,甘肃省,青海省,宁夏回族自治区,新疆维吾尔自治区,台湾,香港特别行政区,澳门特别行政区,不限".split(",");
                final String[] picked = {null};
                builder.setSingleChoiceItems(xueli, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked[0] = xueli[which];

                    }
                });

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (picked[0] != null) {
                            // Replaces any address set earlier by the province picker.
                            address = picked[0];
                        }
                        tv_sousuo_gonzuodi.setText(address);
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
        tv_jiaoyousousuo_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save proceeds if any one of the three labels has text. Filters never set are
                // still sent, as "" for the ages and address and null for gender.
                if (tv_sousuo_shengri.getText().toString().trim().length() > 0
                        || tv_sousuo_gonzuodi.getText().toString().trim().length() > 0 || tv_sousuo_xingbie.getText().toString().trim().length() > 0
                        ) {
                    Intent intent = new Intent();
                    intent.putExtra("age1", age1);
                    intent.putExtra("age2", age2);
                    intent.putExtra("gender", xingbie);
                    intent.putExtra("workplace", address);
                    // The caller has to check for result code 2 to read these extras.
                    setResult(2, intent);
                    finish();
                } else {
                    ToastUtils.show(JiaoyousousuoAty.this, "条件至少有一个不能为空!");
                }
            }
        });
    }

    /**
     * Inflates the age layout into a focusable popup and dims this activity to alpha 0.5. The
     * dismiss listener restores alpha to 1, whichever way the popup closes.
     */
    public void initPopuptWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.hunlian_nianlingqujian, null, false);
        btn_hunlain_save = (Button) popupWindow_view.findViewById(R.id.btn_hunlain_save);
        ed_hunlian_zuida = (EditText) popupWindow_view.findViewById(R.id.ed_hunlian_zuida);
        ed_hunlian_zuixiao = (EditText) popupWindow_view.findViewById(R.id.ed_hunlian_zuixiao);
        pop_title_hunlian = (TextView) popupWindow_view.findViewById(R.id.pop_title_hunlian);
        // The last argument makes the popup focusable, which lets its EditTexts receive keyboard
        // input.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // A fully transparent colour, so only the inflated layout's own background is visible.
        ColorDrawable cd = new ColorDrawable(0x00ffffff);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.update();
        pop_title_hunlian.setText("年龄选择");
        ed_hunlian_zuixiao.setHint("请输入最小年龄/岁");
        ed_hunlian_zuida.setHint("请输入最大年龄/岁");

        btn_hunlain_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty minimum, empty maximum, minimum above maximum,
                // minimum under 18, maximum over 100. For example, 20 and 30 pass all five and set
                // the label to "20--30岁". Equal values also pass because the comparison is strict.
                if (ed_hunlian_zuixiao.getText().toString().trim().equals("")) {
                    ToastUtils.show(JiaoyousousuoAty.this, "请填写最小年龄");
                } else if (ed_hunlian_zuida.getText().toString().trim().equals("")) {
                    ToastUtils.show(JiaoyousousuoAty.this, "请填写最大年龄");
                } else if ((Integer.parseInt(ed_hunlian_zuixiao.getText().toString().trim()) > Integer.parseInt(ed_hunlian_zuida.getText().
                        toString().
                        trim()))) {
                    ToastUtils.show(JiaoyousousuoAty.this, "最小年龄应小于最大年龄");
                } else if ((Integer.parseInt(ed_hunlian_zuixiao.getText().toString().trim()) < 18)) {
                    ToastUtils.show(JiaoyousousuoAty.this, "最小年龄应小于18岁");
                } else if ((Integer.parseInt(ed_hunlian_zuida.getText().toString().trim()) > 100)) {
                    ToastUtils.show(JiaoyousousuoAty.this, "最大年龄应小于100岁");

                } else {
                    age1 = ed_hunlian_zuixiao.getText().toString().trim();
                    age2 = ed_hunlian_zuida.getText().toString().trim();
                    tv_sousuo_shengri.setText(age1 + "--" + age2 + "岁");
                    popupWindow.dismiss();
                }

            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });


        // A touch on the popup's root view closes it and clears the field. Returning false leaves
        // the event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });


    }


    EditText ed_hunlian_zuida;
    EditText ed_hunlian_zuixiao;

    Button btn_hunlain_save;

    private void getPopupWindow() {
        initPopuptWindow();
    }


    /**
     * Parallel lists indexed by province i: `cityList.get(i).get(j)` is a city name and
     * `districtList.get(i).get(j).get(k)` is a district name. `cities`, `districts` and `district`
     * are scratch lists that `parseJson` replaces for each province or city.
     */
    ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();
    OptionsPickerView pvOptions;
    ArrayList<String> cities;

    ArrayList<List<String>> cityList = new ArrayList<>();
    ArrayList<List<String>> districts;
    ArrayList<String> district;

    ArrayList<List<List<String>>> districtList = new ArrayList<>();


    /**
     * Expects a JSON array of objects, each with "name" and a "city" array. Every city object has
     * "name" and an "area" array of strings. New lists are made per province and per city so no
     * entries are shared. A JSONException is printed and stops parsing, keeping whatever was added
     * before it.
     */
    private void parseJson(String str) throws JSONException {

        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject provinceObject = jsonArray.optJSONObject(i);
                String name = provinceObject.getString("name");
                provinceBeanList.add(new ProvinceBean(name));
                JSONArray cityArray = provinceObject.optJSONArray("city");
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    String cityName = cityObject.optString("name");
                    cities.add(cityName);
                    district = new ArrayList<>();
                    JSONArray districtArray = cityObject.optJSONArray("area");
                    for (int k = 0; k < districtArray.length(); k++) {
                        String districtName = districtArray.getString(k);
                        district.add(districtName);
                    }

                    districts.add(district);
                }
                districtList.add(districts);
                cityList.add(cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


}
