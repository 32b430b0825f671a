/* Stand-in for the update_app library (no served android.support build): the update check and its prompt. */
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
