/*
 * Robolectric tests that launch WXPayEntryActivity with the extras each kind of order uses, then
 * check what the cashier screen shows and how each payment channel's answer ends. Each test starts
 * a BackendServer in setUp and signs in, and the api singleton creates and reads orders directly.
 * tearDown resets the static paid flag, because the flag outlives the server instance. The helpers
 * chain together: bookAndOpenCashier creates a registration and waits for the pay ways, choose
 * selects a row, payByUnionPay walks the permission prompt and feeds a result back, and
 * cancelDialogShown checks the outcome dialog.
 */
package com.neusoft.hsyk.patient.wxapi;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.emart.mall.tf.resp.OrderMerDto;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.hospital.paylist.adapters.NXStreamPayAdapter;
import com.neusoft.dxhospital.patient.main.pay.NXPaySuccessActivity;
import com.neusoft.dxhospital.patient.main.pay.cicc.NXCICCPayDetailActivity;
import com.telralor.api1.tf.resp.RecipeDto;
import com.telralor.api1.tf.resp.RecipeItemDto;
import com.telralor.api1.tf.resp.RegPointResp;
import com.telralor.logic.net.NetServiceImplByThrift;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private BackendServer server;
    /**
     * Client singleton bound to the Robolectric application; tests use it to book orders and to
     * read an order's status without going through the UI.
     */
    private NetServiceImplByThrift api;
    /**
     * Kept so a test can hand the activity an intent through newIntent, as when a payment app
     * returns to it.
     */
    private ActivityController<WXPayEntryActivity> controller;
    private WXPayEntryActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        api = NetServiceImplByThrift.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // BackendServer.paid is static, so a test that set it true would let every later test's
        // payments settle unless it is cleared here.
        BackendServer.paid = false;
        server.stop();
    }

    private void launch(Intent intent) {
        // setup() drives the activity through create, start and resume, so the views exist when
        // the helpers look them up.
        controller = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * The generic return lets callers assign the result straight to a ListView or TextView; a
     * wrong type fails with ClassCastException at that assignment.
     */
    private <T extends android.view.View> T view(int id) {
        return activity.findViewById(id);
    }

    /** Books slot P2 (10.00) for patient 1001 and opens the cashier as the order confirmation does. */
    private RegPointResp bookAndOpenCashier() {
        // The response supplies totalFee, orderId and regId, which the extras below pass on so the
        // cashier pays this exact order.
        RegPointResp reg = api.regPoint(1001L, 101L, 202L, null, "P2", null, null, null, null, 0, null, null,
                90000, null, null, null, null, null, null, null);
        // outTime is 30 minutes ahead, so the deadline countdown is still running when the
        // assertions read it.
        launch(new Intent().putExtra("patientName", "张三").putExtra("patientId", "C0001001")
                .putExtra("totalFee", reg.getTotalFee()).putExtra("orderId", reg.getOrderId())
                .putExtra("hospId", "90000").putExtra("outTime", System.currentTimeMillis() + 30 * 60000L)
                .putExtra("payType", 1).putExtra("regId", reg.getRegId()).putExtra("appointment_confirm", 1));
        // Pay ways load asynchronously; waiting for three rows guarantees that choose(1) and
        // choose(2) find a row.
        waitFor(() -> ((ListView) view(R.id.lst_pay_ways)).getCount() == 3);
        return reg;
    }

    private void choose(int position) {
        ListView ways = view(R.id.lst_pay_ways);
        // performItemClick needs a row view; getView(position, null, ways) builds a fresh one, and
        // position also serves as the row id.
        ways.performItemClick(ways.getAdapter().getView(position, null, ways), position, position);
    }

    /** Pays through the UnionPay stand-in; answer replaces its answer when not null. */
    private void payByUnionPay(String answer) {
        // Position 2 is the channel whose pay button leads to PayActivity.
        choose(2);
        view(R.id.tv_pay).performClick();
        // Pay first asks for a runtime permission, and nothing is launched until
        // onRequestPermissionsResult reports it granted, here with request code 1.
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.READ_PHONE_STATE"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the work posted after the grant, so the pay activity gets requested before it is
        // read below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Builds the requested PayActivity from the same intent, so its own result intent can be
        // used when answer is null.
        Activity unionPay = Robolectric.buildActivity(PayActivity.class, request.intent).setup().get();
        // A non-null answer, such as "success" or "fail", is put under pay_result in place of
        // whatever PayActivity set.
        Intent result = answer == null ? shadowOf(unionPay).getResultIntent() : new Intent().putExtra("pay_result", answer);
        // The result always arrives as RESULT_OK, so the activity has to read pay_result to tell
        // success from failure.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    /**
     * Gives false for no dialog, a hidden one or any other message, so waitFor keeps polling until
     * the pay_cancel dialog is actually up.
     */
    private boolean cancelDialogShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && ((TextView) d.findViewById(android.R.id.message)).getText().toString()
                .equals(activity.getString(R.string.pay_cancel));
    }

    @Test
    public void registrationOrderShowsFeeAndDeadlineAndEveryChannelAnswersUnpaid() {
        RegPointResp reg = bookAndOpenCashier();
        assertEquals("10.00", ((TextView) view(R.id.tv_total_fee)).getText().toString());
        // The remaining time varies, so only the minute marker in the countdown is checked.
        assertTrue(((TextView) view(R.id.tv_pay_time_dead_line)).getText().toString().contains("分"));

        view(R.id.tv_pay).performClick(); // Alipay is preselected
        waitFor(this::cancelDialogShown);
        ShadowDialog.getLatestDialog().dismiss();

        // With this package installed, choosing position 1 and paying starts an activity, and the
        // test waits for that activity.
        shadowOf(activity.getPackageManager()).installPackage(new PackageInfo() {{ packageName = "com.tencent.mm"; }});
        choose(1);
        view(R.id.tv_pay).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Feeding the started intent back through newIntent mimics the app returning; no payment
        // settled, so the cancel dialog is expected.
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertTrue(cancelDialogShown());
        ShadowDialog.getLatestDialog().dismiss();

        payByUnionPay(null);
        assertTrue(cancelDialogShown());
        assertTrue(view(R.id.tv_pay).isEnabled());
        // While BackendServer.paid is false, clientPaid never settles an order, so the
        // registration stays at status "0".
        assertEquals("0", api.getReg(Long.parseLong(reg.getRegId())).getOrderStatus());

        payByUnionPay("success"); // the channel says paid, the server does not confirm it
        // This is the exact error text clientPaid returns when it refuses to settle.
        waitFor(() -> "未查询到支付结果，订单仍为待支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paidOrderIsConfirmedAndShownAsPaid() {
        // With paid true, clientPaid settles the order and marks the registration "1"; tearDown
        // clears the flag again.
        BackendServer.paid = true;
        RegPointResp reg = bookAndOpenCashier();
        // Even a "fail" answer opens NXPaySuccessActivity, carrying payStatus 1 rather than 0.
        payByUnionPay("fail");
        Intent failed = started(activity);
        assertEquals(NXPaySuccessActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals(1, failed.getIntExtra("payStatus", -1));

        payByUnionPay("success");
        Intent paid = started(activity);
        assertEquals(0, paid.getIntExtra("payStatus", -1));
        assertEquals(reg.getRegId(), paid.getStringExtra("regId"));
        // After a confirmed payment the activity returns result code 6 and finishes, as the next
        // assertion checks.
        assertEquals(6, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The server marks the registration paid during clientPaid; waiting covers the time before
        // that call lands.
        waitFor(() -> "1".equals(api.getReg(Long.parseLong(reg.getRegId())).getOrderStatus()));
    }

    @Test
    public void inpatientPrepaymentCreatesTheOrderItPays() {
        // payType 2 with a patient and inpatient record id opens the prepayment form for that
        // record instead of an existing order.
        launch(new Intent().putExtra("payType", 2).putExtra("hospId", "90000").putExtra("patientId", "1001")
                .putExtra("inpatientRecordId", "5001"));
        // Waits for the record to load; the expected 2 and ￥ 500 come from the backend's seed data
        // for record 5001.
        waitFor(() -> "2".equals(((TextView) view(R.id.tv_inHospitals_pay_times)).getText().toString()));
        assertEquals("￥ 500", ((TextView) view(R.id.tv_inHospitals_pay_balance_fee1)).getText().toString());
        // Pay stays disabled until an amount is entered.
        assertFalse(view(R.id.tv_pay).isEnabled());
        ((TextView) view(R.id.et_inpatient_money)).setText("100.456");
        // Input past two decimals is cut, not rounded: 100.456 becomes 100.45, not 100.46.
        assertEquals("100.45", ((TextView) view(R.id.et_inpatient_money)).getText().toString());
        waitFor(() -> ((ListView) view(R.id.lst_pay_ways)).getCount() == 3);
        // Paying creates the prepayment order on the server, and because paid is false the attempt
        // ends in the cancel dialog.
        view(R.id.tv_pay).performClick();
        waitFor(this::cancelDialogShown);
    }

    @Test
    public void recipesAreGroupedByVisitAndPayStopsWhenTheDeadlinePassed() {
        // Three recipes under two visit numbers: R2 comes first, R1 second and a second R2 with no
        // items third.
        ArrayList<RecipeDto> recipes = new ArrayList<>(Arrays.asList(
                new RecipeDto("R2", "C1", "0", Collections.singletonList(new RecipeItemDto("血常规", "20.00", "1"))),
                new RecipeDto("R1", "C2", "0", Collections.singletonList(new RecipeItemDto("阿莫西林", "12.50", "2"))),
                new RecipeDto("R2", "C3", "0", new ArrayList<>())));
        // outTime is one second in the past, so the deadline has already passed at launch.
        launch(new Intent().putExtra("payType", 3).putExtra("hospId", "90000").putExtra("orderId", "4001")
                .putExtra("totalFee", "45.00").putExtra("totalRecipe", recipes)
                .putExtra("outTime", System.currentTimeMillis() - 1000));
        settle();
        RecyclerView list = view(R.id.rcl_recipes);
        NXStreamPayAdapter adapter = (NXStreamPayAdapter) list.getAdapter();
        // One adapter item per recipe, including the one without items.
        assertEquals(3, adapter.getItemCount());
        // R1 moves ahead of both R2 entries, so items are ordered by visit number rather than by
        // input order.
        assertEquals("R1", adapter.getData(0).getContent().getRegNo());
        // The first item of each visit carries a header: item 0 for R1 and item 1 for the first
        // R2, while item 2, the second R2, has none.
        assertTrue(adapter.getData(0).isWithHeader() && adapter.getData(1).isWithHeader());
        assertFalse(adapter.getData(2).isWithHeader());
        // An expired deadline shows a zero countdown, and pay is disabled.
        assertTrue(((TextView) view(R.id.tv_pay_time_dead_line)).getText().toString().contains("00分00秒"));
        assertFalse(view(R.id.tv_pay).isEnabled());
    }

    @Test
    public void mallOrderPaysThroughCicc() {
        // SRV_TYPE 1 together with an OrderMerDto opens the cashier for a mall order rather than a
        // hospital one.
        launch(new Intent().putExtra(WXPayEntryActivity.SRV_TYPE, 1).putExtra(WXPayEntryActivity.ORDER_MER_DTO,
                new OrderMerDto("MO1001", "99.00", Collections.singletonList("M001"))));
        // A mall order offers a single pay way.
        waitFor(() -> ((ListView) view(R.id.lst_pay_ways)).getCount() == 1);
        view(R.id.tv_pay).performClick();
        // Pay goes straight to NXCICCPayDetailActivity, passing on the order number, srvType and
        // fee taken from the OrderMerDto.
        Intent cicc = started(activity);
        assertEquals(NXCICCPayDetailActivity.class.getName(), cicc.getComponent().getClassName());
        assertEquals("MO1001", cicc.getStringExtra("orderNo"));
        assertEquals(1, cicc.getIntExtra("srvType", 0));
        assertEquals("99.00", cicc.getStringExtra("totalFee"));
    }
}
