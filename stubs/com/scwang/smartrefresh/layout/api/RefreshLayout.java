// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served here): the refresh layout as
// its listeners see it.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
