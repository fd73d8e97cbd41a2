/*
 * Checks the medical card screen of a signed-in user against the local backend, then follows
 * recharge into the cashier screen. The screen is launched with the extras the hospital page would
 * pass. The test waits for two card views and compares the text, background drawable and
 * visibility of the default card and the other card. Tapping recharge on the default card starts
 * the cashier with a pay type and a hospital id. Building the cashier from that intent shows the
 * amount and three pay methods.
 */
package com.neusoft.dxhospital.patient.main.user.medicalcard;

import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.hsyk.patient.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The hospital page's card tile: the signed-in user's medical cards, and recharge through the cashier. */
@RunWith(RobolectricTestRunner.class)
public class NXMedicalCardActivityTest {
    /**
     * Started in a field initializer, so each test instance gets a new running backend, which
     * tearDown stops.
     */
    private final BackendServer server = TestSupport.startBackend();

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int background(View row, int id) {
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void medicalCardsShowAndRechargeOpensTheCashier() {
        TestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NXMedicalCardActivity.class)
                .putExtra("is_from", 0).putExtra("mode", 1).putExtra("hospId", "90000").putExtra("fromH", true);
        NXMedicalCardActivity screen = Robolectric.buildActivity(NXMedicalCardActivity.class, intent).setup().get();
        ViewGroup cards = screen.findViewById(R.id.ll_cards);
        // The card views are not there when setup() returns, so the test waits until the container
        // holds both before reading either.
        waitFor(() -> cards.getChildCount() == 2);
        assertEquals(screen.getString(R.string.med_cards), text(screen.getWindow().getDecorView(), R.id.tv_title));

        View main = cards.getChildAt(0);
        assertEquals("C0001001", text(main, R.id.tv_card_no));
        // The default card is drawn blue with the primary indicator and a mark-type label, and its
        // in-hospital number row is hidden.
        assertEquals(R.drawable.blue, background(main, R.id.ll_medical_card));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_primary_indicator).getVisibility());
        assertEquals("医保卡：", text(main, R.id.tv_mark_type));
        assertEquals(View.GONE, main.findViewById(R.id.ll_in_hospital_no).getVisibility());
        View other = cards.getChildAt(1);
        // The non-default card is yellow, and its indicator, mark number and recharge button are
        // hidden. In this data, recharge is therefore offered only on the default card.
        assertEquals(R.drawable.yellow, background(other, R.id.ll_medical_card));
        assertEquals(View.GONE, other.findViewById(R.id.iv_primary_indicator).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.ll_mark_no).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.rl_recharge).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_card).getVisibility());

        main.findViewById(R.id.rl_recharge).performClick();
        // The test waits until an activity has been started before it takes the intent, because
        // the click does not start it at once.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = started(screen);
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(WXPayEntryActivity.PayType.PAY_MED_CARD_RECHARGE, pay.getIntExtra("payType", 0));
        assertEquals("90000", pay.getStringExtra("hospId"));

        // The cashier is built from the exact intent that recharge produced, so that intent's
        // extras decide what the cashier shows.
        WXPayEntryActivity cashier = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get();
        assertEquals("100.00", text(cashier.getWindow().getDecorView(), R.id.tv_total_fee));
        waitFor(() -> ((ListView) cashier.findViewById(R.id.lst_pay_ways)).getCount() == 3);
        // Three pay methods are listed, and the offline payment area stays hidden for a card
        // recharge.
        assertEquals(View.GONE, cashier.findViewById(R.id.ll_offline_pay_container).getVisibility());
    }
}
