/*
 * Opens the physical exam report screen the way the app does, through its static start method,
 * against a local backend, and checks how the loaded report is laid out. The basic info fields and
 * list fill after an asynchronous load. One card per exam combo shows either a summary, a nested
 * item list with flags, or free text. An unknown report number leaves every field empty. setUp
 * starts the backend and signs in, and tearDown stops it.
 */
package com.neusoft.dxhospital.patient.main.physical;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.telralor.api1.tf.resp.PatientDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyPhysicalDetailActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        TestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MyPhysicalDetailActivity open(String physicalNo) {
        // A plain host activity exists only to capture the intent that start builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyPhysicalDetailActivity.start(host, 90000, physicalNo, new PatientDto().setBornDate("19900101").setPhoneNo("13800138000"));
        // The screen is launched with the exact intent captured from the host.
        return Robolectric.buildActivity(MyPhysicalDetailActivity.class, started(host)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void reportShowsBasicInfoThenOneCardPerComboWithFlags() {
        MyPhysicalDetailActivity a = open("PE7001");
        View root = a.getWindow().getDecorView();
        // The name field is filled only after the report loads from the backend, so the test polls
        // on it.
        waitFor(() -> text(root, R.id.value3).equals("姓名：张三"));
        assertEquals("血脂略高，建议低脂饮食并复查。", text(root, R.id.value4));
        assertEquals("陈医生", text(root, R.id.doc_name12));
        ListView base = a.findViewById(R.id.listview);
        // The basic info list has six rows; row 3 shows the PatientDto birth date with dashes
        // added, so "19900101" becomes "1990-01-01".
        assertEquals(6, base.getAdapter().getCount());
        assertEquals("1990-01-01", text(base.getAdapter().getView(3, null, base), R.id.value));

        ListView combos = a.findViewById(R.id.listview2);
        // Each of the three combos gets its own card, and each card is checked at its own
        // position.
        assertEquals(3, combos.getAdapter().getCount());
        View general = combos.getAdapter().getView(0, null, combos);
        // The first card shows a summary line with a fixed prefix.
        assertEquals("小结：未见明显异常", text(general, R.id.xiaojie));
        View blood = combos.getAdapter().getView(1, null, combos);
        ListView items = blood.findViewById(R.id.listview);
        // The second card holds a nested list; item 1's value carries an up arrow beside the
        // number.
        assertEquals("6.3↑", text(items.getAdapter().getView(1, null, items), R.id.value2));
        // The third card shows free text instead of an item list.
        assertEquals("双肺纹理清晰，心影大小正常。", text(combos.getAdapter().getView(2, null, combos), R.id.content));

        // The detailed report area stays hidden until the bgxq view is clicked.
        assertEquals(View.GONE, a.findViewById(R.id.scrollview2).getVisibility());
        a.findViewById(R.id.bgxq).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.scrollview2).getVisibility());
        a.findViewById(R.id.back).performClick();
        assertEquals(true, a.isFinishing());
    }

    @Test
    public void unknownReportLeavesTheScreenEmpty() {
        MyPhysicalDetailActivity a = open("PE9999");
        settle();
        assertEquals("", ((TextView) a.findViewById(R.id.value3)).getText().toString());
        // For an unknown report, the combo list never gets an adapter.
        assertNull(((ListView) a.findViewById(R.id.listview2)).getAdapter());
    }
}
