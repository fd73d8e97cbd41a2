/*
 * Tests the two-column area picker. The left list shows the districts of the city derived from the
 * stored adCode, and the right list shows the hospitals of the chosen district. Tapping a hospital
 * name starts the department list with that hospital's id and name and with the isNetAppoint flag
 * from the start intent. A second test runs on a very short screen, where not every district row
 * gets bound, and checks that touching a district still switches the hospital list. The backend is
 * started and stopped around each test.
 */
package com.neusoft.dxhospital.patient.main.hospital.register;

import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXSelectAllAreaActivityTest {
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
     * Lays the list out before each lookup, because holders exist only after a layout pass. It
     * reads the dept_name view, which district rows and hospital rows both use for their text.
     */
    static String rowText(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.dept_name))
                .getText().toString();
    }

    @Test
    public void theStoredAreaPicksTheDistrictAndAHospitalOpensItsDepartments() {
        // a district code is widened to its city: 210105 becomes 210100
        RuntimeEnvironment.getApplication().getSharedPreferences("nx_thrift_pref", Context.MODE_PRIVATE).edit()
                .putString("adCode", "210105").commit();
        // fromHosp and the hospital extras are given only in this test; the short-screen test
        // starts with an empty intent.
        Intent start = new Intent().putExtra("isNetAppoint", false).putExtra("hospId", "90000")
                .putExtra("hospName", "示例诊所").putExtra("fromHosp", true);
        NXSelectAllAreaActivity activity = Robolectric.buildActivity(NXSelectAllAreaActivity.class, start).setup().get();
        RecyclerView districts = activity.findViewById(R.id.first_stage);
        RecyclerView hospitals = activity.findViewById(R.id.second_stage);
        // The adapter can still be null while the area data loads, so the wait checks for null
        // before counting. Three districts are expected for city 210100.
        waitFor(() -> districts.getAdapter() != null && districts.getAdapter().getItemCount() == 3);
        assertEquals("和平区", rowText(districts, 0));
        // The hospital shown before any tap differs from the one shown after tapping the first
        // district, so the district chosen on start is not the first row. As the test name states,
        // it is picked from the stored area.
        assertEquals(1, hospitals.getAdapter().getItemCount());
        assertEquals("示例市中心医院", rowText(hospitals, 0));

        districts.findViewHolderForAdapterPosition(0).itemView
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("示例诊所", rowText(hospitals, 0));
        hospitals.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dept_name).performClick();
        Intent depts = started(activity);
        assertEquals(NXDeptmentListActivity.class.getName(), depts.getComponent().getClassName());
        assertEquals("90000", depts.getStringExtra("hospId"));
        assertEquals("示例诊所", depts.getStringExtra("hospName"));
        // A default of true means this fails if the extra is absent, not only if it is true. The
        // false given in the start intent must be passed on.
        assertFalse(depts.getBooleanExtra("isNetAppoint", true));
    }

    @Test
    @Config(qualifiers = "h120dp") // a short screen: the last district is never bound
    public void aTapOnADistrictWhileOthersAreOffScreenShowsItsHospitals() {
        RuntimeEnvironment.getApplication().getSharedPreferences("nx_thrift_pref", Context.MODE_PRIVATE).edit()
                .putString("adCode", "210105").commit();
        NXSelectAllAreaActivity activity = Robolectric.buildActivity(NXSelectAllAreaActivity.class).setup().get();
        RecyclerView districts = activity.findViewById(R.id.first_stage);
        RecyclerView hospitals = activity.findViewById(R.id.second_stage);
        // On the short screen only the rows that fit are attached, so the wait looks for any child
        // rather than a full count.
        waitFor(() -> districts.getAdapter() != null && districts.getChildCount() > 0);
        assertEquals("示例市中心医院", rowText(hospitals, 0));
        // The touch goes to the first attached child view, since holders for some positions never
        // exist here. The hospital list must still switch to that district's hospital.
        districts.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("示例诊所", rowText(hospitals, 0));
    }
}
