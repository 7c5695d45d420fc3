/*
 * Builds a picker with two lists that share one selection held by the avatar grid adapter. The
 * first list holds NIM friends in a multiple-choice ListView; the second holds teams in a
 * SelectTeamAdapter list. Both lists add through select, which enforces maxSelectNum, and remove
 * through the adapter. confirm splits that selection by contact type into account IDs and team
 * IDs. The caller's Option is read once in onCreate, with defaults as a fallback. The result
 * intent copies every launch extra before the two lists are added.
 */
package com.gl365.android.member.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.member.R;
import com.gl365.android.member.adapter.IMContactSelectAvatarAdapter;
import com.gl365.android.member.adapter.SelectTeamAdapter;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItemFilter;
import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nim.uikit.business.entity.ShareEntity;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择乐友：好友和群，上方一排已选头像。确定后返回所选好友账号（RESULT_DATA）和群号（RESULT_TEAMS），
 * 并带回打开时的 Option（EXTRA_DATA）和分享内容（EXTRA_SHARE）
 */
public class IMContactSelectActivity extends UI {

    /**
     * Intent keys shared with callers: EXTRA_DATA carries an Option and EXTRA_SHARE a ShareEntity,
     * and both come back in the result.
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String EXTRA_SHARE = "EXTRA_SHARE";
    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String RESULT_TEAMS = "RESULT_TEAMS";

    /**
     * Type codes stored in Contact. confirm routes IDs by TYPE_TEAM, and selected compares type as
     * well as ID, so a friend and a team with the same ID stay distinct.
     */
    private static final int TYPE_FRIEND = 1;
    private static final int TYPE_TEAM = 2;

    /**
     * Serializable so it can travel as an intent extra; fields the caller leaves unset keep these
     * defaults.
     */
    public static class Option implements Serializable {
        public String title = "选择乐友";
        /** 最多可选几个（好友和群各算一个）；人数超过它的群不可选 */
        public int maxSelectNum = Integer.MAX_VALUE;
        /**
         * When set, shown instead of the generated limit message.
         */
        public String maxSelectedTip;
        public boolean allowSelectEmpty;
        public ArrayList<String> alreadySelectedAccounts;
        /** 被它滤中的好友显示但不可选 */
        public ContactItemFilter itemDisableFilter;
        /** 分享类型：1礼物 2砍价 3商品 */
        public int activityType;
    }

