package com.cn21.ecloud.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.WeChatFileData;

import java.io.File;

/**
 * The WeChat pictures (type 0) or videos (type 1) page: a grid of thumbnails of the local files,
 * each marked when checked or already backed up.
 */
public class WeChatMediaFragment extends WeChatFilePageFragment {

    private static final String ARG_TYPE = "mediaType";

    private int mediaType;

    public static WeChatMediaFragment newInstance(int type) {
        WeChatMediaFragment fragment = new WeChatMediaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mediaType = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.we_chat_media_fragment, container, false);
        GridView grid = (GridView) view.findViewById(R.id.we_chat_media_grid);
        emptyView = (TextView) view.findViewById(R.id.we_chat_empty_tv);
        emptyView.setText(mediaType == WeChatFileData.VIDEO ? "没有微信视频" : "没有微信图片");
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                toggle(files.get(position));
            }
        });
        refreshList();
        return view;
    }

    class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.we_chat_media_item, parent, false);
            }
            WeChatFileData file = files.get(position);
            ImageView thumb = (ImageView) convertView.findViewById(R.id.we_chat_media_thumb);
            Glide.with(WeChatMediaFragment.this).load(new File(file.path)).centerCrop().into(thumb);
            convertView.findViewById(R.id.we_chat_media_video_icon)
                    .setVisibility(file.type == WeChatFileData.VIDEO ? View.VISIBLE : View.GONE);
            convertView.findViewById(R.id.we_chat_media_uploaded)
                    .setVisibility(file.uploadState == WeChatFileData.UPLOADED ? View.VISIBLE : View.GONE);
            ImageView check = (ImageView) convertView.findViewById(R.id.we_chat_media_check);
            check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            check.setImageResource(isChecked(file) ? R.drawable.album_selected_icon : R.drawable.album_unselected_icon);
            return convertView;
        }
    }
}
