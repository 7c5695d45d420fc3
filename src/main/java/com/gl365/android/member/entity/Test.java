/*
 * Declares an empty public Test class with no fields or methods.
 */
package com.gl365.android.member.entity;

public class Test {
}
