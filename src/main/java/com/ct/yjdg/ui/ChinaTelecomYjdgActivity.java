/*
 * Runs a screen for ordering a data package. On its first resume it checks the SIM card, and then
 * it either broadcasts that the phone number is already known or starts an SMS verification task
 * that ends in a code-entry dialog. Two grids let the user pick a category and a package; their
 * choices are kept as indices into typeList and instructionList. The order button builds a
 * confirmation text and opens a dialog through creatTipsDialog, whose integer style sets the
 * button texts and what each click does. The screen talks to a polling service through broadcasts
 * on one action string, and a DataReceiver listens on that same action from onStart until onStop.
 */
package com.ct.yjdg.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct.yjdg.MyProgressDialog;
import com.ct.yjdg.dao.PreferenceDao;
import com.ct.yjdg.entity.Constants;
import com.ct.yjdg.entity.Instruction;
import com.ct.yjdg.entity.Ptype;
import com.ct.yjdg.entity.Verified;
import com.ct.yjdg.sms.SMSReceiver;
import com.ct.yjdg.service.TimerCenter;
import com.ct.yjdg.task.DownSendVerifiedSmsTask;
import com.ct.yjdg.utils.ChinatelcomOneKeyBookGridView;
import com.ct.yjdg.utils.DeviceUtil;
import com.ct.yjdg.utils.ResourceReflect;

import java.util.ArrayList;
import java.util.List;

/**
 * 中国电信一键订购流量包页面
 */
public class ChinaTelecomYjdgActivity extends Activity {

    /**
     * 数据接收器
     */
    private ChinaTelecomYjdgActivity$DataReceiver dataReceiver;
    /**
     * 是否第一次启动界面
     */
    private boolean isFirst = true;
    
    /**
     * 是否是短信验证的流程
     */
    private boolean isUseUIM = false;
    
    
    //------------------------主题切换--------------------------
    //主题颜色代码
    private String ThemeColorCode="70C63A";
    
    //当前主题配色 文字颜色
    int ThemeTextColorInt=Color.rgb(88, 170, 36);
    
    //当前主题的弹窗布局
    private String ThemeDialogLayoutIdString="chinatelcom_yjdg_dialog_theme0";
    
    SharedPreferences mPreferences;
    
    /**
    * 所包含的短信接收器
    */
    SMSReceiver smsReceiver;
    /**
     * Shows the province, a fixed label and the number, but only when onCreate finds a stored
     * verified record; otherwise it keeps its layout text.
     */
    TextView mdnTv;
    
    TextView mdnButtonTv;
    /**
     * Filled only from a stored record whose isVerified is 1. A non-empty value makes onResume
     * skip SMS verification and just notify the polling service.
     */
    String mdn;
    
    /**
     * “套餐资费分类”的view
     */
    ChinatelcomOneKeyBookGridView mTypeView;
    /**
     * “套餐资费分类”选中的某个view
     */
    int mTypeSelected;
    /**
     * “套餐资费分类”的Adapter
     */
    ChinaTelecomYjdgActivity$GridTypeItemAdapter mTypeViewAdapeter;
    
    /**
     * “定购流量包”的view
     */
    ChinatelcomOneKeyBookGridView mInstructionView;
    /**
     * “定购流量包”选中的某个view
     */
    int mInstructionSelectd;
    /**
     * “定购流量包”的Adapter
     */
    ChinaTelecomYjdgActivity$GridInstructionItemAdapter mInstructionAdapter;
    
    
  //Dialog
    Dialog dialog;
    /**
     * 弹出窗上的显示标题
     */
    private TextView dialogtitleTv;
    
    /**
     * 弹出窗上的验证码输入框
     */
    EditText dialogAuthenticationCodeEdt;
    /**
     * 弹出窗上的显示信息的textView
     */
    private TextView dialogTipsTv;
    /**
     * 弹出窗上的显示"确认",主要派生自button的功能
     */
    private TextView dialogSureTv;
    /**
     * 弹出窗上的显示"取消",主要派生自button功能
     */
    private TextView dialogCancelTv;
    
