/*
 * Lists the groups the user has joined and opens a group chat on tap. The list is read from the
 * team service once, in onCreate, so groups joined while the screen is open appear only after it
 * is reopened.
 */
package com.gl365.android.member.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.adapter.SelectTeamAdapter;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.nim.android.seesion.SessionHelper;

/**
 * 我的乐群：我加入的群，点击进入群聊
 */
public class TeamListActivity extends UI {

    /**
     * @param itemTypes 群的种类，131073 为普通群
     */
    public static void start(Context context, int itemTypes) {
        context.startActivity(new Intent(context, TeamListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_list_activity);
        ((TextView) findView(R.id.titlev)).setText("我的乐群");
        findView(R.id.backv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 这里不限人数，群都不置灰
        final SelectTeamAdapter adapter = new SelectTeamAdapter(this, Integer.MAX_VALUE);
        // The blocking query runs on the main thread and returns only when the list is ready.
        adapter.setDatas(NIMClient.getService(TeamService.class).queryTeamListBlock());
        ListView listView = findView(R.id.lvTeams);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item at the tapped position supplies the group id for the chat
                // session.
                SessionHelper.startTeamSession(TeamListActivity.this, adapter.getItem(position).getId());
            }
        });
    }
}
