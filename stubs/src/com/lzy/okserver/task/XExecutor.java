package com.lzy.okserver.task;

/**
 * Stand-in for OkServer's XExecutor, kept only as the holder of the listener type the upload
 * service implements. No task queue runs here.
 */
public class XExecutor {

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }
}
