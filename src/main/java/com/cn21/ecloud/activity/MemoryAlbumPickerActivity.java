package com.cn21.ecloud.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.analysis.bean.MemoryAlbumList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.request.rxjava.impl.album.MemoryAlbumRequest;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.adapter.MemoryAlbumListAdapter;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The memory albums of the current family, opened after a recommended card was saved as one; a
 * tap on an album opens it. The list shows the empty, network error or service error row when
 * there is nothing to show.
 */
public class MemoryAlbumPickerActivity extends BaseActivity {

    private static final int PAGE_SIZE = 100;

    /** View types of MemoryAlbumListAdapter: covers, empty, network error, service error. */
    private static final int TYPE_COVERS = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_NETWORK_ERROR = 2;
    private static final int TYPE_SERVICE_ERROR = 3;

    private MemoryAlbumListAdapter adapter;
    private SpaceToken spaceToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memory_album_picker);
        TitleBar titleBar = new TitleBar(this);
        titleBar.mHTitle.setText("回忆相册");
        titleBar.mHLeftRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spaceToken = new SpaceToken(1, FamilyService2.getInstance().getFamilyId());
        adapter = new MemoryAlbumListAdapter(this, new ArrayList<MemoryAlbum>(), spaceToken, false);
        adapter.setListener(new AlbumActions());
        ListView listView = (ListView) findViewById(R.id.memory_album_list);
        listView.setAdapter(adapter);
        loadAlbums();
    }

    private void loadAlbums() {
        new MemoryAlbumRequest(SessionHolder.getInstance().getSession())
                .listMemoryAlbums(spaceToken.getSpaceId(), 1, PAGE_SIZE)
                .as(AutoDispose.<MemoryAlbumList>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<MemoryAlbumList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MemoryAlbumList result) {
                        List<MemoryAlbum> albums = new ArrayList<MemoryAlbum>();
                        if (result != null && result.albumList != null && result.albumList.album != null) {
                            albums.addAll(result.albumList.album);
                        }
                        adapter.setViewType(albums.isEmpty() ? TYPE_EMPTY : TYPE_COVERS);
                        adapter.setAlbums(albums);
                    }

                    @Override
                    public void onError(Throwable e) {
                        boolean network = NetworkUtils.isNetworkException(e);
                        adapter.setViewType(network ? TYPE_NETWORK_ERROR : TYPE_SERVICE_ERROR);
                        adapter.setAlbums(new ArrayList<MemoryAlbum>());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    class AlbumActions implements MemoryAlbumListAdapter.AlbumActionListener {
        @Override
        public void onNetworkSettingsClick() {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }

        @Override
        public void onAlbumClick(MemoryAlbum memoryAlbum, int pos) {
            MemoryAlbumDetailActivity.start(MemoryAlbumPickerActivity.this, memoryAlbum, spaceToken);
        }

        @Override
        public void onServiceErrorClick() {
            CommonUtils.openFeedback(MemoryAlbumPickerActivity.this);
        }

        @Override
        public void onRetry() {
            loadAlbums();
        }

        @Override
        public void onEmptyAlbumClick() {
        }

        @Override
        public void onAddAlbumClick() {
        }
    }
}
