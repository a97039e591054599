/*
 * Implements ContactCallbacks by starting one background job per request and passing each job's
 * handle to the activity's autoCancel. Photo loads run on the activity's picture executor, while
 * adding members, loading contacts and filtering run on its JIT executor. The jobs reach back
 * through the presenter reference to contactSource and searcher, so every job this presenter
 * starts shares those two fields.
 */
package com.cn21.ecloud.activity.contact;

import android.graphics.Bitmap;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.base.BaseActivity;

import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 通信录展示页面逻辑
 */
public class ContactPresenter implements ContactCallbacks {
    static final Logger LOGGER = LoggerFactory.getLogger();
    private BaseActivity activity;
    ContactDataSource contactSource;
    ContactSearcher searcher;

    public ContactPresenter(BaseActivity activity) {
        this.activity = activity;
        contactSource = new ContactProvider(activity);
        searcher = new ContactSearcher();
    }

    @Override
    public void loadPhoto(int position, long contactId, String imageUrl, PhotoCallback callback) {
        AsyncJob<Object, Void, Bitmap> taskHandle = new LoadContactPhotoTask(this, activity.getAutoCancelController(), callback,
                position, contactId, imageUrl).executeOn(activity.getPicExcutor(), imageUrl);
        activity.autoCancel(taskHandle);
    }

    @Override
    public void addMembers(long groupId, List<String> phones, AddMembersCallback callback) {
        // The group id and phones go both to the constructor and into the execute params: the task
        // uses the params for the service call and the fields for the success callback.
        AsyncJob<Object, Void, Boolean> taskHandle = new AddMembersTask(this, activity.getAutoCancelController(), callback,
                groupId, phones).executeOn(activity.getJITExcutor(), groupId, phones);
        activity.autoCancel(taskHandle);
    }

    @Override
    public void loadContacts(ContactsCallback callback) {
        AsyncJob<Void, Void, List<ContactSnippet>> taskHandle = new LoadContactsTask(this, activity.getAutoCancelController(),
                callback).executeOn(activity.getJITExcutor());
        activity.autoCancel(taskHandle);
    }

    @Override
    public void filterContacts(String keyword, List<ContactSnippet> originContacts, SearchCallback callback) {
        AsyncJob<Object, Void, List<ContactSnippet>> taskHandle = new SearchContactsTask(this, activity.getAutoCancelController(),
                callback, keyword, originContacts).executeOn(activity.getJITExcutor(), keyword, originContacts);
        activity.autoCancel(taskHandle);
    }
}
