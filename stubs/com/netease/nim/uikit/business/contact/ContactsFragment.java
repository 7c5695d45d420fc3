// Stand-in for the NetEase IM UIKit's ContactsFragment (not served here), with the maker's changes
// the tree calls: public adapter and reload(boolean), setcountTextIsShow. Lists the signed-in
// user's IM friends, with their count; a tap goes to the contact listener.
package com.netease.nim.uikit.business.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nim.uikit.business.contact.core.query.IContactDataProvider;
import com.netease.nim.uikit.business.contact.core.query.TextQuery;
import com.netease.nim.uikit.business.contact.core.query.TextSearcher;
import com.netease.nim.uikit.business.contact.core.viewholder.ContactHolder;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends TFragment {

    private static final int FRIEND = 1;

    public ContactDataAdapter adapter;
    private TextView countText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_contacts, container, false);
        countText = (TextView) view.findViewById(R.id.contactCountText);
        adapter = new ContactDataAdapter(0, getActivity(), new ContactGroupStrategy(), new IContactDataProvider() {
            @Override
            public List<AbsContactItem> provide(TextQuery query) {
                List<AbsContactItem> items = new ArrayList<>();
                for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
                    NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
                    if (query == null || TextSearcher.contains(query.t9, user.getName(), query.text)) {
                        items.add(new ContactItem(contact(user), FRIEND));
                    }
                }
                return items;
            }
        });
        adapter.addViewHolder(FRIEND, ContactHolder.class);
        ListView listView = (ListView) view.findViewById(R.id.contact_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (NimUIKitImpl.getContactEventListener() != null) {
                    String account = ((ContactItem) adapter.getItem(position)).getContact().getContactId();
                    NimUIKitImpl.getContactEventListener().onItemClick(getActivity(), account);
                }
            }
        });
        reload(true);
        return view;
    }

    public void reload(boolean reloadAll) {
        adapter.load(reloadAll);
        countText.setText("共有" + adapter.getCount() + "位联系人");
    }

    public void setcountTextIsShow(int visibility) {
        countText.setVisibility(visibility);
    }

    private static IContact contact(final NimUserInfo user) {
        return new IContact() {
            @Override
            public String getContactId() {
                return user.getAccount();
            }

            @Override
            public int getContactType() {
                return FRIEND;
            }

            @Override
            public String getDisplayName() {
                return user.getName();
            }
        };
    }
}
