/*
 * Builds a screen of text tags placed at set positions from a JSON description, plus an image that
 * cycles through three drawables when tapped. initView inflates the layout and injects the views.
 * init then sets the title, parses NXTagsModel.tagString with Gson and lays out one view per tag.
 * Each tag takes its text, size, color, border color, size and position from the model, and grows
 * while pressed. The back button finishes the host activity.
 */
package com.neusoft.dxhospital.patient.main.guide.humantags;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseV4Fragment;
import com.telralor.ui.layout.AutoScaleRelativeLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NXHumanTagsFragment extends NXBaseV4Fragment {

    @ViewInject(R.id.normal_action_bar_title)
    private TextView title;

    @ViewInject(R.id.parent)
    private AutoScaleRelativeLayout parent;

    @ViewInject(R.id.iv_crown)
    private ImageView ivCrown;

    /**
     * Drawable resource currently shown on ivCrown; init sets it to man_768 and each tap moves it
     * on.
     */
    int crownId = 0;
    int sexId = 1;

    /**
     * Bound by xUtils during ViewUtils.inject in initView.
     */
    @OnClick(R.id.layout_previous)
    public void OnClickPre(View view) {

        switch (view.getId()) {
            case R.id.layout_previous:
                getActivity().finish();
                break;
        }
    }


    @Override
    protected View initView(View v, LayoutInflater inflater, ViewGroup container) {
        View  inflate = inflater.inflate(R.layout.activity_human_tag, container, false);
        ViewUtils.inject(this, inflate);
        init();
        return inflate;
    }

    /**
     * Needs ivCrown to be injected, so call it only after initView. A value that is not one of the
     * three drawables still shows, but a tap then matches no case and leaves it in place.
     */
    public void setCrownId(int crownId){
        this.crownId = crownId;
        ivCrown.setBackgroundResource(crownId);
    }

    private void init() {
        title.setText(R.string.consult_self);
        // Parses the fixed JSON text into the tag model that setViews lays out.
        NXTagsModel tagsModel = new Gson().fromJson(NXTagsModel.tagString, NXTagsModel.class);
        setViews(tagsModel);

        crownId = R.drawable.man_768;
        // throttleFirst passes only the first tap in each 500 ms window, so a quick double tap
        // moves one step, not two.
        RxView.clicks(ivCrown)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Cycles man → woman → baby → man.
                        switch (crownId) {
                            case R.drawable.man_768:
                                crownId = R.drawable.woman_768;
                                break;
                            case R.drawable.woman_768:
                                crownId = R.drawable.baby_768;
                                break;
                            case R.drawable.baby_768:
                                crownId = R.drawable.man_768;
                                break;
                        }
                        ivCrown.setBackgroundResource(crownId);
                    }
                });
    }

    private void setViews(NXTagsModel tagsModel) {
        List<NXTagsModel.Tag> tags = tagsModel.getTags();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Clearing first means a repeat call replaces the tags instead of adding copies.
        parent.removeAllViews();
        for (NXTagsModel.Tag item : tags) {
            View tagView = inflater.inflate(R.layout.item_tag, null, false);

            TextView text = (TextView) tagView.findViewById(R.id.text);
            text.setText(item.getText());
            text.setTextSize(Float.valueOf(item.getTextSize()));
            // 1 gives the dark color and 0 the gray one; any other value keeps the layout's
            // default color.
            switch (item.getTextColor()) {
                case 1:
                    text.setTextColor(getResources().getColor(R.color.text_dark_color));
                    break;
                case 0:
                    text.setTextColor(getResources().getColor(R.color.text_gray_color));
                    break;
            }
            tagView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Scales the tag up 1.5× while pressed and back to normal on release, cancel
                    // or any move.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ViewCompat.setScaleX(v, 1.5f);
                            ViewCompat.setScaleY(v, 1.5f);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            ViewCompat.setScaleX(v, 1.0f);
                            ViewCompat.setScaleY(v, 1.0f);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            ViewCompat.setScaleX(v, 1.0f);
                            ViewCompat.setScaleY(v, 1.0f);
                            break;
                    }

                    // Returning true consumes ACTION_DOWN, so this view keeps getting the later
                    // MOVE, UP and CANCEL events.
                    return true;
                }
            });
            // mutate gives this view its own drawable state, so the stroke set next does not
            // change other views that use the same border drawable.
            GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.border).mutate();
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
            // which would stop the layout.
            gradientDrawable.setStroke(1, Color.parseColor(item.getBorderColor()));
            tagView.setBackgroundDrawable(gradientDrawable);

            AutoScaleRelativeLayout.LayoutParams layoutParams = new AutoScaleRelativeLayout.LayoutParams(
                    item.getWidth()
                    , item.getHeight());
            // The left and top margins place the tag at (x, y) inside the parent, so tags are
            // positioned by their given coordinates rather than relative to each other.
            layoutParams.setMargins(item.getX(), item.getY(), 0, 0);
            tagView.setLayoutParams(layoutParams);
            parent.addView(tagView);
        }

        // Asks for a new layout pass and redraw once all tags have been added.
        parent.requestLayout();
        parent.invalidate();
    }
}
