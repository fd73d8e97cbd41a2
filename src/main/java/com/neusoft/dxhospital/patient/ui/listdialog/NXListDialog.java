/*
 * Wraps an AlertDialog that lists the names of DictData entries and reports every user action to
 * one ListDialogClickListener. The ArrayAdapter holds only the name strings, so callbacks carry a
 * position and a name rather than the DictData. refreshData can replace the names while the dialog
 * is open. show opens the dialog.
 */
package com.neusoft.dxhospital.patient.ui.listdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.telralor.api1.tf.resp.DictData;

import java.util.List;

/**
 * A titled list of dictionary names to pick from, with a cancel (left) and a confirm (right)
 * button. Picking an item closes the dialog.
 */
public class NXListDialog {
    private final AlertDialog dialog;
    private final ArrayAdapter<String> adapter;

    public NXListDialog(Context context, String title, final ListDialogClickListener listener, List<DictData> datas) {
        // Created before refreshData, which fills it, and before the builder, which shows it.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        refreshData(datas);
        // AlertDialog closes itself after an item tap or a button press, so those callbacks run
        // with the dialog going away.
        dialog = new AlertDialog.Builder(context).setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onListItemClick(which, adapter.getItem(which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onLeftBtnClick();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onRightBtnClick();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel();
                    }
                })
                .create();
        // The list view exists once create has run, so this hook is added after create.
        dialog.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onListItemLongClick(position, adapter.getItem(position));
                // Returning true consumes the long press, so the item's tap callback does not fire
                // as well.
                return true;
            }
        });
    }

    public void refreshData(List<DictData> datas) {
        // ArrayAdapter notifies its list on each change by default, so an open dialog shows the
        // new names. A null list leaves the dialog empty.
        adapter.clear();
        if (datas != null) {
            for (DictData data : datas) {
                adapter.add(data.getName());
            }
        }
    }

    public void show() {
        dialog.show();
    }
}
