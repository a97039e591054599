/*
 * Serves the sending side of a peer-to-peer transfer: the P2pServer built with this object as
 * callback passes each request code and parameter map to onRequested, which answers control codes
 * itself and routes business codes to the P2pSender registered for that code. The constructor
 * starts one worker thread shared by all senders, registers them, marks the chosen categories in
 * the shared WifiStatus and posts it to the caller's Handler. An int state guarded by this
 * object's lock decides whether requests are served (0) or answered as stopped (1, 2) or cancelled
 * (3, 4). onResponsed then closes attachments, advances that state and ends polling.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.session;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.AppSender;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.CalendarSender;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.CalllogSender;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.ContactSender;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.ImageSender;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.MusicSender;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.P2pSender;
import com.cn21.ecloud.cloudbackup.api.p2p.handler.SmsSender;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pRequest;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pResponse;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pTransationConstants;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.server.P2pServer;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.server.ServerCallback;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;
import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 服务端处理过程
 */
public class P2pServerHandler implements ServerCallback, Serializable {

    private final static Logger LOGGER = LoggerFactory.getLogger();

    /**
     * Category names chosen by the caller; the constructor rejects null or empty, and a
     * REQUEST_CODE_DATA request sends this list serialized to the peer.
     */
    private final List<String> selection;

    /**
     * Caller's Handler: it receives message what 0 carrying status at construction, and an empty
     * message what 3 after each DATA reply has been handled.
     */
    private final Handler handler;

    /**
     * Progress record handed to every sender and posted to the caller; onGetSelection resets its
     * entries for the chosen categories.
     */
    private final WifiStatus status = new WifiStatus();

    /**
     * Session state: 0 serves requests, 1 or 2 answer STOPPED, 3 or 4 answer CANCELLED; 2 and 4
     * mean onStopped or onCancelled has already run. Read and written only through the
     * synchronized getState and setState.
     */
    private int state = 0;

    public final P2pServer server;

    /**
     * Background thread whose Looper backs mWorkerHandler, the handler given to every registered
     * sender.
     */
    private HandlerThread mWorkerThread;

    private Handler mWorkerHandler;

    public P2pServerHandler(List<String> selection, Handler handler) {
        // -1 marks that no data type and no stage have been set yet; direction starts at 0.
        status.dataType = -1;
        status.direction = 0;
        status.stage = -1;
        if (selection == null || selection.size() == 0)
            throw new IllegalArgumentException();
        if (handler == null)
            throw new IllegalArgumentException();
        // The server reports each request, reply, progress event and timeout back to this object
        // through the ServerCallback methods below.
        server = new P2pServer(this);
        this.selection = selection;
        // 初始化发送工作线程
        mWorkerThread = new HandlerThread("SENDER_WORKER");
        mWorkerThread.start();
        // mWorkerHandler must exist before the register calls below, because each sender is
        // constructed with it.
        mWorkerHandler = new Handler(mWorkerThread.getLooper());
        // 注册业务处理器
        register(P2pSessionConstants.REQUEST_CODE_SMS, new SmsSender(status, mWorkerHandler));
        register(P2pSessionConstants.REQUEST_CODE_CONTACT, new ContactSender(status,
                mWorkerHandler));
        register(P2pSessionConstants.REQUEST_CODE_PHOTO, new ImageSender(status, mWorkerHandler));
        register(P2pSessionConstants.REQUEST_CODE_APP, new AppSender(status, mWorkerHandler));
        register(P2pSessionConstants.REQUEST_CODE_MUSIC, new MusicSender(status, mWorkerHandler));
        register(P2pSessionConstants.REQUEST_CODE_CALL, new CalllogSender(status, mWorkerHandler));
        // Without this registration a calendar request code finds no sender and is answered with
        // RESPONSE_CODE_UNSUPPORTED_REQUEST.
        if (SystemUtils.isCalendarEnable())
            register(P2pSessionConstants.REQUEST_CODE_CALENDAR, new CalendarSender(status,
                    mWorkerHandler));
        // Runs after registration and before the status is posted, so the first message already
        // carries job state 0 for every chosen category.
        onGetSelection(selection);
        this.handler = handler;
        LOGGER.verbose("Sending update status message");
        // The message carries the status object itself, the same reference passed to every sender,
        // not a snapshot.
        handler.sendMessage(handler.obtainMessage(0, status));
    }

