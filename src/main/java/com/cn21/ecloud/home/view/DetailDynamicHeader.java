/*
 * A header view that shows a user's portrait, display name and operation time for a dynamic entry.
 * The constructor inflates the header layout and keeps its three child views. setHeaderView then
 * fills the portrait and name from a user, and setOpTime fills the time text; each can be called
 * on its own.
 */
package com.cn21.ecloud.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.HeadPortraitTransformation;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.sdk.family.netapi.bean.DynamicItem;

public class DetailDynamicHeader extends LinearLayout
{
  public Context context;
  public LinearLayout container;
  public ImageView userImage;
  public TextView userNameText;
  public TextView uploadTimeText;
  private DynamicItem.User user;

  public DetailDynamicHeader(Context context)
  {
    super(context);
    initViews(context);
  }

  private void initViews(Context context)
  {
    this.context = context;
    // Inflated with no parent, so container is a standalone view tree held in this field.
    this.container = ((LinearLayout)LayoutInflater.from(context).inflate(R.layout.detail_dynamic_user_header, null));
    this.userImage = ((ImageView)this.container.findViewById(R.id.user_image));
    this.userNameText = ((TextView)this.container.findViewById(R.id.user_name_tv));
    this.uploadTimeText = ((TextView)this.container.findViewById(R.id.uoload_time_tv));
  }

  public void setHeaderView(DynamicItem.User user)
  {
    // A null user leaves the views and the stored user as they were.
    if (user != null)
    {
      this.user = user;
      // Glide loads the portrait asynchronously through HeadPortraitTransformation, with no
      // animation and the source cached on disk. family_member_icon is shown until the image
      // arrives.
      DrawableRequestBuilder<String> request = Glide.with(this.context).load(user.headPortraitUrl);
      BitmapTransformation[] transformations = new BitmapTransformation[1];
      transformations[0] = new HeadPortraitTransformation(this.context);
      request.transform(transformations);
      request.dontAnimate();
      request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
      request.placeholder(R.drawable.family_member_icon);
      request.into(this.userImage);
      this.userNameText.setText(this.user.nickname);
      // regionMatches compares only the first 11 characters and is false when either string is
      // shorter. For example, account "abcdefghijk" matches userAccount "abcdefghijk-2" and the
      // name becomes 我, while a 10-character account never matches and the nickname stays.
      String account = AccountUtils.getLoginAccount(this.context);
      // Entries of the signed-in account are shown as "me"
      if ((account != null) && (user.userAccount != null) && user.userAccount.regionMatches(0, account, 0, 11))
        this.userNameText.setText("我");
    }
  }

  public void setOpTime(String opTime)
  {
    this.uploadTimeText.setText(DateUtils.formatTime(opTime));
  }
}
