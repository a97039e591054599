/*
 * A name and type pair with public fields, plus one shared default instance whose fields are both
 * null.
 */
package com.cn21.ecloud.cloudbackup.api.common.model;

public class ContactAccount {


    public String name;
    public String type;

    /**
     * defaultContactAccount returns this same instance on every call. Because name and type are
     * public and mutable, a write through any caller is seen by all of them.
     */
    private static final ContactAccount NULL_CONTACT_ACCOUNT = new ContactAccount(null, null);

    public static ContactAccount defaultContactAccount() {
        return NULL_CONTACT_ACCOUNT;
    }

    public ContactAccount() {

    }

    public ContactAccount(String name, String type) {
        super();
        this.name = name;
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ContactAccount [name=").append(name)
                .append(", type=").append(type)
                .append("]");
        return sb.toString();
    }

}
