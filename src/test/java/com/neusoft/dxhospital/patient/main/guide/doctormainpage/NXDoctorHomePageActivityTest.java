/*
 * Tests NXDoctorHomePageActivity for three doctors: the profile and evaluations, expanding the
 * introduction, and the links to more evaluations, booking, share and favourite. launch starts the
 * screen from docId and isFromTimePoint extras and waits until the expected number of evaluation
 * rows has been added, which marks the async loads as done. One test also calls the backend
 * directly to take a doctor's only slot and to read back the favourite flag.
 */
package com.neusoft.dxhospital.patient.main.guide.doctormainpage;

import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.guide.patientEvaluate.NXEvaluateOfPatientActivity;
import com.neusoft.dxhospital.patient.main.hospital.appointment.doctorTimePoint.NXDoctorTimePointActivity;
import com.neusoft.dxhospital.patient.main.user.login.NXLoginActivity;
import com.telralor.logic.net.NetServiceImplByThrift;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXDoctorHomePageActivityTest {
    private BackendServer server;
    private NXDoctorHomePageActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waiting on the row count rather than a fixed delay keeps each test from reading the screen
     * before the evaluations arrive.
     */
    private void launch(String docId, boolean fromTimePoint, int evaluations) {
        Intent start = new Intent().putExtra("docId", docId).putExtra("isFromTimePoint", fromTimePoint);
        activity = Robolectric.buildActivity(NXDoctorHomePageActivity.class, start).setup().get();
        ViewGroup rows = activity.findViewById(R.id.ll_evaluate);
        waitFor(() -> rows.getChildCount() == evaluations);
    }

    @Test
    public void profileEvaluationsAndTheWayOn() {
        launch("201", false, 2);
        assertEquals("刘医生", text(R.id.tv_doctor_name));
        assertEquals("内科", text(R.id.tv_department_name));
        // The accepted count is shown in the shortened 万 form, not as a raw number.
        assertEquals("1.2万", text(R.id.tv_accepts_num));
        assertEquals("从事内科临床工作二十年。", text(R.id.tv_introduction));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data_display).getVisibility());
        View first = ((ViewGroup) activity.findViewById(R.id.ll_evaluate)).getChildAt(0);
        assertEquals("赵**", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The rating bar shows the review's score directly, four stars here.
        assertEquals(4f, ((RatingBar) first.findViewById(R.id.rb_good)).getRating(), 0f); // a 4 of 5 review

        activity.findViewById(R.id.ll_introduction).performClick();
        // A tap on the introduction removes its line limit by setting maxLines to
        // Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, ((TextView) activity.findViewById(R.id.tv_introduction)).getMaxLines());

        activity.findViewById(R.id.ll_more).performClick();
        Intent more = started(activity);
        assertEquals(NXEvaluateOfPatientActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("201", more.getStringExtra("docId"));

        // Booking from the doctor page passes the doctor, hospital and department on and marks
        // where it came from.
        activity.findViewById(R.id.ll_booking_register).performClick();
        Intent book = started(activity);
        assertEquals(NXDoctorTimePointActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("201", book.getStringExtra("docId"));
        assertEquals("90000", book.getStringExtra("hospId"));
        assertEquals("内科", book.getStringExtra("deptName"));
        assertTrue(book.getBooleanExtra("isFromDocMainPage", false));

        activity.findViewById(R.id.ll_share).performClick();
        // Share opens a system chooser rather than a specific app.
        assertEquals(Intent.ACTION_CHOOSER, started(activity).getAction());

        activity.findViewById(R.id.ll_collection).performClick();
        // Signed out, favourite opens login.
        assertEquals(NXLoginActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void favouriteWhenLoggedInAndBookingHiddenWhenFull() {
        TestSupport.signIn();
        // The same Thrift client the app uses, called straight from the test with the signed-in
        // token.
        NetServiceImplByThrift api = NetServiceImplByThrift.getInstance(RuntimeEnvironment.getApplication());
        // the doctor's only slot (one place) gets taken
        assertEquals(0, api.regPoint(1001, 101, 202, "20300115140000", "P2", "下午", "20300115", "", "", -1, "", "",
                -1, "0", "0", "0", "空", "自费", "801", "血常规").getHeader().getStatus());
        // After the slot is taken the booking row is gone, since there is no free place.
        launch("202", false, 5);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_booking_register).getVisibility());

        activity.findViewById(R.id.ll_collection).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend now reports the doctor as a favourite, so the tap was sent and not only
        // shown as a toast.
        assertEquals("1", api.getDr(202, -1, null).getIsFavor());
    }

    @Test
    public void bookingFromTheTimePointGoesBack() {
        // When opened from the time-point screen, booking just finishes this screen and returns to
        // the one that opened it.
        launch("203", true, 1);
        activity.findViewById(R.id.ll_booking_register).performClick();
        assertTrue(activity.isFinishing());
    }
}
