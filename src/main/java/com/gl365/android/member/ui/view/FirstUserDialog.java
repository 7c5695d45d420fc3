/*
 * A dialog showing the first_user_dialog layout: a title and a vertical list that the caller fills
 * through the public title_textV and recycler_viewV fields. The constructor inflates the layout,
 * attaches a LinearLayoutManager and sets a dimmed, wrap-content window. The xxv view closes the
 * dialog. The see_more entry stays hidden until setsee_more is called; tapping it opens the
 * bargain page through MainActivity.start.
 */
package com.gl365.android.member.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.adapter.FirstUserDialogAdapter;
import com.gl365.android.member.adapter.FirstUserDialogAdapterKanjia;

import java.util.ArrayList;

public class FirstUserDialog extends Dialog implements View.OnClickListener {
    public ArrayList<Object> list = new ArrayList<>();
    Context context;
    FirstUserDialogAdapter firstUserDialogAdapter;
    FirstUserDialogAdapterKanjia firstUserDialogAdapterkanjia;
    public TextView title_textV;
    public RecyclerView recycler_viewV;
    public FirstUserDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }


    private void init() {
        // The theme is set on the dialog's context before setContentView so the layout inflates
        // with it.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        super.setContentView(R.layout.first_user_dialog);
        title_textV = (TextView) findViewById(R.id.title_text);
        recycler_viewV = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        // The caller still has to set an adapter on recycler_viewV before items appear; only the
        // layout manager is set here.
        recycler_viewV.setLayoutManager(layoutManager);
        TextView xxvV = (TextView) findViewById(R.id.xxv);
        xxvV.setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams attributesParams = window.getAttributes();
        // Plain assignment replaces all window flags with just FLAG_DIM_BEHIND.
        attributesParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;// 背景窗口变暗
        attributesParams.dimAmount = 0.4f;// 背景窗口的变暗程度，范围 0~1.0
        // Both sides wrap content, so the dialog is as large as the layout needs.
        attributesParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributesParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributesParams);

    }
    /**
     * Call after construction to make see_more visible and clickable; calling it twice only
     * repeats the same settings.
     */
    public void setsee_more(){
        View see_moreV = findViewById(R.id.see_more);
        see_moreV.setVisibility(View.VISIBLE);
        see_moreV.setOnClickListener(this);
    }

    private ShareToFriendDetailPopWindow.OnBtnClickListener onBtnClickListener;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xxv:
                dismiss();
                break;
            case R.id.see_more:
                // The dialog is not dismissed here, so it stays open behind the page that is
                // started.
                MainActivity.start(context,"index.html#/giftMall/myBargin?from=glshapp");
                break;
        }
    }
}
