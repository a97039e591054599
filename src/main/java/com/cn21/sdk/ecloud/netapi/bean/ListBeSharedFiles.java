/*
 * Carries the same five fields as BeSharedFile: id, account, name, size, share date.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class ListBeSharedFiles {
    public long _id;
    public String _account;
    public String _name;
    public long   _size;
    public String _shareDate;
}
