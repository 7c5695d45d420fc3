/*
 * Robolectric tests for the page's "startTeam" bridge action, in which the page launches a contact
 * picker for a result and the test drives that picker and hands its result back to the page. One
 * test picks two friends and confirms, then checks the answer's team id, the created team's name,
 * and the team chat that opens. The other hands back a cancel and expects answer code 3 with no
 * other activity started. openPage, web, exec and answer are inherited from PluginTestBase.
 */
package com.gl365.android.member.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.ui.IMContactSelectActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTeamTest extends PluginTestBase {

    /**
     * Polls up to 100 times and drains the main looper each round, because the picker may be
     * launched only after queued main-thread work runs. It then asserts that the launch targets
     * IMContactSelectActivity; if nothing was started, pick is still null and that line throws a
     * NullPointerException.
     */
    private ShadowActivity.IntentForResult picker(MainActivity page) {
        ShadowActivity.IntentForResult pick = null;
        for (int i = 0; i < 100 && pick == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pick = shadowOf(page).getNextStartedActivityForResult();
        }
        assertEquals(IMContactSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        return pick;
    }

    @Test
    public void startTeamPicksFriendsAndOpensTheTeamChat() throws Exception {
        // Signs in as "me" and stores two users with display names as friends, so the picker has
        // exactly these two entries to list.
        NIMClient.getService(AuthService.class).login(new LoginInfo("me", "t"));
        NimUIKit.setAccount("me");
        for (String[] u : new String[][]{{"friend", "阿花"}, {"bob", "小波"}}) {
            NIMClient.getService(UserService.class).putUserInfo(new NimUserInfo(u[0], u[1], null));
            NIMClient.getService(FriendService.class).addFriend(u[0]);
        }
        MainActivity page = openPage();
        WebView web = web(page);
        String id = exec(web, "startTeam");
        ShadowActivity.IntentForResult pick = picker(page);
        // The picker is built from the very intent the page started, so it receives the same
        // extras the page supplied.
        IMContactSelectActivity picker = Robolectric.buildActivity(IMContactSelectActivity.class, pick.intent).setup().get();
        ListView friends = (ListView) picker.findViewById(R.id.lvFriends);
        // Positions 0 and 1 select both friends; the expected team name below joins their names in
        // that order with "、".
        friends.performItemClick(null, 0, 0);
        friends.performItemClick(null, 1, 1);
        picker.findViewById(R.id.tvConfirm).performClick();
        // Hands the picker's result code and data to the page as a finished activity would; this
        // is what completes the pending startTeam call.
        shadowOf(page).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Answer answer = answer(web, id);
        assertTrue(answer.ok);
        // Code 1 with data.teamId is the success answer; that id is used both to look up the
        // created team and to match the chat intent's extras.
        assertEquals(1, answer.json().getInt("code"));
        String tid = answer.json().getJSONObject("data").getString("teamId");
        assertEquals("阿花、小波", NIMClient.getService(TeamService.class).queryTeamBlock(tid).getName());
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(tid, chat.getStringExtra(MessageActivity.EXTRA_ACCOUNT));
        assertEquals(SessionTypeEnum.Team, chat.getSerializableExtra(MessageActivity.EXTRA_TYPE));
    }

    @Test
    public void leavingThePickerAnswersCancel() throws Exception {
        MainActivity page = openPage();
        WebView web = web(page);
        String id = exec(web, "startTeam");
        ShadowActivity.IntentForResult pick = picker(page);
        // A cancel carries no data intent; the expected answer for it is code 3.
        shadowOf(page).receiveResult(pick.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(3, answer(web, id).json().getInt("code"));
        // The picker launch is also recorded in the plain started-activity list, which picker()
        // did not consume; after it nothing else was started, so a cancel opens no chat.
        assertEquals(pick.intent, shadowOf(page).getNextStartedActivity());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
