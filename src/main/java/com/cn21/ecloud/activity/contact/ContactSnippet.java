/*
 * Serializable holder for one contact data row: ids, name, phone, photo Uri string, index label,
 * and parallel word and pinyin tokens. The setters store values as given, except setPhone, which
 * normalizes the number. Rows of the same contact built by ContactProvider may share the same
 * words and pinyins arrays.
 */
package com.cn21.ecloud.activity.contact;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 联系人信息存根
 */
public class ContactSnippet implements Serializable {
    /**
     * Id of this data row, unlike contactId, which the rows of one contact share.
     */
    private long id;
    private long contactId;
    private String name;
    private String phone;
    /**
     * 存储联系人头像的Uri
     * 可以直接用于Uri的parse，然后通过ContentResolver直接读取头像数据，而不需要再次地查询通讯录数据库
     */
    private String photoUrl;
    /** 电话簿标签，排序键的首字母，非字母时为# */
    private String phoneBookLabel;
    /** 姓名的分词，将姓名拼音分词与汉字分开 */
    private String[] words;
    /** 姓名的分词，与{@link #words}是一一对应的 */
    private String[] pinyins;

    public ContactSnippet() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 移除号码中的空格
     */
    public void setPhone(String phone) {
        // A null number becomes the empty string, so getPhone is non-null once setPhone has run;
        // "12 34 56" is stored as "123456".
        if (phone != null) {
            this.phone = phone.replace(" ", "");
        } else {
            this.phone = "";
        }
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPhoneBookLabel(String phoneBookLabel) {
        this.phoneBookLabel = phoneBookLabel;
    }

    /**
     * The array is kept by reference, so changing it changes every snippet that shares it.
     */
    public void setWords(String[] words) {
        this.words = words;
    }

    public void setPinyins(String[] pinyins) {
        this.pinyins = pinyins;
    }

    public long getId() {
        return id;
    }

    public long getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhoneBookLabel() {
        return phoneBookLabel;
    }

    public String[] getWords() {
        return words;
    }

    public String[] getPinyins() {
        return pinyins;
    }

    @Override
    public String toString() {
        return "ContactSnippet [id=" + id + ", contactId=" + contactId + ", name=" + name + ", phone=" + phone
                + ", photoUrl=" + photoUrl + ", phoneBookLabel=" + phoneBookLabel + ", words="
                + Arrays.toString(words) + ", pinyins=" + Arrays.toString(pinyins) + "]";
    }

}
