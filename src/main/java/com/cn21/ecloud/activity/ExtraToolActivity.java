/*
 * Shows a list of extra tools, here a single entry, inside the shared common layout, and lets the
 * user either install or remove the app behind that entry. onCreate inflates the tools layout into
 * the container and sets up the title bar and the list. It then builds the adapter, so the list
 * exists before the adapter is attached to it. Each row's hint is fixed when the data is built,
 * from whether the app's package is installed. Row clicks go to a listener that is handed this
 * activity, and openWps checks installation again at click time.
 */
package com.cn21.ecloud.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtraToolActivity extends BaseActivity {
  private XListView mListView;
  private TitleBar titleBar;
  /**
   * -1 means unset; the padding and bottom margin are applied to the list only when these fields
   * hold another value.
   */
  private int listPaddingTop = -1;
  private int listBottomMargin = -1;
  private final int baseFlag = 0;
  BaseActivity activity;
  SimpleAdapter adapter;
  LoadingDialog dialog = null;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.commonui);
    // Used as the context for the install check in openWps.
    activity = this;
    RelativeLayout viewContainer = (RelativeLayout) this.findViewById(R.id.fragment_container);
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflater.inflate(R.layout.extra_tools, null);
    viewContainer.addView(v);
    
    initTitleBar();
    setupListView(v);
    if (listBottomMargin != -1) {
      mListView.setOutlineBottomMargin(listBottomMargin);
    }
    setupAdapter();
  }

  private void setupAdapter() {
    // These keys match those put into each map by buildToolItems, and they pair in order with the
    // view ids on the next line.
    String[] items = new String[] {"icon", "txt","hint"};
    int[] ids = new int[] { R.id.icon, R.id.item_txt, R.id.add_remove_app };
    adapter = new ToolAdapter(this, buildToolItems(), R.layout.extra_tools_item, items, ids);
    mListView.setAdapter(adapter);
  }

  /**
   * Builds one row map with an icon resource, a label and a hint. The hint is a dash when the
   * package is installed, where a click offers removal, and a plus when it is not, where a click
   * offers a download.
   */
  private List<HashMap<String, Object>> buildToolItems() {
    ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    
    HashMap<String, Object> item = new HashMap<String, Object>();
    item.put("icon", R.drawable.wps_icon);
    item.put("txt", "WPS");
    if(CommonUtils.isAppInstalled(this, "cn.wps.moffice_eng")){
    	item.put("hint", " — ");
    }else{
    	item.put("hint", " + ");	
    }
    data.add(item);
    
    return data;
  }

  private class ToolAdapter extends SimpleAdapter {
    public ToolAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
      super(context, data, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Each item is one of the maps from buildToolItems, so the casts below rely on its value
    	// types: an Integer icon and String text.
    	HashMap<String, Object> dataMap = (HashMap<String, Object>) getItem(position);
    	
      ToolViewHolder holder;
      // A row is inflated once and its child views are cached in the tag; a recycled row reuses
      // the cached holder instead of searching the view tree again.
      if (convertView == null) {
        convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.extra_tools_item, null);
        holder = new ToolViewHolder();
        holder.aboveLine = convertView.findViewById(R.id.above_line);
        holder.icon = (ImageView) convertView.findViewById(R.id.icon);
        holder.itemTxt = (TextView) convertView.findViewById(R.id.item_txt);
        holder.addRemoveHint = (TextView) convertView.findViewById(R.id.add_remove_app);
        convertView.setTag(holder);
      } else {
        holder = (ToolViewHolder) convertView.getTag();
      }
      // The first row makes its top separator line visible.
      if(position == 0){
    	  holder.aboveLine.setVisibility(View.VISIBLE);
      }
      holder.icon.setImageResource((Integer) dataMap.get("icon"));
      holder.itemTxt.setText((String) dataMap.get("txt"));
      holder.addRemoveHint.setText((String)dataMap.get("hint"));
      return convertView;
    }
  }

  private class ToolViewHolder {
    ImageView icon;
    TextView itemTxt;
    TextView addRemoveHint;
    View aboveLine;
  }
  
  private void initTitleBar() {
    titleBar = new TitleBar(this);
    titleBar.h_title.setText("增强工具");
    titleBar.rightExtraView.setVisibility(View.GONE);
    titleBar.rightActionView.setVisibility(View.GONE);
    titleBar.h_left_rlyt.setOnClickListener(new ExtraToolBackListener(this));
  }
  
  private void setupListView(View v) {
    mListView = (XListView) v.findViewById(R.id.listview);
    mListView.setHeaderDividersEnabled(false);
    mListView.setPullLoadEnable(false);
    mListView.setFooterViewEnable(false);// 加载更多...
    mListView.setAdapter(null);
    mListView.setFooterDividersEnabled(false);
    mListView.setPullRefreshEnable(false);
    mListView.setOnItemClickListener(mOnItemClickListener);
    if (listPaddingTop != -1) {
      mListView.setPaddingTop(listPaddingTop);
    }
    if (listBottomMargin != -1) {
      mListView.setOutlineBottomMargin(listBottomMargin);
    }
  }
  
  private AdapterView.OnItemClickListener mOnItemClickListener = new ExtraToolItemClickListener(this);

  @Override
  public void onDestroy() {
    super.onDestroy();

    if(dialog != null){
    	dialog.dismiss();
    }
  };
  
  /**
   * Checks installation again when called, so the action follows the device's current state even
   * if the hint was built before an install or removal.
   */
  final void openWps(){
	  if(CommonUtils.isAppInstalled(activity, "cn.wps.moffice_eng")){
		  // 已安装时打开卸载界面
		  openUninstall("cn.wps.moffice_eng");
	  }else{
	  	// 从WPS下载
		  openUrl(getString(R.string.wps_download_url));
	  }
  }
  
  /**
   * Opens the link in whatever app handles ACTION_VIEW. If starting it throws, for example when
   * nothing can handle the link, the error is logged and a toast is shown instead.
   */
  private void openUrl(String url){
	  try {
		  Intent intent = new Intent(Intent.ACTION_VIEW);
		  intent.setData(Uri.parse(url));
		  startActivity(intent);
	  } catch (Exception e) {
		  CommonUtils.logException(e);
		  CommonUtils.showToast(this, "无法下载WPS");
	  }
  }
  
  private void openUninstall(String pkgName) {
		// The package: scheme tells the system uninstall screen which app to remove; the user
		// still confirms there.
		Uri packageURI = Uri.parse("package:" + pkgName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		startActivity(uninstallIntent);
  }
}
