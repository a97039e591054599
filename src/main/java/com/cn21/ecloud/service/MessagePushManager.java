/*
 * Drives one push-service instance held statically for the whole class. initPushService registers
 * the app and a message listener. registerPush subscribes the device; once the reply carries an
 * openId, it saves the id, reports it to the platform and binds the current account. bindAccount
 * and unbindAccount subscribe and unsubscribe the account on the service's public id. The two
 * static tag lists are shared by every caller: background fetches fill them, and resetUserTags
 * empties the user list so the next call fetches again. PushMessageListener parses incoming
 * messages and rebroadcasts them.
 */
package com.cn21.ecloud.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.MsgTagsResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.api.impl.MessageLabelService;
import com.cn21.ecloud.api.impl.MsgTagsService;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.PushMessageInfo;
import com.cn21.ecloud.common.keep.IKeepAll;
import com.cn21.ecloud.transfer.report.ReportManager;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.push.NewPushServiceManager;
import com.cn21.push.inter.PushListener;
import com.cn21.push.inter.ResponeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.google.gson.Gson;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.base.util.common.Logger2;

public class MessagePushManager
{
  /**
   * The fetch tasks fill both tag lists; while a list is non-empty, the matching subscribe call
   * starts no new fetch.
   */
  private static final ArrayList<String> appSubTags = new ArrayList<>();
  /**
   * Public, so code outside this class can read or change the user tags; resetUserTags is the path
   * here that empties it.
   */
  public static final ArrayList<String> userSubTags = new ArrayList<>();
  private static NewPushServiceManager pushService;
  /** The app's id (also its public account) and secret with the push provider; the SDK refuses an id of 0. */
  private static final long PUSH_APP_ID = 1L;
  private static final String PUSH_APP_SECRET = "PUSH_APP_SECRET_PLACEHOLDER";
  /** Ids subscribed at start-up, and the strategy ids subscribed besides them (kept disjoint). */
  static final ArrayList<String> subscribedIds = new ArrayList<>();
  static final ArrayList<String> strategyIds = new ArrayList<>();

  /** A subscribe request made at start-up; its listener records the subscribed ids. */
  interface StartSubscribeCallback {
  }

  /** A subscribe request for strategy ids; its listener records them and the new openId. */
  interface StrategySubscribeCallback {
  }

  static
  {
    // Runs once when the class loads, so every method below uses the same push-service instance.
    pushService = NewPushServiceManager.getInstance();
  }

  /** A new openId from the push service is reported to the platform like a registered one. */
  static void updateOpenId(String openId)
  {
    notifyOpenIdToPlatform(openId);
  }

  /**
   * registerPush calls this after saving the openId; both it and updateOpenId go through
   * notifyOpenIdToPlatform.
   */
  static void reportOpenId(String openId)
  {
    notifyOpenIdToPlatform(openId);
  }

  public static void unbindAccount(Context context, final String account)
  {
    Logger2.debug("MessagePushManager", String.format("推送服务调用取消绑定账号，账号为：%s", new Object[] { account }));
    Logger2.write("MessagePushManager", String.format("推送服务调用取消绑定账号，账号为：%s", new Object[] { account }));
    // Unsubscribes from the same public id that registerPush and bindAccount subscribe to. The
    // listener only logs, so no local state changes.
    pushService.unSubscribePub(context, pushService.getPubId(), 0, null, new ResponeListener()
    {
      @Override
      public void onCallBack(String response)
      {
        Logger2.debug("MessagePushManager", String.format("推送服务调用取消绑定账号成功，账号为：%s", new Object[] { account }));
        Logger2.write("MessagePushManager", String.format("推送服务调用取消绑定账号成功，账号为：%s", new Object[] { account }));
      }
    });
  }

  public static void subscribeUserTags(Context context)
  {
    Logger2.info("MessagePushManager", "start subscribedPubStrategy, USER_SUB_TAG:" + formatTags(userSubTags));
    // Only an empty list starts a fetch. A failed or empty reply leaves the list empty, so the
    // next call tries again.
    if (userSubTags.isEmpty())
    {
      SubscribedTagsTask task = new SubscribedTagsTask(context);
      String[] params = new String[0];
      task.execute(params);
    }
  }

  public static void initPushService(Context context, PushListener listener)
  {
    Logger2.debug("MessagePushManager", "初始化推送服务");
    pushService.setDebugMode(context, false);
    // The app is registered with its id, secret and package name first. The same listener is then
    // both registered for messages and passed to bindPushService.
    pushService.registerApp(context, PUSH_APP_ID, PUSH_APP_SECRET, context.getPackageName());
    pushService.registerPushListener(listener);
    // The app's own public account; this starts the service's keep-alive.
    pushService.bindPushService(PUSH_APP_ID, listener);
  }

