/*
 * Callback contract with a no-argument cancel hook and a confirm hook that receives text.
 */
package com.evrozo.ftjt.senlei.play;

public interface BtnCancelOrSureListener {
    void btnCancel();
    void btnSure(String inputText);
}
