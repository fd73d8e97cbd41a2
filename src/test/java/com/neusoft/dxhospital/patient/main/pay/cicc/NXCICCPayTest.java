/*
 * Runs the CICC bank-card payment screens under Robolectric against a local backend: choosing a
 * bank, listing bound cards on the pay detail screen, binding a new card with an SMS code, and
 * paying an order with a verification code. Before each test, setUp starts the backend and signs
 * in. Each test then launches one screen with a prepared intent and checks the intents, toasts and
 * results it produces. The helpers view, click and type all act on the activity field, so launch
 * must run first. The static BackendServer.paid flag decides whether the backend reports the order
 * as settled, and tearDown clears it so later tests start unpaid.
 */
package com.neusoft.dxhospital.patient.main.pay.cicc;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.emart.mall.tf.resp.BankDto;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.pay.NXPaySuccessActivity;
import com.neusoft.dxhospital.patient.main.pay.cicc.model.NXChooseCardModel;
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
public class NXCICCPayTest {
    private BackendServer server;
    private NetServiceImplByThrift api;
    private Activity activity;

    @Before
    public void setUp() {
        // The returned server is kept so that tearDown can stop it after every test.
        server = TestSupport.startBackend();
        TestSupport.signIn();
        // The client is used to read card bindings straight from the backend, both to seed the pay
        // test and to check the result of binding a card.
        api = NetServiceImplByThrift.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The flag is static and outlives the test, so it is cleared before the server stops;
        // otherwise a later test would see the order as already paid.
        BackendServer.paid = false;
        server.stop();
    }

