/*
 * Shows a task-completion notice whose message and space name depend on whether taskType is
 * "family_task_dialog", compared ignoring case. The views are filled in from the constructor, so
 * the dialog is ready before show is called.
 */
package com.cn21.ecloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.base.util.common.Logger2;

public class TaskShowDialog extends Dialog {

    public final static String TAG = TaskShowDialog.class.getSimpleName();

    /**
     * Read in parallel with SPACE_NAMES: index 0 is any other task and index 1 is the family task.
     */
    public final static String[] FINISH_MESSAGES = { "恭喜您完成了上传照片任务\n系统将在2小时内为您赠送", "恭喜您完成添加2名成员任务\n系统将在3小时内为您赠送" };

    public final static String[] SPACE_NAMES = { "个人云空间50G", "家庭云空间1T" };

    @InjectView(R.id.task_finish_info)
    TextView task_finish_info;

    @InjectView(R.id.space_send_info)
    TextView space_send_info;

    private String taskType;

    private Context context;

    public TaskShowDialog(Context context, String taskType) {
        super(context);
        this.context = context;
        this.taskType = taskType;
        setupViews();
    }

    private void setupViews() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.task_show_dialog, null);
        ButterKnife.inject(this, dialogView);
        setContentView(dialogView);

        // 任务类型,是否是家庭任务或者其他任务
        boolean familyTask = "family_task_dialog".equalsIgnoreCase(taskType);
        task_finish_info.setText(FINISH_MESSAGES[(familyTask ? 1 : 0)]);
        space_send_info.setText(SPACE_NAMES[(familyTask ? 1 : 0)]);
        // 透明窗口背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void dismiss() {
        // Logs the owning context's class name each time the dialog is dismissed.
        Logger2.log(TAG, "Activity : " + context.getClass().getSimpleName());
        super.dismiss();
    }
}
