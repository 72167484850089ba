/*
 * Stand-in for androidx.core.app.SharedElementCallback (AndroidX Core): the project's override of
 * onMapSharedElements is handed to the platform's shared element callback.
 */
package androidx.core.app;

import android.view.View;

import java.util.List;
import java.util.Map;

public abstract class SharedElementCallback {
    public SharedElementCallback() {
    }

    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
    }

    /** The platform callback that forwards to this one. */
    public android.app.SharedElementCallback toPlatform() {
        return new android.app.SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                SharedElementCallback.this.onMapSharedElements(names, sharedElements);
            }
        };
    }
}
