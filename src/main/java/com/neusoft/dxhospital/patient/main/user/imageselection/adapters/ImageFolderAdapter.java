/*
 * Lists local image folders in a RecyclerView: for each folder, its first image path loaded by
 * Glide as a thumbnail, its name and its image count. The list is swapped in through bindFolder,
 * which redraws everything, and row taps go to the optional listener with the current adapter
 * position.
 */
package com.neusoft.dxhospital.patient.main.user.imageselection.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.user.imageselection.models.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Image folders: the newest image, the folder name and its image count.
 */
public class ImageFolderAdapter extends RecyclerView.Adapter<ImageFolderAdapter.FolderHolder> {
    private Context context;
    /**
     * Starts empty so the adapter can be attached before any folders are known; getItemCount is 0
     * until bindFolder runs.
     */
    private List<LocalMediaFolder> folders = new ArrayList<>();
    /**
     * Optional; a null listener makes row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ImageFolderAdapter adapter, int position);
    }

    public ImageFolderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row; passing null would break
     * getItemCount.
     */
    public void bindFolder(List<LocalMediaFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.item_image_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        LocalMediaFolder folder = folders.get(position);
        holder.tvFolderName.setText(folder.getName());
        // The count is put into the folder_image_num format string, so a folder of 12 images shows
        // that string with 12.
        holder.tvImageNum.setText(context.getString(R.string.folder_image_num, folder.getImageNum()));
        // Loaded from a File, so firstImagePath must be set; Glide.with(context) ties the request
        // to that context, not to the row.
        Glide.with(context).load(new File(folder.getFirstImagePath())).into(holder.ivFirstImage);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivFirstImage;
        TextView tvFolderName;
        TextView tvImageNum;

        FolderHolder(View itemView) {
            super(itemView);
            ivFirstImage = (ImageView) itemView.findViewById(R.id.iv_first_image);
            tvFolderName = (TextView) itemView.findViewById(R.id.tv_folder_name);
            tvImageNum = (TextView) itemView.findViewById(R.id.tv_image_num);
            // Registered once per holder; recycled holders keep it and read the position only when
            // tapped.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The position may be NO_POSITION while a row is being removed.
                onItemClickListener.onItemClick(ImageFolderAdapter.this, getAdapterPosition());
            }
        }
    }
}
