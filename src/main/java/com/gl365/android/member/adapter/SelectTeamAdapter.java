/*
 * Binds NetEase Team objects to rows inflated from item_adapter_select_team, reusing each row's
 * ViewHolder from its tag. getView inflates or recovers the holder and passes the position to
 * showData, which sets visibility, name, member count, colour and divider margin. A null entry
 * hides the team content and removes the divider of the row above it. maxSelectNum, fixed at
 * construction, decides whether null entries show tvUnSelect and greys the names of teams larger
 * than it.
 */
package com.gl365.android.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.base.MyBaseAdapter;
import com.gl365.android.member.util.DisplayUtil;
import com.gl365.android.member.util.ImageManager;
import com.netease.nimlib.sdk.team.model.Team;

@SuppressWarnings("unused")
public class SelectTeamAdapter extends MyBaseAdapter<Team> {

    /**
     * Compared with each team's member count; null entries show tvUnSelect only while this lies
     * between 1 and 9999 inclusive.
     */
    private int maxSelectNum;

    public SelectTeamAdapter(Context context, int maxSelectNum) {
        super(context);
        this.maxSelectNum = maxSelectNum;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // once per inflated row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_adapter_select_team, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.showData(position);
        return view;
    }

    class ViewHolder {
        private LinearLayout llItem;
        private TextView tvUnSelect;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvNum;
        private View line;

        ViewHolder(View view) {
            llItem = (LinearLayout) view.findViewById(R.id.llItem);
            tvUnSelect = (TextView) view.findViewById(R.id.tvUnSelect);
            ivHead = (ImageView) view.findViewById(R.id.ivHead);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvNum = (TextView) view.findViewById(R.id.tvNum);
            line = view.findViewById(R.id.line);
            addListener();
        }

        void showData(int position) {
            Team data = getItem(position);
            // Outside the 1..9999 range this branch leaves tvUnSelect's visibility as it was,
            // which matters for recycled rows.
            if(data == null) {
                if (maxSelectNum > 0 && maxSelectNum < 10000) {
                    tvUnSelect.setVisibility(View.VISIBLE);
                }
                llItem.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                tvUnSelect.setVisibility(View.GONE);
                llItem.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);

                // The divider is dropped when the next entry is null, e.g. entries [A, null] hide
                // A's line; the bounds check keeps getItem within the list.
                int nexPosition = position + 1;
                if(nexPosition < getCount()) {
                    if (getItem(nexPosition) == null) line.setVisibility(View.GONE);
                }

                llItem.setTag(position);

                ImageManager.load(data.getIcon(), ivHead, true);
                tvName.setText(data.getName());

                // Greyed when the team has more members than maxSelectNum, e.g. a limit of 200
                // with 250 members; exactly 200 members stays dark. Both branches set a colour so
                // a recycled row cannot keep a stale one.
                if(maxSelectNum < data.getMemberCount()) {
                    tvName.setTextColor(Color.parseColor("#AEAEAE"));
                }else {
                    tvName.setTextColor(Color.parseColor("#171717"));
                }

                tvNum.setText("(" + data.getMemberCount() + ")");

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
                // The last row's divider runs full width; every other one is indented 69dp,
                // converted to pixels for the screen density.
                if(position == getCount() - 1) {
                    lp.setMargins(0, 0, 0, 0);
                }else {
                    lp.setMargins(DisplayUtil.dip2px(context, 69), 0, 0, 0);
                }
                line.setLayoutParams(lp);
            }
        }

        void addListener() {

        }
    }

}
