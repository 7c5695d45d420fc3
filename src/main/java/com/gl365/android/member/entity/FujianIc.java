/*
 * Holds a list of category entries, each with a name and a search name. FenleiAdapter and
 * FujianICAdapter show the names, and FenleiAdapter also reads the public isxuanzhe flag to colour
 * a selected entry.
 */
package com.gl365.android.member.entity;

import java.util.List;

/**
 * 附近分类列表；ListBean 也用作商圈弹窗的条目
 */
public class FujianIc {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String searchname;
        /**
         * 弹窗中是否选中
         */
        public boolean isxuanzhe;

        public String getName() {
            return name;
        }

        /**
         * The only setter in this class, so the name is the one value that can be changed after
         * the entry is created.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getSearchname() {
            return searchname;
        }
    }
}
