/*
 * Stand-in for androidx.fragment.app.FragmentActivity (AndroidX Fragment), on
 * android.app.Activity: owns the support FragmentManager, moves its fragments along with the
 * activity's lifecycle and routes results of activities started by fragments back to them.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.SharedElementCallback;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this, null);
    private final java.util.HashMap<Integer, Integer> mRequestOwners = new java.util.HashMap<>();
    private int mNextRequestIndex = 1;

    public FragmentActivity() {
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments are not recreated from savedInstanceState in this stub; AndroidX restores the
        // added fragments from the saved state here.
        mFragments.moveAllTo(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.moveAllTo(Fragment.ACTIVITY_CREATED);
        mFragments.moveAllTo(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.moveAllTo(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.moveAllTo(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.moveAllTo(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.moveAllTo(Fragment.INITIALIZING);
    }

    /** Starts the activity with a request code that names the fragment, so the result goes back to it. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        int index = mNextRequestIndex++;
        if (mNextRequestIndex > 0x7fff) mNextRequestIndex = 1;
        // The owner is recorded by identity hash code; AndroidX records the fragment's internal
        // who string and looks the fragment up by it.
        mRequestOwners.put(index, System.identityHashCode(fragment));
        startActivityForResult(intent, (index << 16) + requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >> 16;
        if (index != 0) {
            Integer who = mRequestOwners.remove(index);
            Fragment f = who == null ? null : mFragments.findByWho(who);
            if (f != null) f.onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setEnterSharedElementCallback(SharedElementCallback callback) {
        setEnterSharedElementCallback(callback == null ? null : callback.toPlatform());
    }
}
