/*
 * Builds the screen by placing NXHumanTagsFragment straight into the activity's root content view,
 * with no layout of its own.
 */
package com.neusoft.dxhospital.patient.main.guide.humantags;

import android.os.Bundle;

import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * Hosts NXHumanTagsFragment, which brings its own title bar.
 */
public class NXHumanTagsActivity extends NXBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new NXHumanTagsFragment()).commit();
        }
    }
}
