/*
 * Drives the family-member list screen against a local backend that setUp starts and tearDown
 * stops. Tests sign in as the seeded first user, whose two patients fill the list, or as a second
 * account with no patients. They then open the screen through open(), which keeps the activity in
 * a field for later view lookups. The checks cover masked row text, the intents that row taps
 * start, and removal by long press plus confirmation. They also check that a delete sent under
 * another account leaves both the list and the server's data unchanged.
 */
package com.neusoft.dxhospital.patient.main.user.member;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.utils.DateUtils;
import com.telralor.api1.tf.resp.PatientDto;
import com.telralor.logic.net.NetServiceImplByThrift;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXFamilyMemberActivityTest {
    private BackendServer server;
    private NXFamilyMemberActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The network service for the test application, used to sign in directly and to query the
     * server.
     */
    static NetServiceImplByThrift api() {
        return NetServiceImplByThrift.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The second seeded user, who has no patients and no visits. */
    static void signInOtherUser() {
        api().signIn("13900139000", "123456", 1, "", 90000);
    }

    private ListView open() {
        activity = Robolectric.buildActivity(NXFamilyMemberActivity.class).setup().get();
        return activity.findViewById(R.id.lv_family_member);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the positive button of the latest dialog, which is the confirmation a long press
     * shows. It throws ClassCastException if that dialog is not an AlertDialog.
     */
    private static void confirmDelete() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void rowsOpenThePatientAndALongPressRemovesIt() {
        TestSupport.signIn();
        ListView list = open();
        // Rows are child views of the ListView, so the test waits until two have been laid out.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_patient).getVisibility());
        View adult = list.getChildAt(0);
        assertEquals("张三", text(adult, R.id.tv_name));
        // ID and phone numbers are shown with the middle digits replaced by asterisks.
        assertEquals("210102********1234", text(adult, R.id.tv_id));
        assertEquals("138****8000", text(adult, R.id.tv_tel));
        // The age is compared with the app's own age calculation for the same birth date, so the
        // assertion holds on any day the test runs.
        assertEquals(DateUtils.getInstance(activity).getAge4HealthCard("19900101", activity), text(adult, R.id.tv_age));
        View child = list.getChildAt(1);
        // The child has no ID number, so a fixed resource text is shown, and the child's age only
        // has to be digits followed by the age suffix.
        assertEquals(activity.getString(R.string.none_till_now), text(child, R.id.tv_id));
        assertTrue(text(child, R.id.tv_age).matches("\\d+岁"));

        adult.performClick();
        Intent info = started(activity);
        assertEquals(NXPersonalInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1001", ((PatientDto) info.getSerializableExtra("keyPatientDto")).getPatientId());
        // Only a child's row adds the isChild flag. An adult's intent carries no such extra at
        // all.
        assertFalse(info.hasExtra("isChild"));
        child.performClick();
        assertTrue(started(activity).getBooleanExtra("isChild", false));

        child.performLongClick();
        confirmDelete();
        // The test waits for the adapter count to drop to 1 and then checks that the patient left
        // is the adult.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("1001", ((PatientDto) list.getAdapter().getItem(0)).getPatientId());
    }

    @Test
    public void anotherUsersPatientIsNotRemoved() {
        TestSupport.signIn();
        ListView list = open();
        waitFor(() -> list.getChildCount() == 2);
        // The account is switched after the list has loaded, so the delete goes out under the
        // second account's login while the rows belong to the first.
        signInOtherUser();
        list.getChildAt(0).performLongClick();
        confirmDelete();
        settle();
        // Both rows remain after the delete. Signing back in as the first user then shows that the
        // server still holds two patients.
        assertEquals(2, list.getAdapter().getCount());
        TestSupport.signIn();
        assertEquals(2, api().queryPatients(-1, "", "", 90000).getPatients().size());
    }

    @Test
    public void noPatientsShowTheEmptyText() {
        signInOtherUser();
        ListView list = open();
        settle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_patient).getVisibility());
    }
}
