/*
 * Opens the department list for a hospital and checks four things. The loaded departments show
 * their name and introduction. A row opens the doctor schedule with the department's ids, the
 * hospital id and the isNetAppoint flag. The search bar opens doctor search. A hospital id the
 * backend does not know ends in the no-data view. No sign-in is done, since getDepts checks only
 * the hospital id. The backend is started fresh for each test.
 */
package com.neusoft.dxhospital.patient.main.hospital.register;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.hospital.appointment.doctorSchedule.NXDoctorScheduleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXDeptmentListActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every test starts the screen with the same three extras: the hospital id, a display name and
     * an online-booking flag.
     */
    private NXDeptmentListActivity launch(String hospId) {
        Intent start = new Intent().putExtra("hospId", hospId).putExtra("hospName", "示例诊所")
                .putExtra("isNetAppoint", true);
        return Robolectric.buildActivity(NXDeptmentListActivity.class, start).setup().get();
    }

    @Test
    public void departmentsOpenTheScheduleAndSearchOpensDoctorSearch() {
        NXDeptmentListActivity activity = launch("90000");
        RecyclerView list = activity.findViewById(R.id.rlist_dept);
        // Hospital 90000 is expected to have exactly two departments, and the row checked is the
        // second one.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // View holders exist only after a measure and layout pass, so both calls must come before
        // findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("儿科", ((TextView) row.findViewById(R.id.tv_dept)).getText().toString());
        assertEquals("儿童常见病诊治", ((TextView) row.findViewById(R.id.tv_dept_introduce)).getText().toString());

        row.performClick();
        Intent schedule = started(activity);
        assertEquals(NXDoctorScheduleActivity.class.getName(), schedule.getComponent().getClassName());
        // The schedule receives two department ids: deptId holds the backend's numeric id and
        // hisDeptId holds the department's code.
        assertEquals("102", schedule.getStringExtra("deptId"));
        assertEquals("EK", schedule.getStringExtra("hisDeptId"));
        assertEquals("90000", schedule.getStringExtra("hospId"));
        // A default of false means this assertion fails if the flag is missing, not only if it is
        // false.
        assertTrue(schedule.getBooleanExtra("isNetAppoint", false));

        activity.findViewById(R.id.ll_search).performClick();
        assertEquals(NXDocSearchActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void anUnknownHospitalShowsTheEmptyView() {
        // getDepts answers a hospital missing from the backend's hospital list with an error
        // header, and the screen must turn that into the no-data view.
        NXDeptmentListActivity activity = launch("12345");
        waitFor(() -> activity.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        // The content area is checked only after pending work has run, so a late update cannot
        // leave it visible unnoticed.
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_multi).getVisibility());
    }
}
