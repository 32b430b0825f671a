/*
 * Callback pair: one for cancel, one for confirm with the input text.
 */
package com.evrozo.ftjt.cdjy.play;

public interface BtnCancelOrSureListener {
    void btnCancel();
    void btnSure(String inputStr);
}
