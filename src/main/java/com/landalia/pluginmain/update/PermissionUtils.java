/*
 * Tracks the foreground activity through application lifecycle callbacks that init registers once,
 * and uses it both as a fallback context for checks and as the host for requests. A request is
 * built with permission(...), given a callback, then started with request(). When every expanded
 * permission is already granted, the callback runs at once. Otherwise a headless RequestFragment
 * is added to the front FragmentActivity; it asks the system, removes itself and reports.
 */
package com.landalia.pluginmain.update;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runtime permissions: checks them and asks the user through the screen in front, then reports
 * granted or denied. A permission group name stands for its permissions. init(Context) must run
 * first (MyApplication does it) so that the screen in front is known.
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Set by the first init whose context yields an Application; it then never changes and is the
     * preferred context for checks.
     */
    private static Application application;
    /**
     * Weak, so a tracked activity can still be collected after it closes. It may hold null; when
     * application is also unset, checks return false and requests report denied.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    private final String[] permissions;
    private PermissionCallback callback;

    private PermissionUtils(String... permissions) {
        // Expanded once here, so request and the fragment work on the concrete permission list.
        this.permissions = expand(permissions);
    }

    public static void init(Context context) {
        if (context instanceof Activity) {
            topActivity = new WeakReference<>((Activity) context);
        }
        Context appContext = context.getApplicationContext();
        // A second init only refreshes the front activity; the callbacks are registered at most
        // once.
        if (application != null || !(appContext instanceof Application)) {
            return;
        }
        application = (Application) appContext;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Only cleared when the destroyed activity is still the tracked one, so a late
                // destroy of an older screen does not forget the newer one in front.
                if (topActivity.get() == activity) {
                    topActivity.clear();
                }
            }
        });
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Reports at once when all are granted; otherwise asks through the screen in front. */
    public void request() {
        // With nothing left after expansion, e.g. only the storage group on Android 13, this is
        // true whenever a context is known, and onGranted fires without a prompt.
        if (isGranted(permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        Activity activity = topActivity.get();
        // With no host able to carry a fragment, or one already closing, the request is reported
        // denied without asking.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            if (callback != null) {
                callback.onDenied();
            }
            return;
        }
        // Inputs are set on fields rather than arguments; a fragment recreated by the system comes
        // back with null permissions and removes itself in onCreate. commitNow adds it
        // synchronously, and allowing state loss lets it be added even after the host saved its
        // state.
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "PermissionUtils").commitNowAllowingStateLoss();
    }

    public static boolean isGranted(String... permissions) {
        Context context = application != null ? application : topActivity.get();
        if (context == null) {
            return false;
        }
        for (String permission : expand(permissions)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces group names by their permissions. From Android 13 the shared-storage permissions are
     * never granted; the app keeps its files in its own folders there, so they are left out.
     */
    private static String[] expand(String... permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (Manifest.permission_group.STORAGE.equals(permission)) {
                Collections.addAll(list, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                list.add(permission);
            }
        }
        if (Build.VERSION.SDK_INT >= 33) {
            list.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return list.toArray(new String[0]);
    }

    /** Asks for the permissions on behalf of its activity and reports the answer. */
    public static class RequestFragment extends Fragment {
        /**
         * onRequestPermissionsResult ignores results carrying any other code.
         */
        private static final int REQUEST_CODE = 0x5A;
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result, as when the request is interrupted, counts as denied; otherwise
            // every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment is removed before reporting, so the removal is queued even if the
            // callback throws.
            remove();
            if (callback != null) {
                if (granted) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
