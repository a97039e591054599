package com.cn21.ecloud.cloudbackup.ui.p2p;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService.WifiTransferServiceBinder;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;
import com.cn21.ecloud.cloudbackup.api.sync.SyncPersistenceHelper;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * Polls the job states of the running transfer every REFRESH_JOB_STATE_MILLS and shows them in
 * the list. When the transfer service has finished, it reads the states the service stored under
 * the task id, shows them, and switches the screen to its success or failure state.
 */
class TaskUpdater extends AsyncTask<Void, P2PJobState[], P2PJobState[]> {

    private static final P2PJobState[] NOT_CONNECTED = new P2PJobState[0];

    final P2PSendAndReceiveBaseActivity activity;

    TaskUpdater(P2PSendAndReceiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected P2PJobState[] doInBackground(Void... params) {
        boolean serviceSeen = false;
        while (!isCancelled()) {
            boolean running = SystemUtils.isServiceRunning(activity, WifiTransferService.class);
            WifiTransferServiceBinder service = activity.p2pService;
            if (running) {
                serviceSeen = true;
                if (service == null) {
                    // The service started after this screen; onProgressUpdate binds to it.
                    publishProgress(NOT_CONNECTED);
                } else {
                    WifiStatus status = service.getStatus();
                    if (status != null) {
                        publishProgress(toArray(status.jobStates));
                    }
                }
            } else {
                P2PJobState[] stored = readStoredStates(activity.mId);
                if (stored != null) {
                    return stored;
                }
                if (serviceSeen) {
                    // The service stopped without leaving its states.
                    return new P2PJobState[0];
                }
            }
            try {
                Thread.sleep(P2PSendAndReceiveBaseActivity.REFRESH_JOB_STATE_MILLS);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(P2PJobState[]... values) {
        if (activity.isFinishing()) {
            return;
        }
        P2PJobState[] states = values[0];
        if (states == NOT_CONNECTED) {
            activity.connectP2PService();
            return;
        }
        activity.taskAdapter.setJobStates(states);
        activity.taskAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostExecute(P2PJobState[] states) {
        if (states == null || activity.isFinishing()) {
            return;
        }
        activity.mFinished = true;
        activity.taskAdapter.setJobStates(states);
        activity.taskAdapter.notifyDataSetChanged();

        boolean success = states.length > 0;
        for (P2PJobState state : states) {
            if (state.getState() != P2PJobState.STATE_SUCCESS) {
                success = false;
                break;
            }
        }
        activity.manipulateNotification(success
                ? P2PSendAndReceiveBaseActivity.NOTIFICATION_STATE_SHOW_SUCCESS
                : P2PSendAndReceiveBaseActivity.NOTIFICATION_STATE_SHOW_FAILURE);
        activity.manipulateButton1(P2PSendAndReceiveBaseActivity.BUTTON1_STATE_FINISH);
    }

    /**
     * Job states in key order, leaving out the jobs that were never used.
     */
    private static P2PJobState[] toArray(SparseArray<P2PJobState> jobs) {
        int count = 0;
        for (int i = 0; i < jobs.size(); i++) {
            if (jobs.valueAt(i).getState() > P2PJobState.STATE_UNUSED) {
                count++;
            }
        }
        P2PJobState[] states = new P2PJobState[count];
        int index = 0;
        for (int i = 0; i < jobs.size(); i++) {
            P2PJobState state = jobs.valueAt(i);
            if (state.getState() > P2PJobState.STATE_UNUSED) {
                states[index++] = state;
            }
        }
        return states;
    }

    /**
     * Reads the states WifiTransferService stored with SyncPersistenceHelper.storeJobStates under
     * the task id, and deletes the file once read. Returns null when there is none.
     */
    private P2PJobState[] readStoredStates(String id) {
        if (id == null) {
            return null;
        }
        File file = new File(activity.getFilesDir().getPath(), id);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            P2PJobState[] states = (P2PJobState[]) SyncPersistenceHelper.readObjectFromInputStream(in);
            FileUtils.closeQuietly(in);
            in = null;
            SyncPersistenceHelper.deleteJobStates(id);
            return states;
        } catch (Exception e) {
            P2PSendAndReceiveBaseActivity.LOGGER.error(e);
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
