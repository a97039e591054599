/*
 * Reduces the cloud contact list to what still has to be applied locally. Each cloud holder is
 * matched to a local one by display name, and fields the local contact already has are stripped
 * from the cloud holder. A holder left with nothing is removed; otherwise it gets the local
 * rawContactId. The filtered list, which is the same object passed in, is returned under
 * RESULT_FILTERED_CONTACT_HOLDERS.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.obvetor.vcard.ContactHolder;
import com.obvetor.vcard.VCardEntry;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompareLocalAndCloudContactsStep extends Step {
	
	public static final String RESULT_FILTERED_CONTACT_HOLDERS = "filteredContactHolders";
	
	private static final long serialVersionUID = 1L;
	
	private final Map<String, ContactHolder> localContactHolderMap;
	private final List<ContactHolder> cloudContactHolders;

	public CompareLocalAndCloudContactsStep(
			Map<String, ContactHolder> localContactHolderMap,
			List<ContactHolder> cloudContactHolders) {
		this.localContactHolderMap = localContactHolderMap;
		this.cloudContactHolders = cloudContactHolders;
	}
	
	/**
	 * Changes dst: its name data is always cleared, then each field group drops entries equal to
	 * one in src. Every group is pruned before the results are combined, because each call is
	 * stored in its own variable. Returns true only when every group in dst ends up empty or
	 * matching.
	 */
	private boolean removeSameContactHolderDatas(ContactHolder src, ContactHolder dst) {
		dst.setNameData(null);
		
		boolean phoneResult = removeSameDatas(src.getPhoneList(), dst.getPhoneList());
		boolean emailResult = removeSameDatas(src.geEmailList(), dst.geEmailList());
		boolean sipResult = removeSameDatas(src.getSipList(), dst.getSipList());
		boolean postalResult = removeSameDatas(src.getPostalList(), dst.getPostalList());
		
		
		boolean birthdayResult = removeSameData(src.getBirthdayData(), dst.getBirthdayData()) ;
		
		boolean noteResult = removeSameDatas(src.getNoteList(), dst.getNoteList());
		boolean organizationResult = removeSameDatas(src.getOrganizationList(), dst.getOrganizationList());;
		boolean groupResult = removeSameDatas(src.getGroupList(), dst.getGroupList());;
		
		return phoneResult &&
				emailResult &&
				sipResult &&
				postalResult &&
				birthdayResult &&
				noteResult &&
				organizationResult &&
				groupResult;
				
	}

	/**
	 * Single-value check that compares only: true when dst is null or equals src, false otherwise.
	 * Unlike the list version it never clears dst, so a matching birthday stays on a holder kept
	 * for other differences.
	 */
	private boolean removeSameData(VCardEntry.EntryElement src, VCardEntry.EntryElement dst) {
		boolean result = true;
		if (dst != null) {
			if (src == null) {			// 本地没有该项
				result = false;
			} else {					// 都有，但是不同
				if (!src.equals(dst)) {
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * Removes from dst each element equal to some element of src, and returns true when dst ends
	 * up empty; e.g. src [A,B] and dst [A,C] leave dst as [C] and return false. A null dst counts
	 * as matching, and a null src with a non-null dst returns false without touching dst.
	 */
	private boolean removeSameDatas(List<? extends VCardEntry.EntryElement> src,
			List<? extends VCardEntry.EntryElement> dst) {
		boolean result;
		if (dst == null) {			// dst不存在，视为相同
			result = true;
		} else {
			if (src == null) {		// src不存在，dst存在，不用删除dst，直接返回false
				result = false;
			} else {
				for(Iterator<? extends VCardEntry.EntryElement> it=dst.iterator(); it.hasNext();){
					VCardEntry.EntryElement dstElement = it.next();
					for (VCardEntry.EntryElement srcElement : src) {
						if (dstElement.equals(srcElement)) {
							it.remove();
							break;
						}
					}
				}
				result = dst.isEmpty();
			}
		}
		return result;
	}

	@Override
	protected StepResult doStep() throws Exception {
		for (Iterator<ContactHolder> it = cloudContactHolders.iterator(); it.hasNext();) {
			ContactHolder holder = it.next();
			String displayName = holder.getDisplayName();
			// A cloud holder with no local holder of the same display name stays in the list
			// unchanged, with no rawContactId set.
			if (localContactHolderMap.containsKey(displayName)) {
				ContactHolder localContact = localContactHolderMap.get(displayName);
				if (removeSameContactHolderDatas(localContact, holder)) {
					it.remove();
				} else {
					// 如果并不完全相同，需要设置rawContactId
					holder.setRawContactId(localContact.getRawContactId());
				}
			}
		}
		StepResult result = new StepResult(true, "比较云端和本地通讯录成功");
		result.putData(RESULT_FILTERED_CONTACT_HOLDERS, cloudContactHolders);
		return result;
	}
	
}
