/*
 * Exercises the pregnancy screens, one activity per test: the info page and its links, the message
 * settings with its two modes, the due-date reckoning, the new-note editor, and the exam scheduler
 * and item pages. The info page and the settings screen are linked by a request code and a result
 * code. The info page opens settings for result 15, and settings answers with 23 and the
 * RECKON_UP_DATE extra, which the info page shows. Dates are compared as the unpadded
 * year-month-day text built by date().
 */
package com.neusoft.dxhospital.patient.main.guide.pregnant;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class PregnantScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Formats a calendar the way the screens show dates. Calendar months count from 0, hence the
     * +1, and no part is zero padded, so day 5 of month index 0 ends in -1-5.
     */
    private static String date(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void pregnantInfoOpensTheSettingsForResultAndTheScheduler() {
        NXPregnantInfoActivity activity = Robolectric.buildActivity(NXPregnantInfoActivity.class).setup().get();
        activity.findViewById(R.id.iv_setting).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NXMessageSettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(15, settings.requestCode);
        // Feeding back result 23 with a due date puts that text into tv_time.
        shadowOf(activity).receiveResult(settings.intent, 23,
                new Intent().putExtra(NXMessageSettingActivity.RECKON_UP_DATE, "2024-9-28"));
        assertEquals("2024-9-28", text(activity, R.id.tv_time));
        // The settings start is also queued among plain starts. This call drops it, so the next
        // read returns the start made by the scheduler row.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.rl_scheduler).performClick();
        assertEquals(NXPregnantExamSchedulerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_note).performClick();
        // The note row starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.ll_previous).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageSettingSwitchesModesAndReturns23() {
        NXMessageSettingActivity activity = Robolectric.buildActivity(NXMessageSettingActivity.class).setup().get();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // A fresh settings screen proposes tomorrow as the birth date and 15 as the cycle length.
        assertEquals(date(tomorrow), text(activity, R.id.tv_time_born_setting));
        assertEquals("15", text(activity, R.id.tv_days_menstruation));

        // The don't-know mode hides the birth-date row and shows the reckoned-date row instead.
        activity.findViewById(R.id.ll_do_not_know).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_time_born_setting).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_reckon_up_date).getVisibility());
        activity.findViewById(R.id.rl_last_menstruation).performClick();
        DatePicker last = activity.findViewById(R.id.dp_last_menstruation);
        assertEquals(View.VISIBLE, last.getVisibility());
        last.updateDate(2024, 0, 5);
        assertEquals("2024-1-5", text(activity, R.id.tv_last_menstruation));
        // Opening the cycle-length picker closes the date picker, so only one picker is open at a
        // time.
        activity.findViewById(R.id.rl_days_menstruation).performClick();
        assertEquals(View.GONE, last.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.np_days_menstruation).getVisibility());
        // Switching back to the known mode shows the birth-date picker and hides the last-period
        // row.
        activity.findViewById(R.id.ll_do_know).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dp_born_date).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_last_menstruation).getVisibility());

        // Done finishes with result 23. In the known mode the returned date is the birth date,
        // which is still tomorrow.
        activity.findViewById(R.id.ll_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(23, shadowOf(activity).getResultCode());
        assertEquals(date(tomorrow), shadowOf(activity).getResultIntent().getStringExtra(NXMessageSettingActivity.RECKON_UP_DATE));
    }

    @Test
    public void messageSettingReckonsTheDueDateFromTheLastPeriodAndTheCycle() {
        NXMessageSettingActivity activity = Robolectric.buildActivity(NXMessageSettingActivity.class).setup().get();
        activity.findViewById(R.id.ll_do_not_know).performClick();
        ((DatePicker) activity.findViewById(R.id.dp_last_menstruation)).updateDate(2024, 0, 5);
        ((NumberPicker) activity.findViewById(R.id.np_days_menstruation)).setValue(30);
        // The last period is picked with a zero-based month, and the cycle is set to 30 days.
        activity.findViewById(R.id.ll_done).performClick();
        // The expected due date falls 282 days after the picked day. That is 280 days plus the 2
        // days by which the 30-day cycle exceeds 28.
        assertEquals("2024-10-13", text(activity, R.id.tv_reckon_up_date));
        assertEquals("2024-10-13", shadowOf(activity).getResultIntent().getStringExtra(NXMessageSettingActivity.RECKON_UP_DATE));
    }

    @Test
    public void newNoteShowsTodayAndTogglesThePickerAndTheMorePanel() {
        // every layout pass of the note screen sizes its panel, which asks for the next pass: frames
        // run here only when the clock moves, or the looper would never be idle
        ShadowChoreographer.setPaused(true);
        NXCreateNewNoteActivity activity = Robolectric.buildActivity(NXCreateNewNoteActivity.class).setup().get();
        // The note date starts as today.
        assertEquals(date(Calendar.getInstance()), text(activity, R.id.tv_note_time));
        View picker = activity.findViewById(R.id.dp_note_time);
        activity.findViewById(R.id.rl_note_date).performClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
        ((DatePicker) picker).updateDate(2025, 2, 8);
        // Month index 2 is shown as 3.
        assertEquals("2025-3-8", text(activity, R.id.tv_note_time));
        settle();
        // A second tap on the same row hides the picker again.
        activity.findViewById(R.id.rl_note_date).performClick();
        assertEquals(View.GONE, picker.getVisibility());

        View more = activity.findViewById(R.id.ll_more_panel);
        // The more button shows its panel once the queue has settled, and tapping the text field
        // hides it again.
        activity.findViewById(R.id.iv_note_more).performClick();
        settle();
        assertEquals(View.VISIBLE, more.getVisibility());
        activity.findViewById(R.id.et_note_text).performClick();
        assertEquals(View.GONE, more.getVisibility());
        activity.findViewById(R.id.layout_previous).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void examSchedulerAndExamItemGoBack() {
        // Both exam pages close on the previous button, and the item page shows the appointment
        // label.
        NXPregnantExamSchedulerActivity scheduler = Robolectric.buildActivity(NXPregnantExamSchedulerActivity.class).setup().get();
        scheduler.findViewById(R.id.layout_previous).performClick();
        assertTrue(scheduler.isFinishing());
        NXPregnantExamItemActivity item = Robolectric.buildActivity(NXPregnantExamItemActivity.class).setup().get();
        assertEquals(item.getString(R.string.exam_item_appointment), text(item, R.id.tv_appointment));
        item.findViewById(R.id.layout_previous).performClick();
        assertTrue(item.isFinishing());
    }
}
