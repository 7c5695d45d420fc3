/*
 * Shows a two-tab messaging screen: header labels switch between a chat fragment and a web page
 * fragment stacked in one container, and a plus icon opens a pop-up to add a friend or start a
 * group chat. initView builds the views and the pop-up, and adds both inner fragments to the
 * activity's fragment manager under the tags "im" and "qua". onClick then swaps which of them is
 * shown and restyles the tab labels. Changes to this fragment's hidden state are passed on to the
 * web page fragment.
 */
package com.gl365.android.member.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhouwei.library.CustomPopWindow;
import com.gl365.android.member.R;
import com.gl365.android.member.im.activity.AddFriendActivity;
import com.umeng.analytics.MobclickAgent;

public class IMFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Web page fragment opened at the lifecircle route, stored under the tag "qua".
     */
    public HomeFragment2 qua_Fragment;
    IM_Fragment im_fragment;

    /**
     * Public so code outside this class can reach this layout view.
     */
    public TextView msg_yuandianV;

    public static IMFragment newInstance(int index) {
        IMFragment fragment = new IMFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }
    public View headerV;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.im_fragemnt, null);
        headerV = view.findViewById(R.id.header);
        add_moreV = view.findViewById(R.id.add_more);
        geilequanviewV = view.findViewById(R.id.geilequanview);
        geileimviewV = view.findViewById(R.id.geileimview);
        framentllV = (RelativeLayout) view.findViewById(R.id.framentll);
        geilequanV = (TextView) view.findViewById(R.id.geilequan);
        geileimV = (TextView) view.findViewById(R.id.geileim);
        add_icvV = view.findViewById(R.id.add_ic);
        msg_yuandianV = (TextView) view.findViewById(R.id.msg_yuandian);


        add_icvV.setOnClickListener(this);
        geilequanV.setOnClickListener(this);
        geileimV.setOnClickListener(this);

        // The pop-up is sized from the x280 and x200 dimensions, and this fragment's onClick
        // handles its two rows.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.add_friend_team_popwindow, null);
        addFriendTeamPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(getResources().getDimensionPixelSize(R.dimen.x280), getResources().getDimensionPixelSize(R.dimen.x200))
                .create();
        contentView.findViewById(R.id.addqunliao).setOnClickListener(this);
        contentView.findViewById(R.id.addfriend).setOnClickListener(this);





        // Uses the activity's fragment manager, not the child manager, so both inner fragments
        // belong to the activity and are not removed with this one. A restored manager already
        // holds them, so they are found by tag and added only the first time.
        supportFragmentManager = getActivity().getSupportFragmentManager();

        im_fragment = (IM_Fragment) supportFragmentManager.findFragmentByTag("im");
        qua_Fragment = (HomeFragment2) supportFragmentManager.findFragmentByTag("qua");
        // Only the chat fragment's tag is checked: if it is missing, both fragments are created
        // and added; if it is present, both are reused from the manager.
        if (im_fragment == null) {
            im_fragment = new IM_Fragment();

            qua_Fragment = HomeFragment2.newInstance("index.html#/lifecircle?from=glshapp",10);
            // commitAllowingStateLoss lets the add go ahead even after the activity has saved its
            // state.
            supportFragmentManager.beginTransaction().add(R.id.framentll, im_fragment, "im").commitAllowingStateLoss();
            supportFragmentManager.beginTransaction().add(R.id.framentll, qua_Fragment, "qua").commitAllowingStateLoss();
        }
        supportFragmentManager.beginTransaction().show(qua_Fragment);
        Log.e("eeeeeefdfdseeee","sdfretrytuyyuyiu");
        return view;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // The inner fragments belong to the activity's manager rather than to this fragment, so
        // they receive no hidden-state change of their own when this tab is hidden or shown.
        if(qua_Fragment!=null){
            qua_Fragment.onHiddenChanged(hidden);
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * The activity's fragment manager, set in initView; onClick uses it to switch the two inner
     * fragments.
     */
    FragmentManager supportFragmentManager;
    RelativeLayout framentllV;
    View add_moreV;
    View geilequanviewV,geileimviewV;
    TextView geilequanV,geileimV;
    View add_icvV;
    CustomPopWindow addFriendTeamPopWindow;


    /**
     * The pop-up rows close the pop-up after acting, and the tab labels hide one inner fragment
     * and show the other.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){




            case R.id.add_ic:
                addFriendTeamPopWindow.showAsDropDown(add_icvV);
                break;
            case R.id.addfriend:
                startActivity(new Intent(getActivity(), AddFriendActivity.class));
                addFriendTeamPopWindow.dissmiss();
                // Records the add-friend click as an analytics event.
                MobclickAgent.onEvent(getActivity(), "clickLexin", "点击添加好友");

                break;
            case R.id.addqunliao:
                im_fragment.addquanliao();
                addFriendTeamPopWindow.dissmiss();
                break;


            // Chat tab: gets the highlighted underline and an 18sp bold label while the other
            // label is 16sp normal; the contacts view becomes focusable and takes focus; the web
            // fragment is hidden and chat is shown.
            case R.id.geileim:
                geileimviewV.setBackgroundResource(R.drawable.shape_rectangle_huang);
                geilequanviewV.setBackgroundResource(R.color.white);

                im_fragment.mycontactsview.setFocusable(true);
                im_fragment.mycontactsview.setFocusableInTouchMode(true);
                im_fragment.mycontactsview.requestFocus();

                geileimV.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                geilequanV.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

                geileimV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                geilequanV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                supportFragmentManager.beginTransaction().hide(qua_Fragment).commit();
                supportFragmentManager.beginTransaction().show(im_fragment).commit();

                break;
            case R.id.geilequan:
                // Reverses the chat tab: the contacts view stops being focusable, and the web page
                // fragment is shown with its label highlighted.
                im_fragment.mycontactsview.setFocusable(false);
                im_fragment.mycontactsview.setFocusableInTouchMode(false);
                im_fragment.mycontactsview.requestFocus();


                geilequanV.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                geileimV.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

                geilequanviewV.setBackgroundResource(R.drawable.shape_rectangle_huang);
                geileimviewV.setBackgroundResource(R.color.white);
                geilequanV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                geileimV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                supportFragmentManager.beginTransaction().hide(im_fragment).commit();
                supportFragmentManager.beginTransaction().show(qua_Fragment).commit();

                break;
        }
    }
}
