/*
 * Callback with two methods: one takes no data, the other receives a string.
 */
package com.evrozo.ftjt.ghjt.play;

public interface BtnCancelOrSureListener {
    void btnCancel();
    void btnSure(String content);
}