    /**
     * Keeps only category names that are keys of P2pSessionConstants.selection and, for each kept
     * one, sets successCount -1 under its WifiStatus data type and sets its job state to 0.
     * Example: a list holding the SMS name and an unknown name keeps only SMS, whose successCount
     * entry becomes -1 and whose jobStates entry 1 gets state 0.
     */
    private void onGetSelection(List<String> selection) {
        // 1.读取分类
        TreeMap<Integer, String> selections = new TreeMap<Integer, String>();
        if (selection != null) {
            for (String category : selection) {
                if (!P2pSessionConstants.selection.containsKey(category))
                    continue;

                int VERSION_CODES = Build.VERSION.SDK_INT;
                // A chosen calendar category is dropped below SDK 14, so it gets no successCount
                // entry and no job state reset.
                if (VERSION_CODES < 14 && category.equals("日历"))
                    continue;

                // Ordered by request code; a repeated name simply overwrites its own entry.
                selections.put(
                        P2pSessionConstants.selection.get(category).intValue(),
                        category);
                if (status != null) {
                    status.successCount
                            .put(WifiStatus.mapStatusDataType(category), -1);
                    SparseArray<P2PJobState> jobStates = status.jobStates;
                    if (category.equals("短信")) {
                        // The job states are keyed by data type: contact 0, sms 1, call 2,
                        // calendar 3, app 4, photo 5, music 6 (calendar only where the phone has one).
                        jobStates.get(1).setState(0);
                    } else if (category.equals("图片")) {
                        jobStates.get(5).setState(0);
                    } else if (category.equals("日历")) {
                        jobStates.get(3).setState(0);
                    } else if (category.equals("通话记录")) {
                        jobStates.get(2).setState(0);
                    } else if (category.equals("通讯录")) {
                        jobStates.get(0).setState(0);
                    } else if (category.equals("应用程序")) {
                        jobStates.get(4).setState(0);
                    } else if (category.equals("音乐")) {
                        jobStates.get(6).setState(0);
                    }
                }
            }
        }
    }

    /**
     * Maps a request code to the sender that serves it. Codes in reservedCode (-4 to 0) are
     * refused, because onRequested answers them itself and they would never reach a sender;
     * registering the same code twice replaces the earlier sender.
     */
    public void register(int code, P2pSender sender) {
        if (P2pSessionConstants.reservedCode.contains(code))
            throw new IllegalArgumentException("Registing a reserved code");
        senders.put(code, sender);
    }

    /**
     * Set by its field initializer before the constructor body runs, so the register calls in the
     * constructor see a ready map even though this declaration comes later.
     */
    private final Map<Integer, P2pSender> senders = new HashMap<Integer, P2pSender>();

    /**
     * Aborts the server in every case, then records cancellation only if the session is serving
     * (0) or already marked cancelled (3) and returns true; from 1, 2 or 4 the state is kept and
     * false is returned. Once state is 3, onRequested answers every request with CANCELLED.
     */
    public synchronized boolean cancel() {
        server.abort();
        if (getState() == 3 || getState() == 0) {
            setState(3);
            return true;
        } else
            return false;
    }

    private synchronized int getState() {
        return state;
    }

    private synchronized void setState(int state) {
        this.state = state;
    }

    public List<String> getSelection() {
        return selection;
    }

