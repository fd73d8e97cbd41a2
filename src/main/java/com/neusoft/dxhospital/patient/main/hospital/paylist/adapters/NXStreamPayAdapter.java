/*
 * Shows a list of RecipeDto records as RecyclerView rows, grouped under headers by registration
 * number (regNo). setData sorts the caller's list with this adapter's own compare, wraps each
 * recipe in a ContentWrapper, and flags the first wrapper of each new regNo to carry a header.
 * onBindViewHolder reads that flag to show or hide the header strip, fills in the stream and
 * recipe numbers, and rebuilds the nested fee-item rows through insertRecipeItems. Sorting must
 * come before flagging, because the header flag only marks the start of a group when equal regNos
 * sit next to each other.
 */
package com.neusoft.dxhospital.patient.main.hospital.paylist.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.utils.DateUtils;
import com.telralor.api1.tf.resp.RecipeDto;
import com.telralor.api1.tf.resp.RecipeItemDto;
import com.telralor.logic.model.ContentWrapper;
import com.telralor.ui.layout.AutoScaleLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 化验单（项目）列表data adapter
 */
public class NXStreamPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        Comparator<RecipeDto> {

    private LayoutInflater			inflater	= null;
    private Context					mContext	= null;
    private String 					regNo 		= "";
    /**
     * One wrapper per recipe, kept in sorted order; adapter positions index straight into this
     * list.
     */
    private List<ContentWrapper<RecipeDto>> wrappers;
    private DateUtils				daUtility;


    public NXStreamPayAdapter(Context context, List<RecipeDto> recipes) {
        // Created before setData runs, because setData begins by clearing this list.
        wrappers = new ArrayList<>();
        daUtility = DateUtils.getInstance(context);
        inflater = LayoutInflater.from(context);
        mContext = context;
        setData(recipes);
    }

