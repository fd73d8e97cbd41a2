/*
 * Wraps the banner list. setInfiniteLoop returns the adapter for chaining, and while it is on the
 * count is Integer.MAX_VALUE so the list can keep scrolling. getItem maps any position onto the
 * list by modulo. getView loads that banner's image URL into a recycled or new ImageView through
 * Glide, with a default picture shown while it loads.
 */
package com.neusoft.dxhospital.patient.main.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.neusoft.dxhospital.patient.R;
import com.telralor.api1.tf.resp.BannerDto;

import java.util.List;

/**
 * The home banner's pictures; with the infinite loop on, positions wrap around the list.
 */
public class NXGuidBannerAdapter extends BaseAdapter {
    private final Context context;
    private final List<BannerDto> banners;
    private boolean isInfiniteLoop;

    public NXGuidBannerAdapter(Context context, List<BannerDto> banners) {
        this.context = context;
        this.banners = banners;
    }

    public NXGuidBannerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public int getCount() {
        // With the loop on, the count does not depend on the list, so getItem needs at least one
        // banner: position % 0 throws ArithmeticException.
        return isInfiniteLoop ? Integer.MAX_VALUE : banners.size();
    }

    @Override
    public Object getItem(int position) {
        // With 3 banners, position 7 gives 7 % 3 = 1, the second banner.
        return banners.get(position % banners.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView that is not an ImageView is replaced by a new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Scale type and params are set again on every bind, for recycled views as well.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(((BannerDto) getItem(position)).getImgUrl())
                .placeholder(R.drawable.banner_default).into(imageView);
        return imageView;
    }
}
