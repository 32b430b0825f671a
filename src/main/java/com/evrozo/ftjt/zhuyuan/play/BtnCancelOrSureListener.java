/*
 * Callback with two outcomes: btnSure passes a string along, btnCancel passes nothing.
 */
package com.evrozo.ftjt.zhuyuan.play;

public interface BtnCancelOrSureListener {
    void btnSure(String str);
    void btnCancel();
}
