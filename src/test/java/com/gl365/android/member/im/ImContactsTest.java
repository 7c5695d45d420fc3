/*
 * Robolectric tests that drive the app's contact screens end to end: the friend list and its
 * search, the team list, matching phone contacts against the server, and the friend/team picker.
 * The IM SDK is used in process. signIn logs in as "me", registers five user profiles and makes
 * three of them friends before each test. A local MockWebServer takes the API calls, and
 * AddressBook answers address-book queries. Each test builds a screen, then reaches the next one
 * through the intent it started (follow). It pumps the main looper after clicks so that posted UI
 * work has run before it asserts.
 */
package com.gl365.android.member.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.im.activity.AddPhoneContacterActivity;
import com.gl365.android.member.im.activity.ContactFriendActivity;
import com.gl365.android.member.im.activity.ContactsListActivity;
import com.gl365.android.member.im.activity.TeamListActivity;
import com.gl365.android.member.ui.IMContactSelectActivity;
import com.netease.nim.uikit.api.Config2;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.entity.ShareEntity;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.session.activity.UserProfileActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ImContactsTest {

    /** The phone's address book: two entries. */
    public static class AddressBook extends ContentProvider {
        /**
         * Static so tests can assert that no query ran; signIn resets it before each test.
         */
        static int queries;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            queries++;
            // Uses the caller's projection, so each row's values fill the first two requested
            // columns in order: a name, then a number. The numbers carry spaces and dashes so the
            // upload assertion shows they are normalised.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"张三", "138 0000 0001"});
            cursor.addRow(new Object[]{"李四", "139-0000-0002"});
            return cursor;
        }

        // not read by the app
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The Robolectric application, used to grant runtime permissions.
     */
    private Application app;
    private MockWebServer server;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Logs in and sets the UI kit account before any screen is built. The lists exclude "me"
        // and show only the three friend accounts, in the order added.
        NIMClient.getService(AuthService.class).login(new LoginInfo("me", "t"));
        NimUIKit.setAccount("me");
        UserService users = NIMClient.getService(UserService.class);
        for (String[] u : new String[][]{{"me", "小明"}, {"friend", "阿花"}, {"bob", "小波"}, {"amy", "阿美"}, {"zhang", "张三"}}) {
            users.putUserInfo(new NimUserInfo(u[0], u[1], null));
        }
        for (String f : new String[]{"friend", "bob", "amy"}) {
            NIMClient.getService(FriendService.class).addFriend(f);
        }
        server = new MockWebServer();
        server.start();
        // Points the app's API base at the mock server. It is cleared in close so the property
        // does not leak into other tests.
        System.setProperty(Config2.API_URL_PROPERTY, server.url("/").toString());
        AddressBook.queries = 0;
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    @After
    public void close() throws Exception {
        System.clearProperty(Config2.API_URL_PROPERTY);
        server.shutdown();
    }

    private static void idle() {
        // Runs every task queued on the main looper. Callbacks the screens post are run this way.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Forces a measure and layout at 1080x1920. A ListView creates no child rows until it is laid
     * out, so getChildAt would otherwise return null.
     */
    private static ListView laidOut(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void click(ListView list, int position) {
        // Uses the row view, position and id (position as id) so the list's item-click listener
        // fires as it would for a tap. The looper then runs whatever the click posted.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is assumed to be a ContactItem; the cast fails for any other kind
            // of row.
            names.add(((ContactItem) adapter.getItem(i)).getContact().getDisplayName());
        }
        return names;
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // Consumes the next started intent and asserts its target class. It then builds that
        // activity from the same intent so its extras reach the new screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void myContactsListsTheFriendsAndTheSearchNarrowsThem() {
        ContactsListActivity screen = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
        idle();
        ListView list = (ListView) screen.findViewById(R.id.contact_list_view);
        TextView count = (TextView) screen.findViewById(R.id.contactCountText);
        // The friends appear in the order they were added in signIn (friend, bob, amy).
        assertEquals(Arrays.asList("阿花", "小波", "阿美"), names(list.getAdapter()));
        EditText search = (EditText) screen.findViewById(R.id.namev);
        // Filtering is synchronous on setText. "阿" matches the two names containing it, and the
        // count label hides while a filter is active.
        search.setText("阿");
        assertEquals(Arrays.asList("阿花", "阿美"), names(list.getAdapter()));
        assertEquals(View.GONE, count.getVisibility());
        search.setText("nobody");
        assertEquals(0, list.getAdapter().getCount());
        search.setText("");
        // Clearing the search restores all three friends and shows the count again.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, count.getVisibility());
    }

    @Test
    public void myTeamsOpensATeamChat() {
        NIMClient.getService(TeamService.class).createTeam("阿花、小波", Arrays.asList("friend", "bob"));
        // The only team exists, so index 0 is the one just created.
        String tid = NIMClient.getService(TeamService.class).queryTeamListBlock().get(0).getId();
        ContactsListActivity screen = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
        screen.findViewById(R.id.myteam).performClick();
        TeamListActivity teams = follow(screen, TeamListActivity.class);
        ListView list = laidOut(teams, R.id.lvTeams);
        // Rows exist only after laidOut, so the name is read from the first row's view.
        assertEquals("阿花、小波", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        click(list, 0);
        Intent chat = shadowOf(teams).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // A team chat is opened with the team id as the account and SessionTypeEnum.Team as the
        // session type.
        assertEquals(tid, chat.getStringExtra(MessageActivity.EXTRA_ACCOUNT));
        assertEquals(SessionTypeEnum.Team, chat.getSerializableExtra(MessageActivity.EXTRA_TYPE));
    }
    /**
     * Reads the label of the add/invite button on the given visible row.
     */
    private static String action(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvAddContacter)).getText().toString();
    }

    @Test
    public void phoneContactsAreReadOnlyWithThePermissionAndTheirButtonsAddOrInvite() throws Exception {
        ContactFriendActivity refused = Robolectric.buildActivity(ContactFriendActivity.class).setup().get();
        // Without READ_CONTACTS, confirming the prompt asks for the permission with request code
        // 100. The denial is then fed back by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        assertEquals(100, shadowOf(refused).getLastRequestedPermission().requestCode);
        refused.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未获得通讯录权限，无法查找乐友", ShadowToast.getTextOfLatestToast());
        // A denial stops the flow before anything is read or uploaded: no provider query and no
        // HTTP request.
        assertEquals(0, AddressBook.queries);
        assertEquals(0, server.getRequestCount());

        // memberStatus 2 marks an app user, who carries a userId. memberStatus 3 marks a non-user,
        // who has only a phone number.
        server.enqueue(new MockResponse().setBody("{\"list\":["
                + "{\"memberStatus\":2,\"name\":\"张三\",\"phoneNumber\":\"13800000001\",\"userId\":\"zhang\"},"
                + "{\"memberStatus\":3,\"name\":\"李四\",\"phoneNumber\":\"13900000002\"}]}"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsListActivity contacts = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
        contacts.findViewById(R.id.tvAddPhoneContacter).performClick();
        AddPhoneContacterActivity add = follow(contacts, AddPhoneContacterActivity.class);
        add.findViewById(R.id.tvUploadContacter).performClick();
        ContactFriendActivity screen = follow(add, ContactFriendActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        // takeRequest blocks until the upload arrives, so the body is checked before the list is
        // polled.
        RecordedRequest upload = server.takeRequest();
        assertEquals("/im/contacts/v1/match", upload.getPath());
        // Spaces and dashes are stripped from the provider's numbers; "138 0000 0001" becomes
        // "13800000001".
        assertEquals("{\"contacts\":[{\"name\":\"张三\",\"phoneNumber\":\"13800000001\"},"
                + "{\"name\":\"李四\",\"phoneNumber\":\"13900000002\"}]}", upload.getBody().readUtf8());
        ListView list = null;
        // The match response is handled off the main thread, so the list fills later. This polls
        // up to 100 times, 50 ms apart (about 5 s), idling each time, until the group entry and
        // both contacts are on screen.
        for (int i = 0; i < 100 && (list == null || list.getChildCount() < 3); i++) {
            Thread.sleep(50);
            idle();
            list = (ListView) screen.findViewById(R.id.lvContacts);
        }
        // Row 0 is a fixed group entry, so contact rows start at index 1.
        assertEquals("我的乐群", ((TextView) list.getChildAt(0).findViewById(R.id.contacts_item_name)).getText().toString());
        assertEquals("添加", action(list, 1));
        assertEquals("邀请", action(list, 2));

        // Adding a member flips its label to "已添加" and disables the button. It also adds the
        // userId to the SDK's friend accounts.
        list.getChildAt(1).findViewById(R.id.tvAddContacter).performClick();
        idle();
        assertEquals("已添加", action(list, 1));
        assertFalse(list.getChildAt(1).findViewById(R.id.tvAddContacter).isEnabled());
        assertTrue(NIMClient.getService(FriendService.class).getFriendAccounts().contains("zhang"));

        // Inviting a non-member starts an SMS intent to the matched number. The row's label then
        // changes to "已邀请".
        list.getChildAt(2).findViewById(R.id.tvAddContacter).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000002", sms.getDataString());
        assertEquals("已邀请", action(list, 2));

        // the avatar of a member opens their profile
        list.getChildAt(1).findViewById(R.id.head_layout).performClick();
        // The profile intent carries the member's userId under "EXTRA_ACCOUNT".
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("zhang", profile.getStringExtra("EXTRA_ACCOUNT"));
    }

    @Test
    public void theGroupEntryKeepsNoAvatarTapOfTheContactItsRowShowedBefore() throws Exception {
        StringBuilder members = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Twelve members, so the list is longer than a screen and rows get recycled when
            // scrolled.
            members.append(i > 1 ? "," : "").append("{\"memberStatus\":2,\"name\":\"乐友" + i + "\",\"userId\":\"u" + i + "\"}");
        }
        server.enqueue(new MockResponse().setBody("{\"list\":[" + members + "]}"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactFriendActivity screen = Robolectric.buildActivity(ContactFriendActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        ListView list = (ListView) screen.findViewById(R.id.lvContacts);
        // Same polling as above: wait until at least three rows are shown.
        for (int i = 0; i < 100 && list.getChildCount() < 3; i++) {
            Thread.sleep(50);
            idle();
        }
        // The row height is read so the scrolls move by whole rows.
        int row = list.getChildAt(0).getHeight();
        list.scrollListBy(2 * row); // the group entry's row is taken for another contact
        list.scrollListBy(-2 * row);
        list.getChildAt(0).findViewById(R.id.head_layout).performClick();
        // null means no activity was started: the group entry did not keep a profile-opening click
        // from the contact row whose view it reused.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void thePickerReturnsTheChosenFriendsAndRefusesATeamOverCapacity() {
        TeamService teams = NIMClient.getService(TeamService.class);
        // A one-member team and a three-member team.
        teams.createTeam("小群", Arrays.asList("friend"));
        teams.createTeam("大群", Arrays.asList("friend", "bob", "amy"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMContactSelectActivity.Option option = new IMContactSelectActivity.Option();
        // At most 2 picks, and bob is shown but not selectable.
        option.maxSelectNum = 2;
        option.maxSelectedTip = "可选择人数不能超过2个";
        option.itemDisableFilter = new ContactIdFilter(new ArrayList<>(Arrays.asList("bob")));
        ShareEntity entity = new ShareEntity();
        entity.title = "礼物";
        // The picker is started for a result with request code 1. The captured intent is used to
        // build it, so options and the share entity arrive through the extras.
        IMContactSelectActivity.startActivityForResult(from, option, entity, 1);
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        IMContactSelectActivity picker = Robolectric.buildActivity(IMContactSelectActivity.class, request).setup().get();
        ListView friends = (ListView) picker.findViewById(R.id.lvFriends);
        ListView teamList = laidOut(picker, R.id.lvTeams);

        // This team row is marked unselectable.
        assertEquals(View.VISIBLE, teamList.getChildAt(1).findViewById(R.id.tvUnSelect).getVisibility());
        // Clicking the third team row is refused with the max tip, and nothing enters the selected
        // grid.
        click(teamList, 2);
        assertEquals("可选择人数不能超过2个", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) picker.findViewById(R.id.contact_select_area_grid)).getAdapter().getCount());

        // Confirming with no pick shows "请选择乐友" and the picker stays open.
        picker.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请选择乐友", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertFalse(friends.getAdapter().isEnabled(1)); // bob is already in
        // Picks friend (row 0) and amy (row 2), skipping bob's disabled row 1.
        click(friends, 0);
        click(friends, 2);
        // Clears earlier toasts so the next assertion cannot pass on the toast from the first
        // refused team click.
        ShadowToast.reset();
        click(teamList, 0); // 小群 fits, but two are chosen already
        assertEquals("可选择人数不能超过2个", ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.tvConfirm).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // Picked accounts are returned in pick order, no team is returned, and the share entity
        // comes back under EXTRA_SHARE.
        assertEquals(Arrays.asList("friend", "amy"), result.getStringArrayListExtra(IMContactSelectActivity.RESULT_DATA));
        assertEquals(0, result.getStringArrayListExtra(IMContactSelectActivity.RESULT_TEAMS).size());
        assertEquals("礼物", ((ShareEntity) result.getParcelableExtra(IMContactSelectActivity.EXTRA_SHARE)).title);
    }
}
