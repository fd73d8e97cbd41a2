/*
 * Covers the card list, card detail and relation-choice screens of a family member. The cards test
 * starts its own backend inside try/finally, so the server is stopped even when an assertion
 * fails; the other tests need no server. Each screen is launched with explicit extras on an intent
 * from a shared helper. The tests then check views, plus the result code and finishing state after
 * back or after a relation is chosen.
 */
package com.neusoft.dxhospital.patient.main.user.member;

import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {

    /**
     * Targets the given activity in the test application and leaves the extras to the caller.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsShowThePatientsCardsOfTheModeAndReturn4096() {
        BackendServer server = TestSupport.startBackend();
        try {
            TestSupport.signIn();
            // Mode 2 for the first patient yields one card, which shows its in-hospital number and
            // hides its card number row.
            Intent i = intent(NXCardsActivity.class).putExtra("patientId", 1001L).putExtra("hospId", "90000")
                    .putExtra("mode", 2).putExtra("cardTarget", 1).putExtra("patientName", "张三");
            NXCardsActivity cards = Robolectric.buildActivity(NXCardsActivity.class, i).setup().get();
            assertEquals(cards.getString(R.string.inp_cards), text(cards.getWindow().getDecorView(), R.id.tv_title));
            assertEquals("张三", text(cards.findViewById(R.id.scl_stacked_cards), R.id.tv_card_patient));
            ViewGroup stack = cards.findViewById(R.id.ll_cards);
            waitFor(() -> stack.getChildCount() == 1);
            assertEquals("ZY5001", text(stack.getChildAt(0), R.id.tv_in_hospital_no));
            assertEquals(View.GONE, stack.getChildAt(0).findViewById(R.id.ll_card_no).getVisibility());
            cards.findViewById(R.id.ll_previous).performClick();
            // Leaving through the back row finishes with result code 4096.
            assertEquals(4096, shadowOf(cards).getResultCode());
            assertTrue(cards.isFinishing());

            // putExtra replaces the old values in the same intent, so this second screen asks for
            // the second patient in mode 1. The backend has no cards for that patient, so the
            // empty text shows and no card view is added.
            i.putExtra("patientId", 1002L).putExtra("mode", 1).putExtra("patientName", "张小妹");
            NXCardsActivity none = Robolectric.buildActivity(NXCardsActivity.class, i).setup().get();
            waitFor(() -> none.findViewById(R.id.tv_no_card).getVisibility() == View.VISIBLE);
            assertEquals(0, ((ViewGroup) none.findViewById(R.id.ll_cards)).getChildCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void cardDetailOpensWithItsExtras() {
        // The patient id goes in as a string and the card id as a long, and the test checks only
        // that the screen opens and its back row closes it.
        Intent i = intent(NXCardDetailActivity.class).putExtra("hospId", "90000").putExtra("patientId", "1001")
                .putExtra("patientName", "张三").putExtra("cardId", 7L).putExtra("isDefault", 1)
                .putExtra("hospName", "示例诊所");
        NXCardDetailActivity detail = Robolectric.buildActivity(NXCardDetailActivity.class, i).setup().get();
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.ll_previous).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aRelationOpensTheFormWhoseOkReturns16() {
        NXChooseRelationActivity choose = Robolectric.buildActivity(NXChooseRelationActivity.class,
                intent(NXChooseRelationActivity.class).putExtra(NXChooseRelationActivity.KEY_SPOUSE_GENDER, 1)).setup().get();
        GridView grid = choose.findViewById(R.id.gv_choose_relation);
        // Ten relations are offered. The view at position 3 is built straight from the adapter,
        // with the grid as parent.
        assertEquals(10, grid.getAdapter().getCount());
        View son = grid.getAdapter().getView(3, null, grid);
        assertEquals(choose.getString(R.string.relation_son), text(son, R.id.tv_relation));
        son.performClick();
        ShadowActivity.IntentForResult child = shadowOf(choose).getNextStartedActivityForResult();
        // Tapping the relation starts the form for a result, with request code 10 and relation id
        // 6 for this position.
        assertEquals(10, child.requestCode);
        assertEquals(6, child.intent.getIntExtra("relationId", 0));
        // A cancelled form leaves the choice screen open. Only RESULT_OK makes it finish, with
        // result code 16.
        shadowOf(choose).callOnActivityResult(10, Activity.RESULT_CANCELED, null);
        assertFalse(choose.isFinishing());
        shadowOf(choose).callOnActivityResult(10, Activity.RESULT_OK, null);
        assertEquals(16, shadowOf(choose).getResultCode());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void theNumericBackIdFinishesTheRelationScreen() {
        // With no spouse-gender extra, the screen still opens, and its back row finishes it.
        NXChooseRelationActivity choose = Robolectric.buildActivity(NXChooseRelationActivity.class).setup().get();
        choose.findViewById(R.id.ll_previous).performClick();
        assertTrue(choose.isFinishing());
    }
}
