package com.dravitro.commonhequn.way.face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravitro.commonhequn.application.Localcation;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the emoticon keyboard: Localcation.NUM emoticons of the face map, in its order,
 * then the delete key at index NUM.
 */
public class FaceAdapter extends BaseAdapter {
    private final Context context;
    private final List<Integer> faces = new ArrayList<Integer>();

    public FaceAdapter(Context context, int page) {
        this.context = context;
        List<Integer> all = new ArrayList<Integer>(Localcation.getInstance().getFaceMap().values());
        for (int i = page * Localcation.NUM; i < (page + 1) * Localcation.NUM && i < all.size(); i++) {
            faces.add(all.get(i));
        }
    }

    @Override
    public int getCount() {
        return Localcation.NUM + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < faces.size() ? faces.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        if (position == Localcation.NUM) {
            image.setImageResource(android.R.drawable.ic_input_delete);
        } else if (position < faces.size()) {
            image.setImageResource(faces.get(position));
        } else {
            image.setImageDrawable(null);
        }
        return image;
    }
}
