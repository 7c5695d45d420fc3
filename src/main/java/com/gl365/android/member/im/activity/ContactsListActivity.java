/*
 * Hosts the IM contacts list. onCreate inflates the layout, wires the team-list and
 * add-phone-contact buttons and a search box, and finally attaches a ContactsFragment that the
 * search box's text watcher drives. Typing filters the fragment's adapter and hides its count
 * text, while clearing the box reloads the full list and shows the count again. The fragment field
 * is set only in addContactFragment, at the end of onCreate, so the watcher depends on no text
 * change arriving before then.
 */
package com.gl365.android.member.im.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.analytics.MobclickAgent;

public class ContactsListActivity extends UI implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_list_activity);
        namevV = (EditText) findView(R.id.namev);

        findView(R.id.myteam).setOnClickListener(this);
        findView(R.id.tvAddPhoneContacter).setOnClickListener(this);
        namevV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box means the search was cleared, so the list is restored by a reload
                // rather than by querying with an empty string.
                if(TextUtils.isEmpty(s.toString())){
                    fragment.reload(true);//搜索框中的内容被全部清空时自动重载通讯录
                    fragment.setcountTextIsShow(View.VISIBLE);
                }else{
                    fragment.setcountTextIsShow(View.GONE);
                    fragment.adapter.query(s.toString(), 0);
                }
            }
        });
        TextView titlev = (TextView) findView(R.id.titlev);
        titlev.setText("我的联系人");

        findView(R.id.backv).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addContactFragment();
    }

    private void addContactFragment() {
        fragment = new ContactsFragment();
        fragment.setContainerId(R.id.contact_fragment);

        // The field is reassigned from addFragment's return value, so later calls from the watcher
        // go to whatever instance addFragment returns.
        fragment = (ContactsFragment) addFragment(fragment);
    }

    ContactsFragment fragment;

    EditText namevV;
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.myteam:
                // 131073 is passed as TeamListActivity's item-type argument; IMContactDataAdapter
                // passes the same value as an extra when its group row is clicked.
                TeamListActivity.start(this, 131073);
                break;
            case R.id.tvAddPhoneContacter:
                AddPhoneContacterActivity.start(this);
                MobclickAgent.onEvent(ContactsListActivity.this, "lexinAddContact", "点击添加手机联系人");
                break;
        }
    }
}