    /**
     * Replaces every wrapper with new ones built from the given recipes; the list passed in is
     * reordered in place.
     */
    public void setData(List<RecipeDto> recipes) {
        wrappers.clear();
        // Throws NullPointerException on a null list, before anything but the clear has happened.
        Collections.sort(recipes, this);
        ContentWrapper<RecipeDto> wrapper;
        RecipeDto recipe;
        // Tracks the regNos seen so far; contains scans linearly, so n recipes cost up to about
        // n²/2 string comparisons.
        List<String> regNos = new ArrayList<>();

        int size = recipes.size();
        String regNo;
        for (int m = 0; m < size; m++) {
            recipe = recipes.get(m);

            wrapper = new ContentWrapper<>(recipe);

            this.wrappers.add(wrapper);
            regNo = recipe.getRegNo();
            // For example, sorted regNos "A", "A", "B" give header flags true, false, true.
            if (!regNos.contains(regNo)) {
                regNos.add(regNo);
                wrapper.setWithHeader(true);
            } else
                wrapper.setWithHeader(false);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for any pos outside 0 to getItemCount() - 1.
     */
    public ContentWrapper<RecipeDto> getData(int pos) {
        return wrappers.get(pos);
    }

    @Override
    public int getItemCount() {
        return wrappers.size();
    }

    /**
     * 创建viewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View itemView = inflater.inflate(R.layout.lv_recipes_pay, parent, false);
        // 获取viewHolder
        RecipeHolder rHolder = new RecipeHolder(itemView);
        return rHolder;
    }

    /**
     * 初始化viewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContentWrapper<RecipeDto> wrapper = wrappers.get(position);
        final RecipeDto recipe = wrapper.getContent();
        RecipeHolder rHolder = (RecipeHolder) holder;

        String regNo = recipe.getRegNo();
        // Visibility is set in both cases because holders are recycled; a holder that last showed
        // a header would otherwise keep it on a row that needs none.
        if (wrapper.isWithHeader())
            rHolder.llStreamHeader.setVisibility(View.VISIBLE);
        else
            rHolder.llStreamHeader.setVisibility(View.GONE);
        // 流水号
        rHolder.tvStreamNo.setText(mContext.getString(R.string.stream_number,regNo));
        // 申请单号
        rHolder.tvRecipeNo.setText(mContext.getString(R.string.recipe_number,recipe.getRecipeNo()));
        // 检查项目
        List<RecipeItemDto> recipeItems = recipe.getRecipeItems();
        // Passes the list even when it is null or empty, so that insertRecipeItems can clear the
        // item rows left over from a recycled holder.
        insertRecipeItems(rHolder,recipeItems);
    }


    /**
     * Orders by regNo, then payStatus, then recipeNo, all by String.compareTo. Numeric text sorts
     * by character, so "10" comes before "9". A null field counts as empty text, so it sorts
     * first.
     */
    @Override
    public int compare(RecipeDto recipe1, RecipeDto recipe2) {
        // Stays 0 if any getter throws, for example on a null recipe, so such a pair sorts as
        // equal.
        int i = 0;
        try {
            String regNo1 = recipe1.getRegNo() == null ? "" : recipe1.getRegNo();
            String regNo2 = recipe2.getRegNo() == null ? "" : recipe2.getRegNo();
            if (regNo1.equals(regNo2)) {
                String payStatus1 = recipe1.getPayStatus() == null ? "" : recipe1.getPayStatus();
                String payStatus2 = recipe2.getPayStatus() == null ? "" : recipe2.getPayStatus();
                if (payStatus1.equals(payStatus2)) {
                    String recipeNo1 = recipe1.getRecipeNo() == null ? "" : recipe1.getRecipeNo();
                    String recipeNo2 = recipe2.getRecipeNo() == null ? "" : recipe2.getRecipeNo();
                    i = recipeNo1.compareTo(recipeNo2);
                } else
                    i = payStatus1.compareTo(payStatus2);
            }
            else i = regNo1.compareTo(regNo2);
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * 插入检查项目
     * @param rHolder holder of recipe
     * @param recipeItems 检查项目
     */
    @SuppressLint("InflateParams")
    private void insertRecipeItems(RecipeHolder rHolder, List<RecipeItemDto> recipeItems) {
        // Runs before the null and empty checks, so a recycled row whose recipe has no items ends
        // up empty instead of showing the previous recipe's items.
        rHolder.llRecipeItems.removeAllViews();  // 避免重复添加view
        if (recipeItems == null)
            return;
        int size = recipeItems.size();
        if (size == 0)
            return;

        // A single holder object serves every item view. attachView re-injects its fields on each
        // pass, and every view's tag points to this same object, whose fields end up referring to
        // the last view.
        RecipeItemHolder rmHolder = new RecipeItemHolder();
        RecipeItemDto rItem;
        View itemView;
        for (int m = 0; m < size; m++) {
            rItem = recipeItems.get(m);
            // Inflating with a null parent ignores the layout_* attributes on the item layout's
            // root; addView then gives the view default parameters from llRecipeItems.
            itemView = inflater.inflate(R.layout.lv_recipe_items_pay,null);
            // item holder
            rmHolder.attachView(itemView);
            // 费用项目
            rmHolder.tvItemName.setText(rItem.getItemName());
            // 费用项目值
            rmHolder.tvItemCost.setText(mContext.getString(R.string.multiply_holder,rItem.getItemPrice(),rItem.getItemNum()));
            rHolder.llRecipeItems.addView(itemView);
        }
    }

    /**
     * 检查项目holder
     */
    private static class RecipeItemHolder {
        // 检查项目
        @ViewInject(R.id.tv_item_name)
        private TextView tvItemName;
        // 检查单价
        @ViewInject(R.id.tv_item_cost)
        private TextView tvItemCost;

        // 绑定view
        private void attachView(View itemView){
            // The tag is set to the shared holder itself, not to a copy.
            itemView.setTag(this);
            ViewUtils.inject(this, itemView);
        }
    }


    /**
     * 化验单viewHolder
     */
    private class RecipeHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        // 流水号区域
        @ViewInject(R.id.ll_stream_header)
        private AutoScaleLinearLayout llStreamHeader;
        // 流水号
        @ViewInject(R.id.tv_stream_no)
        private TextView tvStreamNo;
        // 申请单号
        @ViewInject(R.id.tv_recipe_no)
        private TextView tvRecipeNo;
        // 检查项目区域
        @ViewInject(R.id.ll_recipe_items)
        private AutoScaleLinearLayout llRecipeItems;
        // 化验单
        @ViewInject(R.id.ll_recipe_details)
        private AutoScaleLinearLayout llRecipeDetails;


        private RecipeHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
            // Injection fills the annotated fields from itemView; it must come before the listener
            // calls below, which would otherwise hit null fields.
            ViewUtils.inject(this, itemView);

            llStreamHeader.setOnClickListener(this);
            llRecipeDetails.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
