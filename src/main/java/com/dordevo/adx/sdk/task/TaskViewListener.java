/*
 * Notified after the task dialog shows and on each dismissal.
 */
package com.dordevo.adx.sdk.task;

public interface TaskViewListener {
    void onShow();

    void onClose();
}
