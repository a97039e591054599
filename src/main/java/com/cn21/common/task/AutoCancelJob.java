package com.cn21.common.task;

import com.cn21.common.util.AsyncJob;

/**
 * A job that its controller cancels together with the others it holds (when a screen goes away,
 * for example): it joins the controller when made and leaves it once its result is delivered.
 */
public abstract class AutoCancelJob<Params, Progress, Result> extends AsyncJob<Params, Progress, Result> {
    private final AutoCancelController controller;

    public AutoCancelJob(AutoCancelController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.add(this);
        }
    }

    @Override
    protected void finish(Result result) {
        if (controller != null) {
            controller.remove(this);
        }
        super.finish(result);
    }
}
