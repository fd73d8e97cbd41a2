/*
 * Every screen fetches the backend facade in onCreate, so subclasses must call super.onCreate
 * before using nioxApi or emart. One waiting dialog per screen is created on first show and
 * reused. Show and hide are posted to the UI thread, so callbacks on any thread may call them. The
 * profile check opens either the card binding or the profile screen for a result, and
 * onActivityResult passes only a successful binding on to bindSuccessListener. NoDataDrawable
 * paints a centred hint that, for a list, appears only while it has no items.
 */
package com.neusoft.dxhospital.patient.main.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.NXMainActivity;
import com.neusoft.dxhospital.patient.main.hospital.register.NXBindMedCardActivity;
import com.neusoft.dxhospital.patient.main.hospital.register.NXCompletePersonInfoActivity;
import com.neusoft.dxhospital.patient.main.user.login.NXLoginActivity;
import com.neusoft.dxhospital.patient.main.user.myappointment.NXMyAppointmentActivity;
import com.neusoft.dxhospital.patient.ui.widget.NXRecyclerView;
import com.telralor.api1.tf.resp.PatientDto;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.net.NetServiceImplByThrift;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Base of the app's screens: backend access, the waiting dialog, login helpers and lifecycle-bound
 * clicks. bindToLifecycle() comes from RxAppCompatActivity.
 */
public class NXBaseActivity extends RxAppCompatActivity {
    /**
     * Null until onCreate has run.
     */
    protected NetServiceImplByThrift nioxApi;
    /** The mall calls are served by the same facade. */
    protected NetServiceImplByThrift emart;
    protected int resultCode;
    /**
     * One instance is shared by both show methods, so repeated calls reuse it instead of stacking
     * dialogs.
     */
    private ProgressDialog waitingDialog;
    /**
     * Request codes for the two profile screens, told apart in onActivityResult.
     */
    private static final int REQUEST_COMPLETE_INFO = 0x51;
    private static final int REQUEST_BIND_CARD = 0x52;
    private NXBindSuccessListener bindSuccessListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nioxApi = NetServiceImplByThrift.getInstance(this);
        // Both fields refer to one object, so calls through either name reach the same facade.
        emart = nioxApi;
    }

    public void showWaitingDialog() {
        showWaiting(true);
    }

    public void showWaitingDialogCannotCancel() {
        showWaiting(false);
    }

    private void showWaiting(final boolean cancelable) {
        // runOnUiThread runs the code at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown once the screen is finishing, as its window is going away.
                if (isFinishing()) {
                    return;
                }
                if (waitingDialog == null) {
                    waitingDialog = new ProgressDialog(NXBaseActivity.this);
                    waitingDialog.setMessage(getString(R.string.waiting));
                }
                // Set on every show, because the one dialog serves both the cancelable and the
                // non-cancelable variant.
                waitingDialog.setCancelable(cancelable);
                waitingDialog.show();
            }
        });
    }

    public void hideWaitingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the dialog was never created or is already hidden.
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
            }
        });
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(NXThriftPrefUtils.getToken(this));
    }

    protected void toLoginAction() {
        startActivity(new Intent(this, NXLoginActivity.class));
    }

    /** Click handling that lets one tap through per 500 ms and ends with the screen. */
    public void initClick(View view, Action1<Void> action) {
        // throttleFirst passes the first tap and drops the others for the next 500 ms: taps at 0,
        // 300 and 600 ms run the action at 0 and 600. bindToLifecycle ends the subscription when
        // the screen ends, so the action no longer holds the activity.
        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle()).subscribe(action);
    }

    /** Shows text as the view's background. */
    public void setNoDataBackgroundView(View view, String text) {
        // Without a list the drawable draws the text on every draw.
        view.setBackground(new NoDataDrawable(text, null));
    }

    /** Shows text behind the list while its adapter has no items. */
    public void setNoDataBackgroundView(NXRecyclerView view, String text) {
        // The drawable checks the adapter on each draw, so the text shows only when the list
        // redraws while its adapter is null or empty.
        view.setBackground(new NoDataDrawable(text, view));
    }

    public void callTel(final String tel, String tip) {
        // The tip and the number appear on two lines; confirm opens the dialer with the number
        // filled in, without placing the call.
        new AlertDialog.Builder(this).setMessage(tip + "\n" + tel)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    public boolean hasSDCard() {
        // True only for storage mounted read-write; a read-only mount counts as no card.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Opens the download page in the browser. */
    public void toWebsite() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.download_website))));
    }

    /** Told when a medical card was bound from the profile check. */
    public interface NXBindSuccessListener {
        void onSuccessfull();
    }

    /**
     * A single listener; a later call replaces the earlier one.
     */
    public void setNXBindSuccessListener(NXBindSuccessListener listener) {
        bindSuccessListener = listener;
    }

    /**
     * Profile check before booking: type 1 lacks the ID number, 2 the medical card, 3 both. The user
     * is asked to complete the ID first (NXCompletePersonInfoActivity), then to bind the card.
     */
    public void callGetDictDataApi(final int hospId, final String hospName, final long patientId, final String name,
                                   final int type, final PatientDto dto) {
        // Type 2 shows the bind-card message; 1, 3 and any other value show the complete-info
        // message. The patient name is filled into either string.
        new AlertDialog.Builder(this)
                .setMessage(getString(type == 2 ? R.string.bind_card_tip : R.string.complete_info_tip, name))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only type 2 goes straight to binding; every other type opens the profile
                        // screen with the patient record.
                        if (type == 2) {
                            Intent intent = new Intent(NXBaseActivity.this, NXBindMedCardActivity.class);
                            intent.putExtra("is_from", 0);
                            // The ids are passed as strings, so the bind screen must read them
                            // with getStringExtra.
                            intent.putExtra("hospId", String.valueOf(hospId));
                            intent.putExtra("hospName", hospName);
                            intent.putExtra("patientId", String.valueOf(patientId));
                            intent.putExtra("patientName", name);
                            startActivityForResult(intent, REQUEST_BIND_CARD);
                        } else {
                            Intent intent = new Intent(NXBaseActivity.this, NXCompletePersonInfoActivity.class);
                            intent.putExtra("keyPatientDto", dto);
                            startActivityForResult(intent, REQUEST_COMPLETE_INFO);
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed card binding notifies; a cancelled binding or a profile result does
        // nothing here. Subclasses that override this must call super to keep the notice.
        if (requestCode == REQUEST_BIND_CARD && resultCode == RESULT_OK && bindSuccessListener != null) {
            bindSuccessListener.onSuccessfull();
        }
    }

    /** Back to the home screen, with the visit records on top. */
    public void toHomeTreatmentAction() {
        // CLEAR_TOP finishes the screens above an existing home instance. The records screen is
        // then started on top of home, so back returns there.
        Intent home = new Intent(this, NXMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivities(new Intent[]{home, new Intent(this, NXMyAppointmentActivity.class)});
    }

    private static class NoDataDrawable extends Drawable {
        private final String text;
        private final RecyclerView list;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        NoDataDrawable(String text, RecyclerView list) {
            this.text = text;
            this.list = list;
            paint.setColor(Color.GRAY);
            // Paint sizes are in pixels, so the text is 40 px on every screen density.
            paint.setTextSize(40);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            // Draws when there is no list, no adapter or zero items; otherwise nothing is painted
            // and the view behind shows through.
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
                canvas.drawText(text, getBounds().exactCenterX(), getBounds().exactCenterY(), paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the text's pixels are painted, so the drawable is translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
