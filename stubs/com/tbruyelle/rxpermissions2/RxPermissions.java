// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served). Permissions already granted
// answer at once; the others are asked through the Activity's permission API from a headless fragment,
// whose onRequestPermissionsResult delivers the answers.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks through a headless fragment: requestEach asks the system only for permissions that are
 * neither granted nor already pending, and a repeated permission reuses the pending subject, so
 * both share one answer. Unlike RxPermissions, which reports every permission as granted below
 * Android 6, this stub always calls checkSelfPermission, which exists only from API 23.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";
    static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Boolean: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(p -> p.granted).toObservable();
    }

    /** One Permission for each permission asked, in the order given. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            PermissionsFragment fragment = fragment();
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> ask = new ArrayList<>();
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    answers.add(Observable.just(new Permission(permission, true)));
                    continue;
                }
                PublishSubject<Permission> subject = fragment.subjects.get(permission);
                if (subject == null) {
                    subject = PublishSubject.create();
                    fragment.subjects.put(permission, subject);
                    ask.add(permission);
                }
                answers.add(subject);
            }
            if (!ask.isEmpty()) {
                fragment.requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
            }
            return Observable.concat(answers);
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    public static class PermissionsFragment extends Fragment {
        final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject == null) continue;
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
