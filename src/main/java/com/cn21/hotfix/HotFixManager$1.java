package com.cn21.hotfix;

class HotFixManager$1 implements Runnable {
    final HotFixManager manager;

    HotFixManager$1(HotFixManager hotFixManager) {
        this.manager = hotFixManager;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Records the error on this thread, started by init's failure path.
        this.manager.applyPatchError();
    }
}
