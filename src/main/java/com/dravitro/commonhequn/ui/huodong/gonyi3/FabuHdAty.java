/*
 * Builds a form with a name, an intro, five yes/no check boxes and a growing list of input rows
 * shown through XiangmuanErAdp. Each check box keeps its own flag string at "1" or "0". The add
 * button first collects the text of the current rows and then appends one more row. The done
 * button collects again, copies the collected values into three JSON arrays and closes the screen.
 * Collecting is done by traversalView, which walks the list's view tree and sorts each non-empty
 * EditText value into sb13, sb14 or sb15 by its tag.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.view.JGFListview;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 发布活动页面
 */

public class FabuHdAty extends BaseActivity {
    @ViewInject(R.id.tv_xiang_back)
    TextView tv_xiang_back;
    @ViewInject(R.id.liv_xiangmu_anniu)
    JGFListview liv_xiangmu_anniu;
    @ViewInject(R.id.tv_xm_dijiao)
    TextView tv_xm_dijiao;
    @ViewInject(R.id.ed_xm_wenzi)
    EditText ed_xm_wenzi;
    @ViewInject(R.id.ed_xm_jiesaho)
    EditText ed_xm_jiesaho;
    @ViewInject(R.id.tv_xiang_wancheng)
    TextView tv_xiang_wancheng;
    @ViewInject(R.id.cb_xiang_xingming)
    CheckBox cb_xiang_xingming;
    @ViewInject(R.id.cb_xiang_xingbie)
    CheckBox cb_xiang_xingbie;
    @ViewInject(R.id.cb_xiang_dianhua)
    CheckBox cb_xiang_dianhua;
    @ViewInject(R.id.cb_xiang_weixin)
    CheckBox cb_xiang_weixin;
    @ViewInject(R.id.cb_xiang_qq)
    CheckBox cb_xiang_qq;

    /**
     * Backing list for the row adapter; each add click appends the placeholder 1, growing it by
     * one row.
     */
    List list;
    XiangmuanErAdp adp;

    /**
     * Check-box flags: "1" while the matching box is checked, "0" otherwise; they start at "0" to
     * match unchecked boxes.
     */
    String xingming = "0";
    String xingbie = "0";
    String dianhua = "0";
    String weixin = "0";
    String qq = "0";
    String xiangmingzi;
    String xiangjianjie;


    @Override
    protected int getLayoutId() {
        return R.layout.gongyi_fabu2;
    }

    /**
     * Filled from sb13, sb14 and sb15 on the done click, in the order traversalView collected
     * them. They are never cleared, so a second done click would append after the first one's
     * values.
     */
    JSONArray array1 = new JSONArray();
    JSONArray array2 = new JSONArray();
    JSONArray array3 = new JSONArray();
    /**
     * Per-tag collections of row text: sb13 takes tag "1", sb14 tag "2", sb15 tag "3".
     */
    List<String> sb13;
    List<String> sb14;
    List<String> sb15;

    /**
     * Creating the lists here means they exist before any click handler runs, and each return to
     * the foreground starts them empty.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sb13 = new ArrayList<>();
        sb14 = new ArrayList<>();
        sb15 = new ArrayList<>();

    }

    @Override
    protected void initParams() throws JSONException {
        list = new ArrayList();
        list.add(1);
        // One initial entry, so the form opens with a single input row.
        adp = new XiangmuanErAdp(this, list);
        liv_xiangmu_anniu.setAdapter(adp);
         tv_xm_dijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Existing rows are read before the new row is added. The lists are cleared first,
                // so each click collects every non-empty field once.
                sb13.clear();
                sb14.clear();
                sb15.clear();
                traversalView(liv_xiangmu_anniu);
                list.add(1);
                adp.notifyDataSetChanged();
            }
        });
        tv_xiang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_xiang_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and intro are trimmed, while row values collected by traversalView are
                // kept exactly as typed.
                xiangmingzi = ed_xm_wenzi.getText().toString().trim();
                xiangjianjie = ed_xm_jiesaho.getText().toString().trim();
                sb13.clear();
                sb14.clear();
                sb15.clear();
                traversalView(liv_xiangmu_anniu);
                // Example: rows holding "a" and "b" under tag "1" and "c" under tag "3" give
                // array1 ["a","b"], array2 [] and array3 ["c"].
                for (int i = 0; i < sb13.size(); i++) {
                    array1.put(sb13.get(i));
                }
                for (int i = 0; i < sb14.size(); i++) {
                    array2.put(sb14.get(i));
                }
                for (int i = 0; i < sb15.size(); i++) {
                    array3.put(sb15.get(i));
                }
                finish();
            }
        });
        cb_xiang_xingming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    xingming="1";
                }else {
                    xingming="0";
                }
            }
        });
        cb_xiang_xingbie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    xingbie="1";
                }else {
                    xingbie="0";
                }
            }
        });
        cb_xiang_dianhua.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    dianhua="1";
                }else {
                    dianhua="0";
                }
            }
        });
        cb_xiang_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    weixin="1";
                }else {
                    weixin="0";
                }
            }
        });
        cb_xiang_qq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    qq="1";
                }else {
                    qq="0";
                }
            }
        });

    }

    boolean flag = true;

    /**
     * Depth-first walk: nested ViewGroups are entered recursively, so EditTexts at any depth
     * inside the list are reached in child order; leaves that are not EditTexts are skipped.
     */
    public void traversalView(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        Log.d("111", "traversalView: count " + count);
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                traversalView((ViewGroup) view);
            } else if (view instanceof EditText) {
                EditText edittext = (EditText) view;
                String val = edittext.getText().toString();
                Log.d("111", "traversalView: val" + val);
                // Each EditText reached must carry a String tag, since switching on a null String
                // throws NullPointerException and the cast fails on other tag types. Tags other
                // than "1", "2" and "3" match no case and are ignored.
                switch (((String) view.getTag())) {
                    case "1":
                        if (edittext.getText().toString().equals("")) {
                            flag = true;
                        } else {
                            sb13.add(edittext.getText().toString());
                            flag = false;
                        }
                        break;
                    case "2":
                        if (edittext.getText().toString().equals("")) {
                            flag = true;
                        } else {
                            sb14.add(edittext.getText().toString());
                            flag = false;
                        }
                        break;
                    case "3":
                        if (edittext.getText().toString().equals("")) {
                            flag = true;
                        } else {
                            sb15.add(edittext.getText().toString());
                            flag = false;
                        }
                        break;
                }
                // Whatever branch ran, flag ends false after each EditText visited, so it stays
                // true only while no EditText has been reached since the activity was created.
                flag = false;
            }
        }
    }
}
