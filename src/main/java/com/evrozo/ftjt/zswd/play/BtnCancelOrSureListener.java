/*
 * Callback for two buttons: cancel with no data, or confirm with an input string.
 */
package com.evrozo.ftjt.zswd.play;

public interface BtnCancelOrSureListener {
    void btnCancel();
    void btnSure(String input);
}
