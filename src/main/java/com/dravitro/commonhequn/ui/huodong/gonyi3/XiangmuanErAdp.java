package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.commonhequn.R;

import java.util.List;

/**
 * Input rows for the items a project's sign-up asks to hand in (递交项), one row per list entry;
 * the entries only count rows. Each input is tagged "3", the tag FabuHdAty collects them by.
 */
public class XiangmuanErAdp extends BaseAdapter {
    Context context;
    /**
     * The list is raw because getView never reads its entries. Any element type serves, and only
     * the size decides the row count.
     */
    List list;

    public XiangmuanErAdp(Context context, List list) {
        this.context = context;
        this.list = list;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.baoming_ziduanitem, null);
            holder.tv_ziduan_name = (TextView) convertView.findViewById(R.id.tv_ziduan_name);
            holder.ed_ziduan_zhi = (EditText) convertView.findViewById(R.id.ed_ziduan_zhi);
            // "3" keeps these inputs apart from the zd1 ("1") and zd2 ("2") inputs, which use the
            // same layout.
            holder.ed_ziduan_zhi.setTag("3");
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every row shows the same label; rows differ only in what is typed into them.
        holder.tv_ziduan_name.setText("递交项");
        return convertView;
    }

    private class Holder {
        TextView tv_ziduan_name;
        EditText ed_ziduan_zhi;
    }
}
