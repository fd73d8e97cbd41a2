/*
 * Covers two message screens. The information detail screen titles itself and loads its URL into a
 * WebView from the extras. Its back control steps back through the page history, and its share
 * button sends the summary and the URL through a chooser. The mall message screen lists the
 * signed-in user's category 6 messages from the local database and marks them read. It deletes the
 * selected ones in an edit mode that opens from the text button or from a long press, and the
 * other categories and other users' messages must survive. Messages are written straight to the
 * database through NXDbManager before the screen starts.
 */
package com.neusoft.dxhospital.patient.main.message;

import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.message.information.NXInformationDetailActivity;
import com.neusoft.dxhospital.patient.main.message.mall.NXMallMessagesActivity;
import com.telralor.db.NXDbManager;
import com.telralor.db.models.NXMessageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXMessagesTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void articleStepsBackThroughItsPagesAndShares() {
        Activity activity = Robolectric.buildActivity(NXInformationDetailActivity.class, new Intent()
                .putExtra("anymedurl", "http://news.example/flu").putExtra("anymedtitle", "如何预防流感")
                .putExtra("anymedsummary", "勤洗手、多通风")).setup().get();
        assertEquals("如何预防流感", ((TextView) activity.findViewById(R.id.ui_frame_actionbar_home_text)).getText().toString());
        WebView web = activity.findViewById(R.id.wv_information);
        assertEquals("http://news.example/flu", shadowOf(web).getLastLoadedUrl());
        // With two entries in the WebView history, the title-bar back control must step back in
        // the page once and leave the activity running.
        shadowOf(web).pushEntryToHistory("http://news.example/flu");
        shadowOf(web).pushEntryToHistory("http://news.example/flu/2");
        activity.findViewById(R.id.layout_pre).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.iv_share).performClick();
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the summary, a newline, and then the URL.
        assertEquals("勤洗手、多通风\nhttp://news.example/flu", send.getStringExtra(Intent.EXTRA_TEXT));

        // The key event goes straight to onKeyDown, bypassing dispatch, and the screen must end up
        // finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    private static NXMessageInfo save(String userId, String category, String title) throws Exception {
        // The day digit of the date is the title's length in characters. The four-character and
        // six-character titles below therefore get days 4 and 6, and the day-6 message is the one
        // expected in the first row.
        NXMessageInfo mInfo = new NXMessageInfo(userId, category, title, "满100减20", "2024-03-0" + title.length());
        NXDbManager.getInstance().saveMessage(mInfo);
        return mInfo;
    }

    private Activity openMessages() throws Exception {
        TestSupport.signIn();
        // User 1 gets two category 6 messages and one category 5 message, and user 2 gets one
        // category 6 message. Only two rows may show, and each delete can be checked against the
        // messages that must remain.
        save("1", "6", "春季特惠");
        save("1", "6", "体检套餐优惠");
        save("1", "5", "挂号提醒");
        save("2", "6", "他人消息");
        return Robolectric.buildActivity(NXMallMessagesActivity.class).setup().get();
    }

    /**
     * Lays the list out on every call, so a holder exists for the position even after the
     * adapter's contents change.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void mallMessagesAreShownReadAndDeletedOneByOne() throws Exception {
        Activity activity = openMessages();
        RecyclerView list = activity.findViewById(R.id.rcl_messages);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("体检套餐优惠", ((TextView) row(list, 0).findViewById(R.id.tv_msg_title)).getText().toString());
        // Showing the list must mark its messages read in the database. The wait polls until every
        // message the lookup with "6" and "1" returns reports isRead.
        waitFor(() -> NXDbManager.getInstance().findAllMsgsByCategory("6", "1").stream().allMatch(NXMessageInfo::isRead));

        activity.findViewById(R.id.tv_text_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_delete_messages).getVisibility());
        activity.findViewById(R.id.ll_delete).performClick();
        // With nothing selected, delete removes nothing and only shows the no_messages_selected
        // toast.
        assertEquals(activity.getString(R.string.no_messages_selected), ShadowToast.getTextOfLatestToast());

        row(list, 0).performClick();
        // A tap in edit mode toggles the row's selection mark instead of opening the message.
        assertTrue(row(list, 0).findViewById(R.id.vw_selected).isSelected());
        Thread.sleep(600);
        activity.findViewById(R.id.ll_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        List<NXMessageInfo> left = NXDbManager.getInstance().findAllMsgsByCategory("6", "1");
        assertEquals("春季特惠", left.get(0).getTitle());
        // A finished delete leaves edit mode, so the text button reads edit again.
        assertEquals(activity.getString(R.string.edit), ((TextView) activity.findViewById(R.id.tv_text_button)).getText().toString());
    }

    @Test
    public void longPressThenSelectAllDeletesOnlyThisUsersMallMessages() throws Exception {
        Activity activity = openMessages();
        RecyclerView list = activity.findViewById(R.id.rcl_messages);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A long press opens the same edit mode as the text button, which shows in the button's
        // selected state.
        row(list, 1).performLongClick();
        assertTrue(activity.findViewById(R.id.tv_text_button).isSelected());
        activity.findViewById(R.id.ll_select_all).performClick();
        assertTrue(activity.findViewById(R.id.vw_all_selected).isSelected());
        activity.findViewById(R.id.ll_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Select all covers only the two rows on screen. The same user's category 5 message and
        // user 2's category 6 message must each still be in the database.
        assertTrue(NXDbManager.getInstance().findAllMsgsByCategory("6", "1").isEmpty());
        assertEquals(1, NXDbManager.getInstance().findAllMsgsByCategory("5", "1").size());
        assertEquals(1, NXDbManager.getInstance().findAllMsgsByCategory("6", "2").size());
    }
}
