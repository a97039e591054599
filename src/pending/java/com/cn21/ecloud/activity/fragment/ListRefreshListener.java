package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.ui.widget.XListView;

/**
 * Pull-to-refresh and load-more handler for the list.
 */
class ListRefreshListener
    implements XListView.ListViewListener
{
    ListRefreshListener(ShareFileReceivedFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore()
    {
        // requestedPage is the next page after the last page that loaded with data. Each page has
        // 30 items.
        fragment.requestedPage = fragment.pageNumber + 1;
        fragment.loadPage(1, fragment.listOption, fragment.requestedPage, 30, 
                ShareFileReceivedFragment.LoadMode.MORE, false);
    }

    @Override
    public void onRefresh()
    {
        // A pull refresh passes false, so no progress dialog is shown, because the list already
        // shows its own refresh state.
        ShareFileReceivedFragment.access$6000(fragment, false);
    }

    final ShareFileReceivedFragment fragment;
}
