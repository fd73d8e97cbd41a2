/*
 * Enters an identity number on the complete-person-info screen and checks both the validation and
 * the save. A number that does not check out leaves the screen open and shows the
 * card_not_validate toast. A valid number finishes the screen with result code 4 and returns the
 * patient in the keyPatientDto extra. It also stores the name, and the birth date and gender read
 * from the number, both in local preferences and on the backend. The patient enters in the same
 * extra, and each test signs in first because saving and reading back need a session.
 */
package com.neusoft.dxhospital.patient.main.hospital.register;

import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.telralor.api1.tf.resp.PatientDto;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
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
public class NXCompletePersonInfoActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        // Sign-in comes before any activity starts; without a token the backend answers patient
        // calls with a not-logged-in header.
        TestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aValidIdNumberIsSavedWithTheBirthDateAndGenderItCarries() {
        // isChild "1" marks this patient as a child, and the name given here must appear prefilled
        // in the name field.
        PatientDto dto = new PatientDto().setPatientId("1002").setName("张小妹").setIsChild("1");
        NXCompletePersonInfoActivity activity = Robolectric.buildActivity(NXCompletePersonInfoActivity.class,
                new Intent().putExtra("keyPatientDto", dto)).setup().get();
        EditText name = activity.findViewById(R.id.et_card_name);
        assertEquals("张小妹", name.getText().toString());
        EditText id = activity.findViewById(R.id.et_card_id);
        shadowOf(activity).setCurrentFocus(id); // the field being typed in

        // This number differs from the valid one used below only in its last digit, so only the
        // check digit is wrong.
        id.setText("110105201806010027");
        activity.findViewById(R.id.btn_next).performClick();
        // Idling the main looper runs any work posted by the click, so the toast exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.card_not_validate), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        name.setText("张小美");
        id.setText("110105201806010026");
        activity.findViewById(R.id.btn_next).performClick();
        // The save goes over the network, so the test polls until the screen finishes instead of
        // asserting right after the click.
        waitFor(activity::isFinishing);
        assertEquals(4, shadowOf(activity).getResultCode());
        PatientDto back = (PatientDto) shadowOf(activity).getResultIntent().getSerializableExtra("keyPatientDto");
        assertEquals("110105201806010026", back.getPapersNo());
        // The new name must also reach local preferences, not just the result intent and the
        // backend.
        assertEquals("张小美", NXThriftPrefUtils.getPatientName(activity));
        // Reading the patient back through queryPatients with the same session shows what the
        // backend actually stored.
        PatientDto saved = NetServiceImplByThrift.getInstance(RuntimeEnvironment.getApplication())
                .queryPatients(1002, null, null, 90000).getPatients().get(0);
        assertEquals("张小美", saved.getName());
        // The birth date 20180601 is digits 7 to 14 of the number. Gender "0" matches the even
        // 17th digit, 2, just as the odd 17th digit, 3, in the next test gives "1".
        assertEquals("20180601", saved.getBornDate());
        assertEquals("0", saved.getGender());
    }

    @Test
    public void anAdultIsSavedAsAnAdultWithTheDatesOfTheIdFinallyEntered() {
        PatientDto dto = new PatientDto().setPatientId("1001").setName("张三").setIsChild("0");
        NXCompletePersonInfoActivity activity = Robolectric.buildActivity(NXCompletePersonInfoActivity.class,
                new Intent().putExtra("keyPatientDto", dto)).setup().get();
        EditText id = activity.findViewById(R.id.et_card_id);
        shadowOf(activity).setCurrentFocus(id);
        // The first typo has a check digit that does not fit its other seventeen digits. The
        // second has X as its 17th character. Each must be rejected with the toast while the
        // screen stays open.
        for (String typo : new String[]{"210102199101011240", "2101021990010112X7"}) {
            id.setText(typo);
            activity.findViewById(R.id.btn_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.card_not_validate), ShadowToast.getTextOfLatestToast());
        }
        id.setText("210102199001011237");
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(activity::isFinishing);
        PatientDto saved = NetServiceImplByThrift.getInstance(RuntimeEnvironment.getApplication())
                .queryPatients(1001, null, null, 90000).getPatients().get(0);
        // 19900101 comes from the number finally accepted, not from the first rejected one, which
        // carried 19910101. A rejected number must therefore leave nothing saved.
        assertEquals("19900101", saved.getBornDate());
        assertEquals("1", saved.getGender());
        // The patient arrived with isChild "0", and the save must not turn it into a child.
        assertEquals("0", saved.getIsChild());
    }
}