  public static void registerPush(Activity activity)
  {
    // A missing or finishing activity ends the call before any subscribe request, and only a
    // warning is logged.
    if ((activity == null) || (activity.isFinishing()))
    {
      Logger2.warn("MessagePushManager", "注册推送服务失败");
      return;
    }
    Logger2.debug("MessagePushManager", "注册推送服务");
    pushService.subscribePub(activity, pushService.getPubId(), null, new ResponeListener()
    {
      @Override
      public void onCallBack(String response)
      {
        String responseLog = "注册推送服务成功，response =" + response;
        Logger2.debug("MessagePushManager", responseLog);
        Logger2.write("MessagePushManager", responseLog);
        try
        {
          // Gson maps the reply onto PushResponse. A reply that is not JSON, or a null reply that
          // yields no object, throws here and goes to handleException.
          String openId = new Gson().fromJson(response, MessagePushManager.PushResponse.class).openId;
          Logger2.debug("MessagePushManager", "注册推送服务成功，openId =" + openId);
          if (!TextUtils.isEmpty(openId))
          {
            Logger2.debug("MessagePushManager", "注册推送服务成功，openId =" + openId + "上报openId");
            // The openId is saved, then sent to the platform, then the current account is bound;
            // an empty openId skips all three steps.
            AccountUtils.saveOpenId(ApplicationEx.app, openId);
            MessagePushManager.reportOpenId(openId);
            // Messages to the signed-in user come to a device bound to the account.
            bindAccount(ApplicationEx.app, ToastUtils.getCurrentAccount());
          }
          return;
        }
        catch (Exception e)
        {
          ToastUtils.handleException(e);
        }
      }
    });
  }

  public static void subscribeAppTags(Context context)
  {
    Logger2.info("MessagePushManager", "start subscribedPubStrategy, APP_SUB_TAG:" + formatTags(appSubTags));
    if (appSubTags.isEmpty())
    {
      MessageLabelTask task = new MessageLabelTask(context);
      String[] params = new String[0];
      task.execute(params);
    }
  }

  public static void bindAccount(Context context, final String account)
  {
    Logger2.debug("MessagePushManager", String.format("推送服务调用绑定账号，账号为：%s", new Object[] { account }));
    Logger2.write("MessagePushManager", String.format("推送服务调用绑定账号，账号为：%s", new Object[] { account }));
    // Uses the same public id as registerPush, but this overload also carries the account; the
    // listener only logs success.
    pushService.subscribePub(context, pushService.getPubId(), null, account, new ResponeListener()
    {
      @Override
      public void onCallBack(String response)
      {
        Logger2.debug("MessagePushManager", String.format("推送服务调用绑定账号成功，账号为：%s", new Object[] { account }));
        Logger2.write("MessagePushManager", String.format("推送服务调用绑定账号成功，账号为：%s", new Object[] { account }));
      }
    });
  }

  private static void notifyOpenIdToPlatform(String openId)
  {
    // The openId is passed as the single task argument and sent with a getMsgTags request. On any
    // exception the task returns null and logs nothing.
    String[] params = new String[1];
    params[0] = openId;
    new BaseAsyncTask<String, Void, MsgTagsResult>()
    {
      @Override
      protected MsgTagsResult doInBackground(String... args)
      {
        try
        {
          String id = args[0];
          Logger2.info("MessagePushManager", "notifyOpenIdToPlatform, retry getMsgTags with openId:" + id);
          ApiSession session = SessionHolder.getInstance().getSession();
          return new MsgTagsService(session).getMsgTags(null, id, AppConstants.clientType);
        }
        catch (Exception e)
        {
          return null;
        }
      }
    }
    .execute(params);
  }

  private static String formatTags(List<String> list)
  {
    // A null list prints as "[]", otherwise as the list's toString, for example "[a, b]".
    return list != null ? list.toString() : "[]";
  }

  public static void resetUserTags(Context context)
  {
    // Emptying the list lets the next subscribeUserTags fetch the tags again. The current account
    // is then unbound from the push service.
    if (!userSubTags.isEmpty())
      userSubTags.clear();
    unbindAccount(context, ToastUtils.getCurrentAccount());
  }

  public static PushListener createPushListener()
  {
    // Returns a new listener on each call; the listener has no fields, so any two are
    // interchangeable.
    return new PushMessageListener();
  }

