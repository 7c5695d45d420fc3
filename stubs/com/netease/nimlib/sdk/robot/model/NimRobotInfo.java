// Stand-in for the NetEase IM SDK's NimRobotInfo (not served here): a chat robot. The in-memory IM
// service has none, so no member of it is used.
package com.netease.nimlib.sdk.robot.model;

public class NimRobotInfo {
}
