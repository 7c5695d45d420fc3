/*
 * Password-guard input field that hides its text cursor each time its secure keyboard is started,
 * after the parent has opened it.
 */
package com.gl365.android.member.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.passguard.PassGuardEdit;

public class CustomGuardEdit extends PassGuardEdit {

    public CustomGuardEdit(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public void StartPassGuardKeyBoard(){
        super.StartPassGuardKeyBoard();
        setCursorVisible(false);
    }
}
