/*
 * Declares two callbacks: btnCancel with no argument, and btnSure receiving a string.
 */
package com.evrozo.ftjt.xinzhiyu.play;

public interface BtnCancelOrSureListener {
    void btnCancel();
    void btnSure(String inputText);
}
