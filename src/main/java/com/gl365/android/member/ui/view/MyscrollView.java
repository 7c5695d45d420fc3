/*
 * Declares an empty class with no members.
 */
package com.gl365.android.member.ui.view;

public class MyscrollView {

}
