/*
 * Photo covers grouped by shoot date, with a total count and a lookup by date.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoTimeStructure implements Serializable {
    public ArrayList<CoverAbstract> coverAbstracts = new ArrayList();

    /**
     * Sums each entry's count; a null or empty list gives 0, and entries with counts 3 and 4 give
     * 7.
     */
    public int getCountSum(){
        int count = 0;
        if (coverAbstracts!=null){
            for (CoverAbstract coverAbstract:coverAbstracts){
                count += coverAbstract.count;
            }
        }
        return count;
    }

    /**
     * Returns the first entry whose shootDate equals the argument, skipping entries with no date.
     * It returns null when nothing matches or when the argument is null.
     */
    public CoverAbstract getCoverData(String shootData) {

        if (coverAbstracts != null) {
            for (CoverAbstract coverAbstract : coverAbstracts) {
                if (coverAbstract.shootDate != null && coverAbstract.shootDate.equals(shootData)) {
                    return coverAbstract;
                }
            }
        }
        return null;
    }

}
