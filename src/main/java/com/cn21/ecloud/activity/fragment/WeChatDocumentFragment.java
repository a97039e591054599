package com.cn21.ecloud.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.WeChatFileData;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * The WeChat documents page: a list of the local documents with name, size and date, each marked
 * when checked or already backed up.
 */
public class WeChatDocumentFragment extends WeChatFilePageFragment {

    public static WeChatDocumentFragment newInstance() {
        return new WeChatDocumentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.we_chat_document_fragment, container, false);
        ListView list = (ListView) view.findViewById(R.id.we_chat_document_list);
        emptyView = (TextView) view.findViewById(R.id.we_chat_empty_tv);
        emptyView.setText("没有微信文档");
        adapter = new DocumentAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                toggle(files.get(position));
            }
        });
        refreshList();
        return view;
    }

    class DocumentAdapter extends BaseAdapter {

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
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.we_chat_document_item, parent, false);
            }
            WeChatFileData file = files.get(position);
            ((TextView) convertView.findViewById(R.id.we_chat_document_name)).setText(file.name);
            String info = CommonUtils.formatFileSize(file.contentLength, null);
            if (file.createDate != null) {
                info = info + "  " + file.createDate;
            }
            ((TextView) convertView.findViewById(R.id.we_chat_document_info)).setText(info);
            convertView.findViewById(R.id.we_chat_document_uploaded)
                    .setVisibility(file.uploadState == WeChatFileData.UPLOADED ? View.VISIBLE : View.GONE);
            ImageView check = (ImageView) convertView.findViewById(R.id.we_chat_document_check);
            check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            check.setImageResource(isChecked(file) ? R.drawable.album_selected_icon : R.drawable.album_unselected_icon);
            return convertView;
        }
    }
}
