/*
 * Hosts the SDK's multi-tool editor with custom buttons. One shared click listener sends the done
 * button to the base completion handler, the four tool buttons to their edit actions, and the back
 * button to a discard confirmation. Back presses also go to that dialog. Confirming posts a finish
 * event on the EventBus and dismisses the activity; the fragment registers on the bus in onCreate
 * and unregisters in onDestroy.
 */
package com.cn21.ecloud.activity.editpic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;

import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;
import org.simple.eventbus.EventBus;

public class EditPicFragment extends TuEditMultipleFragment {
    TuSdkTextButton textDoneBtn;
    /**
     * Dispatches on view id; ids that are not listed are ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.lsq_done_textButton) {
                handleCompleteButton();
            } else if (v.getId() == R.id.back) {
                showCancelDiag();
            } else if (v.getId() == R.id.smudge) {
                handleAction(TuEditActionType.TypeSmudge);
            } else if (v.getId() == R.id.text) {
                handleAction(TuEditActionType.TypeText);
            } else if (v.getId() == R.id.clip) {
                handleAction(TuEditActionType.TypeCuter);
            } else if (v.getId() == R.id.filter) {
                handleAction(TuEditActionType.TypeFilter);
            }
        }
    };
    LinearLayout backBtn;
    TextView smudgeBtn;
    TextView textBtn;
    TextView clipBtn;
    TextView filterBtn;

    /**
     * Cancel only closes the dialog. Confirm closes it, posts the string "finish" with the tag
     * "EditPicActivity" for subscribers of that tag, and then dismisses the editor's activity.
     */
    private void showCancelDiag() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setContent(null, "是否放弃本次编辑", null);
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getDefault().post("finish", "EditPicActivity");
                EditPicFragment.this.dismissActivity();
            }
        });
        dialog.show();
    }

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        wantFullScreen(false);
        // Only the done button is null-checked. The layout must contain the back, smudge, text,
        // clip and filter views, or the setOnClickListener calls that follow throw.
        textDoneBtn = (TuSdkTextButton) getViewById(R.id.lsq_done_textButton);
        if (textDoneBtn != null)
            textDoneBtn.setOnClickListener(onClickListener);
        backBtn = getViewById(R.id.back);
        backBtn.setOnClickListener(onClickListener);
        smudgeBtn = getViewById(R.id.smudge);
        smudgeBtn.setOnClickListener(onClickListener);
        textBtn = getViewById(R.id.text);
        textBtn.setOnClickListener(onClickListener);
        clipBtn = getViewById(R.id.clip);
        clipBtn.setOnClickListener(onClickListener);
        filterBtn = getViewById(R.id.filter);
        filterBtn.setOnClickListener(onClickListener);
    }

    /**
     * Always routes to the discard dialog and returns false; here it is the dialog's confirm
     * button that dismisses the activity.
     */
    @Override
    public boolean onBackPressed() {
        showCancelDiag();
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Layout resource for this editor, exposed statically so it can be read without an instance.
     */
    public static int getLayoutId() {
        return R.layout.edit_multiple_by_tusdk_fragment;
    }
}
