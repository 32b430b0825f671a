// Stand-in for WeBank's face verification SDK (com.webank.facelight, not served): a verification's result.
package com.webank.facelight.contants;

public class WbFaceVerifyResult {
    private final boolean success;

    public WbFaceVerifyResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
