/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.netease.nim.uikit.business.session.module;

public class ToHtml {
}
