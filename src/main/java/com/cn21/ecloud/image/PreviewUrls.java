/*
 * Share type 0 gives a cloud URL holding only the file id, type 1 a family URL and types 2 and 3 a
 * corp URL, each carrying the current space id. Any other type, or a family or corp id of 0, gives
 * null. buildTaggedUrl appends a tag parameter.
 */
package com.cn21.ecloud.image;

import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionManager;

// Builds the pseudo image URLs that CloudImageFetcher resolves into preview URLs
public class PreviewUrls {
    public static String buildTaggedUrl(long fileId, int shareType, String tag) {
        if (shareType == 1) {
            long familyId = FamilyService2.getInstance().getFamilyId();
            if (familyId == 0) {
                return null;
            }
            return String.format("https://xxoo_family?familyId=%s&fileId=%s&tag=" + tag, Long.valueOf(familyId), Long.valueOf(fileId));
        } else if (shareType == 0) {
            return String.format("https://xxoo_cloud?fileId=%s&tag=" + tag, Long.valueOf(fileId));
        } else {
            // Types 2 and 3 build the same URL, so the same file shares one cache key under either
            // type.
            if (shareType == 2 || shareType == 3) {
                long corpId = SessionManager.getInstance().getCorpId();
                if (corpId == 0) {
                    return null;
                }
                return String.format("https://xxoo_corp?corpId=%s&fileId=%s&tag=" + tag, Long.valueOf(corpId), Long.valueOf(fileId));
            }
            return null;
        }
    }

    public static String buildUrl(long fileId, int shareType) {
        if (shareType == 1) {
            long familyId = FamilyService2.getInstance().getFamilyId();
            if (familyId == 0) {
                return null;
            }
            return String.format("https://xxoo_family?familyId=%s&fileId=%s", Long.valueOf(familyId), Long.valueOf(fileId));
        } else if (shareType == 0) {
            // Cloud URLs carry no account id, so a given file id always maps to the same URL and
            // cache key.
            return String.format("https://xxoo_cloud?fileId=%s", Long.valueOf(fileId));
        } else {
            if (shareType == 2 || shareType == 3) {
                long corpId = SessionManager.getInstance().getCorpId();
                if (corpId == 0) {
                    return null;
                }
                return String.format("https://xxoo_corp?corpId=%s&fileId=%s", Long.valueOf(corpId), Long.valueOf(fileId));
            }
            return null;
        }
    }
}
