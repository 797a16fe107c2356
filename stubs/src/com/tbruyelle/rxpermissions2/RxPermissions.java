// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2): asks Android for runtime permissions when
// subscribed to (through a headless fragment that receives the answer) and emits what the user decided.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** One value: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return ask(permissions).map(results -> {
            for (Permission permission : results) {
                if (!permission.granted) return false;
            }
            return true;
        });
    }

    /** One Permission per name, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        return ask(permissions).flatMap(Observable::fromIterable);
    }

    /** One Permission for all names together: granted when all are, rationale when any refused one has it. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return ask(permissions).map(results -> {
            List<String> names = new ArrayList<>();
            boolean granted = true;
            boolean rationale = false;
            for (Permission permission : results) {
                names.add(permission.name);
                granted &= permission.granted;
                rationale |= !permission.granted && permission.shouldShowRequestPermissionRationale;
            }
            return new Permission(TextUtils.join(", ", names), granted, rationale);
        });
    }

    /** Emits the answers for all permissions once they are known, then completes. */
    private Observable<List<Permission>> ask(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) missing.add(permission);
            }
            if (missing.isEmpty()) {
                emit(emitter, permissions, new HashMap<>());
            } else {
                fragment().request(missing.toArray(new String[0]),
                        answers -> emit(emitter, permissions, answers));
            }
        });
    }

    private void emit(ObservableEmitter<List<Permission>> emitter, String[] permissions, Map<String, Boolean> answers) {
        List<Permission> results = new ArrayList<>();
        for (String permission : permissions) {
            Boolean answer = answers.get(permission);
            boolean granted = answer != null ? answer : isGranted(permission);
            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            results.add(new Permission(permission, granted, rationale));
        }
        emitter.onNext(results);
        emitter.onComplete();
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = mActivity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    interface Answers {
        void onAnswers(Map<String, Boolean> answers);
    }

    /** A fragment with no view that asks Android and hands the answers back by request code. */
    public static class PermissionsFragment extends Fragment {
        private final Map<Integer, Answers> mPending = new HashMap<>();
        private int mNextCode = 1;

        /**
         * Request codes cycle from 1 to 255 (after 255 comes 255 % 255 + 1 = 1), each with its own
         * pending callback, where RxPermissions uses one fixed code and keeps a subject per
         * permission name.
         */
        void request(String[] permissions, Answers answers) {
            int requestCode = mNextCode;
            mNextCode = mNextCode % 255 + 1;
            mPending.put(requestCode, answers);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Answers answers = mPending.remove(requestCode);
            if (answers == null) return;
            Map<String, Boolean> result = new HashMap<>();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            answers.onAnswers(result);
        }
    }
}
