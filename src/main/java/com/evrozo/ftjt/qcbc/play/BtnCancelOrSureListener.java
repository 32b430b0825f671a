/*
 * Callback for a cancel-or-confirm choice; confirming also hands over the entered text.
 */
package com.evrozo.ftjt.qcbc.play;

public interface BtnCancelOrSureListener {
    void btnCancel();//取消按钮被点击了的处理逻辑
    void btnSure(String inputText);//确定按钮被点击了，并且把输入的内容传递出去
}
