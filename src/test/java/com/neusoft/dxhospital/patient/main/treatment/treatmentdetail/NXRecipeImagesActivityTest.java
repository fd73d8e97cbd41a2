/*
 * Checks the recipe image pager: it has one page and one indicator dot per picture path passed in
 * the "pics" extra, the focused dot follows the current page, and the dot row is hidden when there
 * is only one picture. No backend is needed, because the screen works only from its intent.
 */
package com.neusoft.dxhospital.patient.main.treatment.treatmentdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.dxhospital.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NXRecipeImagesActivityTest {

    private NXRecipeImagesActivity open(String... pics) {
        // The paths are passed as an ArrayList extra; they point to files that do not exist, so
        // only the page and dot counts are checked, not the images.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NXRecipeImagesActivity.class)
                .putStringArrayListExtra("pics", new ArrayList<>(Arrays.asList(pics)));
        return Robolectric.buildActivity(NXRecipeImagesActivity.class, intent).setup().get();
    }

    private static int dot(ViewGroup dots, int i) {
        // A dot's state is read from the drawable resource its background was created from.
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void onePagePerPictureAndTheDotFollowsThePage() {
        NXRecipeImagesActivity a = open("file:///r1.png", "file:///r2.png", "file:///r3.png");
        ViewPager pager = a.findViewById(R.id.recipe_viewpager);
        ViewGroup dots = a.findViewById(R.id.view_group);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // The first page is current at start, so dot 0 is focused.
        assertEquals(R.drawable.page_indicator_insurance_focused, dot(dots, 0));
        // Moving to page 2 moves focus off dot 0 and onto dot 2.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.page_indicator_insurance_unfocused, dot(dots, 0));
        assertEquals(R.drawable.page_indicator_insurance_focused, dot(dots, 2));
    }

    @Test
    public void aSinglePictureHidesTheDots() {
        NXRecipeImagesActivity a = open("file:///r1.png");
        // With a single picture, the dot row is set to GONE.
        assertEquals(View.GONE, a.findViewById(R.id.view_group).getVisibility());
    }
}
