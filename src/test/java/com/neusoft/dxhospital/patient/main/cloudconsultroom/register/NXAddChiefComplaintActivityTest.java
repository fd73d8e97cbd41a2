/*
 * Drives NXAddChiefComplaintActivity for a signed-in third account: typing the complaint,
 * submitting it and handing over to payment, and adding pictures from the album or the camera.
 * Every test opens the screen with the same patient, registration and order extras. Permission
 * results and activity results are fed back by hand through the activity and its Robolectric
 * shadow, because nothing under Robolectric answers them.
 */
package com.neusoft.dxhospital.patient.main.cloudconsultroom.register;

import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.treatment.treatmentdetail.NXCCROrderDetailActivity;
import com.neusoft.dxhospital.patient.main.treatment.treatmentdetail.NXCCROrderDetailActivityTest;
import com.neusoft.dxhospital.patient.ui.widget.ActionSheet;
import com.neusoft.hsyk.patient.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXAddChiefComplaintActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        // Signs in the account that owns registration 3003 and order 4003 used in the extras
        // below.
        NXCCROrderDetailActivityTest.signInThirdAccount();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NXAddChiefComplaintActivity open() {
        // outTime lies far in the future, and ccr_reg_fee is the fee later passed to payment as
        // totalFee.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NXAddChiefComplaintActivity.class)
                .putExtra("card_no", "C0002001").putExtra("patientName", "李四").putExtra("patientId", "2001")
                .putExtra("gender", "0").putExtra("patientImg", "").putExtra("outTime", "20991231235959")
                .putExtra("regId", "3003").putExtra("orderId", "4003").putExtra("ccr_reg_fee", "30.00");
        return Robolectric.buildActivity(NXAddChiefComplaintActivity.class, intent).setup().get();
    }

    @Test
    public void aComplaintOfMoreThanTenCharactersIsStoredThenPaymentOpens() {
        NXAddChiefComplaintActivity a = open();
        EditText complaint = a.findViewById(R.id.ed_complaint);
        TextView submit = a.findViewById(R.id.btn_confirm_chief);
        // Nine characters, so the submit button stays disabled.
        complaint.setText("头痛三天，伴有发热");
        assertFalse(submit.isEnabled());
        // Seventeen characters, more than ten, so the button becomes enabled.
        complaint.setText("头痛三天，伴有发热和咳嗽，夜间加重");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The screen finishes once the backend has accepted the complaint, so the payment request
        // can be read after that.
        waitFor(a::isFinishing);
        ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WXPayEntryActivity.class.getName(), pay.intent.getComponent().getClassName());
        // 0x1000 is 4096, the request code the payment screen is started with.
        assertEquals(0x1000, pay.requestCode);
        assertEquals(9, pay.intent.getIntExtra("payType", 0));
        assertEquals("30.00", pay.intent.getStringExtra("totalFee"));

        // The order detail for the same registration now shows the pay button, which shows the
        // complaint was stored against the order.
        Intent detail = new Intent(a, NXCCROrderDetailActivity.class).putExtra("regId", 3003L).putExtra("docId", "202");
        Activity order = Robolectric.buildActivity(NXCCROrderDetailActivity.class, detail).setup().get();
        TextView confirm = order.findViewById(R.id.btn_confirm);
        waitFor(() -> confirm.getText().toString().equals(order.getString(R.string.pay_button)));
    }

    @Test
    public void anUnansweredComplaintFreesTheScreen() {
        NXAddChiefComplaintActivity a = open();
        ((EditText) a.findViewById(R.id.ed_complaint)).setText("头痛三天，伴有发热和咳嗽，夜间加重");
        // Stopping the server before the click makes the submit request fail.
        server.stop();
        a.findViewById(R.id.btn_confirm_chief).performClick();
        // Passes once a dialog has been shown and then dismissed, meaning the progress dialog is
        // not left blocking the screen after the failure.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void picturesComeFromTheAlbumAndOpenInTheViewer() {
        NXAddChiefComplaintActivity a = open();
        GridView grid = a.findViewById(R.id.gridview_pic);
        // Before any picture is chosen the grid holds a single add cell.
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).performClick();
        ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        // Granting that permission starts an ACTION_GET_CONTENT picker for a result.
        a.onRequestPermissionsResult(2, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());

        Intent picked = new Intent();
        // Two URIs in ClipData stand for a multi-select from the album.
        picked.setClipData(ClipData.newRawUri("", Uri.parse("content://media/1")));
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/2")));
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, picked);
        // Three cells: the two pictures first, then the add cell, since cell 1 opens the second
        // picture.
        assertEquals(3, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent viewer = started(a);
        assertEquals(NXPicViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("content://media/2", viewer.getStringArrayListExtra("pic").get(1));
        assertEquals(1, viewer.getIntExtra("pos", -1));
    }

    @Test
    public void aPictureFromTheCameraJoinsTheComplaint() {
        NXAddChiefComplaintActivity a = open();
        GridView grid = a.findViewById(R.id.gridview_pic);
        grid.getAdapter().getView(0, null, grid).performClick();
        ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        int granted = PackageManager.PERMISSION_GRANTED;
        // With one of the three denied the camera does not open; an ACTION_REQUEST_PERMISSIONS
        // intent is started again instead.
        a.onRequestPermissionsResult(1, new String[3], new int[]{granted, granted, PackageManager.PERMISSION_DENIED});
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        a.onRequestPermissionsResult(1, new String[3], new int[]{granted, granted, granted});
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // The camera is given a content URI to write into, not a file URI.
        Uri picture = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", picture.getScheme());
        // No data comes back because the picture was written to the output URI; one picture plus
        // the add cell makes two.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(2, grid.getAdapter().getCount());
    }
}
