/*
 * Holds the custom permission names declared under this app's package for push and message
 * delivery, laid out like the Android platform's `Manifest.permission` class.
 */
package com.gl365.android.member;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.gl365.android.member.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.gl365.android.member.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.gl365.android.member.permission.MIPUSH_RECEIVE";
        /**
         * This name adds a `push` segment after the package, unlike the others.
         */
        public static final String MESSAGE = "com.gl365.android.member.push.permission.MESSAGE";
        public static final String RECEIVE_MSG = "com.gl365.android.member.permission.RECEIVE_MSG";
    }
}