    private void launch(Class<? extends Activity> screen, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views exist and its
        // first backend request has been sent when this returns.
        activity = Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The generic return lets callers assign the view without a cast; a mismatched type fails with
     * a ClassCastException at the assignment.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** Waits out the screens' 500 ms click throttle, then clicks. */
    private void click(int id) {
        settle();
        view(id).performClick();
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private Intent order() {
        // The same order extras feed both the pay detail and pay verification screens; the fee
        // string "99.00" comes back formatted on the detail screen.
        return new Intent().putExtra("totalFee", "99.00").putExtra("hospId", "-1").putExtra("srvType", 1)
                .putExtra("orderNo", "MO1001");
    }

    @Test
    public void chosenBankIsReturned() {
        launch(NXChooseCardActivity.class, new Intent());
        ListView banks = view(R.id.lst_choose_card);
        // The bank list fills asynchronously from the backend, so the test polls until both seeded
        // banks are present before clicking.
        waitFor(() -> banks.getCount() == 2);
        // Clicking position 1 picks the second bank, which must come back as bank id "105" with
        // result code 25.
        banks.performItemClick(banks.getAdapter().getView(1, null, banks), 1, 1);
        assertEquals(25, shadowOf(activity).getResultCode());
        // The chosen model is nested in a Bundle extra, and the same CHOOSE_CARD key names both
        // the Bundle and the model inside it.
        NXChooseCardModel bank = (NXChooseCardModel) shadowOf(activity).getResultIntent()
                .getBundleExtra(NXChooseCardActivity.CHOOSE_CARD).getSerializable(NXChooseCardActivity.CHOOSE_CARD);
        assertEquals("105", bank.getBankDto().getBankId());
    }

    @Test
    public void boundCardPaysAndNewCardGoesToItsOwner() {
        launch(NXCICCPayDetailActivity.class, order());
        ListView cards = view(R.id.lst_pay_ways);
        // The default merchant has exactly one bound card, so the list settles at a count of one.
        waitFor(() -> cards.getCount() == 1);
        // The fee from the intent is shown with a currency sign and a space in front: "99.00"
        // becomes "￥ 99.00".
        assertEquals("￥ 99.00", ((TextView) view(R.id.tv_pay_count)).getText().toString());
        click(R.id.btn_pay);
        Intent pay = started(activity);
        assertEquals(NXCICCPayVerification.class.getName(), pay.getComponent().getClassName());
        NXChooseCardModel card = (NXChooseCardModel) pay.getSerializableExtra(NXCICCPayVerification.BINDING_CARD);
        // The verification screen receives the bound card along with its binding serial number.
        assertEquals("TX0001", card.getBingDto().getTxSnBinding());

        click(R.id.rl_add_card);
        // Adding a card starts its screen only after an asynchronous step, so the test waits for
        // the intent instead of reading it at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent add = started(activity);
        assertEquals(NXCICCAddCardActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("张三", add.getStringExtra(NXCICCAddCardActivity.ADD_CARD_NAME));
    }

    @Test
    public void noBoundCardLeavesPayDisabled() {
        // Switching to a merchant number with no bindings makes the card list load empty.
        NXThriftPrefUtils.putMerchantNo(RuntimeEnvironment.getApplication(), "M999");
        launch(NXCICCPayDetailActivity.class, order());
        settle();
        assertEquals(0, ((ListView) view(R.id.lst_pay_ways)).getCount());
        // With no card loaded, the pay button stays disabled.
        assertFalse(view(R.id.btn_pay).isEnabled());
    }

    @Test
    public void cardIsBoundWithTheSmsCode() {
        launch(NXCICCAddCardActivity.class, new Intent().putExtra(NXCICCAddCardActivity.ADD_CARD_NAME, "张三")
                .putExtra(NXCICCAddCardActivity.ADD_CARD_ID, "210102199001011237").putExtra("merchantNo", "M001"));
        // Requesting a code before any card number is entered only shows the toast asking for a
        // bank number.
        click(R.id.ll_verification);
        settle();
        assertEquals(activity.getString(R.string.input_bank_no), ShadowToast.getTextOfLatestToast());

        click(R.id.rl_owner_bank);
        // The bank chooser is started for a result, and that pending intent is needed to deliver
        // the reply.
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NXChooseCardActivity.class.getName(), choose.getComponent().getClassName());
        Bundle chosen = new Bundle();
        chosen.putSerializable("chooseCard", new NXChooseCardModel(new BankDto("102", "中国工商银行")));
        // The reply is built by hand the same way chosenBankIsReturned shows the chooser building
        // it: result code 25 and a Bundle holding the model under "chooseCard".
        shadowOf(activity).receiveResult(choose, 25, new Intent().putExtra("chooseCard", chosen));
        assertEquals("中国工商银行", ((TextView) view(R.id.tv_owner_bank)).getText().toString());

        type(R.id.et_card_no, "6222020000001111");
        type(R.id.et_phone_no, "13800138000");
        click(R.id.ll_verification);
        // After a code is requested, the button label counts down and ends in "(s)", and the
        // button stays disabled while it counts.
        waitFor(() -> ((TextView) view(R.id.tv_verification)).getText().toString().endsWith("(s)"));
        assertFalse(view(R.id.tv_verification).isEnabled());

        // A wrong code must leave the screen open; only "246810" is accepted by the backend.
        type(R.id.et_verification, "111111");
        click(R.id.btn_add);
        settle();
        assertFalse(activity.isFinishing());
        type(R.id.et_verification, "246810");
        click(R.id.btn_add);
        waitFor(activity::isFinishing);
        assertEquals(26, shadowOf(activity).getResultCode());
        assertEquals("M001", shadowOf(activity).getResultIntent().getStringExtra("merchantNo"));
        // Binding adds the new card to merchant M001, which then has two bindings.
        assertEquals(2, api.getMtBindings("M001").getBindings().size());
    }

    @Test
    public void orderIsPaidOnlyWithTheRightCodeAndWhenTheMallSettles() {
        // The first existing binding of merchant M001 is wrapped as the card to pay with.
        NXChooseCardModel card = new NXChooseCardModel(api.getMtBindings("M001").getBindings().get(0));
        launch(NXCICCPayVerification.class, order().putExtra("merchantNo", "M001")
                .putExtra(NXCICCPayVerification.BINDING_CARD, card));
        // The phone number is masked so that only its first three and last four digits show.
        assertEquals("138****8000", ((TextView) view(R.id.tv_phone)).getText().toString());
        click(R.id.ll_verification);
        // The pay button turns on only once a code has been requested.
        waitFor(() -> view(R.id.btn_pay).isEnabled());

        type(R.id.et_verification, "111111");
        click(R.id.btn_pay);
        settle();
        type(R.id.et_verification, "246810");
        click(R.id.btn_pay);
        settle();
        // Neither code starts the success screen while the backend still reports the order unpaid.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        BackendServer.paid = true;
        // The correct code is still in the field, so this third click pays now that the backend
        // reports the order settled.
        click(R.id.btn_pay);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent done = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The success screen is started with payStatus 0 and isPayFrom 7.
        assertEquals(0, done.getIntExtra("payStatus", -1));
        assertEquals(7, done.getIntExtra("isPayFrom", -1));

        Activity result = Robolectric.buildActivity(NXPaySuccessActivity.class, done).setup().get();
        assertEquals(activity.getString(R.string.pay_success),
                ((TextView) result.findViewById(R.id.placeholder_title)).getText().toString());
        result.onBackPressed();
        // The success screen's result code is fed back to the pay screen, which then finishes with
        // result code 27.
        shadowOf(activity).receiveResult(done, shadowOf(result).getResultCode(), null);
        assertEquals(27, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
