/*
 * Callback pair where btnSure receives a string and btnCancel receives nothing.
 */
package com.evrozo.ftjt.shengsen.play;

public interface BtnCancelOrSureListener {

    void btnSure(String s);

    void btnCancel();

}
