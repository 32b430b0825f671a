/*
 * Declares a two-callback listener: one for cancelling, one for confirming with a cache path.
 */
package com.evrozo.ftjt.huashang.play;

public interface BtnCancelOrSureListener {
    void btnCancel();

    void btnSure(String cachePath);
}
