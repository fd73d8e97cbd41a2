/*
 * Shows a swipeable series of recipe images from the "pics" string-list extra, with one
 * NXRecipeImageFragment per entry, above a row of dots marking the current page. initViewPager
 * installs the adapter and a page listener, and every page change rebuilds the dots through
 * initTips.
 */
package com.neusoft.dxhospital.patient.main.treatment.treatmentdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.telralor.ui.layout.AutoScaleLinearLayout;

import java.util.List;

public class NXRecipeImagesActivity extends FragmentActivity {

    @ViewInject(R.id.view_group)
    private AutoScaleLinearLayout viewGroup;
    @ViewInject(R.id.recipe_viewpager)
    private ViewPager viewPager;

    private ImageView[] mTips;

    private List<String> mPics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_images);
        ViewUtils.inject(this);
        mPics = getIntent().getStringArrayListExtra("pics");

        initViewPager();
        // The listener fires only on changes, so the first page's dots are drawn here.
        initTips(0);
    }

    private void initViewPager(){
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),mPics);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                //当页面切换时，切换tips
                initTips(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化tip点
     * @param position 当前页标
     */
    private void initTips(int position){
        int size = mPics.size();
        // Every call discards and recreates all dots rather than updating two of them.
        mTips = new ImageView[size];
        viewGroup.removeAllViews();
        for (int i = 0;i<mTips.length;i++){
            ImageView imageView  = new ImageView(this);
            AutoScaleLinearLayout.LayoutParams params = new AutoScaleLinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10,0,10,0);
            imageView.setLayoutParams(params);
            mTips[i] = imageView;
            //当前页对应的小圆点为选中状态，其他不是
            if (i == position){
                mTips[i].setBackgroundResource(R.drawable.page_indicator_insurance_focused);
            }else{
                mTips[i].setBackgroundResource(R.drawable.page_indicator_insurance_unfocused);
            }
            //只有一个图片时底部小圆点布局消失
            if(mTips.length == 1){
                viewGroup.setVisibility(View.GONE);
            }
            viewGroup.addView(imageView);
        }
    }
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<String> list;

        public ViewPagerAdapter(FragmentManager fm,List<String> list) {
            super(fm);
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Fragment getItem(int position) {

            return NXRecipeImageFragment.newInstance(list.get(position));
        }

        /**
         * Overriding without calling super keeps FragmentPagerAdapter from detaching fragments of
         * pages that scroll out of range, so visited pages stay attached.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }
}
