/*
 * Tests NXHomeFragment inside NXMainActivity: banners, notices and news loaded from the backend,
 * the menu tiles and header links with their login gating, rebuilding the fragment's view, the
 * current-patient label, the header fading on scroll, and behaviour with the server stopped or an
 * expired token. setUp starts the backend for every test, and each test calls launch itself so it
 * can first change the server or the stored token. Network results arrive asynchronously, so the
 * checks poll with waitFor or wait with settle.
 */
package com.neusoft.dxhospital.patient.main.guide;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.NXMainActivity;
import com.neusoft.dxhospital.patient.main.guide.healthinfo.NXNeusoftWebActivity;
import com.neusoft.dxhospital.patient.main.guide.healthinfo.NXNewsListActivity;
import com.neusoft.dxhospital.patient.main.guide.multidimensionsearch.NXMultiDimensionSearchActivity;
import com.neusoft.dxhospital.patient.main.hospital.paylist.NXPaylistActivity;
import com.neusoft.dxhospital.patient.main.hospital.register.NXBindMedCardActivity;
import com.neusoft.dxhospital.patient.main.hospital.register.NXSelectAllAreaActivity;
import com.neusoft.dxhospital.patient.main.user.login.NXLoginActivity;
import com.neusoft.dxhospital.patient.ui.widget.NXRecyclerView;
import com.telralor.db.utils.cache.NXThriftPrefUtils;
import com.telralor.ui.bannerview.ViewFlow;
import com.telralor.ui.marqueeview.MarqueeView;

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
public class NXHomeFragmentTest {
    private BackendServer server;
    private NXMainActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void launch() {
        // setup runs the activity through create, start and resume, which adds the home fragment
        // and starts its loads.
        activity = Robolectric.buildActivity(NXMainActivity.class).setup().get();
    }

