/*
 * Drives the human-tags screen through Robolectric and checks, in one pass, the tag layout, the
 * tag colours, the touch zoom, the crown picture cycle and the back button. The activity is built
 * and set up first. The fragment is then taken from the support fragment manager, so its crownId
 * field can be read beside the view it draws.
 */
package com.neusoft.dxhospital.patient.main.guide.humantags;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NXHumanTagsFragmentTest {

    @Test
    public void tagsArePlacedAndColouredTouchZoomsAndTheCrownCycles() {
        NXHumanTagsActivity activity = Robolectric.buildActivity(NXHumanTagsActivity.class).setup().get();
        assertEquals(activity.getString(R.string.consult_self),
                ((TextView) activity.findViewById(R.id.normal_action_bar_title)).getText().toString());
        ViewGroup parent = activity.findViewById(R.id.parent);
        // Eight tag views sit directly in the parent in a fixed order, with the headache tag
        // first.
        assertEquals(8, parent.getChildCount());
        View headache = parent.getChildAt(0);
        TextView text = headache.findViewById(R.id.text);
        assertEquals("头痛", text.getText().toString());
        // The first tag is drawn dark and the second grey, so the colour is chosen per tag and not
        // once for all of them.
        assertEquals(activity.getColor(R.color.text_dark_color), text.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.text_gray_color),
                ((TextView) parent.getChildAt(1).findViewById(R.id.text)).getCurrentTextColor());
        // Size and place come from margin layout params: for this tag, 120 wide, 40 from the left
        // and 60 from the top.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headache.getLayoutParams();
        assertEquals(120, params.width);
        assertEquals(40, params.leftMargin);
        assertEquals(60, params.topMargin);
        // each tag's border colour is set on a state of its own, not on the one shared by the resource
        assertNotSame(headache.getBackground().getConstantState(), parent.getChildAt(1).getBackground().getConstantState());

        // A press at (50, 20) enlarges the tag to 1.5 times; lifting the finger returns it to 1.0.
        headache.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        assertEquals(1.5f, headache.getScaleX(), 0);
        headache.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 20, 0));
        assertEquals(1.0f, headache.getScaleX(), 0);

        NXHumanTagsFragment fragment = (NXHumanTagsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View crown = activity.findViewById(R.id.iv_crown);
        // The crown starts on the man picture, both in crownId and in the resource its background
        // was created from. Each click moves one step, from man to woman to baby, and the third
        // click returns to man.
        assertEquals(R.drawable.man_768, fragment.crownId);
        assertEquals(R.drawable.man_768, shadowOf(crown.getBackground()).getCreatedFromResId());
        crown.performClick();
        assertEquals(R.drawable.woman_768, fragment.crownId);
        settle();
        crown.performClick();
        assertEquals(R.drawable.baby_768, fragment.crownId);
        settle();
        crown.performClick();
        assertEquals(R.drawable.man_768, fragment.crownId);

        // The previous button closes the activity.
        activity.findViewById(R.id.layout_previous).performClick();
        assertTrue(activity.isFinishing());
    }
}
