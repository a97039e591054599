/*
 * Binds the views of the FileInfoActivity layout to the activity's fields and wires its two
 * clickable rows. inject looks up each id through the finder in the given source, casts it to the
 * field's widget type and stores it on the target. The file name row and the file path row also
 * get debounced click listeners that call onRename and onJumpToParentFolder. reset clears every
 * field that inject sets, so the activity drops its view references.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn21.ecloud.R;

public class FileInfoActivity$$ViewInjector<T extends com.cn21.ecloud.activity.FileInfoActivity> implements ButterKnife.Injector<T>
{

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The name row is looked up once into a local so the same view can be cast into the field
		// and also given the click listener. The description string names both the field and the
		// method, so an error about a missing id reports both.
		view = (View) finder.findRequiredView(source, R.id.file_name_llyt, "field 'fileNameLlyt' and method 'onRename'");
		target.fileNameLlyt = (LinearLayout) finder.castView(view, R.id.file_name_llyt, "field 'fileNameLlyt'");
		// A debouncing listener drops clicks that land while an earlier one is still being
		// handled, so a double tap does not open two rename dialogs.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onRename();
			}
				});
			// Each of these ids is required: findRequiredView fails when the layout lacks the view
			// rather than leaving the field null.
			target.fileNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.file_name, "field 'fileNameTv'"), R.id.file_name, "field 'fileNameTv'");
			target.fileSizeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.file_size, "field 'fileSizeTv'"), R.id.file_size, "field 'fileSizeTv'");
			target.lastOpTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.last_op_time, "field 'lastOpTimeTv'"), R.id.last_op_time, "field 'lastOpTimeTv'");
			target.shootTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.shoot_time_tv, "field 'shootTimeTv'"), R.id.shoot_time_tv, "field 'shootTimeTv'");
			target.uploadTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.upload_time, "field 'uploadTimeTv'"), R.id.upload_time, "field 'uploadTimeTv'");
			target.filePathTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.file_path, "field 'filePathTv'"), R.id.file_path, "field 'filePathTv'");
			view = (View) finder.findRequiredView(source, R.id.file_path_llyt, "field 'filePathLlyt' and method 'onJumpToParentFolder'");
			target.filePathLlyt = (LinearLayout) finder.castView(view, R.id.file_path_llyt, "field 'filePathLlyt'");
			view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onJumpToParentFolder();
				}
			});
			target.fileNameArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.file_name_arrow, "field 'fileNameArrow'"), R.id.file_name_arrow, "field 'fileNameArrow'");
			target.pathArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.path_arrow, "field 'pathArrow'"), R.id.path_arrow, "field 'pathArrow'");
			target.opTimeLlyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.op_time_llyt, "field 'opTimeLlyt'"), R.id.op_time_llyt, "field 'opTimeLlyt'");
			target.shootTimeLlyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.shoot_time_llyt, "field 'shootTimeLlyt'"), R.id.shoot_time_llyt, "field 'shootTimeLlyt'");
			target.uploadLlyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.upload_time_llyt, "field 'uploadLlyt'"), R.id.upload_time_llyt, "field 'uploadLlyt'");
        }

	@Override
	public void reset(T target) {
		target.fileNameLlyt = null;
		target.fileNameTv = null;
		target.fileSizeTv = null;
		target.lastOpTimeTv = null;
		target.shootTimeTv = null;
		target.uploadTimeTv = null;
		target.filePathTv = null;
		target.filePathLlyt = null;
		target.fileNameArrow = null;
		target.pathArrow = null;
		target.opTimeLlyt = null;
		target.shootTimeLlyt = null;
		target.uploadLlyt = null;
        }

	}
