/*
 * Checks the hospital home page against a local backend. It covers the header filled from the
 * server for the hospital id in the intent, the rating stars, and where each tile leads before and
 * after sign-in. launch builds the activity into the shared field that text and click then read.
 * click returns the next started intent, or null when the tap started nothing. The second test
 * covers an id the backend does not know and a stopped backend.
 */
package com.neusoft.dxhospital.patient.main.hospital;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.hospital.evaluate.NXEvaluateActivity;
import com.neusoft.dxhospital.patient.main.hospital.hospintroduce.NXHospIntroduceActivity;
import com.neusoft.dxhospital.patient.main.hospital.inhospitals.NXInHospitalsActivity;
import com.neusoft.dxhospital.patient.main.hospital.notice.NXNoticeAcyivity;
import com.neusoft.dxhospital.patient.main.hospital.paylist.NXPaylistActivity;
import com.neusoft.dxhospital.patient.main.hospital.queue.NXQueueActivity;
import com.neusoft.dxhospital.patient.main.hospital.register.NXSelectAllDeptActivity;
import com.neusoft.dxhospital.patient.main.hospital.report.NXReportListActivity;
import com.neusoft.dxhospital.patient.main.user.login.NXLoginActivity;
import com.neusoft.dxhospital.patient.main.user.medicalcard.NXMedicalCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXHospitalActivityTest {
    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Both tests pass the same hospName extra, yet the unknown-hospital test sees the default
     * title, so the title shown comes from the server's answer.
     */
    private void launch(String hospId) {
        activity = Robolectric.buildActivity(NXHospitalActivity.class,
                new Intent().putExtra("hospId", hospId).putExtra("hospName", "示例诊所")).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call consumes one queued start, so consecutive clicks are checked in order.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void pageShowsTheStoredHospitalAndItsTilesOpenTheirScreens() {
        launch("90000");
        // Waiting on the title lets the load finish before the other fields are read.
        waitFor(() -> text(R.id.tv_title).equals("示例诊所"));
        assertEquals("一级", text(R.id.tv_level));
        assertEquals("地址：示例市和平区示例路1号", text(R.id.tv_address));
        assertEquals("320", text(R.id.tv_daily_count));
        assertEquals("58000", text(R.id.tv_total_count));
        ViewGroup stars = activity.findViewById(R.id.ll_stars);
        // evaluation 4.5 of 10: two full stars and a half one
        assertEquals(R.drawable.star, shadowOf(stars.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.star_2, shadowOf(stars.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.star_off, shadowOf(stars.getChildAt(3).getBackground()).getCreatedFromResId());
        // Once the hospital has loaded, its tiles are marked selected, as the queue tile shows
        // here.
        assertTrue(activity.findViewById(R.id.ll_queue).isSelected());

        Intent dept = click(R.id.ll_appointment);
        assertEquals(NXSelectAllDeptActivity.class.getName(), target(dept));
        // The register screen receives the hospital id as a string.
        assertEquals("90000", dept.getStringExtra("hospId"));
        Intent intro = click(R.id.tv_introduction);
        assertEquals(NXHospIntroduceActivity.class.getName(), target(intro));
        assertEquals(2, ((java.util.List<?>) intro.getSerializableExtra("telList")).size());
        assertEquals(NXNoticeAcyivity.class.getName(), target(click(R.id.tv_announcement)));
        assertEquals(NXEvaluateActivity.class.getName(), target(click(R.id.ll_evaluation)));
        // Signed out, each of the five account tiles opens the login screen instead of its own
        // screen.
        for (int tile : new int[]{R.id.ll_pay, R.id.ll_queue, R.id.ll_report, R.id.ll_hospitalization, R.id.ll_med_cards}) {
            assertEquals(NXLoginActivity.class.getName(), target(click(tile)));
        }

        TestSupport.signIn();
        Intent pay = click(R.id.ll_pay);
        assertEquals(NXPaylistActivity.class.getName(), target(pay));
        // The pay screen receives the id as an int, 90000, read here with 0 as the default.
        assertEquals(90000, pay.getIntExtra("hospId", 0));
        assertEquals(NXQueueActivity.class.getName(), target(click(R.id.ll_queue)));
        assertEquals(NXReportListActivity.class.getName(), target(click(R.id.ll_report)));
        assertEquals(NXInHospitalsActivity.class.getName(), target(click(R.id.ll_hospitalization)));
        assertEquals(NXMedicalCardActivity.class.getName(), target(click(R.id.ll_med_cards)));
        activity.findViewById(R.id.ll_previous).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownHospitalOrNoServerLeavesTheTilesUnselected() {
        launch("12345");
        settle();
        // An id the backend lacks leaves the default title and unselected tiles, and the
        // appointment tile starts nothing.
        assertEquals(activity.getString(R.string.hosppage), text(R.id.tv_title));
        assertFalse(activity.findViewById(R.id.ll_appointment).isSelected());
        assertNull(click(R.id.ll_appointment));

        server.stop();
        launch("90000");
        settle();
        // With the backend stopped, the pay tile shows the not-available text and does nothing
        // when tapped.
        assertEquals(activity.getString(R.string.service_not_available), text(R.id.tv_pay_description));
        assertNull(click(R.id.ll_pay));
        // the introduction still opens, with an empty phone list
        assertEquals(NXHospIntroduceActivity.class.getName(), target(click(R.id.tv_introduction)));
    }
}
