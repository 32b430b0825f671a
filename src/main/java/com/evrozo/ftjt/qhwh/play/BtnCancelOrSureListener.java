/*
 * Callback pair: btnSure receives a pwd string, while btnCancel takes no arguments.
 */
package com.evrozo.ftjt.qhwh.play;

public interface BtnCancelOrSureListener {
    void btnSure(String pwd);

    void btnCancel();
}
