// Stand-in for WeBank's face verification SDK (com.webank.facelight, not served): the verify modes.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode {
        ACT
    }
}
