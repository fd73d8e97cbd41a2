/*
 * Drives the exam order list against a local backend that each test starts in setUp and stops in
 * tearDown. The first load fills ten rows. Reaching the bottom appends the next page. Tapping a
 * row starts the detail screen for a result. An account without exams shows the no-data layout in
 * place of the list. A next page that comes back empty, or a load that fails, leaves the loaded
 * rows in place and still turns off the pull-to-refresh spinner. The tests sign in before building
 * the activity so that its calls carry a session token.
 */
package com.neusoft.dxhospital.patient.main.hospital.examination.myExamOrder;

import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.telralor.logic.net.NetServiceImplByThrift;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXMyExamOrderListActivityTest {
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
    public void pagesOfTenThenMoreAndATapOpensTheDetail() {
        TestSupport.signIn();
        NXMyExamOrderListActivity a = Robolectric.buildActivity(NXMyExamOrderListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.my_exam_list);
        // Loading is asynchronous, so the test polls the adapter instead of asserting right after
        // setup.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        a.onBottom();
        // Twelve rows after onBottom means the second page added two rows to the first ten rather
        // than replacing them.
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // RecyclerView creates no view holders until it has been measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail screen must be started for a result, so it is read with
        // getNextStartedActivityForResult rather than as a plain started intent.
        ShadowActivity.IntentForResult detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(NXMyExamDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // Request code 1001 is expected, and the first row's physical exam number and order id are
        // expected as string extras.
        assertEquals(1001, detail.requestCode);
        assertEquals("PE7001", detail.intent.getStringExtra("physicalId"));
        assertEquals("7001", detail.intent.getStringExtra("orderId"));
    }

    @Test
    public void anAccountWithoutExamsShowsTheEmptyText() {
        // Signing in as a second account replaces the session used by later calls. As the test
        // name states, this account has no exams, so the list must end hidden.
        NetServiceImplByThrift.getInstance(RuntimeEnvironment.getApplication()).signIn("13900139000", "123456", 1, "", 90000);
        NXMyExamOrderListActivity a = Robolectric.buildActivity(NXMyExamOrderListActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.no_date_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.my_exam_list).getVisibility());
    }

    @Test
    public void anEmptyOrFailedPageKeepsTheRowsThePageNumberAndStopsTheSpinner() {
        TestSupport.signIn();
        ActivityController<NXMyExamOrderListActivity> c = Robolectric.buildActivity(NXMyExamOrderListActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.my_exam_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // the next page comes back empty for another account: the rows stay, page 2 is asked again
        NetServiceImplByThrift.getInstance(RuntimeEnvironment.getApplication()).signIn("13900139000", "123456", 1, "", 90000);
        c.get().onBottom();
        // settle lets the pending page load run to its end before visibility is checked.
        TestSupport.settle();
        // An empty next page must not switch the screen to the no-data layout while rows are
        // already shown.
        assertEquals(View.VISIBLE, list.getVisibility());
        TestSupport.signIn();
        // With the first account signed in again, this onBottom must still ask for page 2, not
        // page 3. That is why the count lands on exactly twelve.
        c.get().onBottom();
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        SwipeRefreshLayout refresh = c.get().findViewById(R.id.my_exam_refresh);
        // The spinner is switched on by hand so that the test can see whether the failing load
        // turns it off.
        refresh.setRefreshing(true);
        // Once the server is stopped, whatever the resume asks for fails, and the spinner must
        // still be cleared on that failure path.
        server.stop();
        c.pause().resume();
        waitFor(() -> !refresh.isRefreshing());
    }
}
