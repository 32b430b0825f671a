/* Stand-in for com.unistrong.yang.zb_permission (a permission helper, no served android.support build): a small working helper. */
package com.unistrong.yang.zb_permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions: the callback hears success at once when all are granted, else after
 * the user's answer to the system request (a headless fragment receives it).
 */
public class ZbPermission {
    private final FragmentActivity activity;
    private int requestCode;
    private String[] permissions;

    private ZbPermission(FragmentActivity activity) {
        this.activity = activity;
    }

    public static ZbPermission with(FragmentActivity activity) {
        return new ZbPermission(activity);
    }

    public ZbPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ZbPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(ZbPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            callback.permissionSuccess(requestCode);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "zb_permission").commitNow();
        fragment.requestPermissions(denied.toArray(new String[0]), requestCode);
    }

    public interface ZbPermissionCallback {
        void permissionSuccess(int requestCode);

        void permissionFail(int requestCode);
    }

    /** Receives the answer to the system request and passes it on. */
    public static class RequestFragment extends Fragment {
        ZbPermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = true;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (callback != null) {
                if (granted) {
                    callback.permissionSuccess(requestCode);
                } else {
                    callback.permissionFail(requestCode);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
