/*
 * Adapts the NIM contact list to per-type row layouts. Callers register a ViewHolder class for
 * each item type with addViewHolder, and getView creates, caches in the view tag and refreshes the
 * holder for each row. Rows using IMContactViewHolder also forward their add button to
 * OnItemBtnClickListener and get a row click that opens the team list or a user profile.
 * updateSingleRow restyles one visible row from a contact's memberStatus without a full refresh,
 * while updateDataSources maps a status and writes it into the provider's source beans matched by
 * name and phone number.
 */
package com.gl365.android.member.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gl365.android.member.R;
import com.gl365.android.member.im.ViewHolder.IMContactViewHolder;
import com.gl365.android.member.im.activity.TeamListActivity;
import com.gl365.android.member.im.providers.IMContactDataProvider;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItemFilter;
import com.netease.nim.uikit.business.contact.core.model.AbsContactDataList;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.business.contact.core.query.IContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nim.uikit.business.entity.ContactFriendBean;
import com.netease.nim.uikit.business.session.activity.UserProfileActivity;

import java.util.HashMap;
import java.util.Map;

public class IMContactDataAdapter extends ContactDataAdapter {

    protected final HashMap<String, Integer> indexes = new HashMap();
    /**
     * Maps item type to ViewHolder class. getViewTypeCount and getItemViewType both derive from
     * this map, so every type must be registered before the list first asks for views.
     */
    private final Map<Integer, Class<? extends AbsContactViewHolder<? extends AbsContactItem>>> viewHolderMap;
    public AbsContactDataList datas;
    private ContactItemFilter filter;
    private ContactItemFilter disableFilter;
    private final Context context;
    private OnItemBtnClickListener onItemBtnClickListener;
    /**
     * This is the same object passed to the constructor as dataProvider, cast so that getSources
     * can be called; any other provider type makes the constructor throw ClassCastException.
     */
    private IMContactDataProvider imContactDataProvider;

    public IMContactDataAdapter(int count, Context context, ContactGroupStrategy strategy, IContactDataProvider dataProvider) {
        super(count, context, strategy, dataProvider);
        this.context = context;
        imContactDataProvider = (IMContactDataProvider) dataProvider;
        this.viewHolderMap = new HashMap(6);
    }

