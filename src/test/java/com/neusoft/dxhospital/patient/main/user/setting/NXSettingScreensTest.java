/*
 * Covers the settings list, about, message switches, QR sharing, update-content and feedback
 * screens, against a local backend started before and stopped after each test. Helpers start a
 * screen with string extras, click to open a child screen and return its intent, wait for the
 * update dialog, press a dialog button and run the main looper, and report a Wi-Fi connection.
 * Another helper grants storage by replaying the permission answer. The update tests chain these
 * in order: go on Wi-Fi, click update, confirm, see no download, grant storage, then see one
 * download of the server's latest URL. Other tests read the stored login, push-library fields, a
 * decoded QR bitmap and the feedback the server received.
 */
package com.neusoft.dxhospital.patient.main.user.setting;

import static com.neusoft.dxhospital.patient.TestSupport.PHONE;
import static com.neusoft.dxhospital.patient.TestSupport.signIn;
import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.user.profile.NXChangePwdActivity;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.logic.net.NetServiceImplByThrift;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import backend.BackendServer;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@RunWith(RobolectricTestRunner.class)
public class NXSettingScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the screen as the host does, with extras given as key, value pairs. */
    private <T extends Activity> T start(Class<T> screen, String... extras) {
        // Extras are read in pairs from index 0, so an odd count throws
        // ArrayIndexOutOfBoundsException at the last key. With no extras, the intent only names
        // the screen.
        Intent intent = new Intent(app, screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the intent that the click started, as taken by
     * TestSupport.started.
     */
    private static Intent open(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return started(activity);
    }

    private static AlertDialog updateDialog() {
        // ProgressDialog is a subclass of AlertDialog, so the second check skips a loading dialog
        // and waits for the update prompt itself.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so that work posted by the button click has run before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void onWifi() {
        // Makes the connectivity service report a connected Wi-Fi network. The update tests set
        // this before they click update.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    /** The user grants storage when asked: the answer comes back after the request. */
    private void grantStorage(Activity activity) {
        // The permission is first granted in the shadow, so later checks by the screen see it. The
        // screen's callback is then called with request code 1, the permissions it last asked for,
        // and a result of 0, which is PackageManager.PERMISSION_GRANTED, in both entries.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[] {0, 0});
    }

    private void waitForToast(String text) {
        // Calls equals on the expected text, so a null latest toast gives false instead of
        // throwing.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsOpenTheirScreensAndCheckForUpdates() {
        signIn();
        // The mail address is shown as passed, and the phone extra is handed on to the about and
        // change-password screens.
        NXSettingActivity activity = start(NXSettingActivity.class, "mail", "help@hospital.example", "phone_no", PHONE);
        assertEquals("help@hospital.example", text(activity, R.id.mailmail));
        assertEquals(NXQrCodeActivity.class.getName(), open(activity, R.id.qr_code).getComponent().getClassName());
        assertEquals(PHONE, open(activity, R.id.about).getStringExtra("phone_no"));
        Intent changePwd = open(activity, R.id.ll_change_pwd);
        assertEquals(NXChangePwdActivity.class.getName(), changePwd.getComponent().getClassName());
        assertEquals(PHONE, changePwd.getStringExtra("phone_no"));
        assertEquals(NXSettingMessageActivity.class.getName(),
                open(activity, R.id.rl_set_message).getComponent().getClassName());
        // The mail row opens a mailto: URI built from the mail extra.
        assertEquals("mailto:help@hospital.example", open(activity, R.id.mail).getDataString());

        onWifi();
        // With Wi-Fi on, confirming the update dialog queues no download until storage is granted.
        activity.findViewById(R.id.update).performClick();
        press(updateDialog(), AlertDialog.BUTTON_POSITIVE);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        grantStorage(activity);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The single download request uses the download URL of the server's latest version, and
        // the permissions the screen asked for include external storage.
        assertEquals(server.latestVer().getDownloadUrl(), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // Setting the server's latest version code to 10 makes the check end in the no-update
        // toast instead of a dialog.
        server.latestVer().setVersionCode("10");
        activity.findViewById(R.id.update).performClick();
        waitForToast(activity.getString(R.string.not_need_update));
    }

    @Test
    public void logoutSignsOutClearsTheLoginAndDisconnects() {
        signIn();
        String token = NXThriftPrefUtils.getToken(app);
        // Connects the IM client first, so the logout has a connection to close. The callbacks do
        // nothing.
        RongIM.connect("1", new RongIMClient.ConnectCallback() {
            public void onTokenIncorrect() {
            }

            public void onSuccess(String userId) {
            }

            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        NXSettingActivity activity = start(NXSettingActivity.class, "phone_no", PHONE);
        activity.findViewById(R.id.btn_logout).performClick();
        // Confirming logout finishes the screen and clears both the stored token and the user id.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);
        assertTrue(NXThriftPrefUtils.getToken(app).isEmpty());
        assertTrue(NXThriftPrefUtils.getUserId(app).isEmpty());

        Message message = Message.obtain("2", Conversation.ConversationType.PRIVATE, null);
        // A message sent after logout gets no sender user id, which the test takes as the sign
        // that the client was disconnected.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            public void onAttached(Message m) {
            }

            public void onSuccess(Message m) {
            }

            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
            }
        });
        assertNull(message.getSenderUserId());
        // the server no longer takes the old token
        NXThriftPrefUtils.putToken(app, token);
        // Sending feedback with the restored token returns header status 2 from the server.
        assertEquals(2, NetServiceImplByThrift.getInstance(app).feedback("x", null).getHeader().getStatus());
    }

    @Test
    public void aboutShowsTheVersionAndAForcedUpdateQuitsOnCancel() {
        // The forced-update flag is set before the screen starts, so the screen's update check
        // sees it.
        server.latestVer().setForceUpdate("1");
        NXAboutElephantActivity activity = start(NXAboutElephantActivity.class, "phone_no", PHONE);
        assertEquals("V1.1.0_live", text(activity, R.id.version));
        activity.findViewById(R.id.check_update).performClick();
        AlertDialog dialog = updateDialog();
        // The dialog message is the update_otherwise text, then a newline, then the server's
        // release note.
        assertEquals(activity.getString(R.string.update_otherwise) + "\n" + server.latestVer().getReleaseNote(),
                shadowOf(dialog).getMessage().toString());
        // Cancelling a forced update finishes the about screen, not just the dialog.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutDownloadsTheUpdateOnceStorageIsGranted() {
        onWifi();
        NXAboutElephantActivity activity = start(NXAboutElephantActivity.class);
        activity.findViewById(R.id.check_update).performClick();
        // Same order as in the settings test: confirm, see no request, grant storage, then see the
        // request for the latest URL.
        press(updateDialog(), AlertDialog.BUTTON_POSITIVE);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        grantStorage(activity);
        assertEquals(server.latestVer().getDownloadUrl(), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void messageSwitchesAreKeptAndAppliedToPush() throws Exception {
        NXSettingMessageActivity activity = start(NXSettingMessageActivity.class);
        CompoundButton voice = activity.findViewById(R.id.sbtn_voice);
        // In a new test the voice switch starts checked.
        assertTrue(voice.isChecked());
        voice.performClick();
        activity.findViewById(R.id.sbtn_receive_new_msg).performClick();
        SharedPreferences prefs = app.getSharedPreferences("set_message", 0);
        // Both clicks are written to the set_message preferences as false.
        assertFalse(prefs.getBoolean("isVoice", true));
        assertFalse(prefs.getBoolean("isReceMsg", true));
        // Only vibration is left as the push library's default notification setting, and its
        // private pushStopped flag is true after new messages are turned off.
        assertEquals(Notification.DEFAULT_VIBRATE, ((BasicPushNotificationBuilder) jpush("defaultBuilder")).notificationDefaults);
        assertEquals(true, jpush("pushStopped"));

        activity = start(NXSettingMessageActivity.class);
        // A new screen reads the stored false back into the voice switch. Clicking
        // receive-new-messages again, from off to on, clears pushStopped.
        assertFalse(((CompoundButton) activity.findViewById(R.id.sbtn_voice)).isChecked());
        activity.findViewById(R.id.sbtn_receive_new_msg).performClick();
        assertEquals(false, jpush("pushStopped"));
    }

    private static Object jpush(String field) throws Exception {
        // Reads a private static field of JPushInterface by reflection. It throws
        // NoSuchFieldException if the library has no field of that name.
        Field f = JPushInterface.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void shareQrCodeCarriesTheUserId() throws Exception {
        signIn();
        NXShareQRCodeActivity activity = start(NXShareQRCodeActivity.class);
        // The expected content is the qr_code_format string filled with the share URL string and
        // the signed-in user's id, 1.
        String content = activity.getString(R.string.qr_code_format, activity.getString(R.string.share_title_url), "1");
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // getPixels fills one int per pixel, row by row, which is the layout RGBLuminanceSource
        // takes. ZXing can then decode the displayed image back into its text.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals(content, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());

        Intent chooser = open(activity, R.id.ll_share);
        // Share opens a chooser that wraps a send intent, and the send intent's text contains the
        // QR content.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(content));
    }

    @Test
    public void updateContentShowsWhatsNewAndGoesBack() {
        NXUdateContentActivity activity = start(NXUdateContentActivity.class);
        // Both labels come from resources, and the back view finishes the screen.
        assertEquals(activity.getString(R.string.update_content), text(activity, R.id.actionbar_text1));
        assertEquals(activity.getString(R.string.update_content_refresh), text(activity, R.id.update));
        activity.findViewById(R.id.back_update).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackIsSentOnlyWhenLoggedIn() {
        NXAdviceActivity activity = start(NXAdviceActivity.class);
        ((EditText) activity.findViewById(R.id.content)).setText("希望增加夜间门诊");
        activity.findViewById(R.id.send).performClick();
        // Without a login, sending shows the login prompt. The same activity is then reused after
        // signing in.
        assertEquals(activity.getString(R.string.login), ShadowToast.getTextOfLatestToast());

        signIn();
        activity.findViewById(R.id.send).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.success_submit), ShadowToast.getTextOfLatestToast());
        // The server stored the feedback text exactly as it was typed.
        assertEquals("希望增加夜间门诊", server.feedbacks().get(0).getContent());
    }

    @Test
    public void emptyFeedbackOrExpiredTokenIsRefused() {
        // An unusable token is stored before the screen starts.
        NXThriftPrefUtils.putToken(app, "expired");
        NXAdviceActivity activity = start(NXAdviceActivity.class);
        activity.findViewById(R.id.send).performClick();
        // With empty content, the screen shows the feedback prompt.
        assertEquals(activity.getString(R.string.feedback), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.content)).setText("希望增加夜间门诊");
        activity.findViewById(R.id.send).performClick();
        // With content, the send ends in the sign-in-first toast. The screen stays open and the
        // server holds no feedback.
        waitForToast("请先登录");
        assertFalse(activity.isFinishing());
        assertTrue(server.feedbacks().isEmpty());
    }
}
