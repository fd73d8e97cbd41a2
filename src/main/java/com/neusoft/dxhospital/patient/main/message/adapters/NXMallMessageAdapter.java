/*
 * Keeps a list of message wrappers, each carrying its own selected flag, and an edit-mode flag
 * that shows or hides the check mark on every row. Selection lives on the wrappers, so
 * selectMessage, selectAll, allSelected and getSelectedMessages all read or change that shared
 * state. Row taps and long presses are forwarded to the NXMessageView with their adapter position.
 * Loading rows through setData or clearData turns edit mode off and calls resetView on the view.
 */
package com.neusoft.dxhospital.patient.main.message.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.message.viewinterfaces.NXMessageView;
import com.telralor.db.models.NXMessageInfo;
import com.telralor.logic.model.ContentWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Mall messages: title, text and time of each, with a check mark per row in edit mode. Taps and
 * long presses go to the NXMessageView.
 */
public class NXMallMessageAdapter extends RecyclerView.Adapter<NXMallMessageAdapter.MessageHolder> {

    private Context context;
    private NXMessageView messageView;
    /**
     * Starts empty, so counting and binding work before setData is called.
     */
    private List<ContentWrapper<NXMessageInfo>> cWrappers = new ArrayList<ContentWrapper<NXMessageInfo>>();
    private boolean showSelector = false;

    public NXMallMessageAdapter(Context context, NXMessageView messageView) {
        this.context = context;
        this.messageView = messageView;
    }

    public void showSelector(boolean show) {
        showSelector = show;
        notifyDataSetChanged();
    }

    /**
     * Changes only the flags and does not redraw; a refresh such as showSelector or
     * notifyDataSetChanged must follow for the check marks to update.
     */
    public void selectAll(boolean selected) {
        for (ContentWrapper<NXMessageInfo> cWrapper : cWrappers) {
            cWrapper.setSelected(selected);
        }
    }

    /**
     * Redraws just that row, then calls noneSelected if no wrapper is left selected; deselecting
     * the only selected message of three, for example, triggers it.
     */
    public void selectMessage(int position, boolean selected) {
        cWrappers.get(position).setSelected(selected);
        notifyItemChanged(position);
        if (getSelectedMessages().isEmpty()) {
            messageView.noneSelected();
        }
    }

    /**
     * False for an empty list; three messages with two selected gives 2 != 3, so false.
     */
    public boolean allSelected() {
        return !cWrappers.isEmpty() && getSelectedMessages().size() == cWrappers.size();
    }

    public List<ContentWrapper<NXMessageInfo>> getSelectedMessages() {
        // Builds a new list on each call by scanning every wrapper, in list order.
        List<ContentWrapper<NXMessageInfo>> selected = new ArrayList<ContentWrapper<NXMessageInfo>>();
        for (ContentWrapper<NXMessageInfo> cWrapper : cWrappers) {
            if (cWrapper.isSelected()) {
                selected.add(cWrapper);
            }
        }
        return selected;
    }

    public ContentWrapper<NXMessageInfo> getMessageWrapper(int position) {
        return cWrappers.get(position);
    }

    public void clearData() {
        setData(new ArrayList<ContentWrapper<NXMessageInfo>>());
    }

    /** New rows end edit mode. */
    public void setData(List<ContentWrapper<NXMessageInfo>> cWrappers) {
        // Keeps the caller's list object itself.
        this.cWrappers = cWrappers;
        showSelector = false;
        notifyDataSetChanged();
        messageView.resetView();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_mall_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        ContentWrapper<NXMessageInfo> cWrapper = cWrappers.get(position);
        NXMessageInfo mInfo = cWrapper.getContent();
        // Edit mode controls whether the mark is shown at all; the wrapper's flag sets the view's
        // selected state.
        holder.vwSelected.setVisibility(showSelector ? View.VISIBLE : View.GONE);
        holder.vwSelected.setSelected(cWrapper.isSelected());
        holder.tvTitle.setText(mInfo.getTitle());
        holder.tvContent.setText(mInfo.getContent());
        holder.tvTime.setText(mInfo.getTime());
    }

    @Override
    public int getItemCount() {
        return cWrappers.size();
    }

    class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        View vwSelected;
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;

        MessageHolder(View itemView) {
            super(itemView);
            vwSelected = itemView.findViewById(R.id.vw_selected);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_msg_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_msg_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            messageView.onMessageClick(NXMallMessageAdapter.this, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            messageView.onMessageLongClick(NXMallMessageAdapter.this, getAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
