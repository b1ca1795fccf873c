/*
 * Creates one ImageView page per position, loads the banner picture into it with ImageLoader, and
 * removes the page when the pager discards it.
 */
package com.taltevio.zhongdu.work.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltevio.zhongdu.work.activity.StatisticsActivity;
import com.taltevio.zhongdu.work.model.HomeBanner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Banner pages for an endless pager: with more than one banner the pages never run out, and page
 * i shows banner i modulo their count. A tap opens StatisticsActivity with the banner under
 * "incubator".
 */
public class HomeViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<HomeBanner> mBanners;

    public HomeViewPagerAdapter(Context context, List<HomeBanner> banners) {
        mContext = context;
        mBanners = banners;
    }

    @Override
    public int getCount() {
        // Zero banners give no pages and one banner gives a single page. Only two or more make the
        // pager endless.
        return mBanners.size() > 1 ? Integer.MAX_VALUE : mBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 banners, page 7 shows banner 7 % 3 = 1. A count of 0 means no page is
        // ever requested.
        final HomeBanner banner = mBanners.get(position % mBanners.size());
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(banner.getPic(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeBanner is Serializable, so the whole banner travels as the extra.
                mContext.startActivity(new Intent(mContext, StatisticsActivity.class).putExtra("incubator", banner));
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
