/*
 * Stand-in for androidx.fragment.app.FragmentManager (AndroidX Fragment): holds the fragments of
 * an activity (or a fragment's children), runs transactions, and moves each fragment through its
 * lifecycle up to the host's state: onAttach, onCreate, onCreateView (the view is put into the
 * container with the fragment's container id), onViewCreated, onActivityCreated, onStart,
 * onResume, and back down through onPause, onStop, onDestroyView, onDestroy, onDetach.
 */
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentManager {
    final FragmentActivity mHost;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    int mState = Fragment.INITIALIZING;
    private boolean mExecuting;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecPending = this::executePendingTransactions;

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * Package-private here and returns false when called during a transaction; AndroidX makes it
     * public and throws IllegalStateException on such a recursive call.
     */
    boolean executePendingTransactions() {
        mHandler.removeCallbacks(mExecPending);
        if (mExecuting) return false;
        boolean any = false;
        while (!mPending.isEmpty()) {
            FragmentTransaction t = mPending.remove(0);
            execute(t);
            any = true;
        }
        return any;
    }

    void enqueue(FragmentTransaction t) {
        mPending.add(t);
        mHandler.post(mExecPending);
    }

    void execute(FragmentTransaction t) {
        mExecuting = true;
        try {
            for (FragmentTransaction.Op op : t.mOps) {
                Fragment f = op.fragment;
                switch (op.cmd) {
                    case FragmentTransaction.OP_ADD:
                        addFragment(f, op.containerId, op.tag);
                        break;
                    case FragmentTransaction.OP_REPLACE:
                        for (Fragment old : new ArrayList<>(mAdded)) {
                            if (old != f && old.mContainerId == op.containerId) removeFragment(old);
                        }
                        addFragment(f, op.containerId, op.tag);
                        break;
                    case FragmentTransaction.OP_REMOVE:
                        removeFragment(f);
                        break;
                    case FragmentTransaction.OP_HIDE:
                        setHidden(f, true);
                        break;
                    case FragmentTransaction.OP_SHOW:
                        setHidden(f, false);
                        break;
                    case FragmentTransaction.OP_DETACH:
                        if (!f.mDetached) {
                            f.mDetached = true;
                            moveToState(f, Math.min(mState, Fragment.CREATED));
                        }
                        break;
                    case FragmentTransaction.OP_ATTACH:
                        if (f.mDetached) {
                            f.mDetached = false;
                            moveToState(f, mState);
                        }
                        break;
                }
            }
        } finally {
            mExecuting = false;
        }
    }

    private void addFragment(Fragment f, int containerId, String tag) {
        if (f.mFragmentManager != null && f.mFragmentManager != this) {
            throw new IllegalStateException("Fragment " + f + " is already added to another FragmentManager");
        }
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        f.mFragmentManager = this;
        f.mParentFragment = mParent;
        f.mContainerId = containerId;
        if (tag != null) f.mTag = tag;
        f.mAdded = true;
        f.mRemoving = false;
        mAdded.add(f);
        moveToState(f, mState);
    }

    private void removeFragment(Fragment f) {
        if (!mAdded.remove(f)) return;
        f.mRemoving = true;
        moveToState(f, Fragment.INITIALIZING);
        f.mAdded = false;
        f.mFragmentManager = null;
        f.mParentFragment = null;
    }

    private void setHidden(Fragment f, boolean hidden) {
        if (f.mHidden == hidden) return;
        f.mHidden = hidden;
        if (f.mView != null) f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        f.onHiddenChanged(hidden);
    }

    private ViewGroup findContainer(int id) {
        if (id == 0) return null;
        View v;
        if (mParent != null) {
            v = mParent.mView == null ? null : mParent.mView.findViewById(id);
        } else {
            v = mHost.findViewById(id);
        }
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id) + " for fragment container");
        }
        return (ViewGroup) v;
    }

    /** Moves one fragment up or down to state, one step at a time, its children along with it. */
    void moveToState(Fragment f, int state) {
        if (!f.mAdded || f.mRemoving && state > Fragment.INITIALIZING) state = Math.min(state, f.mState);
        if (f.mDetached && state > Fragment.CREATED) state = Fragment.CREATED;
        while (f.mState < state) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost;
                    f.onAttach(mHost);
                    // Every lifecycle callback gets a null saved state in this stub, so no
                    // fragment or view state survives; AndroidX passes the bundle saved before the
                    // fragment was recreated.
                    f.onCreate(null);
                    f.mState = Fragment.CREATED;
                    dispatchChildren(f);
                    break;
                case Fragment.CREATED:
                    f.mContainer = findContainer(f.mContainerId);
                    LayoutInflater inflater = mHost.getLayoutInflater();
                    View view = f.onCreateView(inflater, f.mContainer, null);
                    f.mView = view;
                    if (view != null) {
                        if (f.mContainer != null && view.getParent() == null) f.mContainer.addView(view);
                        if (f.mHidden) view.setVisibility(View.GONE);
                        f.onViewCreated(view, null);
                    }
                    f.onActivityCreated(null);
                    f.mState = Fragment.ACTIVITY_CREATED;
                    dispatchChildren(f);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    f.mState = Fragment.STARTED;
                    dispatchChildren(f);
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    f.mState = Fragment.RESUMED;
                    dispatchChildren(f);
                    break;
                default:
                    return;
            }
        }
        while (f.mState > state) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.mState = Fragment.STARTED;
                    dispatchChildren(f);
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.mState = Fragment.ACTIVITY_CREATED;
                    dispatchChildren(f);
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.mState = Fragment.CREATED;
                    dispatchChildren(f);
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    f.mContainer = null;
                    break;
                case Fragment.CREATED:
                    f.mState = Fragment.INITIALIZING;
                    dispatchChildren(f);
                    f.onDestroy();
                    f.onDetach();
                    f.mHost = null;
                    f.mChildFragmentManager = null;
                    break;
                default:
                    return;
            }
        }
    }

    private static void dispatchChildren(Fragment f) {
        if (f.mChildFragmentManager != null) f.mChildFragmentManager.moveAllTo(f.mState);
    }

    void moveAllTo(int state) {
        boolean down = state < mState;
        mState = state;
        if (state > Fragment.CREATED) executePendingTransactions();
        List<Fragment> list = new ArrayList<>(mAdded);
        if (down) Collections.reverse(list);
        for (Fragment f : list) moveToState(f, state);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) return null;
        // Only added fragments are searched here; AndroidX also searches active fragments that are
        // no longer added, such as those removed onto the back stack.
        for (Fragment f : mAdded) if (tag.equals(f.mTag)) return f;
        return null;
    }

    /** Finds the fragment (here or below) that started an activity for a result. */
    Fragment findByWho(int who) {
        for (Fragment f : mAdded) {
            if (System.identityHashCode(f) == who) return f;
            if (f.mChildFragmentManager != null) {
                Fragment c = f.mChildFragmentManager.findByWho(who);
                if (c != null) return c;
            }
        }
        return null;
    }
}
