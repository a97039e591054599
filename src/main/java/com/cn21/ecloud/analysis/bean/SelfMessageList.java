/*
 * Serializable container for self messages together with a guide, a gift box, a version and backup
 * and alternate notices. Only selfmessageList starts non-null; every other field stays null until
 * assigned.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelfMessageList implements Serializable {
public List<SelfMessage> selfmessageList = new ArrayList();
public FamilyGuide familyGuide;
public GiftBox giftBox;
public String version;
public AlbumBackupNotiMsg albumBackupNotiMsg;
public ContactBackupNotiMsg contactBackupNotiMsg;
public List<AlternateNotiMsg> alternateNotiMsgList;
}
