package com.neusoft.dxhospital.patient.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.telralor.ui.layout.AutoScaleLinearLayout;

/**
 * View binding for layout activity_internet_house. The layout declares no variables or
 * expressions, so this class only exposes the views that carry ids.
 */
public class ActivityInternetHouseBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so the
     * ids use slots 1 to 12.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_previous, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.action_bar_img, 3);
        sViewsWithIds.put(R.id.iv_doc_head, 4);
        sViewsWithIds.put(R.id.tv_dr_name, 5);
        sViewsWithIds.put(R.id.tv_dept_name, 6);
        sViewsWithIds.put(R.id.iv_chat, 7);
        sViewsWithIds.put(R.id.iv_wait, 8);
        sViewsWithIds.put(R.id.tv_point_time, 9);
        sViewsWithIds.put(R.id.tv_patient_name, 10);
        sViewsWithIds.put(R.id.tv_man_count, 11);
        sViewsWithIds.put(R.id.ll_video_test, 12);
    }

    public final ImageView actionBarImg;
    public final ImageView ivChat;
    public final ImageView ivDocHead;
    public final ImageView ivWait;
    public final AutoScaleLinearLayout llPrevious;
    public final AutoScaleLinearLayout llVideoTest;
    private final AutoScaleLinearLayout mboundView0;
    public final TextView tvDeptName;
    public final TextView tvDrName;
    public final TextView tvManCount;
    public final TextView tvPatientName;
    public final TextView tvPointTime;
    public final TextView tvTitle;

    public ActivityInternetHouseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size of 13 must be one more than the highest slot in sViewsWithIds, or the
        // casts below go out of range.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.actionBarImg = (ImageView) bindings[3];
        this.ivChat = (ImageView) bindings[7];
        this.ivDocHead = (ImageView) bindings[4];
        this.ivWait = (ImageView) bindings[8];
        this.llPrevious = (AutoScaleLinearLayout) bindings[1];
        this.llVideoTest = (AutoScaleLinearLayout) bindings[12];
        this.mboundView0 = (AutoScaleLinearLayout) bindings[0];
        // Clears the layout tag that bind() checked on the root view, before setRootTag links this
        // binding to the root.
        this.mboundView0.setTag(null);
        this.tvDeptName = (TextView) bindings[6];
        this.tvDrName = (TextView) bindings[5];
        this.tvManCount = (TextView) bindings[11];
        this.tvPatientName = (TextView) bindings[10];
        this.tvPointTime = (TextView) bindings[9];
        this.tvTitle = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // There is only one dirty bit because there are no variables. Setting it marks the
            // whole layout for rebinding.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags are read under the same lock that invalidateAll and executeBindings use,
            // so a flag set on another thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is rejected and false is always returned.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the lock. An invalidation arriving after this block
        // stays pending for the next pass instead of being lost. Nothing is bound, because the
        // layout has no expressions.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Binds the view hierarchy rooted at `root`. The root view must have a
     * tag which encodes
     * the layout's identifier (e.g. `layout/my_layout_0`). The default
     * `DataBindingComponent`
     * will be used by data binding.
     *
     * @param root
     *             The root view for the layout.
     * @return An instance bound to that root view.
     */
    public static ActivityInternetHouseBinding bind(View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the view hierarchy rooted at `root`. The root view must have a
     * tag which encodes
     * the layout's identifier (e.g. `layout/my_layout_0`).
     *
     * @param root
     *                  The root view for the layout.
     * @param component
     *                  The data binding component instance that
     *                  owns the new bindings.
     * @return An instance bound to that root view.
     */
    public static ActivityInternetHouseBinding bind(View root,
            android.databinding.DataBindingComponent component) {
        // Only a root tagged with this layout's tag is accepted. A null tag, or a view from
        // another layout, throws instead of casting views into the wrong fields. The literal is
        // the receiver of equals, so a null tag does not cause a NullPointerException.
        if (!"layout/activity_internet_house_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityInternetHouseBinding(component, root);
    }

    /**
     * Inflates a new view hierarchy from the specified `inflater`. The
     * inflated
     * hierarchy is bound to a newly created instance that will be
     * returned. The
     * default `DataBindingComponent` will be passed to data binding.
     * <p>
     * <p>
     * This does not attach the hierarchy to a parent.
     *
     * @param inflater
     *                  A LayoutInflater used to inflate the
     *                  layout's view hierarchy. This is
     *                  usually the inflater provided to an
     *                  Activity's `onCreate` method.
     * @return A new instance bound to a new view hierarchy.
     */
    public static ActivityInternetHouseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates a new view hierarchy from the specified `inflater`. The
     * inflated
     * hierarchy is bound to a newly created instance that will be
     * returned. The
     * provided `DataBindingComponent` will be passed to data binding
     * to provide
     * custom functionality for the layout's binding.
     * <p>
     * <p>
     * This does not attach the hierarchy to a parent.
     *
     * @param inflater
     *                  A LayoutInflater used to inflate the
     *                  layout's view hierarchy. This is
     *                  usually the inflater provided to an
     *                  Activity's `onCreate` method.
     * @param component
     *                  The data binding component instance that
     *                  owns the new bindings.
     * @return A new instance bound to a new view hierarchy.
     */
    public static ActivityInternetHouseBinding inflate(LayoutInflater inflater,
            android.databinding.DataBindingComponent component) {
        // The layout is inflated without a parent, so the root's layout_ attributes are not
        // applied until a caller adds the view to a container.
        return bind(inflater.inflate(R.layout.activity_internet_house, null, false), component);
    }

    /**
     * Inflates a new view hierarchy from the specified `inflater` and
     * `parent`. The
     * inflated hierarchy is bound to a newly created instance that
     * will be
     * returned. The default `DataBindingComponent` will be passed
     * to data binding.
     * <p>
     * <p>
     * If `attachToParent` is `true`, the inflated hierarchy will be
     * attached
     * to `parent`.
     *
     * @param inflater
     *                       A LayoutInflater used to inflate the
     *                       layout's view hierarchy. This is
     *                       usually the inflater provided to an
     *                       Activity's `onCreate` method.
     * @param parent
     *                       A ViewGroup that the inflated layout's
     *                       hierarchy
     *                       will be attached to.
     * @param attachToParent
     *                       `true` if the inflated hierarchy should
     *                       be attached to
     *                       `parent`, otherwise `false`.
     * @return A new instance bound to a newly inflated view
     *         hierarchy.
     */
    public static ActivityInternetHouseBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates a new view hierarchy from the specified `inflater` and
     * `parent`. The
     * inflated hierarchy is bound to a newly created instance that
     * will be
     * returned. The provided `DataBindingComponent` will be passed
     * to data binding
     * to provide custom functionality for the layout's binding.
     * <p>
     * <p>
     * If `attachToParent` is `true`, the inflated hierarchy will be
     * attached
     * to `parent`.
     *
     * @param inflater
     *                       A LayoutInflater used to inflate the
     *                       layout's view hierarchy. This is
     *                       usually the inflater provided to an
     *                       Activity's `onCreate` method.
     * @param parent
     *                       A ViewGroup that the inflated layout's
     *                       hierarchy
     *                       will be attached to.
     * @param attachToParent
     *                       `true` if the inflated hierarchy should
     *                       be attached to
     *                       `parent`, otherwise `false`.
     * @param component
     *                       The data binding component instance that
     *                       owns the new bindings.
     * @return A new instance bound to a newly inflated view
     *         hierarchy.
     */
    public static ActivityInternetHouseBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent, android.databinding.DataBindingComponent component) {
        // DataBindingUtil picks the binding class from the layout id. The cast holds only while
        // that id maps to this class.
        return (ActivityInternetHouseBinding) DataBindingUtil.inflate(
                inflater, R.layout.activity_internet_house, parent, attachToParent, component);
    }
}
