// Stand-in for the NetEase IM SDK's RobotService (not served here): the in-memory IM service has no
// chat robots.
package com.netease.nimlib.sdk.robot;

import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

import java.util.ArrayList;
import java.util.List;

public class RobotService {

    public List<NimRobotInfo> getAllRobots() {
        return new ArrayList<>();
    }
}
