/*
 * Binds rows of the IM contact list: inflate builds the row from item_common_im_contacter and
 * caches its child views, and refresh then fills those views from a ContactItem, so inflate must
 * run first. Row 0 is drawn as a fixed entry with a group icon and an empty, disabled action
 * label. Every other row shows the contact's avatar and an action label picked from the
 * ContactFriendBean's memberStatus. Avatar taps on those rows go to the UIKit's global contact
 * event listener.
 */
package com.gl365.android.member.im.ViewHolder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.util.TextUtil;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nim.uikit.business.entity.ContactFriendBean;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.impl.NimUIKitImpl;

/**
 * im联系人界面 Item
 */

public class IMContactViewHolder extends AbsContactViewHolder<ContactItem> {
    /**
     * Set by inflate and null until it runs.
     */
    protected RelativeLayout headLayout;
    protected TextView name;
    protected HeadImageView head;
    protected TextView desc;
    public TextView tvUseState;
    public TextView tvAddContacter;

    /**
     * Last type passed to the four-argument refresh; the three-argument refresh does not change
     * it.
     */
    int type = 0;

    @Override
    public void refresh(ContactDataAdapter adapter, int position, final ContactItem item, int type) {
        // Stores the type and then delegates, so both overloads draw the row the same way.
        this.type = type;
        refresh(adapter, position, item);
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, final ContactItem item) {
        final IContact contact = item.getContact();
        // The cast requires every contact shown by this holder to be a ContactFriendBean; any
        // other IContact throws ClassCastException here.
        ContactFriendBean data = (ContactFriendBean)contact;
        name.setText(contact.getDisplayName());
        // Row 0 does not use the contact's avatar or status, only its display name, so the first
        // item in the adapter acts as a fixed header-like entry.
        if (position == 0) {
            tvAddContacter.setTextColor(Color.parseColor("#FF6A00"));
            tvAddContacter.setEnabled(false);
            tvAddContacter.setText("");

            tvUseState.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
            head.setImageResource(R.drawable.qunliao22x);
            // The listener is cleared and clickability turned off so the avatar area of row 0
            // ignores taps.
            headLayout.setOnClickListener(null);
            headLayout.setClickable(false);
        } else {
            head.loadBuddyAvatar(contact.getContactId());
            // Each case sets both the text and the enabled state of the action label. For example,
            // status 3 gives "邀请" in white and enabled, while status 4 gives "已邀请" in grey and
            // disabled.
            switch (data.memberStatus) {
                case 1:
                    // For status 1 the tvUseState view shows only when the contact has a phone
                    // number; an empty or missing number hides it.
                    if (TextUtil.isEmpty(data.phoneNumber)) {
                        tvUseState.setVisibility(View.GONE);
                    } else {
                        tvUseState.setVisibility(View.VISIBLE);
                    }

                    tvAddContacter.setText("乐友");
                    tvAddContacter.setTextColor(Color.parseColor("#FF6A00"));
                    tvAddContacter.setEnabled(false);
                    break;
                case 2: // 添加
                    tvUseState.setVisibility(View.VISIBLE);
                    tvAddContacter.setText("添加");
                    tvAddContacter.setTextColor(Color.parseColor("#ffffff"));
                    tvAddContacter.setEnabled(true);
                    break;
                case 3: // 邀请
                    tvUseState.setVisibility(View.VISIBLE);
                    tvAddContacter.setText("邀请");
                    tvAddContacter.setTextColor(Color.parseColor("#ffffff"));
                    tvAddContacter.setEnabled(true);
                    break;
                case 4:
                    tvUseState.setVisibility(View.VISIBLE);
                    tvAddContacter.setText("已邀请");
                    tvAddContacter.setTextColor(Color.parseColor("#888888"));
                    tvAddContacter.setEnabled(false);
                    break;
                default:
                    break;
            }

            // The listener is only installed on non-zero rows. Row 0 drops it again, so a recycled
            // holder does not answer an avatar tap for the contact it showed before.
            headLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only contacts of type 1 forward the tap. With no global listener registered,
                    // or any other type, the tap does nothing.
                    if (contact.getContactType() == 1) {
                        if (NimUIKitImpl.getContactEventListener() != null) {
                            NimUIKitImpl.getContactEventListener().onAvatarClick(context, item.getContact().getContactId());
                            return;
                        }
                    }
                }
            });
            // desc is hidden on both branches.
            desc.setVisibility(View.GONE);
        }
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        // Stores the inflated root in the base class's view field and returns it to the caller.
        view = inflater.inflate(R.layout.item_common_im_contacter, null);
        headLayout = (RelativeLayout) view.findViewById(R.id.head_layout);
        head = (HeadImageView) view.findViewById(R.id.contacts_item_head);
        name = (TextView) view.findViewById(R.id.contacts_item_name);
        desc = (TextView) view.findViewById(R.id.contacts_item_desc);
        tvUseState = (TextView) view.findViewById(R.id.tvUseState);
        tvAddContacter = (TextView) view.findViewById(R.id.tvAddContacter);
        return view;
    }
}
