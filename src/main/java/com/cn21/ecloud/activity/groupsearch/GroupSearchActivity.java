/*
 * Screen for searching group spaces by keyword and opening a chosen group's information page.
 * onCreate binds the views first and then builds a GroupSearchPresenter backed by
 * GroupSearchDataSourceImpl. The keyboard search action and SearchView submit both call
 * presenter.search, and reaching the list footer calls presenter.loadNextPage. The GroupSearchView
 * methods here (showLoading, showGroups, setHasMore, showToast, setGroupIcon, clearResults) update
 * the screen. The adapter is created the first time results are shown, and it shares the same
 * presenter.
 */
package com.cn21.ecloud.activity.groupsearch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.GroupInformationActivity;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EditTextWithDrawable;

import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class GroupSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener, View.OnClickListener, AdapterView.OnItemClickListener, GroupSearchView, XListView.ListViewListener {
    private static final Logger LOGGER = LoggerFactory.getLogger();
    private GroupSearchAdapter adapter;
    private TextView cancelButton;
    private XListView listView;
    private LoadingDialog loadingDialog;
    /**
     * SearchEditorActionListener reads searchEdit and presenter directly, so both fields are
     * package-visible.
     */
    TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
    EditTextWithDrawable searchEdit;
    GroupSearchPresenter presenter;

    private void initPresenter() {
        this.presenter = new GroupSearchPresenter(new GroupSearchDataSourceImpl(this), this);
    }

    private void initViews() {
        this.searchEdit = (EditTextWithDrawable) findViewById(R.id.search_edittext);
        this.searchEdit.setOnEditorActionListener(this.editorActionListener);
        this.cancelButton = (TextView) findViewById(R.id.search_group_cancle);
        this.cancelButton.setOnClickListener(this);
        this.listView = (XListView) findViewById(R.id.list_search_group);
        // Only footer load-more paging is used. Pull-to-refresh is off, and onRefresh is empty.
        this.listView.setPullRefreshEnable(false);
        this.listView.setPullLoadEnable(true);
        this.listView.setFooterViewEnable(true);
        this.listView.setHeaderDividersEnabled(false);
        this.listView.setFooterDividersEnabled(false);
        this.listView.setXListViewListener(this);
        this.listView.setOnItemClickListener(this);
    }

    /**
     * Typing triggers no search; only a submit does. Returning false leaves the SearchView's
     * default behaviour in place.
     */
    public boolean onQueryTextChange(String query) {
        return false;
    }

    public boolean onQueryTextSubmit(String query) {
        this.presenter.search(query);
        return true;
    }

    public void onClick(View v) {
        if (v == this.cancelButton) {
            finish();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_group);
        initViews();
        initPresenter();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // XListView positions include header views, so the header count is subtracted to get the
        // adapter index. For example, with one header, tapping position 1 opens item 0.
        GroupSpaceV2 groupSpace = (GroupSpaceV2) this.adapter.getItem(position - this.listView.getHeaderViewsCount());
        Intent intent = new Intent(this, GroupInformationActivity.class);
        // Asks GroupInformationActivity for its simple view of the chosen group, which is
        // identified by space id and group number.
        intent.putExtra("isToSimpleInformation", true);
        intent.putExtra("groupId", groupSpace.groupSpaceId);
        intent.putExtra("groupNumber", groupSpace.groupNumber);
        startActivity(intent);
    }

    public void setHasMore(boolean enable) {
        this.listView.setPullLoadEnable(enable);
    }

    public void showLoading(boolean isShow) {
        // One dialog is created on first use and then reused. The isShowing checks make repeated
        // show or hide calls do nothing.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
            this.loadingDialog.setMessage("正在搜索...");
        }
        if (isShow) {
            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }
        } else if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    public void showGroups(List<GroupSpaceV2> results) {
        // The footer's loading state is ended before the new results are bound.
        this.listView.stopLoadMore();
        this.listView.setVisibility(View.VISIBLE);
        if (this.adapter == null) {
            this.adapter = new GroupSearchAdapter(this, this.presenter);
            this.listView.setAdapter(this.adapter);
        }
        this.adapter.setGroups(results);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Besides showing the toast, the results list is hidden. showGroups makes it visible again.
     */
    public void showToast(String error) {
        CommonUtils.showToast(ApplicationEx.app, error);
        this.listView.setVisibility(View.GONE);
    }

    public void onRefresh() {
    }

    public void setGroupIcon(int position, Bitmap iconBitmap) {
        int first = this.listView.getFirstVisiblePosition();
        // Only rows currently on screen get the icon; others are skipped. The visible range ends
        // at child count plus first, minus 2. For example, with first at 3 and 8 children,
        // positions 3 to 9 qualify.
        int last = (this.listView.getChildCount() + first) - 2;
        LOGGER.debug("pos:%d, first pos:%d, last pos:%d", Integer.valueOf(position), Integer.valueOf(first), Integer.valueOf(last));
        if (position >= first && position <= last) {
            // child 0 is the list header, so item views are shifted by one
            View view = this.listView.getChildAt(position - first + 1);
            // getChildAt returns null for an index past the last child, and the icon is then
            // dropped.
            if (view != null) {
                ((GroupSearchAdapter.GroupSearchViewHolder) view.getTag()).groupIcon.setImageBitmap(iconBitmap);
            }
        }
    }

    public void onLoadMore() {
        // Reaching the list footer asks the presenter for the next page.
        this.presenter.loadNextPage();
    }

    public void clearResults() {
        // Only takes focus away from the search field. The list and adapter are not touched here.
        this.searchEdit.clearFocus();
    }
}
