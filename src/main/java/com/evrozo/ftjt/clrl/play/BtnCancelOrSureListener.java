/*
 * Callback pair for a cancel action and a confirm action that passes a string value.
 */
package com.evrozo.ftjt.clrl.play;

public interface BtnCancelOrSureListener {
    void btnCancel();
    void btnSure(String speed);

}
