/*
 * A pair of callbacks, one to confirm and one to cancel; only the confirm callback receives a
 * string.
 */
package com.evrozo.ftjt.qcjy.play;

public interface BtnCancelOrSureListener {

    void btnSure(String url);
    void btnCancel();

}
