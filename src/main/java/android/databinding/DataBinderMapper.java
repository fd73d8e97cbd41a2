package android.databinding;

import android.view.View;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.databinding.ActivityInternetHouseBinding;

/**
 * What the binding compiler generates for this app: DataBindingUtil finds the binding class of a
 * layout here. activity_internet_house is the one layout with data binding; it has no variables.
 */
class DataBinderMapper {
    /** The app's minSdkVersion. */
    static final int TARGET_MIN_SDK = 16;

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_internet_house) {
            return ActivityInternetHouseBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return "layout/activity_internet_house_0".equals(tag) ? R.layout.activity_internet_house : 0;
    }

    String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