    /**
     * Generic so callers get the view type they assign to without a cast; it looks in whichever
     * activity launch last built.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void bannersNoticesAndNewsComeFromTheBackend() {
        launch();
        ViewFlow banners = view(R.id.viewflow);
        // The backend returns one banner.
        waitFor(() -> banners.getChildCount() == 1);
        MarqueeView notices = view(R.id.notice_txt);
        // The notice row is shown only after notices arrive, so its visibility marks the load as
        // finished before the two notices are counted.
        waitFor(() -> view(R.id.notice_lyout).getVisibility() == View.VISIBLE);
        assertEquals(2, notices.getChildCount());
        NXRecyclerView news = view(R.id.rv_news_list);
        waitFor(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, view(R.id.lyout_health_news).getVisibility());

        notices.getChildAt(0).performClick();
        Intent notice = started(activity);
        assertEquals(NXShowNoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertNotNull(notice.getStringExtra("title"));
        // The notice screen receives the tapped notice's own text as its title.
        assertEquals(((TextView) notices.getChildAt(0)).getText(), notice.getStringExtra("title"));

        // A layout pass is needed for RecyclerView to create view holders;
        // findViewHolderForAdapterPosition returns null without it.
        news.measure(0, 0);
        news.layout(0, 0, 1000, 2000);
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = started(activity);
        assertEquals(NXNeusoftWebActivity.class.getName(), web.getComponent().getClassName());
        assertNotNull(web.getSerializableExtra("newdto"));
    }

    @Test
    public void tilesOpenTheirScreensAndGateOnLogin() {
        launch();
        GridView grid = view(R.id.gridview);
        settle();
        // Seven tiles whether signed in or not.
        assertEquals(7, grid.getAdapter().getCount());
        // While signed out, this tile opens login rather than the pay list.
        clickTile(grid, R.string.problem_back_money2);
        assertEquals(NXLoginActivity.class.getName(), started(activity).getComponent().getClassName());
        clickTile(grid, R.string.queue);
        // The toast is posted to the main looper, so it only exists after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.function_not_open), ShadowToast.getTextOfLatestToast());

        view(R.id.search_txt).performClick();
        assertEquals(NXMultiDimensionSearchActivity.class.getName(), started(activity).getComponent().getClassName());
        view(R.id.regist_lyout).performClick();
        Intent area = started(activity);
        assertEquals(NXSelectAllAreaActivity.class.getName(), area.getComponent().getClassName());
        // The area screen gets hospId as the string "90000", while the pay list below gets it as
        // the int 90000.
        assertEquals("90000", area.getStringExtra("hospId"));
        view(R.id.family_member_number_icon).performClick();
        assertEquals(NXNewsListActivity.class.getName(), started(activity).getComponent().getClassName());
        view(R.id.card_manager_lyout).performClick();
        assertEquals(NXLoginActivity.class.getName(), started(activity).getComponent().getClassName());

        // Signing in without relaunching changes the tile and card-manager targets, so the login
        // state is checked at click time.
        TestSupport.signIn();
        clickTile(grid, R.string.problem_back_money2);
        Intent pay = started(activity);
        assertEquals(NXPaylistActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(90000, pay.getIntExtra("hospId", 0));
        view(R.id.card_manager_lyout).performClick();
        assertEquals(NXBindMedCardActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /**
     * Finds a tile by its label rather than its position, so a reordered menu still works; it
     * fails with the missing label when none matches.
     */
    private void clickTile(GridView grid, int name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (activity.getString(name).equals(((TextView) tile.findViewById(R.id.tv_menu)).getText().toString())) {
                // Position and id are both i, which is how the grid's click listener receives
                // them.
                grid.performItemClick(tile, i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + activity.getString(name));
    }

    @Test
    public void aViewCreatedAgainShowsTheTilesAndTheNewsOnce() {
        launch();
        NXRecyclerView first = view(R.id.rv_news_list);
        waitFor(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 3);
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment home = fragments.findFragmentById(R.id.main_content);
        // Detaching and reattaching destroys and recreates the fragment's view while the fragment
        // instance stays alive.
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        // Still seven tiles and three news items after recreation, so the lists are not appended
        // to a second time.
        assertEquals(7, ((GridView) view(R.id.gridview)).getAdapter().getCount());
        NXRecyclerView news = view(R.id.rv_news_list);
        waitFor(() -> news.getAdapter() != null);
        settle();
        assertEquals(3, news.getAdapter().getItemCount());
    }

    @Test
    public void currentPatientLabelFollowsTheLogin() {
        launch();
        TextView label = view(R.id.card_manage_txt);
        assertEquals(activity.getString(R.string.card_manager_str), label.getText().toString());

        TestSupport.signIn();
        // The label is filled in when the activity is created, so a new activity is built after
        // signing in.
        activity = Robolectric.buildActivity(NXMainActivity.class).setup().get();
        TextView signedIn = view(R.id.card_manage_txt);
        waitFor(() -> signedIn.getText().toString().startsWith(activity.getString(R.string.current_patient)));
    }

    @Test
    public void headerFadesInWhileTheBannerScrollsAway() {
        launch();
        View head = view(R.id.headMain);
        // The header background starts fully transparent.
        assertEquals(0, head.getBackground().getAlpha());
        View scroll = view(R.id.scrollView);
        scroll.measure(0, 0);
        // The banner is laid out 400 high and the view scrolled by 100; alpha follows scrollY /
        // 400 * 200, so 100 gives 50.
        scroll.layout(0, 0, 1000, 500);
        view(R.id.banner_layout).layout(0, 0, 1000, 400);
        scroll.scrollTo(0, 100);
        // a colour drawable keeps its alpha to within one step
        assertEquals(scroll.getScrollY() / 400f * 200, head.getBackground().getAlpha(), 1);
    }

    @Test
    public void serverDownLeavesTheSectionsHiddenButTheTilesWork() {
        // Stopped before launch, so every home screen request fails.
        server.stop();
        launch();
        settle();
        // No banners, and the notice and news sections stay hidden, while the seven local tiles
        // still appear.
        assertEquals(0, ((ViewFlow) view(R.id.viewflow)).getChildCount());
        assertEquals(View.GONE, view(R.id.notice_lyout).getVisibility());
        assertEquals(View.GONE, view(R.id.lyout_health_news).getVisibility());
        assertEquals(7, ((GridView) view(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void anExpiredTokenKeepsTheCardLabel() {
        // A stored token the backend rejects leaves the label at its signed-out text.
        NXThriftPrefUtils.putToken(RuntimeEnvironment.getApplication(), "expired");
        launch();
        settle();
        assertEquals(activity.getString(R.string.card_manager_str),
                ((TextView) view(R.id.card_manage_txt)).getText().toString());
    }
}