    /**
     * Builds the reply for one request; each reply length is COMMAND_OVERHEAD plus its attachment
     * bytes. Example: a DATA request whose serialized selection takes 150 bytes gets length 150 +
     * COMMAND_OVERHEAD and a stream over those bytes. Only state 0 reaches the switch; otherwise
     * the reply depends on the state alone.
     */
    @Override
    public P2pResponse onRequested(int code, Map<String, String> parms) {
        P2pSender sender;
        int processingState;
        List<Object> list;
        Object item;
        P2pResponse ret;
        String command;
        if (getState() == 0) {
            LOGGER.debug("请求码: %d", Integer.valueOf(code));
            switch (code) {
                // These control codes only return a status code; STOP and CANCEL change the
                // session state later, in onResponsed, once the STOPPED or CANCELLED reply has
                // gone out.
                case P2pSessionConstants.REQUEST_CODE_WAIT:
                    ret = new P2pResponse(
                            P2pTransationConstants.COMMAND_OVERHEAD,
                            P2pSessionConstants.RESPONSE_CODE_WAIT, null);
                    break;
                case P2pSessionConstants.REQUEST_CODE_FINISH:
                    ret = new P2pResponse(
                            P2pTransationConstants.COMMAND_OVERHEAD,
                            P2pSessionConstants.RESPONSE_CODE_SUCCESS, null);
                    break;
                case P2pSessionConstants.REQUEST_CODE_STOP:
                    ret = new P2pResponse(
                            P2pTransationConstants.COMMAND_OVERHEAD,
                            P2pSessionConstants.RESPONSE_CODE_STOPPED, null);
                    break;
                // The selection list goes out through Java object serialization, so the peer has
                // to deserialize it as a List of String.
                case P2pSessionConstants.REQUEST_CODE_DATA:
                    List<String> selection = getSelection();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    ObjectOutputStream oos;
                    try {
                        oos = new ObjectOutputStream(bos);
                        oos.writeObject(selection);
                        final byte[] bytes = bos.toByteArray();
                        long attachmentSize = bos.size()
                                + P2pTransationConstants.COMMAND_OVERHEAD;
                        ByteArrayInputStream bais = new ByteArrayInputStream(
                                bytes);
                        ret = new P2pResponse(attachmentSize,
                                P2pSessionConstants.RESPONSE_CODE_SUCCESS, bais);
                    } catch (IOException e) {
                        LOGGER.error(e);
                        ret = new P2pResponse(
                                P2pTransationConstants.COMMAND_OVERHEAD,
                                P2pSessionConstants.RESPONSE_CODE_SERVER_ERROR,
                                null);
                    }
                    break;
                case P2pSessionConstants.REQUEST_CODE_CANCEL:
                    // 判断是否是取消
                    ret = new P2pResponse(
                            P2pTransationConstants.COMMAND_OVERHEAD,
                            P2pSessionConstants.RESPONSE_CODE_CANCELLED, null);
                    break;
                // Business codes: the sender must exist and the parameters must carry a command,
                // otherwise UNSUPPORTED_REQUEST or INVALIDE_COMMAND is returned without touching
                // any sender.
                default:
                    sender = senders.get(code);
                    if (sender == null) {
                        ret = new P2pResponse(
                                P2pTransationConstants.COMMAND_OVERHEAD,
                                P2pSessionConstants.RESPONSE_CODE_UNSUPPORTED_REQUEST,
                                null);
                        break;
                    }
                    if (parms == null
                            || !parms.containsKey(P2pSessionConstants.KEY_COMMAND)) {
                        ret = new P2pResponse(
                                P2pTransationConstants.COMMAND_OVERHEAD,
                                P2pSessionConstants.RESPONSE_CODE_INVALIDE_COMMAND,
                                null);
                        break;
                    }
                    command = parms.get(P2pSessionConstants.KEY_COMMAND);
                    // 接收请求命令
                    LOGGER.info("command:%s", command);
                    if (command
                            .equals(P2pSessionConstants.COMMAND_QUERRY)) {
                        // asyncQuerry results: -2 means failure, -1 or 0 still processing, 1 list
                        // ready; any other value is answered as a server error.
                        processingState = sender.asyncQuerry();
                        switch (processingState) {
                            case -2:
                                ret = new P2pResponse(
                                        P2pTransationConstants.COMMAND_OVERHEAD,
                                        P2pSessionConstants.RESPONSE_CODE_SERVER_ERROR,
                                        null);
                                break;
                            case -1:
                            case 0:
                                ret = new P2pResponse(
                                        P2pTransationConstants.COMMAND_OVERHEAD,
                                        P2pSessionConstants.RESPONSE_CODE_PROCESSING,
                                        null);
                                break;
                            case 1:
                                // Only the item count goes back here, serialized as an Integer;
                                // for example a ready list of 42 entries sends Integer 42, while
                                // the full list is returned by the getlist command.
                                list = sender.getList();
                                if (list != null) {
                                    // 把数量信息封装成流发送出去
                                    try {
                                        ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
                                        ObjectOutputStream oos1 = new ObjectOutputStream(
                                                bos1);
                                        oos1.writeObject(Integer.valueOf(list
                                                .size()));
                                        ByteArrayInputStream bais1 = new ByteArrayInputStream(
                                                bos1.toByteArray());
                                        // available() on a fresh ByteArrayInputStream equals its
                                        // full byte count, so this is the serialized length plus
                                        // overhead.
                                        long size = P2pTransationConstants.COMMAND_OVERHEAD
                                                + bais1.available();
                                        ret = new P2pResponse(
                                                size,
                                                P2pSessionConstants.RESPONSE_CODE_SUCCESS,
                                                bais1);
                                    } catch (IOException e) {
                                        ret = new P2pResponse(
                                                P2pTransationConstants.COMMAND_OVERHEAD,
                                                P2pSessionConstants.RESPONSE_CODE_SERVER_ERROR,
                                                null);
                                    }

                                } else {
                                    LOGGER.error("Unreachable code is running. this means: asyncQuerry() returns QUERRY_STATE_QUERRIED while sender.getList() still returns null. Something must be wrong!");
                                    ret = new P2pResponse(
                                            P2pTransationConstants.COMMAND_OVERHEAD,
                                            P2pSessionConstants.RESPONSE_CODE_SERVER_ERROR,
                                            null);
                                }
                                break;
                            default:
                                LOGGER.error("Unreachable code is running. this means: the sender is in wrong querry state. Something must be wrong!");
                                ret = new P2pResponse(
                                        P2pTransationConstants.COMMAND_OVERHEAD,
                                        P2pSessionConstants.RESPONSE_CODE_SERVER_ERROR,
                                        null);
                        }
                    } else if (command
                            .equals(P2pSessionConstants.COMMAND_DOWNLOAD)) {
                        // Resolves the file name through the sender; the reply fails unless the
                        // result is an existing regular File, and on success the file is streamed
                        // with length file.length() + COMMAND_OVERHEAD, the stream being closed in
                        // onResponsed.
                        FileInputStream fis;
                        if (parms.containsKey(P2pSessionConstants.KEY_FILE_NAME)) {
                            item = sender.getItem(parms
                                    .get(P2pSessionConstants.KEY_FILE_NAME));
                        } else {
                            ret = new P2pResponse(
                                    P2pTransationConstants.COMMAND_OVERHEAD,
                                    P2pSessionConstants.RESPONSE_CODE_INVALIDE_COMMAND,
                                    null);
                            break;
                        }
                        if (item == null || !(item instanceof File)
                                || !((File) item).isFile()) {
                            ret = new P2pResponse(
                                    P2pTransationConstants.COMMAND_OVERHEAD,
                                    P2pSessionConstants.RESPONSE_CODE_SERVER_ERROR,
                                    null);
                            break;
                        }

                        File file = (File) item;
                        try {
                            fis = new FileInputStream(file);
                            ret = new P2pResponse(
                                    file.length()
                                            + P2pTransationConstants.COMMAND_OVERHEAD,
                                    P2pSessionConstants.RESPONSE_CODE_SUCCESS,
                                    fis);
                        } catch (FileNotFoundException e) {
                            LOGGER.error(e);
                            ret = new P2pResponse(
                                    P2pTransationConstants.COMMAND_OVERHEAD,
                                    P2pSessionConstants.RESPONSE_CODE_SERVER_ERROR,
                                    null);
                            break;
                        }
                    } else if (command
                            .equals(P2pSessionConstants.COMMAND_GETLIST)) {
                        // getlist needs the list already built, as it is after a querry that
                        // returned 1; otherwise the reply is SERVER_ERROR.
                        if (sender.getList() == null) {
                            ret = new P2pResponse(
                                    P2pTransationConstants.COMMAND_OVERHEAD,
                                    P2pSessionConstants.RESPONSE_CODE_SERVER_ERROR,
                                    null);
                        } else {
                            list = sender.getList();
                            // 把list序列化后封装成流发送出去
                            ByteArrayOutputStream bos1;
                            try {
                                bos1 = new ByteArrayOutputStream();
                                ObjectOutputStream oos1 = new ObjectOutputStream(
                                        bos1);
                                oos1.writeObject(list);
                                ByteArrayInputStream bais1 = new ByteArrayInputStream(
                                        bos1.toByteArray());
                                long size = P2pTransationConstants.COMMAND_OVERHEAD
                                        + bais1.available();
                                ret = new P2pResponse(size,
                                        P2pSessionConstants.RESPONSE_CODE_SUCCESS, bais1);
                            } catch (IOException e) {
                                ret = new P2pResponse(
                                        P2pTransationConstants.COMMAND_OVERHEAD,
                                        P2pSessionConstants.RESPONSE_CODE_SERVER_ERROR,
                                        null);
                            }
                        }
                    } else if (command
                            .equals(P2pSessionConstants.COMMAND_WRITING)) {
                        // writing and finish only pass the peer's count to the sender's import
                        // progress; a count that is not a decimal int makes parseInt throw
                        // NumberFormatException out of this method.
                        if (parms.containsKey(P2pSessionConstants.KEY_COUNT)) {
                            sender.updateImportProgress(Integer.parseInt(parms
                                    .get(P2pSessionConstants.KEY_COUNT)));
                        }
                        ret = new P2pResponse(
                                P2pTransationConstants.COMMAND_OVERHEAD,
                                P2pSessionConstants.RESPONSE_CODE_SUCCESS, null);
                    } else if (command
                            .equals(P2pSessionConstants.COMMAND_FINISH)) {
                        if (parms.containsKey(P2pSessionConstants.KEY_COUNT))
                            sender.updateImportProgress(Integer.parseInt(parms
                                    .get(P2pSessionConstants.KEY_COUNT)));
                        ret = new P2pResponse(
                                P2pTransationConstants.COMMAND_OVERHEAD,
                                P2pSessionConstants.RESPONSE_CODE_SUCCESS, null);
                    } else {
                        ret = new P2pResponse(
                                P2pTransationConstants.COMMAND_OVERHEAD,
                                P2pSessionConstants.RESPONSE_CODE_INVALIDE_COMMAND,
                                null);
                    }
                    break;
            }
        } else if (getState() == 1 || getState() == 2)
            ret = new P2pResponse(P2pTransationConstants.COMMAND_OVERHEAD,
                    P2pSessionConstants.RESPONSE_CODE_STOPPED, null);
        else if (getState() == 3 || getState() == 4)
            ret = new P2pResponse(P2pTransationConstants.COMMAND_OVERHEAD,
                    P2pSessionConstants.RESPONSE_CODE_CANCELLED, null);
        else
            ret = new P2pResponse(P2pTransationConstants.COMMAND_OVERHEAD,
                    P2pSessionConstants.RESPONSE_CODE_SERVER_ERROR, null);

        return ret;
    }

