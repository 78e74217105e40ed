/*
 * Binds text-only row maps to a three-line row of title, content and time. getView recycles views
 * through a Holder in the tag and, on each bind, asks the three hooks title, content and time for
 * the texts. Subclasses override those hooks to pick keys or build strings, so they never touch
 * layout code.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.commonhequn.R;

import java.util.List;
import java.util.Map;

/**
 * Notification rows: title, content and posttime of each notice. The other text-only lists extend
 * it and say which values of a row they show.
 */
public class ShouyetongzhiAdp extends BaseAdapter {
    Context context;
    List<Map<String, String>> list;

    public ShouyetongzhiAdp(Context context, List<Map<String, String>> list) {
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
            convertView = View.inflate(context, R.layout.mine_wenziitem, null);
            holder.tv_wenzi_title = (TextView) convertView.findViewById(R.id.tv_wenzi_title);
            holder.tv_wenzi_neirong = (TextView) convertView.findViewById(R.id.tv_wenzi_neirong);
            holder.tv_wenzi_shijian = (TextView) convertView.findViewById(R.id.tv_wenzi_shijian);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The row map is read once and passed to each hook. Every bind sets all three views, so a
        // recycled row keeps nothing from its previous position.
        Map<String, String> row = list.get(position);
        holder.tv_wenzi_title.setText(title(row));
        holder.tv_wenzi_neirong.setText(content(row));
        holder.tv_wenzi_shijian.setText(time(row));
        return convertView;
    }

    /**
     * The hooks may return any text, including an empty string to blank a line.
     * JiaoyouqinggantwoAdapter, for example, builds its content from two keys.
     */
    protected String title(Map<String, String> row) {
        return row.get("title");
    }

    protected String content(Map<String, String> row) {
        return row.get("content");
    }

    protected String time(Map<String, String> row) {
        return row.get("posttime");
    }

    private class Holder {
        TextView tv_wenzi_title;
        TextView tv_wenzi_neirong;
        TextView tv_wenzi_shijian;
    }
}
