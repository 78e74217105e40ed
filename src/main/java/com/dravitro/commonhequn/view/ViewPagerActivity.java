package com.dravitro.commonhequn.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures to swipe through. Extras: "list" the picture paths (relative to the
 * server or full addresses), "position" the first one shown as a String, and optionally
 * "describe" a caption per picture. A tap closes it.
 */
public class ViewPagerActivity extends BaseActivity {
    @ViewInject(R.id.vp_image_pager)
    ViewPager vp_image_pager;
    @ViewInject(R.id.tv_image_pager_index)
    TextView tv_image_pager_index;
    @ViewInject(R.id.tv_image_pager_describe)
    TextView tv_image_pager_describe;

    private final List<String> images = new ArrayList<String>();
    private List<String> describe;

    @Override
    protected int getLayoutId() {
        return R.layout.view_image_pager;
    }

    @Override
    protected void initParams() {
        // some callers put the list as a Serializable ArrayList of the server's items
        List<?> list = (List<?>) getIntent().getSerializableExtra("list");
        if (list != null) {
            for (Object o : list) {
                images.add(String.valueOf(o));
            }
        }
        describe = getIntent().getStringArrayListExtra("describe");
        String position = getIntent().getStringExtra("position");
        int start = position == null ? 0 : Integer.parseInt(position);

        vp_image_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ViewPagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Picasso.with(ViewPagerActivity.this).load(StringUtils.ishtttp(images.get(position)))
                        .placeholder(R.mipmap.pic).error(R.mipmap.pic).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_image_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        vp_image_pager.setCurrentItem(start);
        showPage(start);
    }

    private void showPage(int position) {
        tv_image_pager_index.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
        String text = describe != null && position < describe.size() ? describe.get(position) : null;
        tv_image_pager_describe.setText(text == null ? "" : text);
    }
}
