/*
 * Exercises the family-doctor screens without a backend. Each activity is launched through a small
 * helper with only the extras it needs, and the tests check views, result codes and result
 * intents. The people-type tests trace how tags move between the chosen list at the top and the
 * full list below. They also check which list is handed back when the screen is left by the
 * toolbar or by the system back key. The sign tests check that the protocol and service-detail
 * screens show text from resources or from their extras, and empty text when the extras are
 * absent.
 */
package com.neusoft.dxhospital.patient.main.user.familydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FamilyDoctorScreensTest {

    /**
     * Sets the component on the intent the caller passed, so callers supply only extras. The same
     * intent object is modified and handed to the activity controller.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Lays the list out first because RecyclerView binds view holders only during layout. A
     * position outside the laid-out rows would make findViewHolderForAdapterPosition return null,
     * and this helper would then throw a NullPointerException.
     */
    private static TextView label(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_label_content);
    }

    @Test
    public void myFamilyDoctorShowsTheEmptyStateAndGoesBack() {
        NXMyFamilyDoctorActivity activity = start(NXMyFamilyDoctorActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.team_list);
        // On this path the team list never gets an adapter, but its background is still set. The
        // test takes that combination as the empty state.
        assertNull(list.getAdapter());
        assertNotNull(list.getBackground());
        activity.findViewById(R.id.layout_previous).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void peopleTypeKeepsTheChosenTagsOnTopAndReturnsThem() {
        Intent intent = new Intent().putStringArrayListExtra(NXPeopleTypeActivity.DISEASE_ARRAY,
                new ArrayList<>(Arrays.asList("糖尿病", "其他")));
        NXPeopleTypeActivity activity = start(NXPeopleTypeActivity.class, intent);
        RecyclerView top = activity.findViewById(R.id.rv_choose);
        RecyclerView all = activity.findViewById(R.id.rv_all);
        // The full list offers ten tags, and the two tags passed in make up the top list.
        assertEquals(10, all.getAdapter().getItemCount());
        assertEquals(2, top.getAdapter().getItemCount());
        int chosen = activity.getColor(R.color.primary_color);
        // Chosen tags are drawn in the primary colour in the full list. Position 1 holds one of
        // the two passed-in tags, and position 0 holds an unchosen tag, so position 0 stays gray.
        assertEquals(chosen, label(all, 1).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.text_gray_color), label(all, 0).getCurrentTextColor());

        ((View) label(all, 0).getParent()).performClick();
        // Clicking the row behind label 0 of the full list appended that tag to the chosen list.
        // The list grew from 2 to 3, with the new tag last at position 2.
        assertEquals(3, top.getAdapter().getItemCount());
        assertEquals("高血压", label(top, 2).getText().toString());
        ((View) label(top, 0).getParent()).performClick();
        // Clicking the first chosen tag removed it, and position 1 of the full list turned gray
        // again, which shows that position 1 held that tag.
        assertEquals(activity.getColor(R.color.text_gray_color), label(all, 1).getCurrentTextColor());

        activity.findViewById(R.id.layout_previous).performClick();
        assertTrue(activity.isFinishing());
        // Leaving through the toolbar back finishes with result code 503. The result list holds
        // the remaining tags in order: the second original tag, then the one just added.
        assertEquals(503, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("其他", "高血压"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("Result"));
    }

    @Test
    public void peopleTypeWithoutAListStartsEmpty() {
        NXPeopleTypeActivity activity = start(NXPeopleTypeActivity.class, new Intent());
        // Without the extra, the chosen list starts empty, and leaving returns an empty but
        // non-null list under "Result".
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_choose)).getAdapter().getItemCount());
        activity.findViewById(R.id.layout_previous).performClick();
        assertEquals(0, shadowOf(activity).getResultIntent().getStringArrayListExtra("Result").size());
    }

    @Test
    public void peopleTypeReturnsTheChoiceOnSystemBack() {
        NXPeopleTypeActivity activity = start(NXPeopleTypeActivity.class, new Intent()
                .putStringArrayListExtra(NXPeopleTypeActivity.DISEASE_ARRAY, new ArrayList<>(Arrays.asList("糖尿病"))));
        // The system back key returns the same result code and the unchanged list, as the toolbar
        // back does.
        activity.onBackPressed();
        assertEquals(503, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("糖尿病"), shadowOf(activity).getResultIntent().getStringArrayListExtra("Result"));
    }

    @Test
    public void signScreensShowTheProtocolAndTheServiceFromTheExtras() {
        NXSignProtocolActivity protocol = start(NXSignProtocolActivity.class, new Intent());
        assertEquals(protocol.getString(R.string.sign_protocol_content),
                ((TextView) protocol.findViewById(R.id.tv_sign_protocol)).getText().toString());
        protocol.findViewById(R.id.layout_previous).performClick();
        assertTrue(protocol.isFinishing());

        NXSignServiceDetailActivity detail = start(NXSignServiceDetailActivity.class, new Intent()
                .putExtra(NXSignServiceDetailActivity.SERVICE_TITLE, "慢病随访")
                .putExtra(NXSignServiceDetailActivity.SERVICE_DETAIL, "每季度随访一次"));
        // The title extra becomes the action-bar text and the detail extra becomes the body text.
        assertEquals("慢病随访", ((TextView) detail.findViewById(R.id.ui_frame_actionbar_home_text)).getText().toString());
        assertEquals("每季度随访一次", ((TextView) detail.findViewById(R.id.tv_sign_protocol)).getText().toString());

        NXSignServiceDetailActivity empty = start(NXSignServiceDetailActivity.class, new Intent());
        // With no extras, the body shows empty text and the screen still starts and finishes
        // normally.
        assertEquals("", ((TextView) empty.findViewById(R.id.tv_sign_protocol)).getText().toString());
        empty.findViewById(R.id.layout_previous).performClick();
        assertTrue(empty.isFinishing());
    }
}
