package com.evrozo.ftjt.test.downloadutil;

import com.evrozo.ftjt.test.model.DownloadInfo;
import com.evrozo.ftjt.test.util.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the downloads that DataSet holds and the verification code their videos are fetched with.
 */
public class DownloadController {
    public static String verificationCode;
    public static final List<DownloadInfo> downloadList = new ArrayList<>();

    public static void init(String verificationCode) {
        DownloadController.verificationCode = verificationCode;
        downloadList.clear();
        downloadList.addAll(DataSet.getDownloadInfos());
    }
}
