/*
 * Exercises the treatment detail screen against a local backend: the data of an unpaid visit and
 * the screens its pay, health info, code, explain and share actions open; a whole-number fee; a
 * visit booked through the API; and a paid visit. The open helper waits until the patient name is
 * shown, and click checks which screen an action starts. setUp does not sign in, so each test
 * signs in the account that owns its visit before opening it.
 */
package com.neusoft.dxhospital.patient.main.treatment.treatmentdetail;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.hospital.register.NXHealthInfoActivity;
import com.neusoft.dxhospital.patient.main.treatment.NXCodeShowPicDialog;
import com.neusoft.dxhospital.patient.main.treatment.outpatientexplian.NXOutPatientExplainActivity;
import com.neusoft.hsyk.patient.wxapi.WXPayEntryActivity;
import com.telralor.logic.net.NetServiceImplByThrift;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXTreatmentAgainDetailActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NXTreatmentAgainDetailActivity open(long regId, String patient) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NXTreatmentAgainDetailActivity.class)
                .putExtra("hospId", 90000).putExtra("hospCompound", "总院").putExtra("regId", regId);
        NXTreatmentAgainDetailActivity a = Robolectric.buildActivity(NXTreatmentAgainDetailActivity.class, intent).setup().get();
        // The patient name appears only after the visit loads, so the test polls on it before
        // checking anything else.
        waitFor(() -> text(a, R.id.tv_name).equals(patient));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity a, int id, Class<?> expected) {
        // The started intent is taken and its target class checked, so one call both clicks and
        // checks where the action leads.
        a.findViewById(id).performClick();
        Intent intent = started(a);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void unpaidVisitShowsItsDataAndEveryActionOpensItsScreen() {
        NXCCROrderDetailActivityTest.signInThirdAccount();
        NXTreatmentAgainDetailActivity a = open(3002, "李四");
        assertEquals("(待支付)", text(a, R.id.tv_status));
        assertEquals("内科", text(a, R.id.treatment_depart));
        assertEquals("刘医生", text(a, R.id.treatment_doc));
        assertEquals("2030-01-15 上午", text(a, R.id.tv_treat_time));
        // The money line lists each fee item with its amount in parentheses.
        assertEquals("(挂号费：￥20.00、血常规：￥15.00)", text(a, R.id.tv_money));
        assertEquals(View.VISIBLE, a.findViewById(R.id.treatment_pay).getVisibility());

        a.findViewById(R.id.treatment_pay).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WXPayEntryActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("20.00", pay.intent.getStringExtra("totalFee"));
        // Payment is started for a result, using an order id of 4002 that differs from the visit
        // id 3002 and a pay type of 1.
        assertEquals("4002", pay.intent.getStringExtra("orderId"));
        assertEquals(1, pay.intent.getIntExtra("payType", 0));

        Activity info = Robolectric.buildActivity(NXHealthInfoActivity.class,
                click(a, R.id.tv_health_info, NXHealthInfoActivity.class)).setup().get();
        assertEquals("女", text(info, R.id.tv_patient_gender));
        assertEquals("无", text(info, R.id.tv_diabetes_history));
        assertEquals("城镇职工医保", text(info, R.id.tv_medical_insurance_types));

        Activity code = Robolectric.buildActivity(NXCodeShowPicDialog.class,
                click(a, R.id.layout_code_img, NXCodeShowPicDialog.class)).setup().get();
        assertEquals("B0002001", text(code, R.id.tv_code));
        // The explain screen gets the hospital id passed in to the detail screen.
        assertEquals(90000, click(a, R.id.layout_explain, NXOutPatientExplainActivity.class).getIntExtra("hospId", 0));

        a.findViewById(R.id.share).performClick();
        // Share goes through the system chooser, not a fixed target.
        assertEquals(Intent.ACTION_CHOOSER, started(a).getAction());
    }

    @Test
    public void aWholeNumberFeeIsShownAndCanBePaid() {
        NXCCROrderDetailActivityTest.signInThirdAccount();
        // A fee with no decimal part is shown unchanged and still leaves payment available.
        server.reg("3002").setFee("5");
        NXTreatmentAgainDetailActivity a = open(3002, "李四");
        assertEquals("5", text(a, R.id.tv_treat_fee));
        assertEquals(View.VISIBLE, a.findViewById(R.id.treatment_pay).getVisibility());
    }

    @Test
    public void aVisitBookedInTheAppShowsItsInsuranceAndVisitTypeNames() {
        TestSupport.signIn();
        // A visit booked through the API returns its new visit id as a string; the values "空" and
        // "自费" passed in come back on the health info screen as the treatment type and the
        // insurance type.
        String regId = NetServiceImplByThrift.getInstance(RuntimeEnvironment.getApplication()).regPoint(1001, 101, 201,
                "20300115080000", "P1", "", "", "", "", -1, "", "", -1, "0", "0", "0", "空", "自费", "", "").getRegId();
        NXTreatmentAgainDetailActivity a = open(Long.parseLong(regId), "张三");
        Activity info = Robolectric.buildActivity(NXHealthInfoActivity.class,
                click(a, R.id.tv_health_info, NXHealthInfoActivity.class)).setup().get();
        assertEquals("自费", text(info, R.id.tv_medical_insurance_types));
        assertEquals("空", text(info, R.id.tv_medical_treatment_types));
    }

    @Test
    public void paidVisitOffersNoPayment() {
        TestSupport.signIn();
        NXTreatmentAgainDetailActivity a = open(3001, "张三");
        settle();
        // A paid visit hides the pay action.
        assertEquals(View.GONE, a.findViewById(R.id.treatment_pay).getVisibility());
        a.onBackPressed();
        // Going back from the detail screen sets result code 11.
        assertEquals(11, shadowOf(a).getResultCode());
    }
}