    public void addViewHolder(int itemDataType, Class<? extends AbsContactViewHolder<? extends AbsContactItem>> viewHolder) {
        viewHolderMap.put(itemDataType, viewHolder);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AbsContactItem item = (AbsContactItem) super.getItem(position);
        if(item == null){
            return null;
        }
        AbsContactViewHolder holder = null;
        try {
            if (convertView == null) {
                // The holder class is chosen by item type and built with newInstance, so each
                // registered class needs an accessible no-arg constructor. An unregistered type
                // throws inside the try, which leaves holder null and makes getView return null.
                holder = viewHolderMap.get(item.getItemType()).newInstance(); //多态：根据Item的类型实例化相应的ViewHolder
                if (holder != null) {
                    holder.create(context);
                }
            } else {
                // A recycled view reuses the holder stored in its tag by an earlier call; if the
                // tag is missing, a new holder is created instead.
                holder = (AbsContactViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = viewHolderMap.get(item.getItemType()).newInstance();
                    if (holder != null) {
                        holder.create(context);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(holder == null){
            return null;
        }
        // refresh binds this position's item before the view is read, and the tag is written again
        // each time so the row always carries its current holder.
        holder.refresh(this, position, item);
        View view = holder.getView();
        if (view != null) {
            view.setTag(holder);//设置Holder(ViewHolder模式)，记住每行Item中的控件
        }

        if(holder instanceof IMContactViewHolder){
            ((IMContactViewHolder) holder).tvAddContacter.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(onItemBtnClickListener != null){
                        onItemBtnClickListener.onClick(R.id.tvAddContacter, position, (ContactItem)item);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    ContactFriendBean contactFriendBean = null;
                    if(item instanceof ContactItem){
                        contactFriendBean = (ContactFriendBean) ((ContactItem) item).getContact();
                    }
                    // A row named 我的乐群 with userId 111 stands for the team group rather than a
                    // person, so it opens TeamListActivity with the same type value 131073 that
                    // ContactsListActivity uses. Any other row with a non-empty contact id opens
                    // that user's profile.
                    if("我的乐群".equals(contactFriendBean.name) && "111".equals(contactFriendBean.userId)){
                        Intent intent = new Intent(context, TeamListActivity.class);
                        intent.putExtra("EXTRA_DATA_ITEM_TYPES", 131073);
                        context.startActivity(intent);
                    }else if(!TextUtils.isEmpty(contactFriendBean.getContactId())){
                        UserProfileActivity.start(context, contactFriendBean.getContactId());//跳转到别人的资料页面
                    }
                }
            });

        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // The index comes from the key set's order, turned into an array on each pass; while no
        // keys change, each registered type maps to one fixed index from 0 to size-1. A null item
        // or an unregistered type gives -1.
        AbsContactItem item = (AbsContactItem) getItem(position);
        if(item != null) {
            int type = item.getItemType();
            // 返回该类型在已注册ViewHolder类型中的下标
            for (int i = 0; i < viewHolderMap.size(); i++) {
                int registeredType = viewHolderMap.keySet().toArray(new Integer[viewHolderMap.size()])[i];
                if (registeredType == type) return i;
            }
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct indexes getItemViewType can return, which is one
        // per registered type.
        return viewHolderMap.size();
    }

    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener){
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    /**
     * viewId says which control in the row was clicked; getView forwards only R.id.tvAddContacter.
     */
    public interface OnItemBtnClickListener{
        /**
         * @param viewId item中的控件
         * @param position item的位置
         * @param contactItem item本身
         */
        void onClick(int viewId, int position, ContactItem contactItem);
    }

    /**
     * 局部刷新联系人列表
     *
     */
    public void updateSingleRow(ListView mListView, int index, ContactFriendBean contact) {
        // Only on-screen rows are touched, because ListView children are indexed from the first
        // visible position. For example, adapter index 12 with first visible position 10 is child
        // 2, while an offset below 0 or at or past the child count is skipped.
        int memberstatus = contact.memberStatus;
        if (mListView != null) {
            //得到第一个可显示控件的位置，
            int visiblePosition = mListView.getFirstVisiblePosition();
            // 只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新
            int offset = index - visiblePosition;
            int lenth = mListView.getChildCount();
            if (offset >= 0 && offset < lenth) {
                // 得到要更新的item的view
                View view = mListView.getChildAt(offset);
                IMContactViewHolder viewHolder
                        = (IMContactViewHolder) view.getTag();
                // Status 2 shows the use-state label with a disabled grey 已添加, 3 hides it and
                // offers an enabled white 邀请, and 4 shows it with a disabled grey 已邀请; any other
                // status leaves the row unchanged.
                switch (memberstatus){
                    case 2:
                        viewHolder.tvUseState.setVisibility(View.VISIBLE);
                        viewHolder.tvAddContacter.setText("已添加");
                        viewHolder.tvAddContacter.setEnabled(false);
                        viewHolder.tvAddContacter.setTextColor(Color.parseColor("#999999"));
                        break;
                    case 3:
                        viewHolder.tvUseState.setVisibility(View.GONE);
                        viewHolder.tvAddContacter.setText("邀请");//未使用
                        viewHolder.tvAddContacter.setEnabled(true);//可点
                        viewHolder.tvAddContacter.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 4:
                        viewHolder.tvUseState.setVisibility(View.VISIBLE);
                        viewHolder.tvAddContacter.setText("已邀请");
                        viewHolder.tvAddContacter.setTextColor(Color.parseColor("#999999"));
                        viewHolder.tvAddContacter.setEnabled(false);//不可点
                        break;
                }
            }
        }
    }

    /**
     * The status is mapped before it is stored: 2 becomes 1 and 3 becomes 4, and any other value
     * is stored unchanged, so 4 stays 4.
     */
    private void updateDataSources(int memberstatus , ContactFriendBean contact) {
        int status = memberstatus;
        switch(memberstatus){
            case 2:
                status = 1;
                break;
            case 3:
                status = 4;
                break;
        }
        updateDataStatus(status, contact);
    }

    private void updateDataStatus(int status, ContactFriendBean contact) {
        // Every source bean whose name equals the contact's and whose non-empty phone number
        // matches is updated, so duplicates sharing both are all changed. A contact with an empty
        // phone number matches none, and contact.name must not be null.
        for(ContactFriendBean contactFriendBean : imContactDataProvider.getSources()){
            if(contact.name.equals(contactFriendBean.name)
                    && !TextUtils.isEmpty(contact.phoneNumber) && !TextUtils.isEmpty(contactFriendBean.phoneNumber)
                    && contact.phoneNumber.equals(contactFriendBean.phoneNumber)){
                contactFriendBean.memberStatus = status;
            }
        }
    }
}
