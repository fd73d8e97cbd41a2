/*
 * Drives the visit-evaluation list screen against a local backend that setUp starts and tearDown
 * stops. The first test signs in the account that has one pending visit. It waits for the list
 * adapter, checks the pending-count label and the row text, then taps the row and inspects the
 * intent that the tap starts. The second test signs in an account with no pending visits and
 * expects the empty-state layout and a count of zero.
 */
package com.neusoft.dxhospital.patient.main.user.evaluation;

import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.ui.widget.NXRecyclerView;
import com.telralor.api1.tf.resp.EvaluationDto;
import com.telralor.logic.net.NetServiceImplByThrift;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXEvaluationActivityTest {
    private BackendServer server;
    private NXEvaluationActivity activity;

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

    @Test
    public void pendingVisitsAreCountedAndOpenTheirDetail() {
        TestSupport.signIn();
        activity = Robolectric.buildActivity(NXEvaluationActivity.class).setup().get();
        NXRecyclerView list = activity.findViewById(R.id.noEva_list);
        // The adapter may not exist yet when setup() returns, so the condition checks for null
        // before it counts the items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(activity.getString(R.string.no_eva_count, 1), text(R.id.tv_no_eva));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_no_content).getVisibility());
        // RecyclerView creates view holders only during layout. Without this measure and layout
        // pass, findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("刘医生  内科", ((TextView) row.findViewById(R.id.tv_eva_dr_name)).getText().toString());
        row.performClick();
        Intent detail = started(activity);
        assertEquals(NXNoEvaluationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole visit object as a serializable extra, and its
        // registration id tells which visit was opened.
        assertEquals("3001", ((EvaluationDto) detail.getSerializableExtra("evaluateDto")).getRegId());
    }

    @Test
    public void noPendingVisitsShowTheEmptyState() {
        // Signs in directly through the network service as the second account, so the screen loads
        // that account's visits instead of the TestSupport user's.
        NetServiceImplByThrift.getInstance(RuntimeEnvironment.getApplication())
                .signIn("13900139000", "123456", 1, "", 90000);
        activity = Robolectric.buildActivity(NXEvaluationActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.layout_no_content).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_evalution), text(R.id.tv_no_data_message));
        assertEquals(activity.getString(R.string.no_eva_count, 0), text(R.id.tv_no_eva));
    }
}
