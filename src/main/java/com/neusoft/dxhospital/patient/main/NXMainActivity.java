/*
 * Inflates the main layout and, on a fresh start only, adds a home fragment into its main_content
 * container. The base class fetches the backend facade in its onCreate before this runs.
 */
package com.neusoft.dxhospital.patient.main;

import android.os.Bundle;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.guide.NXHomeFragment;

/**
 * The launcher: hosts the home tab.
 */
public class NXMainActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A restored instance gets its fragment back from the fragment manager, so adding it again
        // would put a second home fragment on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, new NXHomeFragment()).commit();
        }
    }
}
