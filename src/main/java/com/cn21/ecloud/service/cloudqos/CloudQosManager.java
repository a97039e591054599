/*
 * Routes QoS acceleration to one cached strategy chosen from the user's privilege state.
 * refreshQosType derives the current type from VIP status and the trial flag. obtainStrategy
 * builds, reuses or releases the cached QosInfo2 for that type, and start and stop pass it to the
 * QosStrategyDispatcher. checkStrategy, called from QosTrafficStatus, starts or stops acceleration
 * based on the strategy state and pending flow. Construction registers a speed-order-success
 * receiver, and destroy unregisters it and clears the singleton.
 */
package com.cn21.ecloud.service.cloudqos;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.cloudqos.worker.QosInfo2;
import com.cn21.ecloud.service.cloudqos.worker.QosStrategyDispatcher;
import com.cn21.ecloud.service.cloudqos.worker.TrialVipStrategy;
import com.cn21.ecloud.service.cloudqos.worker.VipEffectStrategy;

/**
 * 加速Qos统一管理路由
 * 
 */
public class CloudQosManager {
	protected final String TAG = "CloudQosManager";
	private static CloudQosManager instance;

	/**
	 * Initial and reset value. obtainStrategy builds no strategy for this type, so start and stop
	 * do nothing while it is current.
	 */
	private QosType currentQosType = QosType.QOS_GUIDE_TO_VIP;
	private QosInfo2 currentStrategy = null;
	private BroadcastReceiver speedOrderReceiver;

	private final QosStrategyDispatcher strategyDispatcher;

	private CloudQosManager() {
		strategyDispatcher = new QosStrategyDispatcher();
		speedOrderReceiver = new SpeedOrderReceiver(this);
		registerReceiver2();
	}

	/**
	 * Does nothing for null. Otherwise it cancels the dispatcher heartbeat and stops the strategy
	 * asynchronously.
	 */
	private void releaseStrategy(QosInfo2 qosInfo) {
		if (qosInfo != null) {
			strategyDispatcher.cancelHeartBeat();
			strategyDispatcher.stopAsync(qosInfo);
		}
	}

	/**
	 * VIP outranks trial: a VIP with an active trial still resolves to QOS_VIP_EFFTCT. A user who
	 * is neither resolves to the guide type.
	 */
	private QosType determineQosType(PrivilegeManager privilegeManager) {
		boolean isVip = privilegeManager.isVip();
		boolean isTry = QosAbilityListManager.getInstance().isTrialActive();

		return isVip ? QosType.QOS_VIP_EFFTCT : isTry ? QosType.QOS_TRIAL_VIP : QosType.QOS_GUIDE_TO_VIP;
	}

