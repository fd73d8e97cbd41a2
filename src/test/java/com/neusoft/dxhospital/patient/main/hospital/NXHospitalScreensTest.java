/*
 * Covers screens reached from the hospital page, each against a local backend. They are the
 * introduction with its phone dialog and links, the hospital map web view, the guide web view's
 * back handling, and the evaluation submit when signed out, with a rejected token and when signed
 * in. Screens are chained by building the next activity from the intent the previous one started,
 * as returned by started(), instead of letting Robolectric launch it.
 */
package com.neusoft.dxhospital.patient.main.hospital;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.hospital.evaluate.NXEvaluateActivity;
import com.neusoft.dxhospital.patient.main.hospital.hospintroduce.NXGuideActivity;
import com.neusoft.dxhospital.patient.main.hospital.hospintroduce.NXHospIntroduceActivity;
import com.neusoft.dxhospital.patient.main.hospital.hospintroduce.NXHospMapActivity;
import com.neusoft.dxhospital.patient.main.hospital.navigation.NXHospNavigationActivity;
import com.neusoft.dxhospital.patient.main.hospital.register.NXSelectAllDeptActivity;
import com.neusoft.dxhospital.patient.main.user.login.NXLoginActivity;
import com.telralor.db.utils.cache.NXThriftPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXHospitalScreensTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void introductionFromTheHospitalPageDialsAPickedNumber() {
        Activity page = Robolectric.buildActivity(NXHospitalActivity.class, new Intent().putExtra("hospId", "90000")).setup().get();
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_title)).getText().toString().equals("示例诊所"));
        page.findViewById(R.id.tv_introduction).performClick();
        // The introduction is built from the intent the page started, so it carries the phone list
        // the page loaded.
        Activity intro = Robolectric.buildActivity(NXHospIntroduceActivity.class, started(page)).setup().get();
        assertEquals("024-10000000", ((TextView) intro.findViewById(R.id.tv_phone_num)).getText().toString());
        // The address is shown here without the prefix the hospital page puts before it.
        assertEquals("示例市和平区示例路1号", ((TextView) intro.findViewById(R.id.address)).getText().toString());

        intro.findViewById(R.id.layout_phone).performClick();
        // The phone tap shows a dialog whose content holds one panel, and child 1 of that panel is
        // the second number of the list.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup panel = (ViewGroup) sheet.getChildAt(0);
        assertEquals("024-10000001", ((TextView) panel.getChildAt(1)).getText().toString());
        panel.getChildAt(1).performClick();
        // Picking a number asks for confirmation. The positive button is pressed and the main
        // looper idled, so the dial start exists before it is read.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = started(intro);
        // The dial intent carries the picked number as a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:024-10000001", dial.getDataString());

        // The navi row opens the map screen, and the map row opens the navigation screen with the
        // hospital id.
        intro.findViewById(R.id.layout_in_hosp_navi).performClick();
        assertEquals(NXHospMapActivity.class.getName(), target(started(intro)));
        intro.findViewById(R.id.layout_in_hosp_map).performClick();
        Intent navigation = started(intro);
        assertEquals(NXHospNavigationActivity.class.getName(), target(navigation));
        assertEquals("90000", navigation.getStringExtra("hospId"));
        intro.findViewById(R.id.rl_department_introduce).performClick();
        Intent dept = started(intro);
        assertEquals(NXSelectAllDeptActivity.class.getName(), target(dept));
        // The department list learns through a boolean extra that it was opened from the
        // introduction.
        assertTrue(dept.getBooleanExtra(NXHospIntroduceActivity.IS_FROM_HOSP_INTRODUCE, false));
    }

    @Test
    public void hospitalMapShowsOnlyWhenTheServerHasIt() {
        // The map address is a backend path, and once the server has the map, the web view loads
        // that path with .png appended.
        String known = server.url() + "maps/90000";
        Activity shown = Robolectric.buildActivity(NXShowHospAddressActivity.class,
                new Intent().putExtra("hospAddressUrl", known)).setup().get();
        WebView map = shown.findViewById(R.id.wv_hospmap);
        waitFor(() -> (known + ".png").equals(shadowOf(map).getLastLoadedUrl()));

        Activity missing = Robolectric.buildActivity(NXShowHospAddressActivity.class,
                new Intent().putExtra("hospAddressUrl", server.url() + "maps/1")).setup().get();
        // For an id with no map, nothing is ever loaded into the web view.
        settle();
        assertNull(shadowOf((WebView) missing.findViewById(R.id.wv_hospmap)).getLastLoadedUrl());
        missing.findViewById(R.id.tv_back).performClick();
        assertTrue(missing.isFinishing());
    }

    @Test
    public void guideBackStepsThroughItsPagesThenCloses() {
        Activity guide = Robolectric.buildActivity(NXGuideActivity.class,
                new Intent().putExtra("hospId", "90000").putExtra("hospName", "示例诊所")).setup().get();
        WebView web = guide.findViewById(R.id.webview);
        assertEquals("http://hospital-guide.example", shadowOf(web).getLastLoadedUrl());
        // the start page, then a link followed on it
        shadowOf(web).pushEntryToHistory("http://hospital-guide.example");
        shadowOf(web).pushEntryToHistory("http://hospital-guide.example/floor2");
        // With two history entries, the first press goes back one page instead of closing the
        // guide.
        guide.findViewById(R.id.guide_previous).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(guide.isFinishing());
        // With nothing left behind the start page, the second press closes the guide.
        guide.findViewById(R.id.guide_previous).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void evaluationNeedsALoginThenIsSentAndCloses() {
        Activity eval = Robolectric.buildActivity(NXEvaluateActivity.class).setup().get();
        // Signed out, submitting starts the login screen for a result.
        eval.findViewById(R.id.btn_sumbit).performClick();
        assertEquals(NXLoginActivity.class.getName(), target(shadowOf(eval).getNextStartedActivityForResult().intent));

        NXThriftPrefUtils.putToken(RuntimeEnvironment.getApplication(), "expired");
        eval = Robolectric.buildActivity(NXEvaluateActivity.class).setup().get();
        // With a token the backend rejects, the screen stays open after submitting.
        eval.findViewById(R.id.btn_sumbit).performClick();
        settle();
        assertFalse(eval.isFinishing());

        TestSupport.signIn();
        Activity signedIn = Robolectric.buildActivity(NXEvaluateActivity.class).setup().get();
        signedIn.findViewById(R.id.btn_sumbit).performClick();
        // With a valid sign-in the evaluation is sent, and the screen finishes and toasts
        // is_evaluated.
        waitFor(signedIn::isFinishing);
        assertEquals(signedIn.getString(R.string.is_evaluated), ShadowToast.getTextOfLatestToast());
    }
}
