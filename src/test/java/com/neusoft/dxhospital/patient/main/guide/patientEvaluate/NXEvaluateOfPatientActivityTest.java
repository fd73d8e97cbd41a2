/*
 * Checks the patient evaluation list for doctor 202 against a local backend that is started before
 * each test and stopped after it. Rows arrive in pages of ten, drawing the last loaded row asks
 * for the next page, and the footer reports when everything is loaded. The second test stops the
 * server so a page request fails. It then restarts the server to show that the page is asked for
 * again, and that two draws while the request is pending add the page only once.
 */
package com.neusoft.dxhospital.patient.main.guide.patientEvaluate;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXEvaluateOfPatientActivityTest {
    /**
     * Reassigned when the second test restarts the backend, so tearDown stops the live one.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesOfTenUntilAllAreLoaded() {
        NXEvaluateOfPatientActivity activity = Robolectric.buildActivity(NXEvaluateOfPatientActivity.class,
                new Intent().putExtra("docId", "202")).setup().get();
        ListView list = activity.findViewById(R.id.lv_evaluate_of_patient);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11); // ten rows and the footer
        View first = list.getAdapter().getView(0, null, new FrameLayout(activity));
        // The name column shows the phone number with its middle digits masked.
        assertEquals("139****0111", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("复诊11次，效果好。", ((TextView) first.findViewById(R.id.tv_evaluate)).getText().toString());
        assertEquals("2024-02-11", ((TextView) first.findViewById(R.id.tv_date)).getText().toString());

        // showing the last row asks for the next page
        list.getAdapter().getView(9, null, new FrameLayout(activity));
        // The second page adds one row, so the count goes from 11 to 12 including the footer:
        // eleven evaluations in all.
        waitFor(() -> list.getAdapter().getCount() == 12);
        // Row 10 is now the last data row; with nothing left to load, the footer shows the
        // load_done text.
        list.getAdapter().getView(10, null, new FrameLayout(activity));
        TextView footer = activity.findViewById(R.id.load_more);
        assertEquals(activity.getString(R.string.load_done), footer.getText().toString());
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAPendingOneOnlyOnce() {
        NXEvaluateOfPatientActivity activity = Robolectric.buildActivity(NXEvaluateOfPatientActivity.class,
                new Intent().putExtra("docId", "202")).setup().get();
        ListView list = activity.findViewById(R.id.lv_evaluate_of_patient);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        server.stop();
        list.getAdapter().getView(9, null, new FrameLayout(activity));
        settle();
        // With the server down the page fails and nothing is added, so the count stays at ten rows
        // plus the footer.
        assertEquals(11, list.getAdapter().getCount());

        server = TestSupport.startBackend();
        // the last row drawn twice while the next page is on its way
        list.getAdapter().getView(9, null, new FrameLayout(activity));
        list.getAdapter().getView(9, null, new FrameLayout(activity));
        waitFor(() -> list.getAdapter().getCount() == 12);
        settle();
        // The count is still 12 after the queue settles: the second draw did not fetch the page
        // again, which would have made it 13.
        assertEquals(12, list.getAdapter().getCount());
    }
}
