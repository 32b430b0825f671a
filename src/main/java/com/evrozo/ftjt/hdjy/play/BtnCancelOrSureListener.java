/*
 * Callback pair: btnSure hands over a number string on confirm, btnCancel reports cancellation.
 */
package com.evrozo.ftjt.hdjy.play;

public interface BtnCancelOrSureListener {
    /**
     * 确定按钮监听器
     *
     */
    void btnSure(String number);

    /**
     * 取消按钮监听器
     */
    void btnCancel();
}
