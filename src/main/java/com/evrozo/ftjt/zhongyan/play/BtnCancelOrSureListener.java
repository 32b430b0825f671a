/*
 * Two callbacks, one for cancelling and one for confirming with a string.
 */
package com.evrozo.ftjt.zhongyan.play;

public interface BtnCancelOrSureListener {

    void btnCancel();

    void btnSure(String number);
}
