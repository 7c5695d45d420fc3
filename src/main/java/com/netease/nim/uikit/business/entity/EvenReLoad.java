/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.netease.nim.uikit.business.entity;

public class EvenReLoad {
}
