/*
 * Checks the doctor search screen's history. Past searches are stored as one comma-separated
 * string under "docSearch" in the "nx_thrift_pref" preferences. They are listed newest first below
 * a header row and cut to ten. Tapping a history row or pressing the keyboard's search action
 * starts the result screen with the text as searchName. Opening the result screen records its
 * search, so a name searched twice is kept once and moves to the front.
 */
package com.neusoft.dxhospital.patient.main.hospital.register;

import static com.neusoft.dxhospital.patient.TestSupport.started;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NXDocSearchActivityTest {

    @Test
    public void recentSearchesNewestFirstAndASearchOpensTheResults() {
        // Twelve entries, h0 to h11, are stored oldest first: two more than the screen shows.
        StringBuilder history = new StringBuilder("h0");
        for (int i = 1; i < 12; i++) {
            history.append(",h").append(i);
        }
        // commit writes synchronously, so the history is in place before the activity reads it on
        // start.
        RuntimeEnvironment.getApplication().getSharedPreferences("nx_thrift_pref", Context.MODE_PRIVATE).edit()
                .putString("docSearch", history.toString()).commit();
        NXDocSearchActivity activity = Robolectric.buildActivity(NXDocSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lst_search_history);
        assertEquals(11, list.getAdapter().getItemCount()); // a header and ten searches
        list.measure(0, 0);
        // A 5000-pixel height lets all eleven rows be bound at once.
        list.layout(0, 0, 1000, 5000);
        // Position 0 is the header, so the newest entry, h11, sits at position 1 and position 10
        // holds h2. The two oldest, h0 and h1, are dropped.
        TextView newest = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_history);
        assertEquals("h11", newest.getText().toString());
        assertEquals("h2", ((TextView) list.findViewHolderForAdapterPosition(10).itemView
                .findViewById(R.id.tv_history)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("h11", started(activity).getStringExtra("searchName"));

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("刘医生");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("刘医生", started(activity).getStringExtra("searchName"));
    }

    @Test
    public void aSearchIsRememberedOnceAndNewestFirst() {
        for (String name : new String[] {"王医生", "李医生", "王医生"}) {
            // Only setup is run for each result screen; that alone must record the name, with no
            // search result being awaited.
            Robolectric.buildActivity(NXDocResultActivity.class, new Intent().putExtra("searchName", name)).setup();
        }
        NXDocSearchActivity activity = Robolectric.buildActivity(NXDocSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lst_search_history);
        // Three items means the header plus two names: the second search for the repeated name
        // moves it to the front instead of adding a row.
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        assertEquals("王医生", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_history)).getText().toString());
        assertEquals("李医生", ((TextView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_history)).getText().toString());
    }
}