    /**
     * Called by the server with each request and its reply. It closes the attachment opened in
     * onRequested, then a STOPPED reply moves state to 2 and a CANCELLED reply to 4, running
     * onStopped or onCancelled only once because the check against 2 or 4 skips repeats. Trace:
     * cancel() sets 3, the next request gets CANCELLED, here onCancelled runs and state becomes 4,
     * and later CANCELLED replies leave it there.
     */
    @Override
    public void onResponsed(P2pRequest request, P2pResponse response) {
        if (response != null) {
            if (response.attachment != null)
                try {
                    response.attachment.close();
                } catch (IOException e) {
                    LOGGER.error(e);
                }
            if (response.code == P2pSessionConstants.RESPONSE_CODE_STOPPED) {
                if (getState() != 2) {
                    onStopped();
                    setState(2);
                }
            } else if (response.code == P2pSessionConstants.RESPONSE_CODE_CANCELLED) {
                if (getState() != 4) {
                    onCancelled();
                    setState(4);
                }
            }
        }
        if (request != null) {
            // A FINISH request turns polling off; after a DATA request the caller's Handler gets
            // message what 3.
            if (request.code == P2pSessionConstants.REQUEST_CODE_FINISH)
                onFinished();
            else if (request.code == P2pSessionConstants.REQUEST_CODE_DATA) {
                handler.sendEmptyMessage(3);
            }
            // For a download command on a registered code, the sender is told which file name was
            // downloaded.
            if (senders.containsKey(request.code)
                    && request.parms
                    .containsKey(P2pSessionConstants.KEY_COMMAND)) {
                P2pSender sender = senders.get(request.code);
                if (request.parms.get(P2pSessionConstants.KEY_COMMAND)
                        .equals(P2pSessionConstants.COMMAND_DOWNLOAD))
                    sender.onDownloaded(request.parms
                            .get(P2pSessionConstants.KEY_FILE_NAME));

            }
        }
    }

