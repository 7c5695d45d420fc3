package com.gl365.android.member.ui;

import android.app.Activity;

/**
 * 裁剪图片
 */
public class CropActivity extends Activity {
}
