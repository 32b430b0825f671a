/*
 * Callback with two outcomes: btnSure receives a message string, btnCancel takes no argument.
 */
package com.evrozo.ftjt.hhhy.play;

public interface BtnCancelOrSureListener {

    public void btnSure(String message);

    public void btnCancel();

}
