/*
 * Shows a zip file's name, operation time, packed size and unpacked size in a full-width,
 * wrap-height popup that is created non-focusable. The constructor stores the four values first
 * and only then inflates the layout and fills its text views, so bindViews reads the passed values
 * rather than the empty defaults. If the name wraps past four lines after the first layout pass,
 * it is shortened so that its last eight characters stay visible.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.ToastUtils;

public class ZipFileInfoPopupWindow extends PopupWindow{

    @InjectView(R.id.doc_tips_board)
    FrameLayout mTipsBoard;
    @InjectView(R.id.tip_bg_frame)
    ImageView  mTipsBg;
    @InjectView(R.id.unzip_tips_ly)
    LinearLayout unzipTipsLy;

    @InjectView(R.id.file_name_tips)
    TextView fileNameTips;
    @InjectView(R.id.file_op_times_tips)
    TextView fileOpTimeTips;
    @InjectView(R.id.file_size_tips)
    TextView fileSizeTips;
    @InjectView(R.id.after_unzip_size_tips)
    TextView afterUnzipSizeTips;


    private View contentView;
    private String fileName = "";
    private String fileOpTime = "";
    private long fileSize = 0L;
    private long afterUnzipSize = 0L;
    public ZipFileInfoPopupWindow(Context context, String fileName, String fileOpTime, long fileSize, long afterUnzipSize){
        // No content view is given here. It is set only after the layout has been inflated and
        // filled below.
        super(null,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);

        this.fileName = fileName;
        this.fileOpTime = fileOpTime;
        this.fileSize = fileSize;
        this.afterUnzipSize = afterUnzipSize;

        contentView =  LayoutInflater.from(context).inflate(R.layout.zip_file_info_popypwindow_layout,null);
        bindViews(contentView);
        super.setContentView(contentView);
    }

    private void bindViews(View root) {
        ButterKnife.inject(root);
        // Each text view is looked up directly on the inflated root before its text is set.
        fileNameTips = (TextView)root.findViewById(R.id.file_name_tips);
        fileOpTimeTips = (TextView)root.findViewById(R.id.file_op_times_tips);
        fileSizeTips = (TextView)root.findViewById(R.id.file_size_tips);
        afterUnzipSizeTips = (TextView)root.findViewById(R.id.after_unzip_size_tips);
        fileNameTips.setText(fileName);
        // This only registers a layout listener. The line count is checked later, once the name
        // view has been laid out with its text.
        ellipsizeFileName();
        fileOpTimeTips.setText(fileOpTime);
        fileSizeTips.setText(ToastUtils.formatSize(fileSize,null));
        afterUnzipSizeTips.setText(ToastUtils.formatSize(afterUnzipSize,null));
    }

    /**
     * 处理文件名超过4行的情况：保留前4行（去掉末尾8个字符），再接上省略号和文件名的最后8个字符。
     */
    private void ellipsizeFileName() {
        fileNameTips.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the shortening runs at most
                // once even when later layouts happen.
                fileNameTips.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 超过4行缩略
                if (fileNameTips.getLineCount() > 4) {
                    String fileName = fileNameTips.getText().toString();
                    // 保留的末尾字符数
                    int ellipsisBodyLength = 8;
                    // The suffix is taken from the displayed text, not from the stored field.
                    String fileNameSuffix = fileName.substring(fileName.length() - ellipsisBodyLength);
                    // 第4行结束的位置往前8字符
                    int end = fileNameTips.getLayout().getLineEnd(3) - ellipsisBodyLength;
                    String fileNameBuilder = fileNameTips.getText().subSequence(0, end) +
                            "..." +
                            fileNameSuffix;
                    // Setting the shorter text causes another layout, but the listener is already
                    // gone, so the name is not cut twice.
                    fileNameTips.setText(fileNameBuilder);
                }
            }
        });
    }
}
