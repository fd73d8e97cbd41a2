/*
 * Exercises the cloud consultation order detail screen against a local backend: an unpaid visit
 * that asks for a complaint and can be cancelled, a booked visit that opens a chat with the
 * doctor, a visit with missing fields, countdown threads across pause and resume, and cancel
 * attempts from another account. setUp signs in the account that owns the seeded visits. The open
 * and signInThirdAccount helpers are static and package-visible so the sibling treatment detail
 * test can reuse them. open waits until the patient name is shown, so every check runs on a loaded
 * screen.
 */
package com.neusoft.dxhospital.patient.main.treatment.treatmentdetail;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.cloudconsultroom.chat.ConversationActivity;
import com.neusoft.dxhospital.patient.main.cloudconsultroom.register.NXAddChiefComplaintActivity;
import com.neusoft.dxhospital.patient.utils.BillStatus;
import com.telralor.logic.net.NetServiceImplByThrift;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.stream.Collectors;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXCCROrderDetailActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        // The seeded consultation visits belong to this account, so it must be signed in before
        // any screen loads them.
        signInThirdAccount();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The seeded account whose patient 2001 (李四) has the unpaid and booked visits 3002-3004. */
    public static void signInThirdAccount() {
        // Signing in replaces whatever account was signed in before;
        // cancelIsRefusedForAnotherAccountsPatient switches away and then back with this call.
        NetServiceImplByThrift.getInstance(RuntimeEnvironment.getApplication()).signIn("13700137000", "123456", 1, "", 90000);
    }

    static NXCCROrderDetailActivity open(long regId, String docId, String patient) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NXCCROrderDetailActivity.class)
                .putExtra("hospId", 90000).putExtra("regId", regId).putExtra("docId", docId);
        NXCCROrderDetailActivity a = Robolectric.buildActivity(NXCCROrderDetailActivity.class, intent).setup().get();
        // The patient name appears only after the visit loads, so this wait marks the screen as
        // ready.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_name)).getText().toString().equals(patient));
        return a;
    }

    private static void confirmCancel(NXCCROrderDetailActivity a) {
        // The cancel button shows a confirmation dialog, and the test presses its positive button
        // to go ahead.
        a.findViewById(R.id.btn_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void unpaidConsultationAsksForTheComplaintAndCanBeCancelled() {
        NXCCROrderDetailActivity a = open(3003, "202", "李四");
        assertEquals("陈医生", ((TextView) a.findViewById(R.id.tv_doc_name)).getText().toString());
        assertEquals("2030-01-15 上午", ((TextView) a.findViewById(R.id.tv_register_time)).getText().toString());
        // Only an unpaid visit shows a payment deadline.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_pay_time_dead_line).getVisibility());
        TextView confirm = a.findViewById(R.id.btn_confirm);
        assertEquals(a.getString(R.string.add_complaint), confirm.getText().toString());
        confirm.performClick();
        Intent complaint = started(a);
        assertEquals(NXAddChiefComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        // The complaint screen gets the visit id as a string and the registration fee as a
        // two-decimal string.
        assertEquals("3003", complaint.getStringExtra("regId"));
        assertEquals("30.00", complaint.getStringExtra("ccr_reg_fee"));

        confirmCancel(a);
        waitFor(a::isFinishing);
        // After a confirmed cancel, the screen finishes with result code 11.
        assertEquals(11, shadowOf(a).getResultCode());
        String status = NetServiceImplByThrift.getInstance(a).getReg(3003).getOrderStatus();
        // The backend stores the status as a numeric string, parsed here and mapped through
        // BillStatus.
        assertEquals(BillStatus.CANCELLED, BillStatus.parseById(Integer.parseInt(status)));
    }

    @Test
    public void bookedConsultationOpensTheDoctorChat() {
        NXCCROrderDetailActivity a = open(3004, "203", "李四");
        // A booked visit shows the chat record entry together with its unread marker.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_ccr_ask_record).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_msg_read).getVisibility());
        a.findViewById(R.id.rl_ccr_ask_record).performClick();
        Intent chat = started(a);
        // The chat target id is the doctor id zero-padded after a fixed prefix: "203" becomes
        // "Doctor0000000203".
        assertEquals("Doctor0000000203", chat.getData().getQueryParameter("targetId"));
        assertEquals("王医生,3", chat.getData().getQueryParameter("title"));
        // The chat intent is checked through what the package manager resolves it to, not through
        // getComponent.
        assertEquals(ConversationActivity.class.getName(),
                a.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
    }

    @Test
    public void aVisitWithoutDeadlineGenderOrPictureStillShowsItsActions() {
        // The seeded visit is changed on the backend before the screen opens, so it loads with an
        // empty out time and no gender.
        server.reg("3004").setOutTime("").setGender(null);
        NXCCROrderDetailActivity a = open(3004, "203", "李四");
        assertEquals("2030-01-15 上午", ((TextView) a.findViewById(R.id.tv_register_time)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_ccr_ask_record).getVisibility());
    }

    @Test
    public void resumingAnUnpaidOrderKeepsOneCountdown() {
        // Countdown threads are found by their class being nested in the activity; the threads
        // already present are set aside first.
        Set<Thread> before = tickers();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NXCCROrderDetailActivity.class).putExtra("regId", 3003L);
        ActivityController<NXCCROrderDetailActivity> c = Robolectric.buildActivity(NXCCROrderDetailActivity.class, intent).setup();
        settle();
        // A pause and resume must not start a second countdown thread.
        c.pause().resume();
        settle();
        Set<Thread> started = tickers();
        // Only threads created during this test remain; a thread that ended before this point
        // would not be counted.
        started.removeAll(before);
        assertEquals(1, started.size());
    }

    private static Set<Thread> tickers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getEnclosingClass() == NXCCROrderDetailActivity.class).collect(Collectors.toSet());
    }

    @Test
    public void cancelIsRefusedForAnotherAccountsPatient() {
        NXCCROrderDetailActivity a = open(3003, "202", "李四");
        // The account is switched while the screen still holds the visit it loaded as its owner.
        TestSupport.signIn();
        confirmCancel(a);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(a.isFinishing());
        // A refused cancel closes the dialog, keeps the screen open and shows a toast instead.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该订单不能取消", ShadowToast.getTextOfLatestToast());
        signInThirdAccount();
        // Once its owner is signed in again, the same visit still offers cancel.
        assertEquals(View.VISIBLE, open(3003, "202", "李四").findViewById(R.id.btn_cancel).getVisibility());
    }
}
