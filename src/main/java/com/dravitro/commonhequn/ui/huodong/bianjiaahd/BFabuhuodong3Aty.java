package com.dravitro.commonhequn.ui.huodong.bianjiaahd;

import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.aahuodong.Fabuhuodong2Aty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑活动流程 (step 3 of editing an activity): publish step 2's screen for the procedure of the
 * activity named by the "hdid" extra, filled with its saved text first, then step 4 with the same
 * hdid. Step 4 (活动须知) is the same screen for another field.
 */
public class BFabuhuodong3Aty extends Fabuhuodong2Aty {
    /**
     * These assignments replace the publish values before initParams runs, giving the title 编辑活动流程
     * and the key "liucheng".
     */
    public BFabuhuodong3Aty() {
        field = "liucheng";
        action = "add3";
        name = "活动流程";
        title = "编辑" + name;
        nextStep = BFabuhuodong4Aty.class;
    }

    @Override
    protected void initParams() {
        // super comes first so id and the text box are set up. getdata then fills the box, and a
        // late response replaces anything typed meanwhile.
        super.initParams();
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回显数据: loads the activity and fills the text box with its saved field.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject js = new JSONObject();
        // The login user is sent as the stored phone, alongside the userid.
        js.put("login_user", SharedPloginUtils.getValue(this, "phone", ""));
        js.put("now_userid", SharedPloginUtils.getValue(this, "userid", ""));
        js.put("id", id);
        params.addBodyParameter("json", js.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.HUODONGXIANGQING, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> m = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // Only status "1" fills the box. "view" is itself a JSON object string, parsed
                // again and read under this step's field key.
                if ("1".equals(m.get("status"))) {
                    Map<String, String> viewMap = JSONUtils.parseKeyAndValueToMap(m.get("view"));
                    ed_huodongfabu_wenzi.setText(viewMap.get(field));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf turns a null message into the text "null".
                ToastUtils.show(BFabuhuodong3Aty.this, String.valueOf(s));
            }
        });
    }
}
