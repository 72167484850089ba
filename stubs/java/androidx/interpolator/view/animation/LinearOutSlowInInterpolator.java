/*
 * Stand-in for androidx.interpolator.view.animation.LinearOutSlowInInterpolator (AndroidX
 * Interpolator): starts at full speed and eases out, a cubic Bezier curve with control points
 * (0, 0) and (0.2, 1), on the platform's PathInterpolator.
 */
package androidx.interpolator.view.animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class LinearOutSlowInInterpolator implements Interpolator {
    private final PathInterpolator mCurve = new PathInterpolator(0f, 0f, 0.2f, 1f);

    public LinearOutSlowInInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        return mCurve.getInterpolation(input);
    }
}
