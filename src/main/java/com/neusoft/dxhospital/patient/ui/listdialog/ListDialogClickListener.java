/*
 * Callbacks for a list dialog: its left and right buttons, a tap or long press on an item with
 * that item's text, and cancellation.
 */
package com.neusoft.dxhospital.patient.ui.listdialog;

public interface ListDialogClickListener {
    void onLeftBtnClick();

    void onRightBtnClick();

    void onListItemClick(int position, String str);

    void onListItemLongClick(int position, String str);

    void onCancel();
}
