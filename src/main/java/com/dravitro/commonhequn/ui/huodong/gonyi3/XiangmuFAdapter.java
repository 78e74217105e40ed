/*
 * Adapter for project rows where each row embeds its own nested list driven by XiangmuanErAdp.
 * Each row's nested list is a separate copy of the five-entry san list, kept in sans by position
 * and created the first time that position is drawn. Clicking a row's tv_xm_dijiao grows only that
 * row's list and redraws all rows. A separate dialog collects typed entries into lists and
 * stringBuffer, and getJsonData exposes lists.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.JGFListview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Adapter for project rows. Each row holds a nested list whose item count starts from the
 * "san" list.
 */
public class XiangmuFAdapter extends BaseAdapter {
    Context context;
    List list;
    /**
     * Template of five placeholder entries; each row copies it, so only its size matters.
     */
    List san;
    /** Each row's own nested list, by position, started as a copy of san. */
    List<List> sans=new ArrayList<>();
    List<String> lists=new ArrayList<>();
    /**
     * Each accepted dialog entry is appended with a trailing comma: "a" then "b" gives "a,b,".
     */
    StringBuffer stringBuffer=new StringBuffer();



    JSONArray array2=new JSONArray();
    public XiangmuFAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
        san=new ArrayList();
        san.add(1);
        san.add(1);
        san.add(1);
        san.add(1);
        san.add(1);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.huodong_xiangmufaitem, null);
            holder.ed_xm_wenzi = (EditText) convertView.findViewById(R.id.ed_xm_wenzi);
            holder.ed_xm_jiesaho = (EditText) convertView.findViewById(R.id.ed_xm_jiesaho);
            holder.tv_xm_dijiao = (TextView) convertView.findViewById(R.id.tv_xm_dijiao);
            holder.liv_xiangmu_tijiao= (JGFListview) convertView.findViewById(R.id.liv_xiangmu_tijiao);

            // Tags are set only when a row view is inflated; recycled views keep them.
            holder.ed_xm_wenzi.setTag("1");
            holder.ed_xm_jiesaho.setTag("2");
            holder.tv_xm_dijiao.setTag("3");

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        // Example: drawing position 2 first, with sans empty, adds three copies of san for
        // positions 0 to 2, each with five entries; existing positions are left unchanged.
        while (sans.size() <= position) {
            sans.add(new ArrayList(san));
        }
        final List rowSan = sans.get(position);
        // Clicking adds an entry to this row's own list and redraws the rows.
        holder.tv_xm_dijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every getView, so a recycled view adds to the list
                // of the position it now shows; after one click that row's nested list has six
                // entries.
                rowSan.add(1);
                notifyDataSetChanged();
            }
        });

        // A fresh nested adapter is built on every getView from this row's list.
        XiangmuanErAdp adp = new XiangmuanErAdp(context,rowSan);
        holder.liv_xiangmu_tijiao.setAdapter(adp);


        return convertView;
    }

    /**
     * Returns the list the dialog fills, not a copy, so callers see later additions.
     */
    public List getJsonData() {
        return lists;
    }

    private class Holder {
        EditText ed_xm_wenzi, ed_xm_jiesaho;
        TextView tv_xm_dijiao;
        JGFListview liv_xiangmu_tijiao;
    }

    //自定义弹出框
    private void showCustomizeDialog() {
        final AlertDialog.Builder customizeDialog = new AlertDialog.Builder(
                context);
        final View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.shouye_zhauanfa, null);
        customizeDialog.setView(dialogView);
        final EditText etshouye_change = (EditText) dialogView.findViewById(R.id.ed_qunyou_zhuan);
        final TextView tvdeater = (TextView) dialogView.findViewById(R.id.tv_qunyoup_fasong);
        etshouye_change.setHint("请输入递交项");
        tvdeater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etshouye_change = (EditText) dialogView.findViewById(R.id.ed_qunyou_zhuan);
                String s = etshouye_change.getText().toString().trim();
                // Empty or whitespace-only input is rejected with a toast; the dialog is not
                // dismissed here, so each send press with text adds another entry.
                if (s.equals("")) {
                    ToastUtils.show(context, "递交项内容不能为空");
                } else {
                    lists.add(s);
                    stringBuffer.append(s+",");
                }
            }
        });
        customizeDialog.show();
    }
}
