/*
 * Callback with two outcomes: btnCancel carries nothing, and btnSure carries the entered text.
 */
package com.evrozo.ftjt.shishuo.play;

public interface BtnCancelOrSureListener {
    void btnCancel();
    void btnSure(String editText);
}
