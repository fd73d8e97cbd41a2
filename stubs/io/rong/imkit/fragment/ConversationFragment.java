// Stand-in for Rong IM's ConversationFragment: lists one private conversation's messages and sends typed text.
package io.rong.imkit.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;

public class ConversationFragment extends Fragment {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private String targetId;
    private ArrayAdapter<String> adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    /** The conversation is the one the activity was opened for: rong://<package>/conversation/private?targetId=.. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The conversation type is not read from the URI, so it is always private, while Rong IM's
        // fragment takes it from the URI path.
        targetId = getActivity().getIntent().getData().getQueryParameter("targetId");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        RongExtension extension = new RongExtension(context, null);
        extension.setId(context.getResources().getIdentifier("rc_extension", "id", context.getPackageName()));
        final EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(input);
            }
        });
        extension.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        extension.addView(send);
        root.addView(extension);

        RongIM.getInstance().registerObserver(observer);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().unregisterObserver(observer);
        super.onDestroyView();
    }

    private void refresh() {
        adapter.clear();
        for (Message message : RongIM.getInstance().openConversation(Conversation.ConversationType.PRIVATE, targetId)) {
            // Each message shows as its encode() bytes read as UTF-8 text, with no per-type
            // rendering as in Rong IM's message views.
            adapter.add(new String(message.getContent().encode(), UTF_8));
        }
    }

    private void send(final EditText input) {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, new TextContent(text));
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                input.setText("");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Toast.makeText(input.getContext(), "发送失败：" + errorCode, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static class TextContent extends MessageContent {
        private final String text;

        TextContent(String text) {
            this.text = text;
        }

        @Override
        public byte[] encode() {
            return text.getBytes(UTF_8);
        }
    }
}
