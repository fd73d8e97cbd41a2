package com.neusoft.dxhospital.patient.main.message.viewinterfaces;

import com.neusoft.dxhospital.patient.main.message.adapters.NXMallMessageAdapter;

/**
 * The screen behind a message list: told of taps, long presses and selection changes.
 */
public interface NXMessageView {

    /** The last selected message was deselected. */
    void noneSelected();

    void onMessageClick(NXMallMessageAdapter adapter, int position);

    void onMessageLongClick(NXMallMessageAdapter adapter, int position);

    /** The list was reloaded, which leaves edit mode. */
    void resetView();
}
