/*
 * Callback interface with two outcomes: btnSure receives a result string, while btnCancel carries
 * no data.
 */
package com.evrozo.ftjt.ywjy.play;

public interface BtnCancelOrSureListener {
    public void btnSure(String result);
    public void btnCancel();
}
