// Stand-in for WeBank's face verification SDK (com.webank.facelight, not served): a device and sign-in service.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

/**
 * Signs in when the bundle's InputData carries the server's face id, sign, nonce and order number.
 */
public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle bundle, WbCloudFaceVeirfyLoginListner listener) {
        InputData data = (InputData) bundle.getSerializable("inputData");
        // This stub only checks that face id, sign, nonce and order number are non-empty, while
        // the SDK signs in against its server, so values that pass here may still fail there.
        if (isEmpty(data.faceId) || isEmpty(data.sign) || isEmpty(data.nonce) || isEmpty(data.agreementNo)) {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "传入参数有误", "faceId, sign, nonce or order number missing"));
        } else {
            listener.onLoginSuccess();
        }
    }

    /** Verifying takes a live face from the front camera; this stand-in has none, so no verification succeeds. */
    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        listener.onFinish(new WbFaceVerifyResult(false));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion, String nonce,
                         String userId, String sign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
