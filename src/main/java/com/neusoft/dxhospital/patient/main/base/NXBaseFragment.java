/*
 * Each fragment fetches the backend facade in onCreate and builds its view through the subclass's
 * initView, which onCreateView calls. A waiting dialog is created on first show and reused
 * afterwards. Show and hide are posted to the host activity's UI thread, so they must be called
 * while the fragment is attached.
 */
package com.neusoft.dxhospital.patient.main.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.dxhospital.patient.R;
import com.telralor.logic.net.NetServiceImplByThrift;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base of the app's fragments: the view comes from initView, backend access through nioxApi.
 */
public abstract class NXBaseFragment extends RxFragment {
    protected NetServiceImplByThrift nioxApi;
    private ProgressDialog waitingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nioxApi = NetServiceImplByThrift.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView always receives null as its first argument, so subclasses inflate their own
        // view.
        return initView(null, inflater, container);
    }

    protected abstract View initView(View view, LayoutInflater inflater, ViewGroup container);

    public void showWaitingDialog() {
        // getActivity() returns null when the fragment is detached, so these calls need an
        // attached fragment.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the activity version, there is no check for finishing and no cancelable
                // setting, so the dialog keeps ProgressDialog's default and can be cancelled.
                if (waitingDialog == null) {
                    waitingDialog = new ProgressDialog(getActivity());
                    waitingDialog.setMessage(getString(R.string.waiting));
                }
                waitingDialog.show();
            }
        });
    }

    public void hideWaitingDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
            }
        });
    }
}
