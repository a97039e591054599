package com.cn21.transfer;

import android.content.Context;

import com.cn21.core.transfer.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Transfer queue: runs the added tasks on at most limit worker threads, first added first run.
 * A task's status is 1 while it waits, 2 while it runs, 0 when paused, 4 when completed and 5
 * when it failed. Subclasses follow a task through the handle* hooks: handleTaskChanged on every
 * status change, handleTaskStart when it starts running, handleEndOfTaskRunning when its run
 * ends for any reason, then handleTaskComplete after success or handleTaskEnd after failure. The
 * hooks run on the worker thread, outside taskLock.
 */
public class Transfer {

    public static final int STATUS_PAUSED = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_COMPLETED = 4;
    public static final int STATUS_FAILED = 5;

    /**
     * One task in the queue with its current status.
     */
    public static class TaskState {
        public long taskId;
        public int status;
        public String taskName;
        public TransferItem context;
        public int taskType;
        public int tag;
        public Throwable mLastException;
        public Task task;

        public boolean isCompleted() {
            return status == STATUS_COMPLETED;
        }

        public boolean isError() {
            return status == STATUS_FAILED;
        }
    }

    protected final Object taskLock = new Object();

    protected Context mContext;

    private final LinkedHashMap<Long, TaskState> taskStates = new LinkedHashMap<Long, TaskState>();
    private long nextTaskId = 1;
    private int limit = 1;
    private int runningCount = 0;
    private final Set<TaskState> activeRuns = new HashSet<TaskState>();
    private ExecutorService workers;
    private boolean shutdown = false;

    public Transfer() {
    }

    /**
     * Must run before tasks are added. limit is the number of tasks that may run at once.
     */
    public void setup(Context context, int limit) {
        synchronized (taskLock) {
            this.mContext = context;
            this.limit = limit > 0 ? limit : 1;
            this.workers = Executors.newFixedThreadPool(this.limit);
            this.shutdown = false;
        }
    }

    /**
     * Queues the task and returns its id, or 0 when the task is null or the queue is not set up
     * or shut down.
     */
    public long addTask(Task task) {
        TaskState ts;
        synchronized (taskLock) {
            if (task == null || workers == null || shutdown) {
                return 0L;
            }
            ts = new TaskState();
            ts.taskId = nextTaskId++;
            ts.task = task;
            ts.context = task.getInfo();
            ts.taskName = task.getName();
            ts.taskType = ts.context != null ? ts.context.getType() : -1;
            ts.status = STATUS_WAITING;
            taskStates.put(ts.taskId, ts);
        }
        handleTaskChanged(ts);
        schedule();
        return ts.taskId;
    }

    /**
     * Drops the task from the queue; a running task is cancelled first.
     */
    public void removeTask(long taskId) {
        TaskState ts;
        synchronized (taskLock) {
            ts = taskStates.remove(taskId);
        }
        if (ts != null && ts.status == STATUS_RUNNING) {
            ts.task.cancel();
        }
    }

    /**
     * Pauses a waiting or running task. Returns false when there is no such task or it is in
     * another status.
     */
    public boolean pause(long taskId) {
        TaskState ts;
        boolean wasRunning;
        synchronized (taskLock) {
            ts = taskStates.get(taskId);
            if (ts == null || (ts.status != STATUS_WAITING && ts.status != STATUS_RUNNING)) {
                return false;
            }
            wasRunning = ts.status == STATUS_RUNNING;
            ts.status = STATUS_PAUSED;
        }
        if (wasRunning) {
            ts.task.cancel();
        }
        handleTaskChanged(ts);
        return true;
    }

    /**
     * Queues a paused or failed task again. Returns false when there is no such task or it is in
     * another status.
     */
    public boolean resume(long taskId) {
        TaskState ts;
        synchronized (taskLock) {
            ts = taskStates.get(taskId);
            if (ts == null || (ts.status != STATUS_PAUSED && ts.status != STATUS_FAILED)) {
                return false;
            }
            ts.status = STATUS_WAITING;
            ts.mLastException = null;
        }
        handleTaskChanged(ts);
        schedule();
        return true;
    }

    /**
     * Snapshots of all tasks in the queue, in the order they were added.
     */
    public List<TransferTask> getTasks() {
        List<TransferTask> list = new ArrayList<TransferTask>();
        synchronized (taskLock) {
            for (TaskState ts : taskStates.values()) {
                list.add(new TransferTask(ts.taskId, ts.status, ts.taskName, ts.context, ts.mLastException, ts.tag));
            }
        }
        return list;
    }

    /**
     * Cancels the running tasks, stops the workers and empties the queue. Tasks added later are
     * refused until setup runs again.
     */
    public void shutdown() {
        List<TaskState> running = new ArrayList<TaskState>();
        synchronized (taskLock) {
            shutdown = true;
            for (TaskState ts : taskStates.values()) {
                if (ts.status == STATUS_RUNNING) {
                    running.add(ts);
                }
            }
            taskStates.clear();
            if (workers != null) {
                workers.shutdown();
            }
        }
        for (TaskState ts : running) {
            ts.task.cancel();
        }
    }

    protected void handleTaskChanged(TaskState taskState) {
    }

    protected void handleTaskStart(TaskState taskState) {
    }

    protected void handleEndOfTaskRunning(TaskState taskState) {
    }

    protected void handleTaskComplete(TaskState taskState) {
    }

    protected void handleTaskEnd(TaskState taskState) {
    }

    /**
     * Starts waiting tasks, oldest first, while fewer than limit are running.
     */
    private void schedule() {
        synchronized (taskLock) {
            if (shutdown || workers == null) {
                return;
            }
            Iterator<TaskState> it = taskStates.values().iterator();
            while (runningCount < limit && it.hasNext()) {
                final TaskState ts = it.next();
                if (ts.status == STATUS_WAITING && !activeRuns.contains(ts)) {
                    ts.status = STATUS_RUNNING;
                    runningCount++;
                    activeRuns.add(ts);
                    workers.execute(new Runnable() {
                        @Override
                        public void run() {
                            runTask(ts);
                        }
                    });
                }
            }
        }
    }

    private void runTask(TaskState ts) {
        handleTaskChanged(ts);
        handleTaskStart(ts);
        Throwable error = null;
        try {
            if (ts.task.tryStart()) {
                ts.task.execute();
            }
        } catch (Throwable e) {
            error = e;
        }
        boolean completed = false;
        boolean failed = false;
        synchronized (taskLock) {
            runningCount--;
            activeRuns.remove(ts);
            if (ts.status == STATUS_RUNNING) {
                if (error == null) {
                    ts.status = STATUS_COMPLETED;
                    completed = true;
                } else {
                    ts.status = STATUS_FAILED;
                    ts.mLastException = error;
                    failed = true;
                }
            }
        }
        handleEndOfTaskRunning(ts);
        if (completed) {
            handleTaskComplete(ts);
        } else if (failed) {
            handleTaskEnd(ts);
        }
        handleTaskChanged(ts);
        schedule();
    }
}
