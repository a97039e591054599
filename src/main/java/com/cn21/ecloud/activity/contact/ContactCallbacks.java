package com.cn21.ecloud.activity.contact;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 定义通讯录展示页面需要用到的异步操作行为
 *
 */
public interface ContactCallbacks {

    /**
     * 加载联系人头像
     *
     * @param position 在通讯录中排序的位置
     * @param contactId 联系人ID
     * @param imageUrl 联系人头像URL
     * @param callback 加载完成后的回调
     */
    void loadPhoto(int position, long contactId, String imageUrl, PhotoCallback callback);

    /**
     * Adds the given phone numbers to a group; the callback gets either the group and members or
     * an error.
     */
    void addMembers(long groupId, List<String> phones, AddMembersCallback callback);

    /**
     * 加载通信录上的联系人数据
     */
    void loadContacts(ContactsCallback callback);

    /**
     * 通过输入内容实时筛选联系人
     *
     * @param keyword 搜索输入的关键词
     * @param contacts 搜索的待匹配数据集
     * @param callback 搜索完成后的回调
     */
    void filterContacts(String keyword, List<ContactSnippet> contacts, SearchCallback callback);

    /**
     * Position, contactId and imageUrl are the values passed to loadPhoto, so results can be
     * matched after rows are reused.
     */
    public interface PhotoCallback {
        /**
         * Called when loading photo of the specific contact finished.
         */
        void onPhotoLoaded(int position, long contactId, String imageUrl, Bitmap result);
    }

    /**
     * 加载完联系人的回调接口
     *
     */
    public interface ContactsCallback {
        /**
         * Contacts loading finished.
         */
        void onContactsLoaded(List<ContactSnippet> result);
    }

    /**
     * 完成筛选时的回调接口
     *
     */
    public interface SearchCallback {
        /**
         * Searching finished.
         */
        void onSearchDone(String keyword, List<ContactSnippet> contacts, List<ContactSnippet> result);
    }

    /**
     * 新增成员回调接口
     *
     */
    public interface AddMembersCallback {
        /**
         * Called when adding finished.
         */
        void onMembersAdded(long groupId, List<String> members);

        /**
         * Called when exception occurred during adding operation.
         */
        void onAddError(int code, String message);
    }
}
