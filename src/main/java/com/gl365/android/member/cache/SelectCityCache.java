/*
 * Stores recently searched cities as one '#'-joined string of area names under
 * RECENT_SEARCH_CITY_KEY, and parses that string back by looking each name up in the Area table.
 */
package com.gl365.android.member.cache;

import com.gl365.android.member.cache.base.Cache;
import com.gl365.android.member.cache.base.HandleCache;
import com.gl365.android.member.cache.base.SPCache;
import com.gl365.android.member.db.DatabaseHelper;
import com.gl365.android.member.entity.AreaEntry;

import java.util.ArrayList;
import java.util.List;

public class SelectCityCache extends HandleCache {

    private static final String RECENT_SEARCH_CITY_KEY = "RECENT_SEARCH_CITY_KEY";//最近搜索城市的key

    public static RecentSearchCityCache RECENT_SEARCH_CITY_CACHE = new RecentSearchCityCache();

    public static void storeCache(Cache cache, List<AreaEntry> list) {
        cache.store(convert(list));
    }

    /**
     * Only the first six names are kept, e.g. eight cities give six names joined as a#b#c#d#e#f;
     * the trailing '#' is dropped and an empty list gives an empty string.
     */
    private static String convert(List<AreaEntry> list) {
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<list.size();i++) {
            if(i < 6) {
                sb.append(list.get(i).getAreaName() + "#");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    public static class RecentSearchCityCache extends SPCache<List<AreaEntry>> {

        /**
         * Taken when the static instance is created, so loading this class opens the member
         * database through MemberSession.
         */
        DatabaseHelper databaseHelper  = MemberSession.getSession().getDatabaseHelper();

        private RecentSearchCityCache() {}

        @Override
        protected String getKey() {
            return RECENT_SEARCH_CITY_KEY;
        }

        @Override
        public List<AreaEntry> parse(String content) {
            List<AreaEntry> list = new ArrayList<>();

            // Each name is matched as a prefix against level-2 areas; a name with no match adds
            // null to the list.
            String[] citys = content.split("#");
            for(String c : citys) {
                list.add(databaseHelper.findAreaByAreaName(c));
            }
            return list;
        }
    }
}
