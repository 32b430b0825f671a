/*
 * Callback for a two-button choice: cancel passes nothing, confirm passes back one string.
 */
package com.evrozo.ftjt.jfjy.play;

public interface BtnCancelOrSureListener {
    public void btnCancel();

    public void btnSure(String hz);
}