	/**
	 * 加速订购成功后，测速成功的广播处理
	 *
	 */
	private void registerReceiver2() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cn21.ecloud.ACTION_SPEED_OREDER_SUCCESS");
		LocalBroadcastManager.getInstance(ApplicationEx.app).registerReceiver(speedOrderReceiver, filter);
	}

	private void unregisterReceiver2() {
		LocalBroadcastManager.getInstance(ApplicationEx.app).unregisterReceiver(speedOrderReceiver);
	}

	/**
	 * Created lazily. After destroy clears the field, the next call builds a new manager, which
	 * registers the receiver again.
	 */
	public static CloudQosManager getInstance() {
		if (instance == null) {
			instance = new CloudQosManager();
		}
		return instance;
	}

	private QosType resolveQosType() {
		QosAbilityListManager qos = QosAbilityListManager.getInstance();
		final PrivilegeManager privService = PrivilegeManager.getInstance();

		return determineQosType(privService);
	}

	/**
	 * Returns null when the requested type is not the current one. When the cache is empty or
	 * holds a strategy of another type, it builds a trial or VIP strategy (none for the guide
	 * type), releases the old one and caches the result. Example: after the type changes from
	 * trial to VIP, the next call stops the trial strategy and caches a VipEffectStrategy.
	 */
	public QosInfo2 obtainStrategy(QosType qosType) {
        QosInfo2 strategy = null;

        if (qosType != currentQosType) {
            return strategy;
        }

        if (currentStrategy == null || currentStrategy.type != currentQosType) {
            if (currentQosType == QosType.QOS_TRIAL_VIP) {
                strategy = new TrialVipStrategy();
            }

            if (currentQosType == QosType.QOS_VIP_EFFTCT) {
                strategy = new VipEffectStrategy();
            }

            // Releasing before replacing stops the outgoing strategy's heartbeat and running QoS
            // before the new one is cached.
            releaseStrategy(currentStrategy);

            currentStrategy = strategy;

        } else {
            strategy = currentStrategy;
        }
        return strategy;
	}

	/**
	 * 销毁CloudQosManager
	 * 
	 */
	public void destroy() {
		// The receiver is unregistered before reset so no broadcast can reach a manager that is
		// being torn down.
		unregisterReceiver2();
		reset();
		instance = null;
	}

	public void start() {
		QosInfo2 strategy = obtainStrategy(currentQosType);
		if (strategy != null) {
			strategyDispatcher.startQos(strategy);
		}
	}

	/**
	 * 根据当前的状态触发对应的暂停命令
	 * 
	 */
	public void stop() {
		QosInfo2 strategy = obtainStrategy(currentQosType);
		if (strategy != null) {
			strategyDispatcher.stopAsync(strategy);
		}
	}

	/**
	 * 用于权限的状态发生变化，需刷新数据
	 * 
	 */
	public QosType refreshQosType() {
		// Only the type changes here; the strategy is swapped lazily on the next obtainStrategy
		// call.
		currentQosType = resolveQosType();
		return currentQosType;
	}

	/**
	 * 重置Qos数据
	 * 
	 */
	public void reset() {
		currentQosType = QosType.QOS_GUIDE_TO_VIP;
		// 重置数据之前需通知UI层释放
		releaseStrategy(currentStrategy);
		currentStrategy = null;
	}

	/**
	 * 检查是否走启用Qos加速操作
	 * 
	 */
	public void checkStrategy() {
		// Applies only to the VIP type. With state 1 or 4 and any flow it starts; with state 3 and
		// no flow it stops. Example: a total flow of 0 in state 3 triggers stop().
		QosType qosType = refreshQosType();
		//只有VIP权益存在Qos功能
		if( qosType == QosType.QOS_VIP_EFFTCT){
			QosInfo2 strategy = obtainStrategy(qosType);
	
			if ( strategy != null) {
	            if ((strategy.getState() == 1 || strategy.getState() == 4)
	                    && QosTrafficStatus.getInstance().hasFlow()) {
	                start();
	            }
	            if (strategy.getState() == 3 && !QosTrafficStatus.getInstance().hasFlow()) {
	                stop();
	            }
	        }
		}
	}

	/**
	 * 在更新能力或试用检测结果时，通知CloudQosManager
	 */
	public void onAbilityChanged() {
		// The previous type is captured before the refresh so QosInfo2.unloadAll runs only when
		// the type actually changes.
		QosType oldQosType = currentQosType;
		QosType newQosType = this.refreshQosType();
		// 卸载旧的QosInfo，下次操作会重新加载
		if(newQosType != oldQosType){
			QosInfo2.unloadAll();
		}
	}

	

	/**
	 * The strategy serving this type, or null when the type is not the current one.
	 */
	public QosInfo2 getQosInfo(QosType qosType) {
		return obtainStrategy(qosType);
	}

	/**
	 * Releases the current strategy; the next operation loads one for the current type.
	 */
	public final void unloadStrategy() {
		// currentQosType is kept, so the next obtainStrategy call builds a fresh strategy of the
		// same type.
		releaseStrategy(currentStrategy);
		currentStrategy = null;
	}
}
