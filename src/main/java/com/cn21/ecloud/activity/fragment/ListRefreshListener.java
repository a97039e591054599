/*
 * Forwards XListView events to whichever fragment it was built with. Each constructor sets one
 * field and nulls the other, and ownerFragment is checked first.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.ui.widget.XListView;

/**
 * Pull-to-refresh and load-more handler for the received-shares and sent-shares lists.
 */
class ListRefreshListener
    implements XListView.ListViewListener
{
    ListRefreshListener(ShareFileReceivedFragment fragment)
    {
        super();
        this.fragment = fragment;
        this.ownerFragment = null;
    }

    ListRefreshListener(ShareSentFragment fragment) {
        this.fragment = null;
        this.ownerFragment = fragment;
    }

    @Override
    public void onLoadMore()
    {
        if (ownerFragment != null) {
            // Load-more asks for the page after the last one loaded; for example, pageNo 2
            // requests page 3. The requested number is recorded before the request. Both list
            // calls pass 1 and 30 as the first and fourth arguments.
            ownerFragment.currentPage = ownerFragment.pageNo + 1;
            ownerFragment.loadShareFiles(1, ownerFragment.pageSize, ownerFragment.currentPage, 30,
                    ShareSentFragment.RefreshMode.MORE, false);
            return;
        }
        // pageNumber only advances when LoadSharedFilesTask gets a non-empty page. After an empty
        // page, the next load-more asks for the same number again.
        fragment.requestedPage = fragment.pageNumber + 1;
        fragment.loadPage(1, fragment.pageSize, fragment.requestedPage, 30, 
                ShareFileReceivedFragment.LoadMode.MORE, false);
    }

    @Override
    public void onRefresh()
    {
        if (ownerFragment != null) {
            ownerFragment.refresh(false);
            return;
        }
        fragment.loadFirstPage(false);
    }

    final ShareFileReceivedFragment fragment;

    final ShareSentFragment ownerFragment;
}
