/*
 * Walks the appointment order screen through its outcomes against a local backend. The cases are a
 * paid slot that goes on to confirmation and the pay screen, a free slot booked at once, an
 * earlier unpaid order, a full slot, a patient without an ID number, an account without patients,
 * and no sign-in. The helpers build the slot intent, wait for the patient to load, pick a check
 * type from the list dialog, press confirm after a pause, and press a dialog button found by its
 * text. book places a registration directly through the net service to set up the server state a
 * test needs.
 */
package com.neusoft.dxhospital.patient.main.hospital.appointment.appointmentOrder;

import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.NXMainActivity;
import com.neusoft.dxhospital.patient.main.hospital.register.NXCompletePersonInfoActivity;
import com.neusoft.dxhospital.patient.main.treatment.NXCodeShowPicDialog;
import com.neusoft.dxhospital.patient.main.treatment.selectpatient.NXSelectPatientActivity;
import com.neusoft.dxhospital.patient.main.user.myappointment.NXMyAppointmentActivity;
import com.neusoft.dxhospital.patient.main.user.register.NXAddPatientActivity;
import com.neusoft.hsyk.patient.wxapi.WXPayEntryActivity;
import com.telralor.api1.tf.resp.RegFeeDetailDto;
import com.telralor.api1.tf.resp.RegPointResp;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.net.NetServiceImplByThrift;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXAppointmentOrderActivityTest {
    private BackendServer server;
    private NXAppointmentOrderActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The slot as the schedule screens pass it: P1 (20.00, doctor 201), P2 (10.00, 202) or P3 (free, 203). */
    private static Intent slot(String pointId, long deptId, String docId, String start, String fee) {
        // deptId 101 is named 内科 and any other id 儿科. pointDate and endTime reuse the first eight
        // digits of start, with the end always at 120000. The fee detail list holds one entry for
        // the given fee.
        return new Intent().putExtra("deptName", deptId == 101 ? "内科" : "儿科").putExtra("docName", "医生" + docId)
                .putExtra("docId", docId).putExtra("pointDate", start.substring(0, 8)).putExtra("startTime", start)
                .putExtra("endTime", start.substring(0, 8) + "120000").putExtra("pointId", pointId)
                .putExtra("pointName", "上午").putExtra("targetType", "1").putExtra("pointType", "1")
                .putExtra("totalFee", fee).putExtra("hospName", "示例诊所").putExtra("timeStr", "08:00-12:00")
                .putExtra("deptId", deptId).putExtra("isNetAppoint", true)
                .putExtra("list", new ArrayList<>(Arrays.asList(new RegFeeDetailDto("挂号费", fee))));
    }

    /**
     * The patient name appears only after the screen has loaded its patient, so waiting on it
     * makes later taps act on a ready screen.
     */
    private void launch(Intent slot, String patientName) {
        activity = Robolectric.buildActivity(NXAppointmentOrderActivity.class, slot).setup().get();
        TextView name = activity.findViewById(R.id.tv_patient_name);
        waitFor(() -> patientName.equals(name.getText().toString()));
    }

    private void pickCheckType(int position) {
        // The row is tapped again on each poll until a showing AlertDialog with a list appears, so
        // the pick does not depend on how long the list takes to be ready.
        waitFor(() -> {
            activity.findViewById(R.id.lly_treatment_types).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && ((AlertDialog) d).getListView() != null && d.isShowing();
        });
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking position n picks the nth check type; in the paid test, position 0 adds a 15.00
        // check.
        list.getListView().performItemClick(null, position, position);
    }

    private void confirm() {
        try {
            Thread.sleep(600); // taps closer than 500 ms count once
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The pause lets tests call confirm back to back, as the paid test does three times in a
        // row.
        activity.findViewById(R.id.tv_online_pay).performClick();
    }

    /** Presses a button (android.R.id.button1 positive, button2 negative) of the shown dialog saying text. */
    private void press(String text, int button) {
        // A one-slot array lets the lambda record the match. If several shown dialogs carry the
        // text, the last one in the list wins.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && says(d.getWindow().getDecorView(), text)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        found[0].findViewById(button).performClick();
        // Idling the main looper runs whatever the button posted before the caller reads starts or
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth first: a TextView matches on its exact text, a ViewGroup
     * matches if any child does, and any other view never matches.
     */
    private static boolean says(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (says(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the patient on the point, with the given department, doctor and check type,
     * straight through the net service and not through the screen. Callers assert header status 0
     * before launching, so the slot is already taken or an order already unpaid.
     */
    private static RegPointResp book(long patientId, String pointId, long deptId, long docId, String checkType) {
        return NetServiceImplByThrift.getInstance(RuntimeEnvironment.getApplication()).regPoint(patientId, deptId,
                docId, "20300115080000", pointId, "", "", "", "", -1, "", "", -1, "0", "0", "0", "空", "自费",
                checkType, "");
    }

    @Test
    public void aPaidSlotGoesToConfirmationAndOnToTheCashier() {
        TestSupport.signIn();
        launch(slot("P1", 101, "201", "20300115080000", "20.00"), "张三");
        // The first eight digits of startTime are shown with year, month and day units.
        assertEquals("2030年01月15日", ((TextView) activity.findViewById(R.id.tv_appointment_date)).getText().toString());
        press(activity.getString(R.string.notice), android.R.id.button2); // not again for this hospital

        activity.findViewById(R.id.tv_bar_code).performClick();
        Intent code = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NXCodeShowPicDialog.class.getName(), code.getComponent().getClassName());
        assertEquals("B0001001", code.getStringExtra("cardNo"));
        // Changing the member asks the select-patient screen for a result with request code 0.
        activity.findViewById(R.id.rl_change_member).performClick();
        ShadowActivity.IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NXSelectPatientActivity.class.getName(), select.intent.getComponent().getClassName());
        assertEquals(0, select.requestCode);

        confirm();
        // Confirming without a check type only toasts a prompt.
        assertEquals(activity.getString(R.string.input_base_check_type), ShadowToast.getTextOfLatestToast());
        pickCheckType(0);
        // The agreement starts ticked: this tap clears it and confirm is refused with a toast, and
        // the next tap ticks it again.
        activity.findViewById(R.id.ll_read).performClick();
        confirm();
        assertEquals(activity.getString(R.string.read_and_agree_notice), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_read).performClick();
        confirm();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult order = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4096, order.requestCode);
        RegPointResp resp = (RegPointResp) order.intent.getSerializableExtra("reg_resp");
        // The total is the 20.00 slot fee plus the 15.00 blood test picked at position 0, which
        // gives 35.00.
        assertEquals("35.00", resp.getTotalFee());

        NXConfirmAppointmentOrderActivity confirmation = Robolectric.buildActivity(
                NXConfirmAppointmentOrderActivity.class, order.intent).setup().get();
        assertEquals("(血常规:¥15.00)", ((TextView) confirmation.findViewById(R.id.fee_detil_txt)).getText().toString());
        assertEquals("张三", ((TextView) confirmation.findViewById(R.id.tv_patient_name)).getText().toString());
        // Paying online shows a dialog whose confirm button opens the pay screen for request 4096,
        // with the order id, the total and the net-appointment flag.
        confirmation.findViewById(R.id.tv_online_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_reg).performClick();
        waitFor(() -> shadowOf(confirmation).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(confirmation).getNextStartedActivityForResult();
        assertEquals(WXPayEntryActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(4096, pay.requestCode);
        assertEquals(resp.getOrderId(), pay.intent.getStringExtra("orderId"));
        assertEquals("35.00", pay.intent.getStringExtra("totalFee"));
        assertTrue(pay.intent.getBooleanExtra("isNetAppoint", false));
        // Even a cancelled payment ends the confirmation with RESULT_OK and finishes it.
        shadowOf(confirmation).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadowOf(confirmation).getResultCode());
        assertTrue(confirmation.isFinishing());

        // the notice stays away for this hospital now
        launch(slot("P1", 101, "201", "20300115080000", "20.00"), "张三");
        TestSupport.settle();
        // The check runs over every dialog shown so far, including those from the first launch.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(!d.isShowing() || !says(d.getWindow().getDecorView(), activity.getString(R.string.notice)));
        }
    }

    @Test
    public void aFreeSlotIsBookedAtOnce() {
        TestSupport.signIn();
        // A fee of 0.00 needs no payment: confirming books the slot and shows the success dialog.
        launch(slot("P3", 102, "203", "20300116080000", "0.00"), "张三");
        pickCheckType(0);
        confirm();
        press(activity.getString(R.string.appointment_success), android.R.id.button1);
        // the visit records on top of the home screen (the latest start comes first)
        assertEquals(NXMyAppointmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(NXMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidOrderIsShownFirst() {
        TestSupport.signIn();
        // A booking made beforehand on P1 with check type 801 leaves an unpaid order. Confirming
        // this one therefore shows the unpaid-order message, and its positive button opens the
        // appointment list.
        assertEquals(0, book(1001, "P1", 101, 201, "801").getHeader().getStatus());
        launch(slot("P1", 101, "201", "20300115080000", "20.00"), "张三");
        pickCheckType(1);
        confirm();
        press("您有未缴费的挂号订单，请先缴费或取消", android.R.id.button1);
        assertEquals(NXMyAppointmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFullSlotOffersAnotherTime() {
        TestSupport.signIn();
        assertEquals(0, book(1002, "P2", 101, 202, "801").getHeader().getStatus()); // its one place
        // The same P2 slot, with its place taken, fails to book; the negative button of the
        // failure dialog cancels and closes the screen.
        launch(slot("P2", 101, "202", "20300115140000", "10.00"), "张三");
        pickCheckType(0);
        confirm();
        press(activity.getString(R.string.appointment_failure), android.R.id.button2);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPatientWithoutIdNumberIsAskedToCompleteIt() {
        TestSupport.signIn();
        // Patient 1002 is made current. No check type is picked here, so the patient check comes
        // before the check-type check.
        NXThriftPrefUtils.putPatientId(RuntimeEnvironment.getApplication(), "1002");
        launch(slot("P1", 101, "201", "20300115080000", "20.00"), "张小妹");
        confirm();
        press(activity.getString(R.string.complete_info_tip, "张小妹"), android.R.id.button1);
        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(NXCompletePersonInfoActivity.class.getName(), complete.getComponent().getClassName());
        // The completion screen receives that patient's dto.
        assertEquals("1002", ((com.telralor.api1.tf.resp.PatientDto) complete.getSerializableExtra("keyPatientDto"))
                .getPatientId());
    }

    @Test
    public void withoutPatientsConfirmingAddsOne() {
        // Signing in with an account that has no patients shows the placeholder name, and
        // confirming starts the add-patient screen for request 17.
        NetServiceImplByThrift.getInstance(RuntimeEnvironment.getApplication()).signIn("13900139000", "123456", 1, "",
                90000);
        launch(slot("P1", 101, "201", "20300115080000", "20.00"), "暂无就诊人");
        confirm();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NXAddPatientActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(17, add.requestCode);
    }

    @Test
    public void notLoggedInTheOrderCloses() {
        activity = Robolectric.buildActivity(NXAppointmentOrderActivity.class,
                slot("P1", 101, "201", "20300115080000", "20.00")).setup().get();
        // Without a sign-in the screen finishes during setup.
        assertTrue(activity.isFinishing());
    }
}
