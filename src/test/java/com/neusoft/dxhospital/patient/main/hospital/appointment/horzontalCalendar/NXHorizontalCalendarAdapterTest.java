/*
 * Checks that the horizontal calendar adapter draws one row per date, showing the weekday label
 * and the day of month, and shows the selection circle only on the entry flagged as selected. The
 * test calls getView directly under Robolectric, with a bare FrameLayout as parent.
 */
package com.neusoft.dxhospital.patient.main.hospital.appointment.horzontalCalendar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class NXHorizontalCalendarAdapterTest {

    @Test
    public void rowsShowWeekdayDayAndTheSelection() {
        NXHorizontalCalendarAdapter adapter = new NXHorizontalCalendarAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new NXHorizontalCalendarData(new GregorianCalendar(2030, Calendar.JANUARY, 15), true),
                        new NXHorizontalCalendarData(new GregorianCalendar(2030, Calendar.JANUARY, 16), false)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The first argument of each entry is the date and the second is the selected flag, so
        // position 0 is the selected day.
        View selected = adapter.getView(0, null, parent);
        // 15 January 2030 falls on a Tuesday, which is why the label is the Tuesday label.
        assertEquals("周二", ((TextView) selected.findViewById(R.id.tv_weekday)).getText().toString());
        assertEquals("15", ((TextView) selected.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.VISIBLE, selected.findViewById(R.id.img_date_selected_circle).getVisibility());
        // The selected row is passed back as convertView, so these assertions also cover a row
        // that already shows the circle being reused for an unselected date.
        View other = adapter.getView(1, selected, parent);
        assertEquals("16", ((TextView) other.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.INVISIBLE, other.findViewById(R.id.img_date_selected_circle).getVisibility());
    }
}
