/*
 * Wraps the per-family reminder counts as a list of FamilyMesCount entries, which are themselves
 * Serializable.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 家庭各相册的提醒条数列表
 */
public class FamilyDynamicsCount implements Serializable{
	public List<FamilyMesCount> familyMesNumListResp;	//FamilyMesCount 提醒条数信息
}
