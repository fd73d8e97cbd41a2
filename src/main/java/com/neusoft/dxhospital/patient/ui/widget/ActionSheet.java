/*
 * A bottom menu: a Dialog whose content is a vertical panel of text buttons. The cancel button is
 * created first, and every later button is inserted just above it, so cancel stays last. addItems
 * numbers items from 0 in the order they are added. showMenu shows the dialog and then pins its
 * window to the bottom edge at full width.
 */
package com.neusoft.dxhospital.patient.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;

/**
 * A menu sliding up from the bottom: one button per item and a cancel button below them. A tap on
 * an item closes the menu and reports the item's index.
 */
public class ActionSheet extends Dialog {
    private final LinearLayout panel;
    private final TextView cancelButton;
    private MenuItemClickListener itemClickListener;

    public ActionSheet(Context context) {
        super(context, R.style.ActionSheet);
        panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        // The first addButton call, on an empty panel, creates the cancel button.
        cancelButton = addButton();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the dialog's own cancel listener, if one is set,
                // also runs.
                cancel();
            }
        });
        setContentView(panel);
    }

    public void setCancelButtonTitle(String title) {
        cancelButton.setText(title);
    }

    public void addItems(String... titles) {
        for (String title : titles) {
            // Counted before the new button is inserted. With only the cancel button present the
            // count is 1, giving index 0; the next item sees 2 and gets index 1, matching each
            // item's place above cancel.
            final int index = panel.getChildCount() - 1;
            TextView item = addButton();
            item.setText(title);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before reporting, so the listener can open another dialog without
                    // this one on top.
                    dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(ActionSheet.this, index);
                    }
                }
            });
        }
    }

    public void setItemClickListener(MenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void showMenu() {
        show();
        // Runs after show, so the bottom gravity and full-width layout are applied to the window
        // on screen.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A button placed just above the cancel button (or the first one, which becomes it). */
    private TextView addButton() {
        TextView button = new TextView(getContext());
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.core_action_sheet_padding);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(getContext().getResources().getColor(R.color.core_action_sheet_text));
        button.setBackgroundResource(R.drawable.core_action_sheet_item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, 0, padding, padding / 2);
        // The insert position is the slot before the last child, which is cancel. On an empty
        // panel, max(0, -1) gives 0, so the first button simply goes first.
        panel.addView(button, Math.max(0, panel.getChildCount() - 1), params);
        return button;
    }

    public interface MenuItemClickListener {
        void onItemClick(ActionSheet actionSheet, int itemPosition);
    }
}
