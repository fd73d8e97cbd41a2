/*
 * Opens ConversationActivity with a conversation deep link and checks the doctor title, whether
 * the input bar shows and that the patient card is sent as the first message. Each test starts the
 * backend, signs in and connects RongIM in setUp, then stops the server and disconnects in
 * tearDown. The link's title carries the doctor name before a comma and a number after it, and
 * that number decides whether the input bar is visible.
 */
package com.neusoft.dxhospital.patient.main.cloudconsultroom.chat;

import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        TestSupport.signIn();
        // Connects with token "1"; the callbacks are empty, so a failed connection is not reported
        // here and only shows up as later assertions failing.
        RongIM.connect("1", new RongIMClient.ConnectCallback() {
            public void onTokenIncorrect() {
            }

            public void onSuccess(String userId) {
            }

            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        // Disconnecting after each test stops the RongIM connection carrying over into the next
        // one.
        RongIM.getInstance().disconnect();
    }

    private ConversationActivity open(String targetId, String title) {
        // The title is not URL-encoded, so a name containing & or = would split into extra query
        // parameters.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "rong://com.neusoft.hsyk.patient/conversation/private?targetId=" + targetId + "&title=" + title));
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDoctorAndSendsThePatientCard() {
        // Only the text before the comma appears as the name; with ",3" the input bar stays
        // visible.
        ConversationActivity a = open("Doctor0000000202", "陈医生,3");
        assertEquals("陈医生", ((TextView) a.findViewById(R.id.title_conver_dr_name)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rc_extension).getVisibility());
        // The card is sent asynchronously, so the test polls until the first message holds the
        // patient name, then checks the card number.
        waitFor(() -> firstMessage(a).contains("张三"));
        assertTrue(firstMessage(a).contains("C0001001"));
        a.findViewById(R.id.bt_go_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFinishedVisitHidesTheInput() {
        // With ",4" after the comma the input bar is hidden.
        ConversationActivity a = open("Doctor0000000203", "王医生,4");
        assertEquals(View.GONE, a.findViewById(R.id.rc_extension).getVisibility());
    }

    private static String firstMessage(ConversationActivity a) {
        // The message list is found as the first child of the input bar's parent, so a change to
        // the conversation layout order breaks this lookup.
        ListView list = (ListView) ((ViewGroup) a.findViewById(R.id.rc_extension).getParent()).getChildAt(0);
        // Returns an empty string while the list is empty, so waitFor can keep polling without an
        // exception.
        return list.getAdapter().getCount() == 0 ? "" : list.getAdapter().getItem(0).toString();
    }
}