    @Override
    public void onLocalError() {

    }

    @Override
    public void onConnectionError() {

    }

    /**
     * Forwards transfer progress to the sender for the request code: download progress always,
     * getlist progress only while phase is 0; other commands and codes without a sender are
     * ignored.
     */
    @Override
    public void onProgressUpdate(P2pRequest request, Integer phase,
                                 int progress) {
        if (request != null) {
            P2pSender sender = senders.get(request.code);
            if (sender != null) {
                if (request.parms
                        .containsKey(P2pSessionConstants.KEY_COMMAND)) {
                    String command = request.parms.get(P2pSessionConstants.KEY_COMMAND);
                    if (command.equals(P2pSessionConstants.COMMAND_DOWNLOAD))
                        sender.updateDownloadProgress(progress);
                    else if (command.equals(P2pSessionConstants.COMMAND_GETLIST)) {
                        if (phase != null && phase.intValue() == 0)
                            sender.updateTransferQuerryListProgress(progress);
                    }
                }
            }
        }
    }

    /**
     * A select timeout, a sent CANCELLED reply and a FINISH request each turn polling off;
     * onStopped leaves polling unchanged.
     */
    @Override
    public void onSelectTimeout() {
        server.setPolling(false);
    }

    public void onCancelled() {
        LOGGER.verbose("onCancelled");
        server.setPolling(false);
    }

    public void onStopped() {
    }

    public void onFinished() {
        server.setPolling(false);
    }

}
