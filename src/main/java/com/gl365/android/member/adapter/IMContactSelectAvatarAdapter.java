/*
 * List adapter, built on MyBaseAdapter's datas list, for the selected IM contacts. A null entry is
 * a placeholder slot shown as a dot background with a blank name. Avatars come from NimUIKit's
 * user-info provider and are loaded through ImageManager. addContact replaces a trailing null
 * placeholder before appending, and removeContact drops entries by contact id. None of the
 * mutators here call notifyDataSetChanged, so the caller must refresh the view.
 */
package com.gl365.android.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.base.MyBaseAdapter;
import com.gl365.android.member.util.ImageManager;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Iterator;
import java.util.List;

public class IMContactSelectAvatarAdapter extends MyBaseAdapter<IContact>
{
    public IMContactSelectAvatarAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GalleryItemViewHolder holder = null;
        ImageView imageView;
        TextView tvName;
        // The holder is stored as the view's tag so that recycled views skip the findViewById
        // lookups.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_im_contact_select, null);
            imageView = (ImageView) convertView.findViewById(R.id.ivHead);
            tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder = new GalleryItemViewHolder();
            holder.imageView = imageView;
            holder.tvName = tvName;
            convertView.setTag(holder);
        }
        else
        {
            holder = (GalleryItemViewHolder) convertView.getTag();
            imageView = holder.imageView;
            tvName = holder.tvName;
        }

        // Any exception while binding is printed, and the view is still returned.
        try
        {
            IContact item = getItem(position);
            if (item == null)
            {
                // Placeholder slot: the dot drawable is set as background while the foreground
                // image is cleared.
                imageView.setBackgroundResource(R.drawable.nim_contact_select_dot_avatar);

                // 覆盖网络复用错乱的图
                imageView.setImageDrawable(null);

                tvName.setText("");
            }
            else
            {
                loadBuddyAvatar(item.getContactId(), imageView);
                tvName.setText(item.getDisplayName());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return convertView;
    }

    private void loadBuddyAvatar(final String account, ImageView iv)
    {
        // The provider may have no info for the account, in which case a null avatar URL is passed
        // to ImageManager.
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);

        ImageManager.load((userInfo != null) ? userInfo.getAvatar() : null, iv, true);
    }

    public void addContact(IContact contact)
    {
        // Only the last element is checked, so at most one trailing null is replaced, for example
        // [A, null] plus B becomes [A, B].
        if (datas.size()>0)
        {
            IContact iContact = datas.get(datas.size()-1);
            if (iContact == null)
            {
                datas.remove(datas.size()-1);
            }
        }
        datas.add(contact);
    }

    public void removeContact(IContact contact)
    {
        if (contact != null)
        {
            Iterator<IContact> iterator = datas.iterator();
            IContact c;
            while (iterator.hasNext())
            {
                c = iterator.next();
                // Null placeholders are skipped, and every entry with a matching contact id is
                // removed, not just the first.
                if (c != null && c.getContactId().equals(contact.getContactId()))
                    iterator.remove();
            }
        }
    }
    /**
     * Removes by index and returns the removed entry, which may be a null placeholder.
     */
    public IContact remove(int pos){
        return  datas.remove(pos);
    }
    public List<IContact> getSelectedContacts()
    {
        // A subList is a view backed by datas, so it reflects later changes and becomes invalid
        // after structural changes made through datas.
        return datas.subList(0, datas.size());
    }

    class GalleryItemViewHolder
    {
        ImageView imageView;

        TextView tvName;
    }
}
