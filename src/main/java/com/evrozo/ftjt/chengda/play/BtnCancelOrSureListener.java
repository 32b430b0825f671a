/*
 * Callback pair for a two-button choice: confirm passes a string, cancel passes nothing.
 */
package com.evrozo.ftjt.chengda.play;

/**
 * 取消或确定的监听
 *
 *
 */
public interface BtnCancelOrSureListener {
	public void btnSure(String temp);
	public void btnCancel();
}
