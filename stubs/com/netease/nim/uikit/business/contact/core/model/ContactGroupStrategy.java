// Stand-in for the NetEase IM UIKit's ContactGroupStrategy (not served here): how a contact list is
// grouped. The stand-in list is not grouped: its rows keep the provider's order.
package com.netease.nim.uikit.business.contact.core.model;

public class ContactGroupStrategy {
}
