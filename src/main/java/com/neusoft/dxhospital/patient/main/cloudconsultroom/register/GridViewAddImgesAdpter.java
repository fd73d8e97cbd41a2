/*
 * Keeps the caller's list of picture Uris and shows one cell for each picture, then an add cell,
 * with at most 9 cells in all. Cells are square ImageViews reused through convertView. Glide loads
 * the picture cells, and the add cell gets a fixed icon. The listener gets the tapped position,
 * where a position equal to the list size means the add cell.
 */
package com.neusoft.dxhospital.patient.main.cloudconsultroom.register;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.neusoft.dxhospital.patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the chosen pictures (at most 9), followed by an add cell while fewer are chosen. A tap on
 * any cell reports its position.
 */
public class GridViewAddImgesAdpter extends BaseAdapter {
    private static final int MAX = 9;

    public interface OnItemClickListener {
        void clickItemView(int position);
    }

    private List<Uri> data;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public GridViewAddImgesAdpter(List<Uri> data, Context context) {
        // A null list becomes an empty one, so getCount is 1 and only the add cell shows.
        this.data = data == null ? new ArrayList<Uri>() : data;
        this.context = context;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<Uri> data) {
        this.data = data == null ? new ArrayList<Uri>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 3 pictures give 4 cells; 8 give 9 with the add cell last; 9 give 9 with no add cell;
        // with 10 the tenth picture is not shown.
        return Math.min(data.size() + 1, MAX);
    }

    @Override
    public Object getItem(int position) {
        // Null marks the add cell.
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only new cells need the square size from complaint_pic_size; recycled cells already have
        // it.
        if (imageView == null) {
            imageView = new ImageView(context);
            int size = context.getResources().getDimensionPixelSize(R.dimen.complaint_pic_size);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (position < data.size()) {
            Glide.with(context).load(data.get(position)).into(imageView);
        } else {
            // Clearing cancels a load still pending for a recycled picture cell, so it cannot
            // replace the add icon later.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.ic_add_pic);
        }
        // Set on every bind so the cell reports its current position. The listener field is read
        // at tap time, so a listener set later still applies.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.clickItemView(position);
                }
            }
        });
        return imageView;
    }
}
