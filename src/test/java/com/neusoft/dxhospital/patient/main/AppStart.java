/*
 * Launches NXMainActivity against the BackendServer from TestSupport, waits for the home screen's
 * network loads and prints each section to standard output without asserting anything. The banner
 * count is read by reflection from NXHomeFragment's private imageUrlList; notices, news titles,
 * grid tiles and the card label are read from their views.
 */
package com.neusoft.dxhospital.patient.main;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.main.guide.NXHomeFragment;
import com.neusoft.dxhospital.patient.ui.widget.NXRecyclerView;
import com.telralor.ui.marqueeview.MarqueeView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The README's start command: the launcher under Robolectric against the backend stand-in,
 * printing what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the activity so its first requests at launch have a server to reach.
        BackendServer server = TestSupport.startBackend();
        NXMainActivity activity = Robolectric.buildActivity(NXMainActivity.class).setup().get();
        NXRecyclerView news = activity.findViewById(R.id.rv_news_list);
        // The news adapter is only set once the news response has come back, so its presence marks
        // the first load as done.
        TestSupport.waitFor(() -> news.getAdapter() != null);
        // Gives the other home screen requests time to finish before anything is read.
        TestSupport.settle();
        NXHomeFragment home = (NXHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        Field bannerList = NXHomeFragment.class.getDeclaredField("imageUrlList");
        bannerList.setAccessible(true);
        // Null when no banner response arrived, which is printed as 0.
        List<?> banners = (List<?>) bannerList.get(home);
        System.out.println("banners: " + (banners == null ? 0 : banners.size()));
        MarqueeView notices = activity.findViewById(R.id.notice_txt);
        for (int i = 0; i < notices.getChildCount(); i++) {
            System.out.println("notice: " + ((TextView) notices.getChildAt(i)).getText());
        }
        // Measuring and laying out the RecyclerView makes it create child rows; without it
        // getChildCount is 0 and no news line prints.
        news.measure(0, 0);
        news.layout(0, 0, 1000, 2000);
        for (int i = 0; i < news.getChildCount(); i++) {
            System.out.println("news: " + ((TextView) news.getChildAt(i).findViewById(R.id.tv_news_title)).getText());
        }
        GridView grid = activity.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Asking the adapter directly builds every tile, including ones a GridView with no
            // layout would not have as children.
            View tile = grid.getAdapter().getView(i, null, grid);
            System.out.println("tile: " + ((TextView) tile.findViewById(R.id.tv_menu)).getText());
        }
        System.out.println(((TextView) activity.findViewById(R.id.card_manage_txt)).getText());
        // Stopped last; a failure earlier leaves the server running.
        server.stop();
    }
}
