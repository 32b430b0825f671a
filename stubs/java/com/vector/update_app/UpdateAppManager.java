/* Stand-in for the update_app library (no served android.support build): the update check and its prompt. */
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vector.update_app.listener.ExceptionHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * GETs the update address; a reply {"update":"Yes","new_version","apk_file_url","update_log"} shows
 * the update prompt, whose button downloads the apk into the app's cache folder.
 */
public class UpdateAppManager {
    private final Builder builder;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    public void update() {
        builder.httpManager.asyncGet(builder.updateUrl, new HashMap<String, String>(), new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if ("Yes".equalsIgnoreCase(json.optString("update"))) {
                        prompt(json);
                    }
                } catch (JSONException e) {
                    handle(e);
                }
            }

            @Override
            public void onError(String error) {
                handle(new Exception(error));
            }
        });
    }

    private void prompt(final JSONObject json) {
        final Activity activity = builder.activity;
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + json.optString("new_version") + "版本？")
                .setMessage(json.optString("update_log"))
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String url = json.optString("apk_file_url");
                        builder.httpManager.download(url, activity.getCacheDir().getAbsolutePath(),
                                url.substring(url.lastIndexOf('/') + 1), new HttpManager.FileCallback() {
                                    // This stub ignores progress and the start of the download,
                                    // while the library shows the download's progress.
                                    public void onProgress(float progress, long total) {
                                    }

                                    public void onBefore() {
                                    }

                                    // The downloaded apk is only left in the cache folder; the
                                    // library goes on to install the apk it downloaded, which this
                                    // stub never does.
                                    public void onResponse(File file) {
                                    }

                                    public void onError(String error) {
                                        handle(new Exception(error));
                                    }
                                });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void handle(Exception e) {
        if (builder.exceptionHandler != null) {
            builder.exceptionHandler.onException(e);
        }
    }

    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private ExceptionHandler exceptionHandler;
        private HttpManager httpManager;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
