/*
 * Tests NXNewsListActivity: a category list above a news list that loads pages from the backend
 * when scrolling stops at the bottom. The tests check paging by ten up to the last item, opening a
 * news item, switching category, asking again for a page that failed, and the empty state when the
 * server is down. Rows are read through a tall layout pass so every position has a view holder.
 */
package com.neusoft.dxhospital.patient.main.guide.healthinfo;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static com.neusoft.dxhospital.patient.TestSupport.started;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.TestSupport;
import com.neusoft.dxhospital.patient.ui.widget.NXRecyclerView;
import com.telralor.api1.tf.resp.NewsDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NXNewsListActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A 20000-high layout gives every row a view holder, so any position can be read or clicked.
     */
    private static RecyclerView.ViewHolder row(NXRecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static int count(NXRecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void firstCategoryIsPagedByTenUntilItsLastPageAndATapOpensTheNews() {
        Activity activity = Robolectric.buildActivity(NXNewsListActivity.class).setup().get();
        NXRecyclerView types = activity.findViewById(R.id.rv_type);
        NXRecyclerView news = activity.findViewById(R.id.rv_news_list);
        // The first page holds ten items.
        waitFor(() -> count(news) == 10);
        TextView first = row(types, 0).itemView.findViewById(R.id.tv_news_type);
        assertEquals("健康科普", first.getText().toString());
        // The first category is selected at launch and drawn in the selected colour.
        assertEquals(activity.getResources().getColor(R.color.news_type_selected), first.getCurrentTextColor());

        // Laying out the last row then reporting an idle scroll is how the list detects it has
        // reached the bottom and asks for the next page.
        row(news, 9);
        news.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second page adds a single item, eleven in all.
        waitFor(() -> count(news) == 11);
        // 11 of 11 shown: the bottom asks for no further page
        row(news, 10);
        news.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // settle gives any further request time to land before the count is checked again.
        settle();
        assertEquals(11, count(news));

        row(news, 0).itemView.performClick();
        Intent web = started(activity);
        assertEquals(NXNeusoftWebActivity.class.getName(), web.getComponent().getClassName());
        // The tapped row's NewsDto itself is passed on as the newdto extra.
        assertEquals("如何预防流感", ((NewsDto) web.getSerializableExtra("newdto")).getTitle());

        // the switch empties the list at once: a scroll before the new page binds no stale row
        news.layout(0, 0, 1000, 300);
        // The second category holds six items.
        row(types, 1).itemView.performClick();
        news.scrollBy(0, 300);
        waitFor(() -> count(news) == 6);
    }

    @Test
    public void aPageThatFailsIsAskedForAgainAtTheNextBottom() {
        Activity activity = Robolectric.buildActivity(NXNewsListActivity.class).setup().get();
        NXRecyclerView news = activity.findViewById(R.id.rv_news_list);
        waitFor(() -> count(news) == 10);
        // The next page request fails with the server stopped.
        server.stop();
        row(news, 9);
        news.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        // A failed page adds nothing and leaves ten items.
        assertEquals(10, count(news));
        server = TestSupport.startBackend();
        // Reaching the bottom again after the restart asks for the same page once more, instead of
        // treating it as loaded.
        news.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> count(news) == 11);
    }

    @Test
    public void withoutTheServerTheListIsEmptyAndShowsItsEmptyState() {
        server.stop();
        Activity activity = Robolectric.buildActivity(NXNewsListActivity.class).setup().get();
        settle();
        NXRecyclerView news = activity.findViewById(R.id.rv_news_list);
        assertEquals(0, count(news));
        // With no categories loaded the category list never gets an adapter.
        assertNull(((NXRecyclerView) activity.findViewById(R.id.rv_type)).getAdapter());
        // The empty state is shown as the news list's background.
        assertNotNull(news.getBackground());
    }
}
