/*
 * Finds friends among the phone's contacts. onCreate sets up the list with a custom row holder and
 * shows a consent dialog. Agreeing reads every phone entry as a name and a number reduced to
 * digits and '+', posts them as JSON to the match endpoint, and on the UI thread shows the result
 * behind a fixed first row for the groups entry. Row buttons act on memberStatus: 2 sends a friend
 * request, 3 opens an SMS invitation, and the row is redrawn. A permission result with
 * REQUEST_CONTACTS closes the dialog and reads the contacts only when permission was granted.
 */
package com.gl365.android.member.im.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.member.R;
import com.gl365.android.member.im.ViewHolder.IMContactViewHolder;
import com.gl365.android.member.im.adapter.IMContactDataAdapter;
import com.gl365.android.member.im.providers.IMContactDataProvider;
import com.gl365.android.member.ui.view.FirstContactDialog;
import com.gl365.android.member.util.JSONParseUtils;
import com.gl365.android.member.util.NetUtils;
import com.netease.nim.uikit.api.Config2;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.business.entity.ContactFriendBean;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 通讯录乐友：征得同意和通讯录权限后读取手机通讯录，上传匹配，列出 乐友/添加/邀请/已邀请
 */
public class ContactFriendActivity extends UI {

    /**
     * Request code matched in onRequestPermissionsResult; results with other codes are left to the
     * superclass.
     */
    private static final int REQUEST_CONTACTS = 100;

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactFriendActivity.class);
        context.startActivity(intent);
    }

    private FirstContactDialog contactDialog;
    private ListView listView;
    private IMContactDataProvider provider;
    private IMContactDataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_friend_activity);
        ((TextView) findView(R.id.titlev)).setText("通讯录乐友");
        findView(R.id.backv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findView(R.id.lvContacts);
        provider = new IMContactDataProvider(this);
        // Rows of item type 1 are drawn by IMContactViewHolder; the adapter takes its data from
        // provider, which show fills.
        adapter = new IMContactDataAdapter(0, this, new ContactGroupStrategy(), provider);
        adapter.addViewHolder(1, IMContactViewHolder.class);
        adapter.setOnItemBtnClickListener(new IMContactDataAdapter.OnItemBtnClickListener() {
            @Override
            public void onClick(int viewId, int position, ContactItem contactItem) {
                // The row's contact is cast to ContactFriendBean, matching the sources that show
                // passes to the provider.
                onAddOrInvite(position, (ContactFriendBean) contactItem.getContact());
            }
        });
        listView.setAdapter(adapter);

        // The first listener runs on agree and reads the contacts; the second closes the screen on
        // decline.
        contactDialog = new FirstContactDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readContacts();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contactDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CONTACTS) {
            return;
        }
        contactDialog.dismiss();
        // An empty result array, as after a cancelled request, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readContacts();
        } else {
            Toast.makeText(this, "未获得通讯录权限，无法查找乐友", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 读出通讯录的姓名和号码，交服务端匹配
     */
    private void readContacts() {
        JSONArray contacts = new JSONArray();
        // Queries every phone-number row, so a contact with two numbers yields two entries with
        // the same name.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        try {
            // A null cursor skips the loop, and an empty list is still posted.
            while (cursor != null && cursor.moveToNext()) {
                // Keeps only digits and '+', e.g. "+1 (555) 010-2000" becomes "+15550102000". A
                // JSONException ends the loop early but keeps the entries already added.
                contacts.put(new JSONObject().put("name", cursor.getString(0))
                        .put("phoneNumber", cursor.getString(1).replaceAll("[^0-9+]", "")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Builds {"contacts":[{"name":...,"phoneNumber":...},...]} by concatenation;
        // JSONArray.toString supplies the escaped array.
        String body = "{\"contacts\":" + contacts + "}";
        NetUtils.getInstance().postDataAsynToNet(Config2.getApiURl(this) + "im/contacts/v1/match",
                NetUtils.setPostHead(this, Preferences.getAppkeyUserToken()), body, new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // Runs on the network thread; a response without a successful status gives
                        // null, which show reports as a network error.
                        final List<ContactFriendBean> list = response.isSuccessful() ? parse(response.body().string()) : null;
                        // The result is handed to the UI thread because show touches views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                show(list);
                            }
                        });
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                show(null);
                            }
                        });
                    }
                });
    }

    private static List<ContactFriendBean> parse(String json) {
        // Reads the reply's "list" field and converts its array into beans.
        return JSONParseUtils.fromJsonArray(JSONParseUtils.getString(json, "list"), ContactFriendBean.class);
    }

    /**
     * 第一行是“我的乐群”入口，其后是通讯录联系人
     */
    private void show(List<ContactFriendBean> list) {
        // Null means the request or its status failed; the list on screen stays as it was.
        if (list == null) {
            Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Synthetic first row for the groups entry, placed before the server's entries.
        ContactFriendBean teams = new ContactFriendBean();
        teams.name = "我的乐群";
        teams.userId = "111";
        List<ContactFriendBean> sources = new ArrayList<>();
        sources.add(teams);
        sources.addAll(list);
        provider.setSources(sources);
        adapter.load(true);
    }

    private void onAddOrInvite(final int position, final ContactFriendBean contact) {
        // Status 2 sends a friend request by userId; on success the row is redrawn and the status
        // set to 1, and on failure the code is shown and the status kept. Any status other than 2
        // or 3 does nothing.
        if (contact.memberStatus == 2) {
            NIMClient.getService(FriendService.class).addFriend(contact.userId).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    adapter.updateSingleRow(listView, position, contact);
                    contact.memberStatus = 1;
                }

                @Override
                public void onFailed(int code) {
                    Toast.makeText(ContactFriendActivity.this, "添加失败：" + code, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        } else if (contact.memberStatus == 3) {
            // Status 3 opens the SMS app with a prefilled invitation to the contact's number and
            // marks the row 4 at once, without waiting for the message to be sent.
            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.phoneNumber));
            sms.putExtra("sms_body", "我在这里聊天送礼，快来加我为乐友吧");
            startActivity(sms);
            contact.memberStatus = 4;
            adapter.updateSingleRow(listView, position, contact);
        }
    }
}
