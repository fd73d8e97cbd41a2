/*
 * Checks the generated data binding for the activity_internet_house layout under Robolectric. One
 * test inflates it with and without a parent and checks every bound view, the root's
 * back-reference to its binding and the binding class that DataBindingUtil picks for the layout.
 * The other checks that bind refuses a root that was not inflated from the layout.
 */
package com.neusoft.dxhospital.patient.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.neusoft.dxhospital.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityInternetHouseBindingTest {
    /**
     * Built from the Robolectric application context once per test instance and shared by every
     * inflate call below.
     */
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void inflatesAndBindsTheTwelveViews() {
        ActivityInternetHouseBinding binding = ActivityInternetHouseBinding.inflate(inflater);
        // Each field the binding exposes for a view with an id; a null entry would mean the id no
        // longer matches the layout.
        Object[] views = {binding.llPrevious, binding.tvTitle, binding.actionBarImg, binding.ivDocHead,
                binding.tvDrName, binding.tvDeptName, binding.ivChat, binding.ivWait, binding.tvPointTime,
                binding.tvPatientName, binding.tvManCount, binding.llVideoTest};
        for (Object view : views) {
            assertNotNull(view);
        }
        // One id is checked directly so a binding field pointing at the wrong view would show up.
        assertEquals(R.id.tv_dr_name, binding.tvDrName.getId());
        // The binding stores itself on its root, so looking it up from the root must give back
        // this same instance.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        binding.executePendingBindings();

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // With attachToParent true the root is added to the FrameLayout, so its parent is that
        // frame.
        ActivityInternetHouseBinding attached = ActivityInternetHouseBinding.inflate(inflater, parent, true);
        assertSame(parent, attached.getRoot().getParent());
        // A plain inflate with no parent still goes through data binding, so bind returns the
        // generated class.
        View fresh = inflater.inflate(R.layout.activity_internet_house, null);
        assertEquals(ActivityInternetHouseBinding.class, DataBindingUtil.bind(fresh).getClass());
    }

    @Test
    public void aRootWithoutTheLayoutTagIsRefused() {
        try {
            // A bare FrameLayout has no layout tag, so bind throws before any field is set.
            ActivityInternetHouseBinding.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
            fail();
        } catch (RuntimeException e) {
            // The tag read from the bare frame is null, which is why the message ends in "null".
            assertEquals("view tag isn't correct on view:null", e.getMessage());
        }
    }
}
