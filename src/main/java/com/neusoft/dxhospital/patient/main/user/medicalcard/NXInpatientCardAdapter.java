/*
 * List adapter for inpatient cards, built on the item_medical_card layout that the outpatient card
 * adapter also uses. getView reuses recycled rows through a tag-held view holder. On each call it
 * resets the row for this card type: recharge area, card-number row, mark row and primary
 * indicator hidden, in-hospital number shown. It colours rows alternately and fills the hospital
 * name and inpatient number. loadImage fetches the hospital logo with xUtils BitmapUtils, shows a
 * rounded copy on success, and falls back to a default logo background on failure.
 */
package com.neusoft.dxhospital.patient.main.user.medicalcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.utils.NXBitmapUtils;
import com.telralor.api1.tf.resp.InpatientCardDto;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;

import java.util.List;

public class NXInpatientCardAdapter extends BaseAdapter {
    Context c;
    List<InpatientCardDto> inpatientCardList;
    LayoutInflater inflater;
    /**
     * Overwritten on every getView call and only read within that call.
     */
    private NXInpatientCardAdapter.viewHolder holder;

    public NXInpatientCardAdapter(Context c, List<InpatientCardDto> inpatientCardList) {
        this.c = c;
        this.inpatientCardList = inpatientCardList;
        inflater = LayoutInflater.from(c);


    }


    @Override
    public int getCount() {
        return inpatientCardList.size();
    }

    @Override
    public Object getItem(int i) {
        return inpatientCardList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder is built on each call, but for a recycled row it is replaced by the one
        // stored in the view's tag.
        holder = new NXInpatientCardAdapter.viewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.item_medical_card, viewGroup, false);
            holder.ivHospLogo = (ImageView) view.findViewById(R.id.iv_hosp_logo);
            holder.ivPrimaryIndicator = (ImageView) view.findViewById(R.id.iv_primary_indicator);
            holder.tvHospName = (TextView) view.findViewById(R.id.tv_hosp_name);
            holder.tvCardNo = (TextView) view.findViewById(R.id.tv_card_no);
            holder.tvMarkNo = (TextView) view.findViewById(R.id.tv_mark_no);
            holder.llMedicalCard = (AutoScaleLinearLayout) view.findViewById(R.id.ll_medical_card);
            holder.rlRecharge = (AutoScaleRelativeLayout) view.findViewById(R.id.rl_recharge);
            holder.llInHospitalNo = (AutoScaleLinearLayout) view.findViewById(R.id.ll_in_hospital_no);
            holder.llCardNo = (AutoScaleLinearLayout) view.findViewById(R.id.ll_card_no);
            holder.llMarkNo = (AutoScaleLinearLayout) view.findViewById(R.id.ll_mark_no);
            holder.tvInHospitalNo = (TextView) view.findViewById(R.id.tv_in_hospital_no);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (NXInpatientCardAdapter.viewHolder) view.getTag();
        }

        // 隐藏充值框
        holder.rlRecharge.setVisibility(View.GONE);
        // Visibility is set on every bind because a recycled row may have been shown differently
        // before. Only the in-hospital number row is visible for this card type.
        holder.llInHospitalNo.setVisibility(View.VISIBLE);
        holder.llCardNo.setVisibility(View.GONE);
        holder.llMarkNo.setVisibility(View.GONE);

        // The background is cleared, then alternates by position: even rows are blue and odd rows
        // yellow, so positions 0, 1 and 2 are blue, yellow and blue.
        holder.llMedicalCard.setBackgroundResource(0);
        if (i % 2 == 1) {
            holder.llMedicalCard.setBackgroundResource(R.drawable.yellow);
        } else {
            holder.llMedicalCard.setBackgroundResource(R.drawable.blue);
        }
        // A null entry skips all field filling below, so the row keeps its reset visibility and
        // colour only.
        final InpatientCardDto dto = inpatientCardList.get(i);

        if (dto != null) {
            // 先置空
            holder.ivHospLogo.setImageBitmap(null);
            // Clearing both the bitmap and the background stops a recycled row from showing the
            // previous hospital's logo while the new one loads or when there is none.
            holder.ivHospLogo.setBackgroundResource(0);
            if (!TextUtils.isEmpty(dto.getHospLogo())) {
                // 设置图像
                // A logo path without a ".png" suffix has it appended, so "logo/12" is loaded
                // as "logo/12.png".
                if (dto.getHospLogo().endsWith(".png")) {
                    loadImage(holder.ivHospLogo, dto.getHospLogo());
                } else {
                    String url = dto.getHospLogo() + ".png";
                    loadImage(holder.ivHospLogo, url);
                }
            }
            // The primary-card indicator is never shown for inpatient cards.
            holder.ivPrimaryIndicator.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(dto.getHospName())) {
                holder.tvHospName.setText(dto.getHospName());
            }

            // 住院卡号（病历号）
            if (!TextUtils.isEmpty(dto.getInpatientNo()))
            {
                // An empty inpatient number clears the text, so a recycled row does not keep
                // another card's number.
                holder.tvInHospitalNo.setText(dto.getInpatientNo());
            }
            else
            {
                holder.tvInHospitalNo.setText("");
            }



        }

        return view;
    }


    /**
     * Holds the views of one row.
     */
    private class viewHolder {
        public ImageView ivHospLogo;
        public ImageView ivPrimaryIndicator;
        public TextView tvHospName;
        public TextView tvCardNo;
        public TextView tvMarkNo;
        public TextView tvInHospitalNo;
        public AutoScaleLinearLayout llMedicalCard;
        public AutoScaleRelativeLayout rlRecharge;
        public AutoScaleLinearLayout llInHospitalNo;
        public AutoScaleLinearLayout llCardNo;
        public AutoScaleLinearLayout llMarkNo;

    }

    /**
     * 加载图片
     *
     * @param imageView 图片控件
     * @param hospLogo  图片路径
     */
    public void loadImage(ImageView imageView, String hospLogo) {
        // A new BitmapUtils is created for each logo request.
        BitmapUtils bitmapUtils = new BitmapUtils(c);
        bitmapUtils.display(imageView, hospLogo, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                // The loaded bitmap is shown after toRoundBitmap converts it to a round version.
                container.setImageBitmap(NXBitmapUtils.toRoundBitmap(bitmap));
            }

            @Override
            public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                // On failure the default logo is set as the background. The image bitmap was
                // cleared before loading, so the default is what shows.
                container.setBackgroundResource(R.drawable.defult_hosp_logo);
            }
        });
    }
}
