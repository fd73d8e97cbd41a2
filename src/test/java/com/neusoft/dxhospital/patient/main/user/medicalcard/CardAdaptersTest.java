package com.neusoft.dxhospital.patient.main.user.medicalcard;

import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.telralor.api1.tf.resp.InpatientCardDto;
import com.telralor.api1.tf.resp.MedCardDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The card adapters have no screen yet: a plain activity with a list hosts them. */
@RunWith(RobolectricTestRunner.class)
public class CardAdaptersTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final ListView list = new ListView(host);

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private static int background(View row, int id) {
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void medicalCardsAlternateMarkTheDefaultAndRecharge() {
        MedCardDto main = new MedCardDto().setHospName("示例诊所").setCardNo("C0001001").setMarkNo("M01")
                .setMarkTypeName("医保卡").setIsDefault(1).setCanCharge(1).setHospLogo("file:///nowhere/logo");
        MedCardDto other = new MedCardDto().setCardNo("C0001002").setIsDefault(0).setCanCharge(0);
        NXMedicalCardAdapter adapter = new NXMedicalCardAdapter(host, Arrays.asList(main, other));
        List<MedCardDto> charged = new ArrayList<>();
        adapter.setRechargeListener(charged::add);

        View first = adapter.getView(0, null, list);
        assertEquals(R.drawable.blue, background(first, R.id.ll_medical_card));
        assertEquals(View.VISIBLE, visibility(first, R.id.iv_primary_indicator));
        assertEquals("医保卡：", text(first, R.id.tv_mark_type));
        assertEquals("M01", text(first, R.id.tv_mark_no));
        assertEquals(View.GONE, visibility(first, R.id.ll_in_hospital_no));
        first.findViewById(R.id.rl_recharge).performClick();
        assertEquals(Arrays.asList(main), charged);
        waitFor(() -> first.findViewById(R.id.iv_hosp_logo).getBackground() != null);
        assertEquals(R.drawable.defult_hosp_logo, background(first, R.id.iv_hosp_logo));

        View second = adapter.getView(1, null, list);
        assertEquals(R.drawable.yellow, background(second, R.id.ll_medical_card));
        assertEquals(View.GONE, visibility(second, R.id.iv_primary_indicator));
        assertEquals(host.getString(R.string.unknown_hospital), text(second, R.id.tv_hosp_name));
        assertEquals(View.GONE, visibility(second, R.id.ll_mark_no));
        assertEquals(View.GONE, visibility(second, R.id.rl_recharge));
    }

    @Test
    public void inpatientCardsShowOnlyTheInpatientNumber() {
        InpatientCardDto card = new InpatientCardDto().setHospName("示例诊所").setInpatientNo("ZY5001");
        NXInpatientCardAdapter adapter = new NXInpatientCardAdapter(host, Arrays.asList(card, card));
        View row = adapter.getView(0, null, list);
        assertEquals("ZY5001", text(row, R.id.tv_in_hospital_no));
        assertEquals("示例诊所", text(row, R.id.tv_hosp_name));
        assertEquals(View.GONE, visibility(row, R.id.ll_card_no));
        assertEquals(View.GONE, visibility(row, R.id.rl_recharge));
        assertEquals(R.drawable.blue, background(row, R.id.ll_medical_card));
        assertEquals(R.drawable.yellow, background(adapter.getView(1, null, list), R.id.ll_medical_card));
    }
}
