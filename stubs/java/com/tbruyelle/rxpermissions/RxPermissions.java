// Stand-in for com.tbruyelle.rxpermissions.RxPermissions (tbruyelle RxPermissions 0.9, RxJava 1; served by no registry).
// Asks through a headless support Fragment (whose requestPermissions goes through ActivityCompat.requestPermissions)
// and emits the real grant result: true only if every permission is granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private static final Object TRIGGER = new Object();

    private final Activity mActivity;
    private PermissionFragment mFragment;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** Asks now; emits once (true if all granted) and completes. Already granted: emits true at once. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.just(TRIGGER).compose(ensure(permissions));
    }

    /** For each item of the upstream (e.g. a click), asks and emits the grant result. */
    public <T> Observable.Transformer<T, Boolean> ensure(String... permissions) {
        return upstream -> upstream.flatMap(item -> requestOnce(permissions));
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Observable<Boolean> requestOnce(String[] permissions) {
        boolean all = true;
        for (String p : permissions) {
            all &= isGranted(p);
        }
        if (all) {
            return Observable.just(true);
        }
        // Unlike RxPermissions, which asks through a platform Fragment and so works from any
        // Activity, this stub emits false without asking when the Activity is not a
        // FragmentActivity.
        if (!(mActivity instanceof FragmentActivity)) {
            Log.w(TAG, "not a FragmentActivity: cannot ask, answering the current state");
            return Observable.just(false);
        }
        AsyncSubject<Boolean> result = AsyncSubject.create();
        fragment().ask(permissions, result);
        return result;
    }

    private PermissionFragment fragment() {
        if (mFragment == null) {
            FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
            Fragment found = fm.findFragmentByTag(TAG);
            if (found instanceof PermissionFragment) {
                mFragment = (PermissionFragment) found;
            } else {
                mFragment = new PermissionFragment();
                fm.beginTransaction().add(mFragment, TAG).commitAllowingStateLoss();
            }
        }
        return mFragment;
    }

    /** Headless fragment that sends the requests and receives their results. */
    public static class PermissionFragment extends Fragment {
        private final SparseArray<Request> mRequests = new SparseArray<>();
        private final List<Request> mPending = new ArrayList<>();
        private int mNextCode;

        private static class Request {
            final String[] permissions;
            final AsyncSubject<Boolean> result;

            Request(String[] permissions, AsyncSubject<Boolean> result) {
                this.permissions = permissions;
                this.result = result;
            }
        }

        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            List<Request> pending = new ArrayList<>(mPending);
            mPending.clear();
            for (Request r : pending) {
                send(r);
            }
        }

        void ask(String[] permissions, AsyncSubject<Boolean> result) {
            Request r = new Request(permissions, result);
            if (getHost() != null && isAdded()) {
                send(r);
            } else {
                mPending.add(r);
            }
        }

        private void send(Request r) {
            mNextCode = mNextCode % 0xff + 1;
            mRequests.put(mNextCode, r);
            requestPermissions(r.permissions, mNextCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Request r = mRequests.get(requestCode);
            if (r == null) {
                return;
            }
            mRequests.remove(requestCode);
            boolean all = true;
            for (String p : r.permissions) {
                boolean granted = getContext() != null
                        && ContextCompat.checkSelfPermission(getContext(), p) == PackageManager.PERMISSION_GRANTED;
                for (int i = 0; !granted && i < permissions.length && i < grantResults.length; i++) {
                    granted = p.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
                all &= granted;
            }
            r.result.onNext(all);
            r.result.onCompleted();
        }
    }
}
