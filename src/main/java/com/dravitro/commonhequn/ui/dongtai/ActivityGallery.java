/*
 * Builds a list of every picture on the device, newest first, with the pictures passed in already
 * ticked. Tapping a cell ticks or unticks it and refreshes the count on the done button. chosen
 * holds the ticked paths in the order they were ticked, and the grid reads it to tick its
 * checkboxes. Done turns chosen into the result; back closes with no result.
 */
package com.dravitro.commonhequn.ui.dongtai;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Picks several pictures from the device's images. Callers pass the pictures already chosen
 * under "&lt;prefix&gt;.MainActivity_iamge_list" and read the chosen paths back from
 * "&lt;prefix&gt;_extra_key_image_uri_list" (and the last one from "&lt;prefix&gt;_extra_key_image_uri");
 * the callers use several prefixes, so the answer carries every one of them.
 */
public class ActivityGallery extends BaseActivity {
    /**
     * All five prefixes are read on the way in and written on the way out, so any caller finds its
     * own keys.
     */
    private static final String[] PREFIXES = {"demo.example.gridview", "jiyouliang.com.gridview",
            "example.gridview", "demoapp.example.gridview", "imagepicker.com.gridview"};

    @ViewInject(R.id.tv_gallery_back)
    TextView tv_gallery_back;
    @ViewInject(R.id.tv_gallery_done)
    TextView tv_gallery_done;
    @ViewInject(R.id.gv_gallery)
    GridView gv_gallery;

    /**
     * Same list object that GalleryAdapter shows, so a position from onItemClick indexes it
     * directly.
     */
    private final List<String> images = new ArrayList<String>();
    /**
     * The set drops duplicate paths and keeps insertion order, so the last element is the picture
     * ticked last.
     */
    private final LinkedHashSet<String> chosen = new LinkedHashSet<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.dongtai_gallery;
    }

    @Override
    protected void initParams() {
        // Paths from every prefix go into the one set; a path given under two prefixes is kept
        // once.
        for (String prefix : PREFIXES) {
            ArrayList<String> given = getIntent().getStringArrayListExtra(prefix + ".MainActivity_iamge_list");
            if (given != null) {
                // the callers' lists end with their "add" cell, which is no file
                for (String path : given) {
                    if (path != null && new File(path).isFile()) {
                        chosen.add(path);
                    }
                }
            }
        }
        // Sorted by DATE_MODIFIED DESC, so the newest pictures come first in the grid.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        // A chosen picture the device query did not return is still shown. Each one goes to index
        // 0, so the last of them ends up first.
        for (String path : chosen) {
            if (!images.contains(path)) {
                images.add(0, path);
            }
        }

        final GalleryAdapter adapter = new GalleryAdapter(this, images);
        gv_gallery.setAdapter(adapter);
        gv_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // remove() returns false when the path was not ticked, and then it is added.
                // Unticking and ticking again moves a path to the end of the order.
                if (!chosen.remove(path)) {
                    chosen.add(path);
                }
                // Redraws the cells so each checkbox is set again from chosen.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        showCount();

        tv_gallery_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_gallery_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<String>(chosen);
                Intent data = new Intent();
                for (String prefix : PREFIXES) {
                    // Holds the picture ticked last, or null when nothing is ticked. The list key
                    // below carries all of them in tick order.
                    data.putExtra(prefix + "_extra_key_image_uri", list.isEmpty() ? null : list.get(list.size() - 1));
                    data.putExtra(prefix + "_extra_key_image_uri_list", (Serializable) list);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void showCount() {
        tv_gallery_done.setText("完成(" + chosen.size() + ")");
    }

    class GalleryAdapter extends ArrayAdapter<String> {
        private final int size;

        /**
         * Four cells per screen row, each a square of width / 4, for example 1080 / 4 = 270 px.
         */
        GalleryAdapter(Context context, List<String> paths) {
            super(context, 0, paths);
            size = ImageUtil.getScreenWidth(context) / 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseViewHolder holder = BaseViewHolder.getViewHolder(getContext(), convertView, parent, R.layout.dongtai_gallery_item, position);
            ImageView image = holder.getView(R.id.iv_gallery_item);
            CheckBox check = holder.getView(R.id.cb_gallery_item);
            image.getLayoutParams().height = size;
            String path = getItem(position);
            // The file is decoded at cell size and centre-cropped to fill the square. The
            // placeholder shows until it is ready.
            Picasso.with(getContext()).load(new File(path)).placeholder(R.mipmap.pic)
                    .resize(size, size).centerCrop().into(image);
            // Set on every call because a reused row still carries the last path's check state.
            check.setChecked(chosen.contains(path));
            return holder.getConvertView();
        }
    }
}