  public static class PushResponse
    implements Serializable, IKeepAll
  {
    public int errorCode;
    public String errorMsg;
    public String openId;
  }

  static class PushMessageListener
    implements PushListener
  {
    private void sendPushBroadcast(PushMessageInfo info, int messageType)
    {
      // A null info sends nothing. Otherwise the parsed message and its type go out as extras of a
      // broadcast with this action.
      if (info != null)
      {
        Intent intent = new Intent("com.cn21.broadcast.push.msg.notification");
        intent.putExtra("push_message", info);
        intent.putExtra("push_message_type", messageType);
        ApplicationEx.app.sendBroadcast(intent);
      }
    }

    private PushMessageInfo parsePushMessage(String message)
      throws JSONException
    {
      Gson parser = new Gson();
      // The message is decoded twice: first the outer JSON, then its extra field, itself a JSON
      // string, into extraInfo. A null extra gives a null extraInfo, and malformed JSON throws to
      // the caller.
      PushMessageInfo info = parser.fromJson(message, PushMessageInfo.class);
      info.extraInfo = parser.fromJson(info.extra, PushMessageInfo.Extra.class);
      return info;
    }

    @Override
    public void onPushResponse(long messageType, String data)
    {
      Logger2.debug("MessagePushManager", "messageType=" + messageType + "\t\ndata=" + data);
      try
      {
        // The long message type is narrowed to int, so a value outside the int range wraps. A null
        // or unparsable payload throws, is caught below, and nothing is broadcast.
        sendPushBroadcast(parsePushMessage(data), (int) messageType);
        return;
      }
      catch (Exception e)
      {
        ToastUtils.handleException(e);
      }
    }
  }

  static class MessageLabelTask extends BaseAsyncTask<String, Void, MsgTagsResult>
  {
    public MessageLabelTask(Context context)
    {
    }

    @Override
    protected MsgTagsResult doInBackground(String... params)
    {
      try
      {
        // The time spent on the label fetch is stored in the report. For example, a start at 1000
        // ms and an end at 1350 ms record 350; a failed fetch records nothing.
        long startTime = System.currentTimeMillis();
        AccountUtils.getOpenId(ApplicationEx.app);
        MessageLabelService service = new MessageLabelService();
        String clientType = AppConstants.clientType;
        MsgTagsResult result = service.getMessageLabel(clientType);
        long endTime = System.currentTimeMillis();
        ReportManager.getInstance().getReport().getMessageLabelCost = (endTime - startTime);
        return result;
      }
      catch (Exception e)
      {
        ToastUtils.handleException(e);
        return null;
      }
    }

    @Override
    protected void onPostExecute(MsgTagsResult result)
    {
      super.onPostExecute(result);
      // The tag string is split on ";" and the fetched tags are kept in appSubTags.
      if ((result != null) && (!TextUtils.isEmpty(result.tag)))
      {
        // split drops trailing empty pieces, so "a;b;" yields a and b, while ";a" keeps an empty
        // first tag. Tags are appended, so duplicates in the reply stay.
        String[] parts = result.tag.split(";");
        ArrayList tags = new ArrayList();
        int count = parts.length;
        for (int j = 0; j < count; j++)
          tags.add(parts[j]);
        appSubTags.addAll(tags);
      }
    }
  }

  static class SubscribedTagsTask extends BaseAsyncTask<String, Void, MsgTagsResult>
  {
    public SubscribedTagsTask(Context context)
    {
    }

    @Override
    protected MsgTagsResult doInBackground(String... params)
    {
      try
      {
        // The saved openId is sent in the getMsgTags request. An error goes to handleException,
        // and userSubTags stays unchanged.
        String openId = AccountUtils.getOpenId(ApplicationEx.app);
        Logger2.info("MessagePushManager", "SubscribedStrategyTask read openId:" + openId);
        ApiSession session = SessionHolder.getInstance().getSession();
        return new MsgTagsService(session).getMsgTags(null, openId, AppConstants.clientType);
      }
      catch (Exception e)
      {
        ToastUtils.handleException(e);
        return null;
      }
    }

    @Override
    protected void onPostExecute(MsgTagsResult result)
    {
      super.onPostExecute(result);
      // As in MessageLabelTask, the split tags are kept, here in userSubTags.
      if ((result != null) && (!TextUtils.isEmpty(result.tag)))
      {
        String[] parts = result.tag.split(";");
        ArrayList tags = new ArrayList();
        int count = parts.length;
        for (int j = 0; j < count; j++)
          tags.add(parts[j]);
        userSubTags.addAll(tags);
      }
    }
  }
}
