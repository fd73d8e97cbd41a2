/*
 * Builds rows of the medical card adapter directly, in a bare activity with a ListView as parent,
 * to reach fallbacks that the seeded backend cards never hit. The one test passes a card with no
 * hospital name and a logo file URI that cannot load. It then checks the unknown-hospital text and
 * the default logo background.
 */
package com.neusoft.dxhospital.patient.main.user.medicalcard;

import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.telralor.api1.tf.resp.MedCardDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The card rows' fallbacks, which the seeded cards do not reach: a plain activity with a list hosts them. */
@RunWith(RobolectricTestRunner.class)
public class CardAdaptersTest {
    /**
     * JUnit creates a new instance of this class for each test method, so each test gets its own
     * host activity and list.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final ListView list = new ListView(host);

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int background(View row, int id) {
        // Robolectric records the resource id a drawable was inflated from, which lets the test
        // compare a background with a drawable id.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aCardWithoutHospitalNameOrLoadableLogoFallsBack() {
        MedCardDto card = new MedCardDto().setCardNo("C0001002").setIsDefault(0).setHospLogo("file:///nowhere/logo");
        View row = new NXMedicalCardAdapter(host, Arrays.asList(card)).getView(0, null, list);
        assertEquals(host.getString(R.string.unknown_hospital), text(row, R.id.tv_hosp_name));
        // The test waits for the logo view to get a background before it reads that background's
        // resource id.
        waitFor(() -> row.findViewById(R.id.iv_hosp_logo).getBackground() != null);
        assertEquals(R.drawable.defult_hosp_logo, background(row, R.id.iv_hosp_logo));
    }
}
