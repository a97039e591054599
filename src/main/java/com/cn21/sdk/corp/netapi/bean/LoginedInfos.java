/*
 * Holds the logged-in user's profile, session key, role, VIP level, space figures and department
 * list. All state is private and goes through plain getters and setters with no checks.
 * DepartmentList is a non-static inner class, so code that creates one directly needs an enclosing
 * LoginedInfos, as in outer.new DepartmentList(). No field has an initializer: strings and the
 * list start null, numbers start at zero.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.util.List;

public class LoginedInfos {

    private int vip;
    private int userRole;
    /**
     * Held as given; setSessionKey stores it without checks.
     */
    private String sessionKey;
    /**
     * Two space pairs are kept side by side, this used and total pair and the work used and total
     * pair; the class does not compare or add them.
     */
    private long usedSpaceSize;
    private String nickname;
    private String icon;
    private String domainName;
    private long totalSpaceSize;
    private long userId;
    private String userName;
    private long workUsedSize;
    private long workTotalSize;
    private String userAccount;
    /**
     * Null until setDepartmentList is called.
     */
    private List<DepartmentList> departmentList;

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public long getUsedSpaceSize() {
        return usedSpaceSize;
    }

    public void setUsedSpaceSize(long usedSpaceSize) {
        this.usedSpaceSize = usedSpaceSize;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public long getTotalSpaceSize() {
        return totalSpaceSize;
    }

    public void setTotalSpaceSize(long totalSpaceSize) {
        this.totalSpaceSize = totalSpaceSize;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getWorkUsedSize() {
        return workUsedSize;
    }

    public void setWorkUsedSize(long workUsedSize) {
        this.workUsedSize = workUsedSize;
    }

    public long getWorkTotalSize() {
        return workTotalSize;
    }

    public void setWorkTotalSize(long workTotalSize) {
        this.workTotalSize = workTotalSize;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Returns the field's own list, not a copy, so changes a caller makes show up here.
     */
    public List<DepartmentList> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<DepartmentList> departmentList) {
        this.departmentList = departmentList;
    }

    /**
     * One department with a name and long ids for itself and its parent.
     */
    public class DepartmentList {

        private String name;
        private long departmentId;
        private long parentId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(long departmentId) {
            this.departmentId = departmentId;
        }

        public long getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }
    }
}
