/*
 * Empty event class with no fields; only its type is meaningful.
 */
package com.gl365.android.member.event;

/**
 * 退出
 */
public class ExitEvent {

    public ExitEvent() {

    }


}
