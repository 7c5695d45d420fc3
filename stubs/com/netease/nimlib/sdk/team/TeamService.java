// Stand-in for the NetEase IM SDK's TeamService (not served here): the teams of the in-memory IM
// service and their members, and the signed-in user's teams. An unknown team answers code 803, as
// the SDK's "team not found".
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TeamService {

    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();

    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = teams.get(teamId);
        return team == null ? InvocationFuture.<Team>failed(803) : InvocationFuture.success(team);
    }

    public Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }

    /**
     * The teams the signed-in user is in, oldest first.
     */
    public List<Team> queryTeamListBlock() {
        String me = NIMClient.getService(AuthService.class).getAccount();
        List<Team> list = new ArrayList<>();
        for (Team team : teams.values()) {
            if (members.get(team.getId()).contains(me)) {
                list.add(team);
            }
        }
        return list;
    }

    /**
     * A new team of the signed-in user and the given accounts.
     */
    public InvocationFuture<Team> createTeam(String name, List<String> accounts) {
        Set<String> accountSet = new LinkedHashSet<>();
        String creator = NIMClient.getService(AuthService.class).getAccount();
        if (creator != null) {
            accountSet.add(creator);
        }
        accountSet.addAll(accounts);
        String id = String.valueOf(teams.size() + 1);
        Team team = new Team(id, name, null, accountSet.size());
        teams.put(id, team);
        members.put(id, accountSet);
        return InvocationFuture.success(team);
    }
}
