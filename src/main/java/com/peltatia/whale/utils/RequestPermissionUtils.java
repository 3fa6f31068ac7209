/*
 * requestPermission checks each permission against the application context. If none is missing,
 * the action runs at once on the calling thread. Otherwise a PermissionFragment holding the
 * missing ones and the action is added to the top activity. The fragment asks in onCreate, removes
 * itself when the answer arrives, and only then may run the action.
 */
package com.peltatia.whale.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an action once all the given permissions are granted. Missing ones are asked for on the
 * current activity (see AppManager) through a headless fragment; if any is refused, nothing runs.
 */
public class RequestPermissionUtils {

    private static final String TAG = "RequestPermissionUtils";
    /**
     * Each fragment sends a single request, so one fixed code serves them all.
     */
    private static final int REQUEST_CODE = 1;

    public static void requestPermission(Runnable onGranted, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(BaseUtils.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onGranted.run();
            return;
        }
        Activity activity = AppManager.getAppManager().currentActivity();
        // Also covers a null activity (an empty stack): with no FragmentActivity to host the
        // fragment, the action is dropped without asking.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // Set as plain fields rather than arguments, so a fragment the system recreates has them
        // null, which onCreate checks for.
        fragment.mPermissions = missing.toArray(new String[missing.size()]);
        fragment.mOnGranted = onGranted;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        String[] mPermissions;
        Runnable mOnGranted;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null) {
                // Recreated by the system after the request was lost: nothing left to do.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Removes itself first, whatever the outcome, so each request leaves no fragment
            // behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result array, as when the request is interrupted, starts the flag false so
            // nothing runs; otherwise every result must be PERMISSION_GRANTED.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                mOnGranted.run();
            }
        }
    }
}