    //UI控件
    ImageView headImageView;
    /**
     * Package list indexed by mInstructionSelectd. It is restored from the saved bundle and
     * mirrored into Constants.instructions, which onSaveInstanceState saves from.
     */
    List<Instruction> instructionList;
    List<Ptype> typeList;
    TextView selectTipTv;
    /**
     * 去办理TextView
     */
    TextView orderBtnTv;
    /**
     * HTML fragment that wraps the chosen product name in the theme color. The order button
     * returns without any message while this is empty.
     */
    String selectStr;
    
    /**
     * 提示时候显示的框框 
     */
    MyProgressDialog pDialog;
    
    /**
     * 是否显示了短信验证的对话框
     */
    boolean SmsDialogShowingFlag=false;
    /**
     * 是否点击了刷新号码按钮
     */
    boolean RefreshBtnClick=false;
    
    /**
     * 当前号码所属省份
     */
    String ProvinceName="";
    
    /**
     * <strong>函数名称:</strong> RequestSMSVaildDialog <br/>
     * <strong>函数描述：</strong> 重新请求短信验证和重新认证的公用功能 <br/>
     */
    final void RequestSMSVaildDialog()
    {
		//检查SIM卡
		if(TextUtils.isEmpty(DeviceUtil.getIMSI(ChinaTelecomYjdgActivity.this))){
			// With no IMSI there is no SIM to verify, so a style 6 dialog opens; its only visible
			// button closes the activity.
			StringBuffer mStringBuffer = new StringBuffer();
			mStringBuffer.append("抱歉，系统未能识别SIM卡，请确认。");
			creatTipsDialog(6,"一键订购",mStringBuffer.toString());
		}else{
			// The verification task is built and executed from a background thread. Its three
			// callbacks are passed in order; the second one, with the number known, loads the
			// packages (flag 1) and opens the code-entry dialog.
			new Thread(new Runnable() {//后台检测是否已验证
				@Override
				public void run() {
					// The first and third callbacks only close the progress dialog, so on those
					// outcomes the user is left on the screen with no further prompt.
					DownSendVerifiedSmsTask mDownSendVerifiedSmsTask =new DownSendVerifiedSmsTask(ChinaTelecomYjdgActivity.this, new Runnable() {
						@Override
						public void run() {
							dismissProgress();
						}
					}, new Runnable() {
						@Override
						public void run() {
							dismissProgress();
							sendBroadcast(1,true);
							//短信验证
							StringBuffer mStringBuffer = new StringBuffer();
					    	// One province gets different wording, and style 8 also swaps the
					    	// input hint for that same province, so both places must test the same
					    	// name.
					    	if(ProvinceName.equals("广东省")){
					    		mStringBuffer.append("系统已通过短信向您下发网上营业厅登陆随机密码(每天短信下发上限为5条)，请在以下对话框中输入随机密码完成流量包订购。");
					    	}else{
						    	mStringBuffer.append("系统已通过短信向您下发确认订购验证码，请在以下对话框中输入验证码完成流量包订购。");
					    	}
					    	
							creatTipsDialog(8,"一键订购",mStringBuffer.toString());
							// Records that the code-entry dialog is open; onSaveInstanceState
							// stores this flag and onCreate restores it.
							SmsDialogShowingFlag=true;
						}
					},new Runnable() {
						@Override
						public void run() {
							dismissProgress();
						}
					});
					// This run() executes on a worker thread, so the progress dialog is created
					// through runOnUiThread, as Android requires for views.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pDialog = MyProgressDialog.Show(ChinaTelecomYjdgActivity.this, "请等待", "正在检查验证信息...", true);
						}
					});
					mDownSendVerifiedSmsTask.execute();
				}
			}).start();
			
		}
    }
    
    /** Closes the "checking" progress dialog opened by RequestSMSVaildDialog, if still showing. */
    final void dismissProgress() {
        // pDialog stays null until RequestSMSVaildDialog's UI runnable has run, and the callbacks
        // may fire before or after that, so both checks are needed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * <strong>函数名称:</strong> displaySelectTextViewMsg <br/>
     * <strong>函数描述：</strong> 显示当前选择的流量包 <br/>
     */
    final void displaySelectTextViewMsg()
    {
    	// Does nothing when either list is null or empty, or when the selected entries are null,
    	// so selectTipTv then keeps its previous text.
    	if (typeList == null || typeList.isEmpty()) {
		} else {
			if (instructionList == null || instructionList.isEmpty()) {
			} else {
				// The category is fetched only for the null check; the displayed text comes solely
				// from the package's product name.
				Ptype type = typeList.get(mTypeSelected);
				Instruction instruction = instructionList
						.get(mInstructionSelectd);
				if (type == null || instruction == null) {

				} else {
					// Example: in the default green theme, product name P gives <font
					// color='#70C63A'>P</font>, which Html.fromHtml renders in that color after a
					// fixed prefix.
					selectStr = "<font color='#"+ThemeColorCode+"'>" + instruction.getProduct_name() + "</font>";
					selectTipTv.setText(Html.fromHtml("已选择开通" + selectStr));
				}
			}
		}
    }
    
    /**
     * Puts the flag under BROADCASE_FLAG and the boolean under BROADCASE_FLAG_TAG. The action
     * matches the filter onStart registers, so this activity's own DataReceiver also gets these.
     * Flag 1 follows a known number, 2 a category click or an order with the timer off, and 3 a
     * successful order or an order with the timer on.
     */
    private void sendBroadcast(int flag,boolean gogogo) {//发送广播通知PollingCheckService
        Intent mIntent = new Intent();
        mIntent.setAction("com.ct.yjdg.service.PollingCheckService");
        Bundle mBundle = new Bundle();
        mBundle.putInt("BROADCASE_FLAG", flag);
        mBundle.putBoolean("BROADCASE_FLAG_TAG", gogogo);
        mIntent.putExtras(mBundle);
        ChinaTelecomYjdgActivity.this.sendBroadcast(mIntent);
    }
    
    
    /**
     * <strong>函数名称:</strong> creatTipsDialog <br/>
     * <strong>函数描述：</strong> 生成弹窗 <br/>
     * @param style 弹窗类型，决定按钮文字和点击后的处理，8为短信验证码输入
     * @param strTitle 标题
     * @param strTips 提示信息
     */
    protected final void creatTipsDialog(final int style, String strTitle, String strTips) 
    {
            // Keeps one dialog on screen at a time. A dialog that exists but is no longer showing
            // is not dismissed; its reference is simply replaced below.
            if (dialog != null)
            {
            	if(dialog.isShowing()) 
            	{
            		dialog.dismiss();
                    dialog = null;
            	}
            }
            View v=null;
            LayoutInflater factory = LayoutInflater.from(ChinaTelecomYjdgActivity.this);
            // Uses the dialog layout name chosen by the theme switch in onCreate, so the popup
            // matches the screen colors; the resource is resolved by name through ResourceReflect.
            v = factory.inflate(ResourceReflect.getInstance( ChinaTelecomYjdgActivity.this).getLayoutRes(ThemeDialogLayoutIdString), null);
            dialog = new Dialog(ChinaTelecomYjdgActivity.this,ResourceReflect.getInstance( ChinaTelecomYjdgActivity.this).getStyleRes("chinatelecom_yjdg_DialogStyle"));
            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(true);

        //以下为有默认的控件的有dialog框的实现
        dialogtitleTv = (TextView) v
                .findViewById(ResourceReflect.getInstance(
                		ChinaTelecomYjdgActivity.this).getIdRes("chinatelcom_remind_title"));
        dialogAuthenticationCodeEdt = (EditText) v
        .findViewById(ResourceReflect.getInstance(
        		ChinaTelecomYjdgActivity.this).getIdRes("chinatelcom_authentication_code_edt"));
        dialogTipsTv = (TextView) v
                .findViewById(ResourceReflect.getInstance(
                		ChinaTelecomYjdgActivity.this).getIdRes("chinatelcom_remind_tips"));
        dialogSureTv = (TextView) v
                .findViewById(ResourceReflect.getInstance(
                		ChinaTelecomYjdgActivity.this).getIdRes("chinatelom_yjdg_makeSure"));
        dialogCancelTv = (TextView) v
                .findViewById(ResourceReflect.getInstance(
                		ChinaTelecomYjdgActivity.this).getIdRes("chinatelom_yjdg_cancel"));
        
        dialogtitleTv.setVisibility(View.GONE);
        
    	// Callers pass HTML such as <br/>, <Strong> and colored selectStr, so the tips are parsed
    	// rather than set as plain text.
    	Spanned txt=Html.fromHtml(strTips);
        dialogTipsTv.setText(txt);
        
        // Style 1 offers verify and back, 2 and 8 offer confirm and cancel, and 8 also shows the
        // code field. Styles 3, 4, 5, 6 and 7 hide the confirm view, so only the cancel listener
        // below can be clicked for them.
        switch(style) {
        case 1:
        	dialogSureTv.setText("马上验证");
            dialogCancelTv.setText("返回");
            break;
        case 2:
            dialogSureTv.setText("确认办理");
            dialogCancelTv.setText("取消");
            break;
        case 3:
        case 4:
        case 5:
            dialogCancelTv.setText("确认");
            dialogSureTv.setVisibility(View.GONE);
            break;
        case 6:
        		dialogCancelTv.setText("退出");
    			dialogSureTv.setVisibility(View.GONE);
    			break;
        case 7:
        	dialogCancelTv.setText("确认");
        	dialogSureTv.setVisibility(View.GONE);
			break;
        case 8:
        	dialogAuthenticationCodeEdt.setVisibility(View.VISIBLE);
        	if(ProvinceName.equals("广东省")){
        		dialogAuthenticationCodeEdt.setHint("请输入随机密码");
        	}
        	dialogSureTv.setText("确认办理");
            dialogCancelTv.setText("取消");
            break;
        default:
        	break;
        }
        
        dialogSureTv.setOnClickListener(new View.OnClickListener() 
        {
		@Override
        public void onClick(View v) 
		{
			// Each style gets its own confirm action. The cases for 3 through 7 can only be
			// reached if the confirm view is visible, and setup hides it for those styles.
			switch(style) 
			{
	            case 1: 
	            	if(dialog != null)
	                {
	                	dialog.dismiss();
	                	dialog = null;	                	
	                }
	            	
	            	// Style 1 closes the prompt and starts the whole SMS verification flow again.
	            	RequestSMSVaildDialog();
	            	
	                break;
	            case 2:
	            	if(dialog != null)
	                {
	                	dialog.dismiss();
	                	dialog = null;
	                }
	            	// Confirming an order refreshes the selection text and then shows the style 4
	            	// "in progress" notice, whose single button closes the activity.
	            	displaySelectTextViewMsg();
	            	creatTipsDialog(4,"一键订购","流量包正在办理中......<br/>预计1~2分钟后，可通过10001号码短信提醒或营业厅刷新可查询结果。");
	            	
	            	// The notification depends on TimerCenter's trigger flag: when it is set, the
	            	// service gets flag 3 with false; otherwise it gets flag 2 with true.
	            	if(TimerCenter.getInstance().getTimerTrigger())
	            	{
	                	sendBroadcast(3,false);
	                }
		            else
		        	{
		            	sendBroadcast(2,true);
		        	}
	            	
	            	break;
	            case 3:
	            	if(dialog != null)
	                {
	                	dialog.dismiss();
	                	dialog = null;
	                }
	            	 finish();
	            	break;
	            case 4:
	            	break;
	            case 5:
	            	if(dialog != null)
	                {
	                	dialog.dismiss();
	                	dialog = null;
	                }
	            	finish();
	            	break;
	            case 6:
	        		
	        		break;
	            case 7:
	            	if(dialog != null)
	                {
	                	dialog.dismiss();
	                	dialog = null;
	                }
	        		finish();
	        		break;
	            case 8:
	            	// An empty or whitespace-only code reopens the same style 8 dialog with a
	            	// prompt. creatTipsDialog dismisses the current dialog first, so the two do
	            	// not stack.
	            	String authenticationCode=dialogAuthenticationCodeEdt.getText().toString().trim();
	            	if(TextUtils.isEmpty(authenticationCode))
	            	{
	            		creatTipsDialog(8,"一键订购","请输入验证码。");
	            	}
	            	else
	            	{
	            		if(dialog != null)
		                {
		                	dialog.dismiss();
		                	dialog = null;
		                }
						// isUseUIM picks the task type. The receiver-based task is started without
						// the typed code, while the other task gets the trimmed code as its
						// execute argument. Both report failure by reopening style 8, and success
						// by showing style 5 and broadcasting flag 3.
						if(isUseUIM){//使用UIM验证
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									
									DownAnalyseUpReceiver mDownAnalyseUpReceiver = new DownAnalyseUpReceiver(ChinaTelecomYjdgActivity.this, new Runnable() {
										public void run() {
											StringBuffer mStringBuffer = new StringBuffer();
											mStringBuffer.append("订购失败，验证码已发送，請輸入验证码。");
											creatTipsDialog(8,"一键订购",mStringBuffer.toString());
										}
									}, new Runnable() {
										
										@Override
										public void run() {
											StringBuffer mStringBuffer = new StringBuffer();
											mStringBuffer.append("<Strong>一键定购成功,</Strong>请稍等几分钟，系统会下发一条结果通知到你的手机,请注意查收。如有疑问，请发送10001-2到10001联系10001运营商客服，感谢你使用十元流量更惠选。");
					    					creatTipsDialog(5,"一键订购",mStringBuffer.toString());
											sendBroadcast(3,false);
										}
									});
									mDownAnalyseUpReceiver.execute();
								}
							}).start();
						}else{
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									
									DownAnalyseUpTask mDownAnalyseUpTask = new DownAnalyseUpTask(ChinaTelecomYjdgActivity.this, new Runnable() {
										public void run() {
											StringBuffer mStringBuffer = new StringBuffer();
											mStringBuffer.append("订购失败，验证码已发送，請输入验证码。");
											creatTipsDialog(8,"一键订购",mStringBuffer.toString());
										}
									}, new Runnable() {
										public void run() {
											StringBuffer mStringBuffer = new StringBuffer();
											mStringBuffer.append("<Strong>一键定购成功,</Strong>请稍等几分钟，系统会下发一条结果通知到你的手机,请注意查收。如有疑问，请发送10001-2到10001联系10001运营商客服，感谢你使用十元流量更惠选。");
					    					creatTipsDialog(5,"一键订购",mStringBuffer.toString());
											sendBroadcast(3,false);
										}
									});
									mDownAnalyseUpTask.execute(dialogAuthenticationCodeEdt.getText().toString().trim());
								}
							}).start();
						}
						
	            	}
	        		break;
	        	default:
	                break;
	        		
			}
        }
        });
        dialogCancelTv.setOnClickListener(new View.OnClickListener() {
        @Override
		public void onClick(View v)
        {
			// Each style gets its own cancel action; for styles 3 through 7 this is the only
			// clickable button.
			switch(style) {
            case 1: 
            	if(dialog != null)
                {
                	dialog.dismiss();
                	dialog = null;
                }
            	
            	// Going back from the style 1 prompt leaves the screen, because nothing can be
            	// ordered without verification.
            	finish();
            	
                break;
            case 2:
            	if(dialog != null)
                {
                	dialog.dismiss();
                	dialog = null;
                }
            	
            	break;
            case 3:
            	// Style 3 cancel does not close the screen directly; it replaces the dialog with a
            	// style 4 failure notice, and that notice's button then finishes the activity.
            	creatTipsDialog(4,"一键订购","第二次认证失败，请重新开启认证。");
            	break;
            case 4:
            	if(dialog != null)
                {
                	dialog.dismiss();
                	dialog = null;
                }
            	finish();
            	break;
            case 5:
            	if(dialog != null)
                {
                	dialog.dismiss();
                	dialog = null;
                }
            	finish();
            	break;
            case 6:
            	if(dialog != null)
                {
                	dialog.dismiss();
                	dialog = null;
                }
            	finish();
            	break;
            case 7:
            	break;
            case 8:
            	if(dialog != null)
                {
                	dialog.dismiss();
                	dialog = null;
                }
            	break;
        	default:
                break;
        		
			}
        }
        });
        
        // Because this runs after setCanceledOnTouchOutside(true), neither the back key nor an
        // outside touch closes the dialog; only the button handlers dismiss it.
        dialog.setCancelable(false);
        
        dialog.show();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口标题   
        
		
		// A non-null bundle means the activity is being recreated, so the lists, the selected
		// package index, the dialog flag and the selection text come back from it.
		if (savedInstanceState != null){
			Log.e("YJDG", "Activity 在还原数据");
			//恢复套餐资费流量包
			instructionList = savedInstanceState.getParcelableArrayList("instructionList");
			mInstructionSelectd = savedInstanceState.getInt("mInstructionSelectd");
			// Both restored lists are copied back into Constants, because onSaveInstanceState
			// reads them from there and not from the fields.
			Constants.instructions = instructionList;
			//恢复套餐资费分类
			typeList = savedInstanceState.getParcelableArrayList("typeList");
			Constants.ptypes = typeList;
			//恢复验证码的dialog标志
			SmsDialogShowingFlag=savedInstanceState.getBoolean("SmsDialogShowingFlag");
			//恢复已选择的流量包信息
			selectStr=savedInstanceState.getString("selectStr");
		}else{
			Log.e("YJDG", "Activity 首次加载");
		}
		
		// Theme 1 is red, theme 2 is blue, and any other value is green. Each sets the content
		// view, the hex used in HTML, the int color and the dialog layout name. This must run
		// before any findViewById call and before any creatTipsDialog call.
		switch(DeviceUtil.getTheme(this))
		{
		case 1:
			setContentView(ResourceReflect.getInstance(
					ChinaTelecomYjdgActivity.this).getLayoutRes("chinatelcom_yjdg_theme1"));
			//配色-红
			ThemeColorCode="c21a0e";
			ThemeTextColorInt=Color.rgb(194, 26, 14);
			ThemeDialogLayoutIdString="chinatelcom_yjdg_dialog_theme1";
	        break;
		case 2:
			setContentView(ResourceReflect.getInstance(
					ChinaTelecomYjdgActivity.this).getLayoutRes("chinatelcom_yjdg_theme2"));
			//配色-蓝
			ThemeColorCode="3f95d0";
			ThemeTextColorInt=Color.rgb(63, 149, 208);
			ThemeDialogLayoutIdString="chinatelcom_yjdg_dialog_theme2";
			break;
		default:
			setContentView(ResourceReflect.getInstance(
					ChinaTelecomYjdgActivity.this).getLayoutRes("chinatelcom_yjdg_theme0"));
			//配色-绿
			ThemeColorCode="70C63A";
			ThemeTextColorInt=Color.rgb(88, 170, 36);
			ThemeDialogLayoutIdString="chinatelcom_yjdg_dialog_theme0";
		}
		// The receiver is created here but not registered in this method; onStop checks isRegister
		// before unregistering it.
		smsReceiver=new SMSReceiver();
		
    	
		mdnTv = (TextView) findViewById(ResourceReflect.getInstance(
				ChinaTelecomYjdgActivity.this).getIdRes("chinatelcom_yjdg_mdn"));
		
		String imsi = DeviceUtil.getIMSI(this);
		String imei = DeviceUtil.getIMEI(this);
		PreferenceDao mDao = new PreferenceDao();
		
		// The stored record is looked up by IMSI and IMEI. Only isVerified == 1 counts, and a null
		// province name leaves ProvinceName empty.
		Verified verified = mDao.getVerified(this, imsi, imei);
		if(verified!=null && verified.getIsVerified()==1){
			mdn = verified.getMdn();
			StringBuffer mStringBuffer=new StringBuffer();
			if(verified.getProvinceName()!=null)
			ProvinceName=verified.getProvinceName();
			mStringBuffer.append(ProvinceName).append("天翼号码 ").append(mdn!=null?mdn:"");
			mdnTv.setText(mStringBuffer.toString());
		}
		
		mdnButtonTv = (TextView) findViewById(ResourceReflect.getInstance(
				ChinaTelecomYjdgActivity.this).getIdRes("chinatelcom_yjdg_mdn_button"));
		
		mdnButtonTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks that verification was started from the refresh button rather than from the
				// first resume, then runs the same flow.
				RefreshBtnClick=true;
				RequestSMSVaildDialog();
			}
		});
		
		mTypeView = (ChinatelcomOneKeyBookGridView) findViewById(ResourceReflect.getInstance(
				ChinaTelecomYjdgActivity.this).getIdRes("chinatelcom_yjdg_type_grid"));
        mTypeViewAdapeter = new ChinaTelecomYjdgActivity$GridTypeItemAdapter(ChinaTelecomYjdgActivity.this,ChinaTelecomYjdgActivity.this);
        mTypeView.setAdapter(mTypeViewAdapeter);
        mTypeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// A category click stores its position, redraws the grid and sends flag 2 with
				// true to the polling service.
				mTypeSelected=position;
				mTypeViewAdapeter.notifyDataSetChanged();
				sendBroadcast(2,true);
			}
		});
        
        mInstructionView = (ChinatelcomOneKeyBookGridView) findViewById(ResourceReflect.getInstance(
				ChinaTelecomYjdgActivity.this).getIdRes("chinatelcom_yjdg_pack_grid"));

        mInstructionAdapter = new ChinaTelecomYjdgActivity$GridInstructionItemAdapter(ChinaTelecomYjdgActivity.this,ChinaTelecomYjdgActivity.this);
        mInstructionView.setAdapter(mInstructionAdapter);
        mInstructionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// A package click only stores the index and redraws; it does not update selectStr
				// or the selection text.
				mInstructionSelectd=position;
				mInstructionAdapter.notifyDataSetChanged();
			}
		});
        
        headImageView = (ImageView) findViewById(ResourceReflect.getInstance(
				ChinaTelecomYjdgActivity.this).getIdRes("chinatelcom_yjdg_head_pic"));
        headImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        selectTipTv = (TextView) findViewById(ResourceReflect.getInstance(
				ChinaTelecomYjdgActivity.this).getIdRes("chinatelcom_yjdg_order_select"));
        orderBtnTv = (TextView) findViewById(ResourceReflect.getInstance(
				ChinaTelecomYjdgActivity.this).getIdRes("chinatelcom_yjdg_order_button"));
        orderBtnTv.setOnClickListener(new View.OnClickListener() {//发送验证码
			@Override
			public void onClick(View v) {
				// The checks run in order: the package list must be non-empty, the SIM must be
				// present, and the selected package must have a port and selectStr must be
				// non-empty. Only the first two failures show a message.
				if(instructionList == null || instructionList.isEmpty()){
					Toast.makeText(ChinaTelecomYjdgActivity.this, "未选择套餐包", Toast.LENGTH_SHORT).show();
				}else{
					
					if(TextUtils.isEmpty(DeviceUtil.getIMSI(ChinaTelecomYjdgActivity.this))){
						StringBuffer mStringBuffer = new StringBuffer();
						mStringBuffer.append("抱歉，系统未能识别SIM卡，请确认。");
						creatTipsDialog(6,"一键订购",mStringBuffer.toString());
						return;
					}else{
						Instruction instruction = instructionList.get(mInstructionSelectd);
						if(instruction == null || instruction.getPort() == null 
								|| TextUtils.isEmpty(selectStr)){
							return;
						}
						Log.d("YJDG", "!TextUtils.isEmpty(instruction.getInterfaceUrl()) " + !TextUtils.isEmpty(instruction.getInterfaceUrl()));
						// A package with an interface URL takes the verified-SMS path, which needs
						// a stored verified record; without one, the click silently does nothing.
						// A package without one gets a style 2 confirmation instead.
						if(!TextUtils.isEmpty(instruction.getInterfaceUrl())){//UIM验证
							String imsi = DeviceUtil.getIMSI(ChinaTelecomYjdgActivity.this);
							String imei = DeviceUtil.getIMEI(ChinaTelecomYjdgActivity.this);
							PreferenceDao mDao = new PreferenceDao();
							
							Verified verified = mDao.getVerified(ChinaTelecomYjdgActivity.this, imsi, imei);
							if(verified==null || verified.getIsVerified()!=1){//验证不通过，返回
								return;
							}
							String privinceId=verified.getPrivinceId();
							// Passes the stored province id, the number and the current pDialog.
							// The last runnable builds the customer confirmation text and opens
							// the style 8 code dialog.
							new DownSendVerifiedSmsTask(ChinaTelecomYjdgActivity.this, null, privinceId,mdn,null,pDialog,new Runnable() {
								public void run() {
									StringBuffer mStringBuffer = new StringBuffer();
									mStringBuffer.append("<Strong>客户确认</Strong><br/>");
									mStringBuffer.append("客户手机:");
									mStringBuffer.append(mdn);
									mStringBuffer.append("<br/>套餐基本信息:");
									mStringBuffer.append(selectStr);
									mStringBuffer.append("<br/><br/><Strong>温馨提示:</Strong>");
									if(ProvinceName.equals("广东省")){
										mStringBuffer.append("系统已通过短信向你下发网上营业厅登陆随机密码(每天短信下发上限为5条)，请在以下对话框中输入随机密码完成流量包订购。");
									}else{
										mStringBuffer.append("系统已通过短信向你下发确认订购验证码，请在以下对话框中输入验证码完成流量包订购。");
									}
						    		
									creatTipsDialog(8,"一键订购",mStringBuffer.toString());
									SmsDialogShowingFlag=true;
								}
							}).execute();
						}else{
							StringBuffer mStringBuffer = new StringBuffer();
							mStringBuffer.append("<Strong>客户确认</Strong><br/>");
							mStringBuffer.append("客户手机:");
							mStringBuffer.append(mdn);
							mStringBuffer.append("<br/>套餐基本信息:");
							mStringBuffer.append(selectStr);
							mStringBuffer.append("<br/><br/><Strong>温馨提示</Strong>");
							mStringBuffer.append("为完成用户认证和订购,本次订购将会上行短信，具体订购结果以10001下发短信为准。");
							// Style 2's confirm button leads to the broadcast path in
							// creatTipsDialog, not to a code dialog.
							creatTipsDialog(2,"一键订购",mStringBuffer.toString());
							
						}
					}
				}
			}
		});
        
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// isFirst limits these checks to the first resume of this instance; returning from another
		// screen does not repeat them.
		if(isFirst){
			isFirst = false;
			//1、判断电话卡是否为电信卡，若不是，则提示用户并退出应用
			if(!DeviceUtil.isChinatelcomPhone(DeviceUtil.getIMSI(this))){
				StringBuffer mStringBuffer = new StringBuffer();
				mStringBuffer.append("抱歉，系统未能识别电信卡，请确认。");
				creatTipsDialog(6,"一键订购",mStringBuffer.toString());
				return;
			}
			//已有手机号，通知轮询服务
			if(!TextUtils.isEmpty(mdn)){
				// With the number already known, the service is told to proceed with flag 1 and
				// verification is skipped.
				sendBroadcast(1,true);
				return;
			}
			//2、没有手机号，请求短信验证
			RequestSMSVaildDialog();
		}
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e("YJDG", "Activity 判断被回收了 ");
        // The casts require Constants.instructions and Constants.ptypes to be ArrayList instances
        // or null.
        outState.putParcelableArrayList("instructionList", (ArrayList<? extends Parcelable>)Constants.instructions);
        outState.putParcelableArrayList("typeList", (ArrayList<? extends Parcelable>)Constants.ptypes);
        
        outState.putInt("mInstructionSelectd", mInstructionSelectd);
        
        outState.putBoolean("SmsDialogShowingFlag", SmsDialogShowingFlag);
        
        outState.putString("selectStr", selectStr);
        
        super.onSaveInstanceState(outState);
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// A fresh receiver is registered on each start for the same action that sendBroadcast
		// uses; onStop unregisters it, which keeps the two calls paired.
		dataReceiver = new ChinaTelecomYjdgActivity$DataReceiver(this);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.ct.yjdg.service.PollingCheckService");
        registerReceiver(dataReceiver, mIntentFilter);
		
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		unregisterReceiver(dataReceiver);
		//短信接收器可能未注册
        if (smsReceiver.isRegister()) {
            try{            	
            	ChinaTelecomYjdgActivity.this.unregisterReceiver(smsReceiver);
            }catch(Exception e){};
        }
        
		super.onStop();
	}
}
