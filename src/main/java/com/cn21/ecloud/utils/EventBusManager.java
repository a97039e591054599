package com.cn21.ecloud.utils;

import android.text.TextUtils;

import com.cn21.ecloud.bean.MessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息总线
 */
public class EventBusManager {
	
	/**
	 * Created lazily by getInstance() and cleared by release(), so it can be null between those
	 * calls.
	 */
	private static EventBusManager instance = null;
	
	private static List<MessageBean> messages = new ArrayList<MessageBean>(5);
	
	private static Map<String, List<MessageIdCallback>> callbacksByMsgId = new HashMap<String, List<MessageIdCallback>>(5);
	
	private static List<MessageListener> listeners = new ArrayList<MessageListener>(5);
	
	private static byte[] lock = new byte[0];
	
	private EventBusManager() {
		
	}
	
	/**
	 * Also re-creates the collections that release() nulled, so the bus works again after a
	 * release.
	 */
	public static EventBusManager getInstance() {
		synchronized(lock) {
			if(instance == null) {
				instance = new EventBusManager();
			}
			if(messages == null) {
				messages = new ArrayList<MessageBean>(5);
			}
			if(callbacksByMsgId == null) {
				callbacksByMsgId = new HashMap<String, List<MessageIdCallback>>(5);
			}
			if(listeners == null) {
				listeners = new ArrayList<MessageListener>(5);
			}
		}
		return instance;
	}
	
	/**
	 * 释放静态内存
	 */
	public static void release() {
		try {
			if(callbacksByMsgId != null) {
				callbacksByMsgId.clear();
				callbacksByMsgId = null;
			}
			if(messages != null) {
				messages.clear();
				messages = null;
			}
			if(listeners != null) {
				listeners.clear();
				listeners = null;
			}
			if(instance != null) {
				instance = null;
			}
		} catch(Exception e) {
			CommonUtils.logException(e);
		}
	}
	
	/**
	 * Called only from inside synchronized(lock), so callbacks run while the lock is held.
	 * Listeners are reached only when callbacksByMsgId is non-null.
	 */
	private void notifyAdded(MessageBean message) {
		if(message == null || TextUtils.isEmpty(message.msgId)) {
			return;
		}
		if(callbacksByMsgId != null) {
			List<MessageIdCallback> callbacks = callbacksByMsgId.get(message.msgId);
			if (callbacks != null) {
				for (MessageIdCallback callback : callbacks) {
					callback.onAdded();
				}
			}
			
			if(listeners != null) {
				for (MessageListener listener : listeners) {
					// Listeners get the live list, not a copy, with the message already in it.
					listener.onMessageAdded(message, messages);
				}
			}
		}
		
	}
	
	private void notifyRemoved(MessageBean message) {
		if(message == null || TextUtils.isEmpty(message.msgId)) {
			return;
		}
		if(callbacksByMsgId != null) {
			List<MessageIdCallback> callbacks = callbacksByMsgId.get(message.msgId);
			if (callbacks != null) {
				for (MessageIdCallback callback : callbacks) {
					callback.onRemoved();
				}
			}
			
			if(listeners != null) {
				for (MessageListener listener : listeners) {
					// The message is already gone from the list that listeners receive here.
					listener.onMessageRemoved(message, messages);
				}
			}
		}
	}
	
	public void addListener(MessageListener listener) {
		synchronized(lock) {
			if(listener != null && listeners != null) {
				listeners.add(listener);
			}
		}		
	}
	
	public void removeListener(MessageListener listener) {
		synchronized(lock) {
			if(listener != null && listeners != null) {
				listeners.remove(listener);
			}
		}
	}
	
	public MessageBean addMessage(MessageBean message) {
		synchronized(lock) {
			MessageBean result = null;
			if(message == null
					|| TextUtils.isEmpty(message.msgId)
					|| messages == null) {
				return null;
			}
			// A message that is already present is not added twice, but listeners are still told
			// it was added and the message is returned.
			if(!messages.contains(message) && messages.add(message)) {
				notifyAdded(message);
				result = message;
			} else if(messages.contains(message)) {
				notifyAdded(message);
				result = message;
			} else {
				result = null;
			}
			return result;
		}
	}
	
	public MessageBean removeMessage(MessageBean message) {
		synchronized(lock) {
			MessageBean result = null;
			if(message == null
					|| TextUtils.isEmpty(message.msgId)
					|| messages == null) {
				return null;
			}
			// Listeners are notified even when nothing was removed. Only the return value tells
			// the two cases apart: null means the message was not found.
			if(messages.remove(message)) {
				notifyRemoved(message);
				result = message;
			} else {
				notifyRemoved(message);
				result = null;
			}
			return result;
		}
	}
	
	/**
	 * Matches by MessageBean equality against a bean built from msgId alone. Not synchronized;
	 * returns false after release().
	 */
	public boolean containsMessage(String msgId) {
		if(messages != null) {
			return messages.contains(new MessageBean(msgId));
		}
		return false;
	}
	
	public interface MessageIdCallback {
		void onAdded();
		void onRemoved();
	}
	
	public interface MessageListener {
		void onMessageAdded(MessageBean message, List<MessageBean> messages);
		void onMessageRemoved(MessageBean message, List<MessageBean> messages);
	}

	/** Puts the message on the bus (see addMessage). */
	public MessageBean post(MessageBean message) {
		return addMessage(message);
	}

	public boolean hasMessage(String msgId) {
		return containsMessage(msgId);
	}
}
