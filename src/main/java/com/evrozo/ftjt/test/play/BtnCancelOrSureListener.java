/*
 * Callback pair: a cancel action and a confirm action that carries a string.
 */
package com.evrozo.ftjt.test.play;

public interface BtnCancelOrSureListener {
    void btnCancel();
    void btnSure(String data);
}
