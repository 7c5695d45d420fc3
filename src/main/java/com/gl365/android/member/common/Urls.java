/*
 * Holds no fields or methods.
 */
package com.gl365.android.member.common;

public class Urls {
}
