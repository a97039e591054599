/*
 * Identifies which storage space a request targets, using a type code and the ids that type uses.
 * The is-methods map 0 to personal, 1 to family, 2 to corp and 3 to coshare. The constructors
 * store only the ids that match the given type. setSpaceType changes the type only when the
 * current type is corp or coshare, and copy duplicates the type and ids.
 */
package com.cn21.ecloud.netapi;

import com.cn21.base.util.common.Logger2;

import java.io.Serializable;

public final class PlatformSpaceToken implements Serializable {
	private int spaceType = 0;

	public int storageLevel;

	public long familyId;
	public long corpId;
	public long coshareId;

	public PlatformSpaceToken() {
	}

	/**
	 * Example: (1, 42) sets familyId to 42 and (2, 42) sets corpId to 42. Any other type is kept,
	 * but no id is stored, so all ids stay 0.
	 */
	public PlatformSpaceToken(int spaceType, long crop_familyId) {
		this.spaceType = spaceType;
		if (this.spaceType == 1)
			this.familyId = crop_familyId;
		else if (this.spaceType == 2)
			this.corpId = crop_familyId;
	}

	public PlatformSpaceToken(int spaceType, long corpId, long coshareId) {
		this.spaceType = spaceType;
		if (this.spaceType == 3) {
			this.corpId = corpId;
			this.coshareId = coshareId;
		}
	}

	public final int getSpaceType() {
		return this.spaceType;
	}

	public final void setSpaceType(int spaceType) {
		// A token of type 0 or 1 is left unchanged and only an error is logged. For example, a
		// family token that calls setSpaceType(2) stays type 1.
		if ((isCorpSpace()) || (isCoshareSpace())) {
			this.spaceType = spaceType;
		} else {
			Logger2.e(getClass().getName(), "setSpaceType something wrong happend.");
		}
	}

	public final boolean isPersonalSpace() {
		return this.spaceType == 0;
	}

	public final boolean isFamilySpace() {
		return this.spaceType == 1;
	}

	public final boolean isCorpSpace() {
		return this.spaceType == 2;
	}

	public final boolean isCoshareSpace() {
		return this.spaceType == 3;
	}

	public final int getStorageLevel() {
		return this.storageLevel;
	}

	// Copies the space type and ids; storageLevel is not carried over.
	public final PlatformSpaceToken copy() {
		PlatformSpaceToken target = new PlatformSpaceToken();
		target.spaceType = this.spaceType;
		target.familyId = this.familyId;
		target.corpId = this.corpId;
		target.coshareId = this.coshareId;
		return target;
	}
}
