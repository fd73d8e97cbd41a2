/*
 * Checks the physical-exam hospital screen. The city title is taken from the nx_thrift_pref
 * preferences. The filter panel opens over the container and is closed by a choice, by the grey
 * backdrop or by the back key. A second test covers the case with no stored location.
 */
package com.neusoft.dxhospital.patient.main.guide.physicalExam;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NXPhysicalExamHospActivityTest {

    @Test
    public void showsTheStoredCityAndTheFilterKeepsItsSingleChoice() {
        RuntimeEnvironment.getApplication().getSharedPreferences("nx_thrift_pref", Context.MODE_PRIVATE)
                .edit().putString("location", "沈阳市").commit();
        NXPhysicalExamHospActivity activity = Robolectric.buildActivity(NXPhysicalExamHospActivity.class).setup().get();
        // The stored value 沈阳市 is shown without its final 市.
        assertEquals("沈阳", ((TextView) activity.findViewById(R.id.tv_loc)).getText().toString());

        View filtrate = activity.findViewById(R.id.rl_filtrate);
        filtrate.performClick();
        View panel = activity.findViewById(R.id.fl_physical_exam_hosp_container).findViewWithTag("filter_tag");
        assertTrue(panel.isShown());
        ViewGroup choices = activity.findViewById(R.id.hlv_physical_exam_hosp_filter);
        // There are three single-choice filters, and the second is the female one.
        assertEquals(3, choices.getChildCount());
        assertEquals(activity.getString(R.string.physical_exam_female),
                ((TextView) choices.getChildAt(1).findViewById(R.id.tv_sort)).getText().toString());
        // Picking a choice closes the panel at once.
        choices.getChildAt(1).performClick();
        assertFalse(panel.isShown());

        settle();
        filtrate.performClick();
        assertTrue(panel.isShown());
        // Once the panel is reopened, only the picked choice is activated.
        assertTrue(choices.getChildAt(1).isActivated());
        assertFalse(choices.getChildAt(0).isActivated());
        activity.findViewById(R.id.v_gray).performClick();
        assertFalse(panel.isShown());

        settle();
        filtrate.performClick();
        // The first back press only closes the open panel and keeps the activity; the next one
        // finishes it.
        activity.onBackPressed();
        assertFalse(panel.isShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAStoredLocationTheCityStaysEmpty() {
        NXPhysicalExamHospActivity activity = Robolectric.buildActivity(NXPhysicalExamHospActivity.class).setup().get();
        // With no location stored, the city text is empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_loc)).getText().toString());
        activity.findViewById(R.id.layout_previous).performClick();
        assertTrue(activity.isFinishing());
    }
}
