/*
 * Callback pair: a cancel action, and a confirm action carrying a string.
 */
package com.evrozo.ftjt.zcjy.play;

public interface BtnCancelOrSureListener {
    void btnCancel();

    void btnSure(String tmp);
}
