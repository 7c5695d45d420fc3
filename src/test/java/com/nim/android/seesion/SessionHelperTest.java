/*
 * Robolectric tests that open chats through SessionHelper.startP2PSession and startTeamSession and
 * check what the resulting MessageActivity shows and does: its title, the texts of its message
 * rows, sending typed text, gift, goods and bargain cards, and the actions under the more-function
 * button. Before each test, signIn logs in as "me", registers the display names the titles show,
 * and points AndriodCallbake at a callback that only records each URL in opened, so tests assert
 * on those URLs instead of a page opening. A session must be started before openedChat, which
 * builds the activity from the next intent the application started. The list and texts helpers
 * then turn the chat into plain strings for comparison.
 */
package com.nim.android.seesion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.entity.GoodsInfoEntity;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.session.extension.GoodsInfoAttachment;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderGift;
import com.netease.nim.uikit.business.utils.AndriodCallbake;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionHelperTest {

    private Application app;
    /**
     * Every URL handed to the callback, in call order. JUnit makes a new test instance per test
     * method, so each test starts with an empty list.
     */
    private final List<String> opened = new ArrayList<>();

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        NIMClient.getService(AuthService.class).login(new LoginInfo("me", "token"));
        NimUIKit.setAccount("me");
        Preferences.saveUserAccount("me");
        UserService users = NIMClient.getService(UserService.class);
        // These names are what title() reads back, e.g. "阿花" for the P2P chat with "friend".
        users.putUserInfo(new NimUserInfo("me", "小明", null));
        users.putUserInfo(new NimUserInfo("friend", "阿花", null));
        AndriodCallbake.getInstance(app).setCallBack(new AndriodCallbake.CallBack() {
            @Override
            public void start(String url) {
                opened.add(url);
            }
        });
    }

    /** Follows the chat that SessionHelper started. */
    private ActivityController<MessageActivity> openedChat() {
        // getNextStartedActivity removes the intent it returns, so each openedChat call consumes
        // one start. setup() runs the activity through create, start and resume before the looper
        // is drained.
        ActivityController<MessageActivity> chat = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        idle();
        return chat;
    }

    private static void idle() {
        // Runs the tasks already posted to the paused main looper, so work posted by the activity
        // or by a callback has finished before a test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(ActivityController<MessageActivity> chat) {
        ListView list = chat.get().findViewById(R.id.messageListView);
        // ListView creates row children only during layout, so an exact 720×4000 pass makes the
        // rows of these short chats exist. Rows falling below 4000 px would not be children, and
        // texts and card would miss them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // TextView subclasses such as EditText and Button count too, but empty ones are skipped,
        // e.g. a cleared input box adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The recursion is depth first, so strings come out in view-tree order, row by row, e.g.
        // ["你好", "在吗"].
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The content of the message row that shows the text. */
    private static View card(ListView list, String text) {
        // Only laid-out rows are searched, and the first row whose texts contain the string wins.
        // The row's message_item_content view is returned, since tests click that rather than the
        // row itself.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i).findViewById(R.id.message_item_content);
            }
        }
        throw new AssertionError("no message shows " + text);
    }

    private static String title(ActivityController<MessageActivity> chat) {
        return ((TextView) chat.get().findViewById(R.id.nim_message_title)).getText().toString();
    }

    private static void tapAction(ActivityController<MessageActivity> chat, int titleId) {
        // Clicking more-function shows the actions; each action child is then cast to TextView and
        // matched on the resource string's text.
        chat.get().findViewById(R.id.buttonMoreFunction).performClick();
        ViewGroup actions = chat.get().findViewById(R.id.actionsLayout);
        String title = chat.get().getString(titleId);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (((TextView) actions.getChildAt(i)).getText().toString().equals(title)) {
                actions.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no action " + title);
    }

    private static String newTeam(String name, String... members) {
        // The anonymous callback cannot assign a local, so it writes into this one-element array
        // instead.
        final String[] id = new String[1];
        NIMClient.getService(TeamService.class).createTeam(name, Arrays.asList(members)).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                id[0] = team.getId();
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        // Lets a callback posted to the main looper run. If it never succeeds, id[0] stays null
        // and null is returned.
        idle();
        return id[0];
    }

    @Test
    public void p2pAndTeamChatsListTheirOwnMessagesAndSendTyped() {
        MsgService msgService = NIMClient.getService(MsgService.class);
        // One sent and one received P2P message, then a team message that must not appear in the
        // P2P chat.
        msgService.sendMessage(MessageBuilder.createTextMessage("friend", SessionTypeEnum.P2P, "你好"), false);
        msgService.receive("friend", SessionTypeEnum.P2P, "friend", "在吗", null);
        String tid = newTeam("周末聚会", "friend", "bob");
        msgService.receive("bob", SessionTypeEnum.Team, tid, "大家好", null);

        SessionHelper.startP2PSession(app, "friend");
        ActivityController<MessageActivity> p2p = openedChat();
        assertEquals("阿花", title(p2p));
        // Only the two P2P messages, in send/receive order; the team's "大家好" is absent.
        assertEquals(Arrays.asList("你好", "在吗"), texts(list(p2p)));

        EditText input = p2p.get().findViewById(R.id.editTextMessage);
        input.setText("晚上见");
        p2p.get().findViewById(R.id.buttonSendMessage).performClick();
        msgService.receive("friend", SessionTypeEnum.P2P, "friend", "好的", null);
        // The typed text joins the list after the earlier messages, and a message received
        // afterwards follows it.
        assertEquals(Arrays.asList("你好", "在吗", "晚上见", "好的"), texts(list(p2p)));
        // Sending clears the input box.
        assertEquals("", input.getText().toString());
        // The P2P chat is torn down before the team chat is opened from the next started intent.
        p2p.pause().stop().destroy();

        SessionHelper.startTeamSession(app, tid);
        ActivityController<MessageActivity> team = openedChat();
        assertEquals("周末聚会", title(team));
        assertEquals(Arrays.asList("大家好"), texts(list(team)));
    }

    @Test
    public void receivedGiftOpensTheGiftPageAndStaysClaimedOnceMarked() {
        // Attachment type 1 is rendered as a gift card: the content text plus the claim label
        // "领取礼物".
        IMMessage gift = NIMClient.getService(MsgService.class).receive("friend", SessionTypeEnum.P2P, "friend", "礼物",
                "{\"type\":1,\"data\":{\"content\":\"生日快乐\",\"url\":\"index.html#/gift?id=9\"}}");

        SessionHelper.startP2PSession(app, "friend");
        ActivityController<MessageActivity> chat = openedChat();
        assertEquals(Arrays.asList("生日快乐", "领取礼物"), texts(list(chat)));

        card(list(chat), "领取礼物").performClick();
        // The gift URL already has a "?", so the chat parameters are appended with "&". Example:
        // "index.html#/gift?id=9" gains from=glshapp, chatid=friend, chattype=1 and this message's
        // uuid.
        assertEquals(Arrays.asList("index.html#/gift?id=9&from=glshapp&chatid=friend&chattype=1&messageid=" + gift.getUuid()), opened);

        // A MessageUp for a different uuid leaves the card unchanged. Only the gift's own uuid
        // switches its label to "已领取".
        EventBus.getDefault().post(new MsgViewHolderGift.MessageUp("another", "已领取"));
        assertEquals(Arrays.asList("生日快乐", "领取礼物"), texts(list(chat)));
        EventBus.getDefault().post(new MsgViewHolderGift.MessageUp(gift.getUuid(), "已领取"));
        assertEquals(Arrays.asList("生日快乐", "已领取"), texts(list(chat)));
        chat.pause().stop().destroy();

        // Reopening the chat still shows "已领取", so the claimed state outlives the destroyed
        // activity.
        SessionHelper.startP2PSession(app, "friend");
        assertEquals(Arrays.asList("生日快乐", "已领取"), texts(list(openedChat())));
    }

    @Test
    public void closedChatsGiftCardsHearNoMoreClaims() {
        NIMClient.getService(MsgService.class).receive("friend", SessionTypeEnum.P2P, "friend", "礼物",
                "{\"type\":1,\"data\":{\"content\":\"生日快乐\",\"url\":\"index.html#/gift?id=9\"}}");
        SessionHelper.startP2PSession(app, "friend");
        ActivityController<MessageActivity> chat = openedChat();
        // The first row's tag is its view holder, which must be registered on EventBus while the
        // chat is open.
        Object holder = list(chat).getChildAt(0).getTag();
        assertTrue(holder instanceof MsgViewHolderGift && EventBus.getDefault().isRegistered(holder));
        chat.pause().stop().destroy();
        // Destroying the chat unregisters the holder, so later MessageUp posts no longer reach it.
        assertFalse(EventBus.getDefault().isRegistered(holder));
    }

    @Test
    public void goodsAndBargainCardsShowTheirFieldsAndOpenTheirPages() {
        MsgService msgService = NIMClient.getService(MsgService.class);
        // Type 3 renders as a goods card: title, content and "订单编号:" followed by orderCode.
        msgService.receive("friend", SessionTypeEnum.P2P, "friend", "商品", "{\"type\":3,\"data\":{\"title\":\"保温杯\","
                + "\"content\":\"304不锈钢\",\"url\":\"index.html#/goods?id=7\",\"orderCode\":\"GL001\"}}");
        String tid = newTeam("周末聚会", "friend");
        // Type 2 in a team renders the nickname and content, e.g. "阿花" and "帮我砍一刀".
        msgService.receive("friend", SessionTypeEnum.Team, tid, "击鼓传花", "{\"type\":2,\"data\":{\"title\":\"砍价\","
                + "\"content\":\"帮我砍一刀\",\"url\":\"index.html#/kanjia?id=3\",\"nickname\":\"阿花\"}}");

        SessionHelper.startP2PSession(app, "friend");
        ListView p2p = list(openedChat());
        assertEquals(Arrays.asList("保温杯", "304不锈钢", "订单编号:GL001"), texts(p2p));
        card(p2p, "保温杯").performClick();

        SessionHelper.startTeamSession(app, tid);
        ListView team = list(openedChat());
        assertEquals(Arrays.asList("阿花", "帮我砍一刀"), texts(team));
        card(team, "帮我砍一刀").performClick();
        // Goods and bargain URLs gain only from and chatid, with no chattype or messageid as the
        // gift URL has. The team chat's chatid is the team id.
        assertEquals(Arrays.asList("index.html#/goods?id=7&from=glshapp&chatid=friend",
                "index.html#/kanjia?id=3&from=glshapp&chatid=" + tid), opened);
    }

    @Test
    public void giftActionAsksForOneGiftInP2pMembersLessOneInATeamAndNoneForCustomerService() {
        SessionHelper.startP2PSession(app, "friend");
        ActivityController<MessageActivity> p2p = openedChat();
        // In P2P the gift action asks for giftnumber=1 with chattype=1.
        tapAction(p2p, R.string.gifttext2);
        // A team created with four named members yields giftnumber=4 and chattype=2. Parameter
        // order also differs from the P2P URL (classpath before giftnumber), and the exact strings
        // pin both orders.
        String tid = newTeam("周末聚会", "friend", "bob", "amy", "tom");
        SessionHelper.startTeamSession(app, tid);
        tapAction(openedChat(), R.string.gifttext2);
        // The extra idle lets work posted by the team action finish before the recorded URLs are
        // compared.
        idle();
        assertEquals(Arrays.asList(
                "index.html#/userCenter/giftLibrary?from=glshapp&giftnumber=1&classpath=receive&chatid=friend&chattype=1",
                "index.html#/userCenter/giftLibrary?from=glshapp&classpath=receive&giftnumber=4&chatid=" + tid + "&chattype=2"),
                opened);

        // Marks "service" as the customer-service account. Its gift action shows a toast and opens
        // nothing, so opened keeps its two URLs.
        Preferences.setOnliServiceId("service");
        SessionHelper.startP2PSession(app, "service");
        tapAction(openedChat(), R.string.gifttext2);
        assertEquals("不能给客服发礼物", ShadowToast.getTextOfLatestToast());
        assertEquals(2, opened.size());
    }

    @Test
    public void goodsActionIsOfferedOnlyWithAGoodsToSendAndSendsIt() {
        SessionHelper.startP2PSession(app, "friend");
        // With no goods entity set, the action panel holds a single action.
        assertEquals(1, ((ViewGroup) openedChat().get().findViewById(R.id.actionsLayout)).getChildCount());

        GoodsInfoEntity goods = new GoodsInfoEntity("保温杯", "index.html#/goods?id=7", "304不锈钢", "GL001");
        // The goods entity is static state, so it is cleared in finally; later tests then see none
        // even when an assertion here fails.
        GoodsInfoAttachment.setGoodsInfoEntity(goods);
        try {
            SessionHelper.startP2PSession(app, "friend");
            ActivityController<MessageActivity> chat = openedChat();
            // Tapping the goods action sends a card that shows the same three texts as a received
            // goods card.
            tapAction(chat, R.string.input_panel_guess);
            assertEquals(Arrays.asList("保温杯", "304不锈钢", "订单编号:GL001"), texts(list(chat)));
        } finally {
            GoodsInfoAttachment.setGoodsInfoEntity(null);
        }
    }
}
