/*
 * Collects help-request text and two places, then posts them to the server as one JSON form field.
 * Each place is picked from a three-level province/city/district picker and can be extended with
 * typed detail. initParams loads the region data through parseJson into three index-aligned lists,
 * sets up the picker and attaches the click handlers. The pickingChufa flag, set by whichever
 * place label was tapped, sends the picker's result to either chufaAddress or mudiAddress. The
 * submit handler joins each address with its typed text into chufa and mudi, checks them, and
 * calls sendfabu, which adds the stored login values and sends the POST.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.ProvinceBean;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.JsonFileReader;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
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

public class ShouyeQZFabu2Aty extends BaseActivity {
    @ViewInject(R.id.tv_shouyehuodongx2_back)
    TextView tv_shouyehuodongx2_back;
    @ViewInject(R.id.btn_qiuzhu_tijiao)
    Button btn_qiuzhu_tijiao;
    @ViewInject(R.id.et_qiuzhu_mudi)
    EditText et_qiuzhu_mudi;
    @ViewInject(R.id.tv_qiuzhu_mudi)
    TextView tv_qiuzhu_mudi;
    @ViewInject(R.id.et_qiuzhu_chufa)
    EditText et_qiuzhu_chufa;
    @ViewInject(R.id.tv_qiuzhu_chufa)
    TextView tv_qiuzhu_chufa;
    @ViewInject(R.id.ed_qiuzhucontent)
    EditText ed_qiuzhucontent;

    private String qiuzhu;
    Intent intent;
    String dianhua;
    private String mudi;
    private String chufa;

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_qiuzhu2;
    }

    OptionsPickerView pvOptions;
    /**
     * Index-aligned with cityList and districtList: entry i of each list describes the same
     * province, and districtList.get(i).get(j) holds the areas of city j in province i.
     */
    ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();
    ArrayList<List<String>> cityList = new ArrayList<>();
    ArrayList<List<List<String>>> districtList = new ArrayList<>();
    /**
     * Working references that parseJson reassigns for each province or city; each one points only
     * at the list currently being filled.
     */
    ArrayList<String> cities;
    ArrayList<String> district;
    ArrayList<List<String>> districts;
    String address;
    private String chufaAddress;
    private String mudiAddress;
    /**
     * True after the chufa label is tapped and false after the mudi label; the picker's listener
     * reads it to decide which address field and label receive the confirmed selection.
     */
    private boolean pickingChufa;

    @Override
    protected void initParams() {
        intent = getIntent();
        dianhua = intent.getStringExtra("dianhua");
        //地点选择的特殊处理
        pvOptions = new OptionsPickerView(this);
        //选项1
        String json = JsonFileReader.getJson(this, "province_data.json");
        //解析json
        try {
            // Must run before setPicker, because the picker is handed the lists that parseJson
            // fills; if parsing fails part way, the lists hold only what was read before the
            // failure.
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //数据
        pvOptions.setPicker(provinceBeanList, cityList, districtList, true);
        // Wheels stop at their ends instead of wrapping, and the picker opens on the first
        // province, its first city and that city's first area.
        pvOptions.setCyclic(false, false, false);
        //初始化默认显示值
        pvOptions.setSelectOptions(0, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = provinceBeanList.get(options1).getPickerViewText();
                // For the six names listed here the city column is left out of the text, so the
                // address is the province plus the area. For any other province, indexes (2,0,3)
                // give the province name, cityList[2][0] and districtList[2][0][3], joined by
                // single spaces.
                if ("北京市".equals(tx) || "上海市".equals(tx) || "天津市".equals(tx) || "重庆市".equals(tx)
                        || "澳门".equals(tx) || "香港".equals(tx)) {
                    address = provinceBeanList.get(options1).getPickerViewText()
                            + " " + districtList.get(options1).get(option2).get(options3);
                } else {
                    address = provinceBeanList.get(options1).getPickerViewText()
                            + " " + cityList.get(options1).get(option2) + " " + districtList.get(options1).get(option2).get(options3);
                }
                // The selection is stored in a field as well as shown, because the submit handler
                // reads the field, not the label text.
                if (pickingChufa) {
                    chufaAddress = address;
                    tv_qiuzhu_chufa.setText(address);
                } else {
                    mudiAddress = address;
                    tv_qiuzhu_mudi.setText(address);
                }
            }
        });
        // 返回
        tv_shouyehuodongx2_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 出发点
        tv_qiuzhu_chufa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before show(), since the listener reads it only when the
                // user confirms.
                pickingChufa = true;
                pvOptions.show();
            }
        });
        // 目的地
        tv_qiuzhu_mudi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickingChufa = false;
                pvOptions.show();
            }
        });

        // 提交
        btn_qiuzhu_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qiuzhu = ed_qiuzhucontent.getText().toString().trim();
                // Stays null until the picker has been confirmed for this place. Otherwise the
                // typed detail is appended with no separator, so "A B C" and "12" give "A B C12".
                chufa = chufaAddress == null ? null : chufaAddress + et_qiuzhu_chufa.getText().toString().trim();
                mudi = mudiAddress == null ? null : mudiAddress + et_qiuzhu_mudi.getText().toString().trim();
                // Only the first failing check is reported. A picked address always contains
                // spaces, so the place checks fail only when no selection was made, and typed
                // detail without a pick is rejected.
                if (qiuzhu == null || qiuzhu.equals("")) {
                    ToastUtils.show(ShouyeQZFabu2Aty.this, "求助的内容不能为空");
                } else if (chufa == null || chufa.equals("") || mudi == null || mudi.equals("")) {
                    ToastUtils.show(ShouyeQZFabu2Aty.this, "出发地目的地不能为空");
                } else {
                    try {
                        sendfabu();
                    } catch (JSONException e) {

                    }
                }


            }
        });


    }

    @SuppressWarnings("unchecked")
    private void parseJson(String str) throws JSONException {
        try {
            JSONArray jsonArray = new JSONArray(str);
            //遍历省
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.optJSONObject(i); //每个省的json对象
                // getString throws when a province has no name; the catch below prints the stack
                // trace and ends the loop, and provinces read before that one stay loaded.
                String province = jsonP.getString("name");//省名字
                provinceBeanList.add(new ProvinceBean(province));
                JSONArray jsonCs = jsonP.optJSONArray("city"); //第二层的数据组
                // Fresh lists per province and per city are required: the previous ones are
                // already stored in the outer lists, so clearing and reusing them would change
                // entries already stored.
                cities = new ArrayList<String>();
                districts = new ArrayList<>();
                //遍历市
                for (int j = 0; j < jsonCs.length(); j++) {
                    JSONObject jsonC = jsonCs.optJSONObject(j); //每个市的json对象
                    String city = jsonC.optString("name");
                    cities.add(city);
                    district = new ArrayList<>();
                    // Each province is read as having a city array, and each city an area array of
                    // strings; both are fetched with opt methods and then used directly.
                    JSONArray jsonAs = jsonC.optJSONArray("area");
                    //遍历区
                    for (int k = 0; k < jsonAs.length(); k++) {
                        String area = jsonAs.getString(k);
                        district.add(area);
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

    /**
     * Reads the login phone and user id from SharedPloginUtils, using empty strings when absent,
     * and posts them with the content, both places and a fixed gk of 1, as one form field named
     * json, to IPConfig.QIUZHU.
     */
    private void sendfabu() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String userphone = SharedPloginUtils.getValue(
                ShouyeQZFabu2Aty.this, "phone", "");// 用户手机号
        String uesrid = SharedPloginUtils.getValue(
                ShouyeQZFabu2Aty.this, "userid", "");
        jsonObject.put("login_user", userphone);
        jsonObject.put("now_userid", uesrid);
        jsonObject.put("action", "add");
        jsonObject.put("content", qiuzhu);
        // phone holds the stored login phone, the same value as login_user, not the dianhua extra
        // read in initParams.
        jsonObject.put("phone", userphone);
        jsonObject.put("position2", chufa);
        jsonObject.put("position3", mudi);
        jsonObject.put("gk", "1");
        params.addBodyParameter("json", jsonObject.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU,
                params, new RequestCallBack<String>() {

                    @SuppressWarnings({"rawtypes", "unchecked"})
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {

                        // The response body is turned into a string map before status and mess are
                        // read.
                        Map<String, String> keyvalue = JSONUtils
                                .parseKeyAndValueToMap((String) responseInfo.result);
                        // Both branches show the server's mess text and close the screen, so any
                        // successful HTTP response ends this page whatever its status.
                        if (keyvalue.get("status").equals(1)) {
                            ToastUtils.show(ShouyeQZFabu2Aty.this, keyvalue.get("mess"));
                            finish();
                        } else {
                            ToastUtils.show(ShouyeQZFabu2Aty.this, keyvalue.get("mess"));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        // On a transport failure the screen stays open with the entered values
                        // kept, so the user can submit again; String.valueOf turns a null msg into
                        // the text null.
                        ToastUtils.show(ShouyeQZFabu2Aty.this, String.valueOf(msg));
                    }
                });
    }
}
