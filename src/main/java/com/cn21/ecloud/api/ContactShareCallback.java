/*
 * Turns a contact selection into one share request by joining the picked numbers with "|" and
 * handing them to ShareHelper.sendToUser with the target id.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.common.contactselect.ContactSelector;

import java.util.List;

class ContactShareCallback implements ContactSelector.ContactSelectCallback {
    final ShareHelper controller;
    final Long targetId;

    ContactShareCallback(ShareHelper controller, Long targetId) {
        this.controller = controller;
        this.targetId = targetId;
    }

    @Override
    public void onSelected(List<String> phoneList) {
        // A null list starts no share, but an empty list still sends an empty string.
        if (phoneList != null) {// 不为空时才去分享
            String phoneArrayString = "";

            // 拼接以"|"隔开的字符串
            for (String account : phoneList) {
                // 如果是首个号码，无需加"|"分隔符号
                phoneArrayString = (phoneArrayString.length() == 0) ? phoneArrayString + account : phoneArrayString + "|" + account;
            }

            // For example, ["a","b","c"] becomes "a|b|c" and goes in as the second argument of
            // sendToUser.
            controller.sendToUser(targetId, phoneArrayString, "", false);
        }
    }

}
