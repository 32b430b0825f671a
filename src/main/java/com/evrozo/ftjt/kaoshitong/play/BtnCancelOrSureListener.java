/*
 * Callback pair for a cancel action and a confirm action that carries the entered text.
 */
package com.evrozo.ftjt.kaoshitong.play;

public interface BtnCancelOrSureListener {

    public void btnCancel();

    public void btnSure(String inputText);
}
