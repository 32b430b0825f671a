/*
 * Interface with callbacks for a cancel button and a confirm button; confirm passes a string.
 */
package com.evrozo.ftjt.ysyd.play;

/**
 * 确定或取消按钮事件接口
 */

public interface BtnCancelOrSureListener {
    void btnCancel();
    void btnSure(String str);
}
