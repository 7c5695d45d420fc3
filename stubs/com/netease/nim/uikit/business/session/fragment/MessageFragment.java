// Stand-in for the NetEase IM UIKit's MessageFragment (not served here): the body of a chat: the
// session's messages, messages arriving from others, a text box that sends, and the "+" panel of
// the session's actions. While it is on screen its chat is the one being read.
package com.netease.nim.uikit.business.session.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends TFragment {

    private String sessionId;
    private SessionTypeEnum sessionType;
    private final List<IMMessage> items = new ArrayList<>();
    private BaseMultiItemFetchLoadAdapter adapter;
    private EditText messageEditText;
    private LinearLayout actionsLayout;

    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (message.getSessionType() == sessionType && message.getSessionId().equals(sessionId)) {
                    items.add(message);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_message_fragment, container, false);
        Bundle arguments = getArguments();
        sessionId = arguments.getString(MessageActivity.EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) arguments.getSerializable(MessageActivity.EXTRA_TYPE);

        // The stub shows messages in a ListView, unlike the UIKit, whose message list is a
        // RecyclerView driven by its BaseMultiItemFetchLoadAdapter.
        adapter = new BaseMultiItemFetchLoadAdapter(items);
        ((ListView) view.findViewById(R.id.messageListView)).setAdapter(adapter);
        messageEditText = (EditText) view.findViewById(R.id.editTextMessage);
        view.findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageEditText.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
                    messageEditText.setText("");
                }
            }
        });
        actionsLayout = (LinearLayout) view.findViewById(R.id.actionsLayout);
        view.findViewById(R.id.buttonMoreFunction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsLayout.setVisibility(actionsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        ArrayList<BaseAction> actions = (ArrayList<BaseAction>) arguments.getSerializable(MessageActivity.EXTRA_ACTIONS);
        if (actions != null) {
            for (final BaseAction action : actions) {
                action.setContainer(getActivity(), sessionId, sessionType, this);
                TextView item = (TextView) inflater.inflate(R.layout.nim_message_action_item, actionsLayout, false);
                item.setText(action.getTitleId());
                item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.onClick();
                    }
                });
                actionsLayout.addView(item);
            }
        }

        NIMClient.getService(MsgService.class).queryMessageList(sessionId, sessionType).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                items.addAll(0, messages);
                adapter.notifyDataSetChanged();
                NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The stub clears the chatting account by passing null for both arguments, unlike the
        // UIKit, which passes MsgService.MSG_CHATTING_ACCOUNT_NONE and SessionTypeEnum.None.
        NIMClient.getService(MsgService.class).setChattingAccount(null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
    }

    public void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        items.add(message);
        adapter.notifyDataSetChanged();
    }
}
