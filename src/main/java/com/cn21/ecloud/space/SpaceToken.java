package com.cn21.ecloud.space;

import java.io.Serializable;

/**
 * Names the cloud space a file list, upload or album works in. The type codes are 0 for personal,
 * 1 for family, 2 for corp and 3 for coshare, as in the platform space token. The id given with the
 * type is kept as spaceId (and id); it is also stored as familyId for type 1 and as corpId for
 * type 2.
 */
public class SpaceToken implements Serializable {
    private int spaceType = 0;

    public long spaceId;
    public long id;
    public long familyId;
    public long corpId;
    public long coshareId;
    public long shareId;
    public int corpSort;
    public int sortType;

    public SpaceToken() {
    }

    public SpaceToken(int spaceType, long spaceId) {
        this.spaceType = spaceType;
        this.spaceId = spaceId;
        this.id = spaceId;
        if (spaceType == 1) {
            this.familyId = spaceId;
        } else if (spaceType == 2) {
            this.corpId = spaceId;
        }
    }

    /** The ids are stored only for type 3. */
    public SpaceToken(int spaceType, long corpId, long coshareId) {
        this.spaceType = spaceType;
        if (spaceType == 3) {
            this.corpId = corpId;
            this.coshareId = coshareId;
            this.shareId = coshareId;
            this.spaceId = corpId;
            this.id = corpId;
        }
    }

    public int getSpaceType() {
        return spaceType;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public boolean isPersonalSpace() {
        return spaceType == 0;
    }

    public boolean isFamilySpace() {
        return spaceType == 1;
    }

    public boolean isCorpSpace() {
        return spaceType == 2;
    }

    public boolean isCorpShareSpace() {
        return spaceType == 3;
    }

}
