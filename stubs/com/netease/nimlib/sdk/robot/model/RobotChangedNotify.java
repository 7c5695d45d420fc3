// Stand-in for the NetEase IM SDK's RobotChangedNotify (not served here): news of changed chat
// robots, which the in-memory IM service never sends.
package com.netease.nimlib.sdk.robot.model;

public class RobotChangedNotify {
}
