package com.cn21.ecloud.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One page of local files of one kind, picked for upload. The file type decides which extensions
 * are listed: 0 all documents, 1 Word, 2 Excel, 3 PowerPoint, 4 PDF, 6 text, 7 music, 8
 * archives; 10 pictures, 11 documents, 12 videos, 13 music and 14 archives are the same groups
 * taken from WeChat's download folders instead of the whole storage. The page scans in the
 * background, lists the newest files first, and reports every check to its listeners.
 */
public class FileListFragment extends BaseTrackedFragment {

    public interface FragmentSelectionListener {
        void onSelectionChanged();
    }

    public interface FragmentCheckListener {
        void onFileCheckChanged(File file, boolean isCheck);
    }

    private static final String ARG_FILE_TYPE = "fileType";

    /** How deep the whole-storage scan goes below the storage root. */
    private static final int MAX_SCAN_DEPTH = 8;

    private static final String[] WORD = {"doc", "docx", "wps", "dot", "dotx"};
    private static final String[] EXCEL = {"xls", "xlsx", "et", "csv"};
    private static final String[] POWERPOINT = {"ppt", "pptx", "dps", "pps"};
    private static final String[] PDF = {"pdf"};
    private static final String[] TEXT = {"txt"};
    private static final String[] MUSIC = {"mp3", "wav", "aac", "amr", "flac", "m4a", "ogg", "wma", "ape"};
    private static final String[] ARCHIVE = {"zip", "rar", "7z", "tar", "gz"};
    private static final String[] PICTURE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "m4v"};

    private int fileType;
    private final List<File> files = new ArrayList<File>();
    private final List<File> checkedFiles = new ArrayList<File>();
    private FragmentSelectionListener selectionListener;
    private FragmentCheckListener checkListener;
    private BaseAdapter adapter;
    private TextView emptyView;
    private ScanTask scanTask;

    public static FileListFragment newInstance(int fileType) {
        FileListFragment fragment = new FileListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FILE_TYPE, fileType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListeners(FragmentSelectionListener selectionListener, FragmentCheckListener checkListener) {
        this.selectionListener = selectionListener;
        this.checkListener = checkListener;
    }

    public List<File> getFiles() {
        return files;
    }

    public List<File> getCheckedFiles() {
        return new ArrayList<File>(checkedFiles);
    }

    public void selectAll(boolean select) {
        checkedFiles.clear();
        if (select) {
            checkedFiles.addAll(files);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fileType = getArguments().getInt(ARG_FILE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_file_list_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.local_file_list);
        emptyView = (TextView) view.findViewById(R.id.local_file_empty_tv);
        adapter = new FileAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                toggle(files.get(position));
            }
        });
        if (scanTask == null) {
            emptyView.setText("正在查找文件...");
            scanTask = new ScanTask();
            scanTask.execute();
        } else {
            updateEmptyView();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        super.onDestroy();
    }

    private void toggle(File file) {
        boolean check = !checkedFiles.contains(file);
        if (check) {
            checkedFiles.add(file);
        } else {
            checkedFiles.remove(file);
        }
        adapter.notifyDataSetChanged();
        if (checkListener != null) {
            checkListener.onFileCheckChanged(file, check);
        }
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setText("没有找到文件");
            emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private Set<String> extensions() {
        List<String> list = new ArrayList<String>();
        switch (fileType) {
            case 0:
            case 11:
                list.addAll(Arrays.asList(WORD));
                list.addAll(Arrays.asList(EXCEL));
                list.addAll(Arrays.asList(POWERPOINT));
                list.addAll(Arrays.asList(PDF));
                list.addAll(Arrays.asList(TEXT));
                break;
            case 1:
                list.addAll(Arrays.asList(WORD));
                break;
            case 2:
                list.addAll(Arrays.asList(EXCEL));
                break;
            case 3:
                list.addAll(Arrays.asList(POWERPOINT));
                break;
            case 4:
                list.addAll(Arrays.asList(PDF));
                break;
            case 6:
                list.addAll(Arrays.asList(TEXT));
                break;
            case 7:
            case 13:
                list.addAll(Arrays.asList(MUSIC));
                break;
            case 8:
            case 14:
                list.addAll(Arrays.asList(ARCHIVE));
                break;
            case 10:
                list.addAll(Arrays.asList(PICTURE));
                break;
            case 12:
                list.addAll(Arrays.asList(VIDEO));
                break;
            default:
                break;
        }
        return new HashSet<String>(list);
    }

    /**
     * WeChat pages look only in WeChat's download folders; the others walk the whole storage.
     */
    private List<File> scanRoots() {
        File storage = Environment.getExternalStorageDirectory();
        List<File> roots = new ArrayList<File>();
        if (fileType >= 10) {
            roots.add(new File(storage, "tencent/MicroMsg/Download"));
            roots.add(new File(storage, "Android/data/com.tencent.mm/MicroMsg/Download"));
        } else {
            roots.add(storage);
        }
        return roots;
    }

    static void scan(File dir, Set<String> extensions, int depth, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (depth < MAX_SCAN_DEPTH) {
                    scan(child, extensions, depth + 1, out);
                }
            } else {
                int dot = name.lastIndexOf('.');
                if (dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.US))) {
                    out.add(child);
                }
            }
        }
    }

    class ScanTask extends AsyncTask<Void, Void, List<File>> {
        private final Set<String> extensions = extensions();
        private final List<File> roots = scanRoots();

        @Override
        protected List<File> doInBackground(Void... params) {
            List<File> found = new ArrayList<File>();
            for (File root : roots) {
                if (isCancelled()) {
                    break;
                }
                scan(root, extensions, 0, found);
            }
            // Newest first.
            Collections.sort(found, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    long d = b.lastModified() - a.lastModified();
                    return d > 0 ? 1 : (d < 0 ? -1 : 0);
                }
            });
            return found;
        }

        @Override
        protected void onPostExecute(List<File> result) {
            files.clear();
            files.addAll(result);
            checkedFiles.retainAll(files);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateEmptyView();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
    }

    class FileAdapter extends BaseAdapter {
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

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
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_file_list_item, parent, false);
            }
            File file = files.get(position);
            ((TextView) convertView.findViewById(R.id.local_file_name)).setText(file.getName());
            ((TextView) convertView.findViewById(R.id.local_file_info)).setText(
                    CommonUtils.formatFileSize(file.length(), null) + "  " + dateFormat.format(new Date(file.lastModified())));
            ((CheckBox) convertView.findViewById(R.id.local_file_check)).setChecked(checkedFiles.contains(file));
            return convertView;
        }
    }
}
