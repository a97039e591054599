/*
 * Serializable channel entry holding an id, a name, an icon, a link, launch settings, an orderId
 * for sorting, a selected flag, a corner mark and mandatoryPush. equals looks only at icon, url
 * and orderId. compareTo ranks items by orderId alone, so sorting a list of them puts lower
 * orderId values first.
 */
package com.cn21.ecloud.bean;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class ChannelItem implements Serializable, Comparable {


    /**
     * A fixed serialVersionUID keeps items serialized earlier readable as long as field changes
     * stay compatible.
     */
    private static final long serialVersionUID = -6465237897027410019L;
    /**
     * 栏目对应ID
     */
    public Integer id;
    /**
     * 栏目对应NAME
     */
    public String name;
    /**
     * 角标 1:新   2:热
     * */
    public int cornerMark;
    /**
     * 排序ID
     */
    public Integer orderId;
    /**
     * 选择与非选择
     */
    public Integer selected;
    public String icon;
    public String url;
    public String appid;
    public String doaction;
    public String actiontype;
    public String ssomode;
    public String opentype;
    public int scopeType;
    public int mandatoryPush;//0 可删除或者添加，1，不能删除


    public ChannelItem() {
        super();
    }



    /**
     * Sets every field except cornerMark, scopeType and mandatoryPush, which stay 0; the int id,
     * orderId and selected are autoboxed into the Integer fields.
     */
    public ChannelItem(int id, String name, String icon, String url,int orderId, int selected,
                       String appid,String doaction,String actiontype,String ssomode,String opentype) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.url = url;
        this.orderId = orderId;
        this.selected = selected;
        this.appid = appid;
        this.doaction = doaction;
        this.actiontype=actiontype;
        this.ssomode=ssomode;
        this.opentype=opentype;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getDoaction() {
        return doaction;
    }

    public void setDoaction(String doaction) {
        this.doaction = doaction;

    }

    public int getCornerMark() {
        return cornerMark;
    }


    public void setCornerMark(int cornerMark) {
        this.cornerMark = cornerMark;
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getSsomode() {
        return ssomode;
    }

    public void setSsomode(String ssomode) {
        this.ssomode = ssomode;
    }

    public int getScopeType() {
        return scopeType;
    }


    public void setScopeType(int scopeType) {
        this.scopeType = scopeType;
    }


    public String getOpentype() {
        return opentype;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    /**
     * Unboxes id, so this throws NullPointerException when id was never set, for example after the
     * no-arg constructor.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Unboxes orderId, so a null orderId throws NullPointerException here.
     */
    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Unlike getId and getOrderId, this returns the Integer as it is, so a null passes through.
     */
    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public int getMandatoryPush() {
        return mandatoryPush;
    }

    public void setMandatoryPush(int mandatoryPush) {
        this.mandatoryPush = mandatoryPush;
    }

    @Override
    public String toString() {
        return "ChannelItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", orderId=" + orderId +
                ", selected=" + selected +
                ", url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                ", appid='" + appid + '\'' +
                ", doaction='" + doaction + '\'' +
                ", actiontype='" + actiontype + '\'' +
                ", ssomode='" + ssomode + '\'' +
                ", opentype='" + opentype + '\'' +
                ", mandatoryPush=" + mandatoryPush +
                '}';
    }

    /**
     * 判断是否一致，比较栏目的icon、url和orderId；有字段为空时判断为true
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        // The same reference is always equal, even when its fields are null.
        if (this == obj) return true;
        // Requires an exact class match, so an instance of a subclass never equals a ChannelItem.
        if (null != obj && ChannelItem.class == obj.getClass()) {
            ChannelItem item = (ChannelItem) obj;

            try {

                // Example: matching icons and urls with both orderIds 3 gives true, while orderId
                // 3 against 4 gives false; id, name and selected are ignored.
                return icon.equals(item.icon) && url.equals(item.url) && orderId.equals(item.orderId);

            } catch (NullPointerException e) {
                // Reached when a null icon, url or orderId of this item is dereferenced, and such
                // pairs count as equal; a null only on the other item does not throw and yields
                // false.
                return true;
            }

        }
        // 为空或类型不同  判断为false
        else {
            return false;
        }
    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof ChannelItem) {
            ChannelItem otherChannelItem = (ChannelItem) another;
            // The > operator unboxes both orderIds, so a null on either side throws
            // NullPointerException; for example 2 against 5 returns -1 and 5 against 5 returns 0.
            if (orderId > otherChannelItem.orderId) {
                return 1;
            } else if (orderId.intValue() == otherChannelItem.orderId.intValue()) {
                return 0;
            } else {
                return -1;
            }
        }

        // Any argument that is not a ChannelItem, including null, ranks as equal.
        return 0;
    }
}
