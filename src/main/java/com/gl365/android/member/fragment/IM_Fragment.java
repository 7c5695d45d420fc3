/*
 * Contacts tab for instant messaging, built entirely in code: a tappable header opens the contacts
 * list screen, and below it a container hosts the messaging library's contact list fragment.
 * onResume reloads that list once it has an adapter, so friends added elsewhere appear on return.
 * addquanliao lists the friend accounts in a multi-choice dialog and passes the ticked ones to
 * SessionHelper.createTeam, reporting only failure with a toast.
 */
package com.gl365.android.member.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.member.im.activity.ContactsListActivity;
import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.nim.android.seesion.SessionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐信：我的联系人入口和IM好友列表，点击好友进入单聊；addquanliao 选好友发起群聊
 */
public class IM_Fragment extends Fragment {

    /**
     * The root layout returned from onCreateView; null until the view has been created.
     */
    public View mycontactsview;
    ContactsFragment contactsFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 我的联系人：带搜索的好友列表、我的乐群、添加手机联系人
        TextView contactsEntry = new TextView(getActivity());
        contactsEntry.setText("我的联系人");
        contactsEntry.setTextSize(16);
        contactsEntry.setPadding(30, 30, 30, 30);
        contactsEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ContactsListActivity.class));
            }
        });
        layout.addView(contactsEntry);
        FrameLayout list = new FrameLayout(getActivity());
        // The child fragment transaction needs a real container id, so one is generated for this
        // frame built in code.
        list.setId(View.generateViewId());
        layout.addView(list);
        mycontactsview = layout;
        contactsFragment = new ContactsFragment();
        // Added through the child fragment manager so the list lives and dies with this fragment.
        getChildFragmentManager().beginTransaction().add(list.getId(), contactsFragment).commit();
        return mycontactsview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 添加好友回来后刷新
        if (contactsFragment.adapter != null) {
            contactsFragment.reload(true);
        }
    }

    /**
     * 发起群聊：选择好友，建群后进入群聊
     */
    public void addquanliao() {
        // Accounts and names are read once here; dialog index i refers to the same position in
        // accounts, names and checked.
        final List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        if (accounts.isEmpty()) {
            Toast.makeText(getActivity(), "还没有好友", Toast.LENGTH_SHORT).show();
            return;
        }
        final String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = NIMClient.getService(UserService.class).getUserInfo(accounts.get(i)).getName();
        }
        // Runs parallel to names and starts all false; the listener below keeps it in step with
        // the dialog's ticks.
        final boolean[] checked = new boolean[names.length];
        new AlertDialog.Builder(getActivity())
                .setTitle("发起群聊")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> members = new ArrayList<String>();
                        for (int i = 0; i < names.length; i++) {
                            if (checked[i]) {
                                members.add(accounts.get(i));
                            }
                        }
                        // Pressing OK with nothing ticked closes the dialog without creating a
                        // group. For example, with three friends and only the second ticked,
                        // members holds just accounts.get(1).
                        if (members.isEmpty()) {
                            return;
                        }
                        SessionHelper.createTeam(getActivity(), members, new RequestCallback<Team>() {
                            @Override
                            public void onSuccess(Team team) {
                            }

                            @Override
                            public void onFailed(int code) {
                                // Only failure is shown to the user, with the numeric code from
                                // the service.
                                Toast.makeText(getActivity(), "创建群聊失败：" + code, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(Throwable exception) {
                            }
                        });
                    }
                })
                .show();
    }
}
