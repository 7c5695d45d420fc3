/*
 * Shows the guide layout and waits for a tap on welcome_go. The tap opens the main
 * FragmentActivity with the "nofitsr" extra set to true.
 */
package com.gl365.android.member.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gl365.android.member.FragmentActivity;
import com.gl365.android.member.R;

/**
 * 引导页：首次启动时显示，点击进入主页（主页不再显示启动图）
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.welcome_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, FragmentActivity.class);
                intent.putExtra("nofitsr", true);
                // CLEAR_TASK with NEW_TASK empties the task before the main screen starts, so Back
                // from there does not return to this page.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
