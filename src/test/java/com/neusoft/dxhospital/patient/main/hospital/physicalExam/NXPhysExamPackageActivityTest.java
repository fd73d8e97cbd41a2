/*
 * Opens each of the three physical exam package screens with a hospital id extra and a package id
 * extra, then checks that the back control in the title bar finishes the screen.
 */
package com.neusoft.dxhospital.patient.main.hospital.physicalExam;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.dxhospital.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NXPhysExamPackageActivityTest {

    private void opensAndGoesBack(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("hospId", "90000").putExtra(NXPhysExamPackDetailActivity.PKG_ID, "1");
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        a.findViewById(R.id.layout_previous).performClick();
        // isFinishing becomes true as soon as finish is called, so no waiting is needed here.
        assertTrue(a.isFinishing());
    }

    @Test
    public void theThreePackageScreensOpenWithTheirExtrasAndGoBack() {
        opensAndGoesBack(NXPhysExamPackageActivity.class);
        opensAndGoesBack(NXPhysExamPackDetailActivity.class);
        opensAndGoesBack(NXPhysExamPackAfterPayActivity.class);
    }
}
