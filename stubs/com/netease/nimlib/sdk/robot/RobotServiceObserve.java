// Stand-in for the NetEase IM SDK's RobotServiceObserve (not served here): robots never change in
// the in-memory IM service, so an observer is never called.
package com.netease.nimlib.sdk.robot;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.robot.model.RobotChangedNotify;

public class RobotServiceObserve {

    public void observeRobotChangedNotify(Observer<RobotChangedNotify> observer, boolean register) {
    }
}
