/*
 * Edits an existing project activity. On start it fetches the record and fills the form; on submit
 * it sends the edited fields back. The "type" extra picks the server actions: view_hd and
 * huodong_xg for "1", view_jy and jiaoyou_xg otherwise. The "id" extra names the record in both
 * calls. The fetch posts one JSON string to IPConfig.FAGONYI, while the update posts separate form
 * fields to IPConfig.FABUHUODONG.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi4;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.DateTool;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑项目活动: shows the project activity given by the "id" extra ("type" "1" an ordinary
 * activity, any other a social one, as in HuodongFaHDAty) and sends the edited fields.
 */
public class UpdataxmhdAty extends BaseActivity {
    @ViewInject(R.id.tv_xmhdxiugai_back)
    TextView tv_xmhdxiugai_back;
    @ViewInject(R.id.ed_xmhdxiugai_title)
    EditText ed_xmhdxiugai_title;
    @ViewInject(R.id.ed_xmhdxiugai_jieshao)
    EditText ed_xmhdxiugai_jieshao;
    @ViewInject(R.id.ed_xmhdxiugai_didian)
    EditText ed_xmhdxiugai_didian;
    @ViewInject(R.id.ed_xmhdxiugai_renshu)
    EditText ed_xmhdxiugai_renshu;
    @ViewInject(R.id.tv_xmhdxiugai_kaishi)
    TextView tv_xmhdxiugai_kaishi;
    @ViewInject(R.id.tv_xmhdxiugai_jiezhi)
    TextView tv_xmhdxiugai_jiezhi;
    @ViewInject(R.id.tv_xmhdxiugai_jiesu)
    TextView tv_xmhdxiugai_jiesu;
    @ViewInject(R.id.btn_xmhdxiugai_tijiao)
    Button btn_xmhdxiugai_tijiao;
    /**
     * id and type are both read from the intent at the start of initParams, before getdata or any
     * click can use them.
     */
    String id;
    String type;

    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_hdxiugai;
    }

    @Override
    protected void initParams() throws JSONException {
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        tv_xmhdxiugai_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each of the three time fields gets its own picker. The text a field shows is exactly
        // what tijiao sends for start, jiezhi and end.
        shijian(tv_xmhdxiugai_kaishi);
        shijian(tv_xmhdxiugai_jiezhi);
        shijian(tv_xmhdxiugai_jiesu);
        btn_xmhdxiugai_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only title and intro must be non-empty. Place, head count and times are sent as
                // they stand, empty included.
                String title = ed_xmhdxiugai_title.getText().toString().trim();
                String jieshao = ed_xmhdxiugai_jieshao.getText().toString().trim();
                if (title.equals("")) {
                    ToastUtils.show(UpdataxmhdAty.this, "标题不能为空");
                } else if (jieshao.equals("")) {
                    ToastUtils.show(UpdataxmhdAty.this, "介绍不能为空");
                } else {
                    tijiao(title, jieshao);
                }
            }
        });
        // Called after the listeners are set. When the reply arrives it overwrites every field,
        // including anything typed before then.
        getdata();
    }

    /**
     * 选择时间: a tap on the field picks a time and shows it as "yyyy-MM-dd HH:mm".
     */
    private void shijian(final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is built on every tap, covering both date and time (Type.ALL); the
                // chosen value replaces the field's text.
                TimePickerView pvCustomTime = new TimePickerView(UpdataxmhdAty.this, TimePickerView.Type.ALL);
                pvCustomTime.setTitle("选择时间");
                pvCustomTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        textView.setText(DateTool.dateToStr(date, "yyyy-MM-dd HH:mm"));
                    }
                });
                pvCustomTime.show();
            }
        });
    }

    /**
     * Sends every form field as its own body parameter. Trimmed edit text is used for place and
     * head count; the time fields are sent untrimmed as displayed.
     */
    private void tijiao(String title, String jieshao) {
        RequestParams params = new RequestParams();
        if (type.equals("1")) {
            params.addBodyParameter("action", "huodong_xg");
        } else {
            params.addBodyParameter("action", "jiaoyou_xg");
        }
        params.addBodyParameter("userid", SharedPloginUtils.getValue(this, "userid", ""));
        params.addBodyParameter("id", id);
        params.addBodyParameter("subject", title);
        params.addBodyParameter("intro", jieshao);
        params.addBodyParameter("address", ed_xmhdxiugai_didian.getText().toString().trim());
        params.addBodyParameter("bao_num", ed_xmhdxiugai_renshu.getText().toString().trim());
        params.addBodyParameter("start", tv_xmhdxiugai_kaishi.getText().toString());
        params.addBodyParameter("jiezhi", tv_xmhdxiugai_jiezhi.getText().toString());
        params.addBodyParameter("end", tv_xmhdxiugai_jiesu.getText().toString());
        // On success the reply's mess is shown, and only status "1" finishes, so otherwise the
        // form stays for correction. On failure the error string is shown through String.valueOf,
        // so a null one appears as "null".
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.FABUHUODONG, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                ToastUtils.show(UpdataxmhdAty.this, map.get("mess"));
                if ("1".equals(map.get("status"))) {
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(UpdataxmhdAty.this, String.valueOf(s));
            }
        });
    }

    /**
     * 回显数据: the same detail request as XiangmuhuodongAty.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        // Unlike tijiao, this request packs its parameters into one JSON object sent as the single
        // "json" field.
        JSONObject jso = new JSONObject();
        if (type.equals("1")) {
            jso.put("action", "view_hd");
        } else {
            jso.put("action", "view_jy");
        }
        jso.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
        jso.put("id", id);
        params.addBodyParameter("json", jso.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Reply keys match the names tijiao sends (subject, intro, address, bao_num,
                // start, jiezhi, end), so submitting without edits sends back the values that were
                // loaded.
                Map<String, String> maps = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                ed_xmhdxiugai_title.setText(maps.get("subject"));
                ed_xmhdxiugai_jieshao.setText(maps.get("intro"));
                ed_xmhdxiugai_didian.setText(maps.get("address"));
                ed_xmhdxiugai_renshu.setText(maps.get("bao_num"));
                tv_xmhdxiugai_kaishi.setText(maps.get("start"));
                tv_xmhdxiugai_jiezhi.setText(maps.get("jiezhi"));
                tv_xmhdxiugai_jiesu.setText(maps.get("end"));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(UpdataxmhdAty.this, String.valueOf(s));
            }
        });
    }
}
