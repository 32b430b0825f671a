/*
 * Callback pair for cancel and confirm buttons; confirming also hands back a time string.
 */
package com.evrozo.ftjt.xinhe.play;

public interface BtnCancelOrSureListener {

    void btnCancel();

    void btnSure(String time);

}
