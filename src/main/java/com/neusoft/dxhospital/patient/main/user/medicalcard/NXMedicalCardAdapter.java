/*
 * List adapter for outpatient medical cards, using the same item_medical_card layout as the
 * inpatient adapter but showing the card-number and mark rows instead of the in-hospital number.
 * getView reuses rows through a tag-held view holder and colours rows alternately. For each card
 * it fills the logo, the primary-card indicator, the hospital name, the card number and the mark
 * type with its number. The recharge area is shown or hidden from the card's canCharge flag.
 * Tapping that area passes the row's MedCardDto to the RechargeListener set through
 * setRechargeListener. loadImage loads logos as in the inpatient adapter: a rounded bitmap on
 * success and a default logo background on failure.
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
import com.telralor.api1.tf.resp.MedCardDto;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;

import java.util.List;

/**
 * @Description 就诊卡列表适配器
 */
public class NXMedicalCardAdapter extends BaseAdapter
{
    Context c;
    List<MedCardDto> medCardDtoList;
    LayoutInflater inflater;
    private viewHolder holder;
    /**
     * Receives recharge taps. It stays null until setRechargeListener is called.
     */
    private RechargeListener rechargeListener = null;

    //主卡标识值
    private static final int IS_MAIN_CARD = 1;

    public NXMedicalCardAdapter(Context c, List<MedCardDto> medCardDtoList)
    {
        this.c = c;
        this.medCardDtoList = medCardDtoList;
        inflater = LayoutInflater.from(c);
    }

    /**
     * The listener is read at tap time, not at bind time, so setting it after rows are shown still
     * takes effect.
     */
    public void setRechargeListener(RechargeListener rechargeListener)
    {
        this.rechargeListener = rechargeListener;
    }

    @Override
    public int getCount()
    {
        return medCardDtoList.size();
    }

    // 充值回调接口
    public interface RechargeListener
    {
        /**
         * Receives the card displayed in the row whose recharge area was tapped.
         */
        public void onCharge(MedCardDto medCardDto);
    }

    @Override
    public Object getItem(int i)
    {
        return medCardDtoList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // A new holder is built here, but for a recycled row it is replaced by the tagged one.
        holder = new viewHolder();
        if (view == null)
        {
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
            holder.tvMarkType = (TextView) view.findViewById(R.id.tv_mark_type);
            view.setTag(holder);
        }
        else
        {
            holder = (viewHolder) view.getTag();
        }

        // These visibilities are the reverse of the inpatient adapter's. They are reset on every
        // bind because rows are recycled.
        holder.llInHospitalNo.setVisibility(View.GONE);
        holder.llCardNo.setVisibility(View.VISIBLE);
        holder.llMarkNo.setVisibility(View.VISIBLE);

        // Even positions get blue and odd positions yellow, so position 0 is blue and position 1
        // is yellow.
        holder.llMedicalCard.setBackgroundResource(0);
        if (i % 2 == 1)
        {
            holder.llMedicalCard.setBackgroundResource(R.drawable.yellow);
        }
        else
        {
            holder.llMedicalCard.setBackgroundResource(R.drawable.blue);
        }
        // 替代点击的事件处理
        final MedCardDto dto = medCardDtoList.get(i);

        // A fresh listener is attached on every bind and captures this position's card, so a
        // recycled row reports the card it now shows.
        holder.rlRecharge.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                rechargeListener.onCharge(dto);
            }
        });

        if (dto != null)
        {
            // 先置空
            holder.ivHospLogo.setImageBitmap(null);
            // Cleared so a recycled row does not keep the previous card's logo while loading or
            // when this card has none.
            holder.ivHospLogo.setBackgroundResource(0);

            // 设置图像
            if (!TextUtils.isEmpty(dto.getHospLogo()))
            {
                if (dto.getHospLogo().endsWith(".png"))
                {
                    loadImage(holder.ivHospLogo, dto.getHospLogo());
                }
                else
                {
                    String url = dto.getHospLogo() + ".png";
                    loadImage(holder.ivHospLogo, url);
                }
            }
            // The indicator is shown only when isDefault is set and equals 1. An unset field or
            // any other value hides it.
            if (dto.isSetIsDefault())
            {
                if (IS_MAIN_CARD == dto.getIsDefault())
                {
                    holder.ivPrimaryIndicator.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.ivPrimaryIndicator.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.ivPrimaryIndicator.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(dto.getHospName()))
            {
                holder.tvHospName.setText(dto.getHospName());
            }
            else
            {
                // A card with no hospital name shows the unknown-hospital text instead of the
                // previous row's name.
                holder.tvHospName.setText(R.string.unknown_hospital);
            }
            if (!TextUtils.isEmpty(dto.getCardNo()))
            {
                holder.tvCardNo.setText(dto.getCardNo());
            }
            else
            {
                holder.tvCardNo.setText("");
            }
            // The mark row appears only when both the mark number and the type name are non-empty.
            // For example, type "ID" and number "123" show "ID：" and "123".
            if (!TextUtils.isEmpty(dto.getMarkNo())
                    && !TextUtils.isEmpty(dto.getMarkTypeName()))
            {
                holder.llMarkNo.setVisibility(View.VISIBLE);
                // 就诊卡标识
                holder.tvMarkType.setText(dto.getMarkTypeName() + "：");
                holder.tvMarkNo.setText(dto.getMarkNo());
            }
            else
            {
                holder.llMarkNo.setVisibility(View.GONE);
            }

            // Only a canCharge value of 1 shows the recharge area. Every other value hides it.
            if (dto.getCanCharge() == 1)
            {
                //可充值
                holder.rlRecharge.setVisibility(View.VISIBLE);
            }
            else
            {
                //不可充值
                holder.rlRecharge.setVisibility(View.GONE);
            }
        }

        return view;
    }

    private class viewHolder
    {
        public ImageView ivHospLogo;
        public ImageView ivPrimaryIndicator;
        public TextView tvHospName;
        public TextView tvCardNo;
        public TextView tvMarkType;
        public TextView tvMarkNo;
        public AutoScaleLinearLayout llMedicalCard;
        public AutoScaleRelativeLayout rlRecharge;
        public AutoScaleLinearLayout llInHospitalNo;
        public AutoScaleLinearLayout llCardNo;
        public AutoScaleLinearLayout llMarkNo;
    }

    /**
     * 加载图片
     * 
     * @param imageView
     *            图片控件
     * @param hospLogo
     *            图片路径
     */
    public void loadImage(ImageView imageView, String hospLogo)
    {
        // A new BitmapUtils is created for each logo request.
        BitmapUtils bitmapUtils = new BitmapUtils(c);
        bitmapUtils.display(imageView, hospLogo, new BitmapLoadCallBack<ImageView>()
        {
            @Override
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
            {
                // The loaded bitmap is shown after toRoundBitmap converts it to a round version.
                container.setImageBitmap(NXBitmapUtils.toRoundBitmap(bitmap));
            }

            @Override
            public void onLoadFailed(ImageView container, String uri, Drawable drawable)
            {
                // On failure the default logo is set as the background, which shows because the
                // image bitmap was cleared earlier.
                container.setBackgroundResource(R.drawable.defult_hosp_logo);
            }
        });
    }
}
