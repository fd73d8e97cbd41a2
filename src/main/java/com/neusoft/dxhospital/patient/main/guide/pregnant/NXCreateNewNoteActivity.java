/*
 * Lets the user write a note. A date row opens or closes an inline date picker, and the picked
 * date is copied into a label. A text box holds the note text, and a more button swaps the soft
 * keyboard for an extra panel. Every click is a throttled RxView stream tied to the lifecycle,
 * wired in setupObserver once ViewUtils.inject has filled the annotated view fields. A global
 * layout listener sizes the more panel to the keyboard's last measured height, or to 280 dip when
 * no keyboard is up, so the panel can take the keyboard's place.
 */
package com.neusoft.dxhospital.patient.main.guide.pregnant;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.telralor.ui.layout.AutoScaleRelativeLayout;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NXCreateNewNoteActivity extends NXBaseActivity{

    /**
     * Throttle window in milliseconds. With throttleFirst, the first click in each 500 ms window
     * passes and later clicks in that window are dropped, so a double tap cannot finish or toggle
     * twice.
     */
    public static final int THROTTLE_TIME = 500;

    @ViewInject(R.id.layout_previous)
    private AutoScaleLinearLayout llPevious;

    @ViewInject(R.id.rl_note_date)
    private AutoScaleRelativeLayout rlNoteDate;

    @ViewInject(R.id.tv_note_time)
    private TextView tvNoteTime;

    @ViewInject(R.id.dp_note_time)
    private DatePicker dpNoteTime;

    @ViewInject(R.id.iv_note_more)
    private ImageView ivNoteMore;

    @ViewInject(R.id.et_note_text)
    private EditText etNoteText;

    @ViewInject(R.id.gv_photo)
    private GridView gridView;

    @ViewInject(R.id.ll_more_panel)
    private AutoScaleLinearLayout llMorePanel;

    @ViewInject(R.id.ll_text_panel)
    private AutoScaleLinearLayout llTextPanel;

    @ViewInject(R.id.ll_input_panel)
    private AutoScaleLinearLayout llInputPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_note);
        // Fills every @ViewInject field from the inflated layout, so it must run after
        // setContentView and before setupObserver subscribes to those views.
        ViewUtils.inject(this);
        setupObserver();
    }

    Handler handler = new Handler();

    private void setupObserver() {
        RxView.clicks(llPevious).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                });

        RxView.clicks(rlNoteDate).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Each tap flips the picker between shown and gone, and GONE also frees
                        // the space it used.
                        if (dpNoteTime.getVisibility() == View.VISIBLE) {
                            dpNoteTime.setVisibility(View.GONE);
                        } else {
                            dpNoteTime.setVisibility(View.VISIBLE);
                        }

                    }
                });

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero based, so 1 is added for display: January's 0 shows as 1. No
        // field is zero padded.
        tvNoteTime.setText(String.format("%1$s-%2$s-%3$s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        // The picker starts on today's date. Its listener rewrites the same label, which keeps
        // label and picker in step. The month it receives is zero based too.
        dpNoteTime.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                tvNoteTime.setText(String.format("%1$s-%2$s-%3$s", year, month + 1, day));
            }
        });

        RxView.clicks(ivNoteMore).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (llMorePanel.getVisibility() == View.VISIBLE) {
                            llMorePanel.setVisibility(View.GONE);
                        } else {
                            InputMethodManager imm  = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // isActive tells whether the text box is the input method's current
                            // target, and only then is the keyboard hidden first.
                            if(imm.isActive(etNoteText)){
                                hideSoftKeyboard(etNoteText);
                                // The panel appears 100 ms after the keyboard is told to hide,
                                // which gives the keyboard time to close before the panel takes
                                // its space.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                llMorePanel.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                }, 100L);
                            }else{
                                llMorePanel.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
        // Tapping into the text box closes the more panel, so typing goes back to using the
        // keyboard.
        RxView.clicks(etNoteText).throttleFirst(THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        llMorePanel.setVisibility(View.GONE);
                    }
                });

        // Runs on every layout pass. The visible frame's bottom is subtracted from the root view
        // height, and while a keyboard is up that gap is about the keyboard's height.
        llInputPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                llTextPanel.getWindowVisibleDisplayFrame(r);
                int screenHeight = llTextPanel.getRootView().getHeight();
                heightDifference = screenHeight - (r.bottom);
                // A gap above 150 px counts as an open keyboard. For example, a root height of
                // 1920 with a frame bottom of 1100 gives 820, which becomes the panel height.
                if (150 < heightDifference) {
                    //软键盘一打开就会执行到这里,系统默认弹出键盘的时候软键盘都会有一个布局隐藏的功能
                    AutoScaleLinearLayout.LayoutParams params = (AutoScaleLinearLayout.LayoutParams) llMorePanel.getLayoutParams();
                    params.height = heightDifference;
                    llMorePanel.setLayoutParams(params);
                } else {
                    // With no keyboard, the panel falls back to 280 dip, which is 560 px at
                    // density 2.0.
                    int height = dip2px(NXCreateNewNoteActivity.this, 280);
                    AutoScaleLinearLayout.LayoutParams params = (AutoScaleLinearLayout.LayoutParams) llMorePanel.getLayoutParams();
                    params.height = height;
                    llMorePanel.setLayoutParams(params);
                }
            }
        });

    }


    /**
     * Gap in pixels from the last layout pass, written only by the layout listener.
     */
    int heightDifference;

    /**
     * Scales by screen density and adds 0.5 before the int cast, so the result rounds to the
     * nearest pixel: 280 dip at density 1.5 gives 420.5, which casts to 420.
     */
    private int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void hideSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void showSoftInput(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Compares the whole softInputMode value, which packs both state and adjust bits, against
     * SOFT_INPUT_STATE_VISIBLE. An exact match returns false and any other value returns true.
     */
    private boolean isSoftKeyboardDisplay() {
        int status = getWindow().getAttributes().softInputMode;
        if (status == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            return false;
        }
        return true;
    }
}
