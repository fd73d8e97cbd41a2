/*
 * Drives the login screen against a local backend, with the backend and a new login activity both
 * created before each test. Helpers type into the fields and press the login button. The tests
 * then check whether the button is enabled, which toast shows, what the preference store keeps,
 * and which screen is started or which result the login screen finishes with. Persistence is
 * checked by building a second login activity and reading its pre-filled phone field.
 */
package com.neusoft.dxhospital.patient.main.user.login;

import static com.neusoft.dxhospital.patient.TestSupport.PASSWORD;
import static com.neusoft.dxhospital.patient.TestSupport.PHONE;
import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.user.forget.NXForgetActivity;
import com.neusoft.dxhospital.patient.main.user.register.NXRegisterActivity;
import com.telralor.db.utils.cache.NXThriftPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXLoginActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private NXLoginActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        // The activity is built after the backend is up, so the screen can reach it from its first
        // click.
        activity = Robolectric.buildActivity(NXLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void login() {
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void signsInAndKeepsTheLogin() {
        // Dropping the first character makes the phone number one digit short, which keeps the
        // button disabled even with a valid password.
        type(R.id.et_userName, PHONE.substring(1));
        type(R.id.et_password, PASSWORD);
        assertFalse(activity.findViewById(R.id.login_btn).isEnabled());
        type(R.id.et_userName, PHONE);
        assertTrue(activity.findViewById(R.id.login_btn).isEnabled());
        // A five-character password disables the button again, so the button state follows both
        // fields on each change.
        type(R.id.et_password, "12345");
        assertFalse(activity.findViewById(R.id.login_btn).isEnabled());
        type(R.id.et_password, PASSWORD);
        login();
        waitFor(activity::isFinishing);
        // A successful login finishes with result code 2 and stores a non-empty token, user id 1
        // and the phone number typed.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertFalse(NXThriftPrefUtils.getToken(app).isEmpty());
        assertEquals("1", NXThriftPrefUtils.getUserId(app));
        assertEquals(PHONE, NXThriftPrefUtils.getPhoneNo(app));

        // A new login screen fills in the stored phone number.
        activity = Robolectric.buildActivity(NXLoginActivity.class).setup().get();
        assertEquals(PHONE, ((EditText) activity.findViewById(R.id.et_userName)).getText().toString());
    }

    @Test
    public void wrongPasswordOrEmptyFieldsKeepTheUserHere() {
        type(R.id.et_userName, PHONE);
        type(R.id.et_password, "654321");
        login();
        // The condition waits for a dialog that has appeared and then been dismissed. Only after
        // that is the server's error toast compared.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(NXThriftPrefUtils.getToken(app).isEmpty());

        // The empty-field toasts are checked right after each click, with no wait. The password
        // check runs while the phone is still filled, and the phone check runs after the phone is
        // cleared.
        type(R.id.et_password, "");
        login();
        assertEquals(activity.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
        type(R.id.et_userName, "");
        login();
        assertEquals(activity.getString(R.string.user_name_input_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerForgetAndBack() {
        activity.findViewById(R.id.btn_forget_pwd).performClick();
        assertEquals(NXForgetActivity.class.getName(), started(activity).getComponent().getClassName());
        activity.findViewById(R.id.btn_register).performClick();
        ShadowActivity.IntentForResult register = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NXRegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        // A result of 9 with no data from the register screen finishes the login screen with 2,
        // the same code as a direct login.
        shadowOf(activity).receiveResult(register.intent, 9, null);
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());

        activity = Robolectric.buildActivity(NXLoginActivity.class).setup().get();
        // The back key finishes with -1, which is Activity.RESULT_OK, unlike the 2 of a login.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(-1, shadowOf(activity).getResultCode());
    }
}
