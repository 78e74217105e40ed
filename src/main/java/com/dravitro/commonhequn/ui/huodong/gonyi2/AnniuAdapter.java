/*
 * Lists the zd1 field group of a Baoming sign-up section as rows, each a field's name beside an
 * input. Each input is tagged "1" when its row is first inflated, so code that walks the list's
 * views can tell zd1 values apart by that tag. Recycled rows keep the tag, and that holds because
 * every row of this adapter carries the same one.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.ui.huodong.gonyi3.Baoming;

import java.util.List;

/**
 * The first field group (zd1) of a sign-up form section: the field's name and an input tagged
 * "1", the tag the sign-up screen collects the values to send by.
 */
public class AnniuAdapter extends BaseAdapter {
    Context context;
    /**
     * Field entries in display order, kept by reference and not copied.
     */
    List<Baoming.Zd1Bean> list;

    public AnniuAdapter(Context context, List<Baoming.Zd1Bean> list) {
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
            // The tag is set only on a fresh inflation, because a reused convertView already
            // carries it from when it was made.
            holder.ed_ziduan_zhi.setTag("1");
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Only the label is rebound for each position; the name comes from the entry at that
        // index.
        holder.tv_ziduan_name.setText(list.get(position).getName());
        return convertView;
    }

    private class Holder {
        TextView tv_ziduan_name;
        EditText ed_ziduan_zhi;
    }
}