    /**
     * The context must be an Activity because of the cast. The result comes back to that
     * activity's onActivityResult with requestCode.
     */
    public static void startActivityForResult(Context context, Option option, ShareEntity entity, int requestCode) {
        Intent intent = new Intent(context, IMContactSelectActivity.class);
        intent.putExtra(EXTRA_DATA, option);
        intent.putExtra(EXTRA_SHARE, entity);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private Option option;
    private ListView friendsV;
    /**
     * Friends in display order; ListView positions index straight into this list.
     */
    private final List<IContact> friends = new ArrayList<>();
    /**
     * Holds the one selection for both lists. The limit check, the team toggle and confirm all
     * read it.
     */
    private IMContactSelectAvatarAdapter selectedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_contact_select_activity);
        // A missing extra gives a default Option, so later code reads option without null checks.
        option = (Option) getIntent().getSerializableExtra(EXTRA_DATA);
        if (option == null) {
            option = new Option();
        }
        ((TextView) findView(R.id.titlev)).setText(option.title);
        findView(R.id.backv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findView(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        selectedAdapter = new IMContactSelectAvatarAdapter(this);
        ((GridView) findView(R.id.contact_select_area_grid)).setAdapter(selectedAdapter);

        // One Contact per friend account, named from its user info. The ListView row shows that
        // name through Contact.toString.
        for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
            friends.add(new Contact(account, NIMClient.getService(UserService.class).getUserInfo(account).getName(), TYPE_FRIEND));
        }
        friendsV = findView(R.id.lvFriends);
        friendsV.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // isEnabled disables friends that itemDisableFilter matches, each wrapped in a new
        // ContactItem of TYPE_FRIEND. With no filter, every friend is selectable.
        friendsV.setAdapter(new ArrayAdapter<IContact>(this, android.R.layout.simple_list_item_multiple_choice, friends) {
            @Override
            public boolean isEnabled(int position) {
                return option.itemDisableFilter == null || !option.itemDisableFilter.filter(new ContactItem(getItem(position), TYPE_FRIEND));
            }
        });
        friendsV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has already toggled the check when this runs. Unchecked means
                // remove; checked means try to add. If select refuses at the limit, the check is
                // undone so the list matches the selection.
                if (!friendsV.isItemChecked(position)) {
                    selectedAdapter.removeContact(friends.get(position));
                } else if (!select(friends.get(position))) {
                    friendsV.setItemChecked(position, false);
                }
                selectedAdapter.notifyDataSetChanged();
            }
        });

        // 可选的群在前；人数超过可选数的群排在提示（null）之后，灰色
        List<Team> teams = new ArrayList<>();
        List<Team> tooBig = new ArrayList<>();
        // Splits by size: with maxSelectNum 5, a team of 5 stays selectable and a team of 6 moves
        // to tooBig.
        for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
            (team.getMemberCount() > option.maxSelectNum ? tooBig : teams).add(team);
        }
        // The null divider is added only when oversized teams exist; the click handler ignores it.
        if (!tooBig.isEmpty()) {
            teams.add(null);
            teams.addAll(tooBig);
        }
        final SelectTeamAdapter teamAdapter = new SelectTeamAdapter(this, option.maxSelectNum);
        teamAdapter.setDatas(teams);
        ListView teamsV = findView(R.id.lvTeams);
        teamsV.setAdapter(teamAdapter);
        teamsV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map directly into the list built above, divider included.
                Team team = teamAdapter.getItem(position);
                if (team == null) {
                    return;
                }
                // Oversized teams below the divider can still be clicked, so the size is checked
                // again and only the limit tip is shown.
                if (team.getMemberCount() > option.maxSelectNum) {
                    Toast.makeText(IMContactSelectActivity.this, maxTip(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A fresh Contact per click. Membership is tested by type and ID through selected,
                // not by object identity, so repeated clicks toggle.
                Contact contact = new Contact(team.getId(), team.getName(), TYPE_TEAM);
                if (selected(contact)) {
                    selectedAdapter.removeContact(contact);
                } else {
                    select(contact);
                }
                selectedAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Linear scan of the shared selection that skips null entries; true on the first entry with
     * the same type and ID.
     */
    private boolean selected(IContact contact) {
        for (IContact c : selectedAdapter.getSelectedContacts()) {
            if (c != null && c.getContactType() == contact.getContactType() && c.getContactId().equals(contact.getContactId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 已选满时不加，提示可选人数
     */
    private boolean select(IContact contact) {
        // Compares the size of the adapter's list with maxSelectNum, friends and teams together.
        // With a max of 3, two friends and one team already selected, a fourth is refused.
        if (selectedAdapter.getSelectedContacts().size() >= option.maxSelectNum) {
            Toast.makeText(this, maxTip(), Toast.LENGTH_SHORT).show();
            return false;
        }
        selectedAdapter.addContact(contact);
        return true;
    }

    private String maxTip() {
        return option.maxSelectedTip != null ? option.maxSelectedTip : "可选择人数不能超过" + option.maxSelectNum + "个";
    }

    private void confirm() {
        ArrayList<String> accounts = new ArrayList<>();
        ArrayList<String> teamIds = new ArrayList<>();
        // Skips nulls. Any type other than TYPE_TEAM is treated as a friend account.
        for (IContact c : selectedAdapter.getSelectedContacts()) {
            if (c != null) {
                (c.getContactType() == TYPE_TEAM ? teamIds : accounts).add(c.getContactId());
            }
        }
        // Unless allowSelectEmpty is set, an empty selection shows a toast and the activity stays
        // open.
        if (accounts.isEmpty() && teamIds.isEmpty() && !option.allowSelectEmpty) {
            Toast.makeText(this, "请选择乐友", Toast.LENGTH_SHORT).show();
            return;
        }
        // putExtras(getIntent()) copies all launch extras, which is how Option and the ShareEntity
        // return to the caller.
        Intent data = new Intent().putExtras(getIntent());
        data.putStringArrayListExtra(RESULT_DATA, accounts);
        data.putStringArrayListExtra(RESULT_TEAMS, teamIds);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * One IContact for both friends and teams. toString returns the name so ArrayAdapter's default
     * row text shows it.
     */
    private static class Contact implements IContact {
        private final String id;
        private final String name;
        private final int type;

        Contact(String id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        @Override
        public String getContactId() {
            return id;
        }

        @Override
        public int getContactType() {
            return type;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
