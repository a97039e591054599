package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * Binds the folder row holder's three views by id; findRequiredView fails if one is missing.
 */
public class LocalFolderListWorker$ViewHolder$$ViewInjector<T extends LocalFolderListWorker.ViewHolder> implements ButterKnife.Injector<T> {
   @Override
   public void inject(ButterKnife.Finder finder, T target, Object source) {
      target.ivLocalFolderIcon = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_local_folder_icon, "field 'ivLocalFolderIcon'"), R.id.iv_local_folder_icon, "field 'ivLocalFolderIcon'");
      target.tvLocalFolder = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_local_folder, "field 'tvLocalFolder'"), R.id.tv_local_folder, "field 'tvLocalFolder'");
      target.tvCount = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_folder_count, "field 'tvCount'"), R.id.tv_folder_count, "field 'tvCount'");
   }

   /**
    * Clears the bound views so the holder keeps no view references.
    */
   @Override
   public void reset(T target) {
      target.ivLocalFolderIcon = null;
      target.tvLocalFolder = null;
      target.tvCount = null;
   }
}
