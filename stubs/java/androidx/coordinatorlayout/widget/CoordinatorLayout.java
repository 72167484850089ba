/*
 * Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout (AndroidX CoordinatorLayout): a
 * ViewGroup that places its children like a FrameLayout (layout_gravity, margins) unless a child's
 * Behavior (from its layout_behavior attribute, or the child's own AttachedBehavior) measures and
 * lays it out; it passes the nested scrolls of scrolling descendants to the behaviors and tells
 * dependent children when the views they depend on move.
 */
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class CoordinatorLayout extends ViewGroup {

    public CoordinatorLayout(Context context) {
        this(context, null);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static LayoutParams lp(View child) {
        return (LayoutParams) child.getLayoutParams();
    }

    @SuppressWarnings("unchecked")
    private Behavior<View> behavior(View child) {
        LayoutParams lp = lp(child);
        if (lp.mBehavior == null && !lp.mAttachedChecked) {
            lp.mAttachedChecked = true;
            if (child instanceof AttachedBehavior) lp.setBehavior(((AttachedBehavior) child).getBehavior());
        }
        return (Behavior<View>) lp.mBehavior;
    }

    private boolean hasDependencies(View child) {
        Behavior<View> b = behavior(child);
        if (b == null) return false;
        for (int i = 0; i < getChildCount(); i++) {
            View other = getChildAt(i);
            if (other != child && b.layoutDependsOn(this, child, other)) return true;
        }
        return false;
    }

    /** Children that depend on others come after those they may depend on. */
    private List<View> orderedChildren() {
        // Only two groups, each kept in child order, so a child that depends on another dependent
        // child may still come first; AndroidX sorts the whole dependency graph.
        ArrayList<View> first = new ArrayList<>(), later = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            (hasDependencies(c) ? later : first).add(c);
        }
        first.addAll(later);
        return first;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0, maxH = 0;
        for (View child : orderedChildren()) {
            if (child.getVisibility() == GONE) continue;
            Behavior<View> b = behavior(child);
            if (b == null || !b.onMeasureChild(this, child, widthMeasureSpec, 0, heightMeasureSpec, 0)) {
                onMeasureChild(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
            LayoutParams lp = lp(child);
            maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxW += getPaddingLeft() + getPaddingRight();
        maxH += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxW, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxH, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public void onMeasureChild(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int dir = getLayoutDirection();
        for (View child : orderedChildren()) {
            if (child.getVisibility() == GONE) continue;
            Behavior<View> behavior = behavior(child);
            if (behavior == null || !behavior.onLayoutChild(this, child, dir)) onLayoutChild(child, dir);
        }
    }

    /** Lays the child out by its gravity and margins within the padding, as a FrameLayout would. */
    public void onLayoutChild(View child, int layoutDirection) {
        // Ignores layout_anchor and keylines, which AndroidX honors; only gravity, margins and
        // padding place the child.
        LayoutParams lp = lp(child);
        int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        int gravity = Gravity.getAbsoluteGravity(lp.gravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START : lp.gravity, layoutDirection);
        int x, y;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL: x = left + (right - left - w) / 2 + lp.leftMargin - lp.rightMargin; break;
            case Gravity.RIGHT: x = right - w - lp.rightMargin; break;
            default: x = left + lp.leftMargin;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL: y = top + (bottom - top - h) / 2 + lp.topMargin - lp.bottomMargin; break;
            case Gravity.BOTTOM: y = bottom - h - lp.bottomMargin; break;
            default: y = top + lp.topMargin;
        }
        child.layout(x, y, x + w, y + h);
    }

    /** Tells each child's behavior about the children it depends on (after they moved). */
    public void dispatchDependentViewsChanged() {
        // Calls onDependentViewChanged for every dependency each time, moved or not; AndroidX
        // calls it only for dependencies whose position changed.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Behavior<View> b = behavior(child);
            if (b == null) continue;
            for (int j = 0; j < getChildCount(); j++) {
                View dep = getChildAt(j);
                if (dep != child && b.layoutDependsOn(this, child, dep)) b.onDependentViewChanged(this, child, dep);
            }
        }
    }

    // ----- nested scrolling -----

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        boolean any = false;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            Behavior<View> b = behavior(c);
            boolean accepted = b != null && c.getVisibility() != GONE && b.onStartNestedScroll(this, c, child, target, axes);
            lp(c).mNestedAccepted = accepted;
            any |= accepted;
        }
        return any;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int cx = 0, cy = 0;
        boolean any = false;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (!lp(c).mNestedAccepted) continue;
            int[] part = new int[2];
            behavior(c).onNestedPreScroll(this, c, target, dx, dy, part);
            cx = dx > 0 ? Math.max(cx, part[0]) : Math.min(cx, part[0]);
            cy = dy > 0 ? Math.max(cy, part[1]) : Math.min(cy, part[1]);
            any = true;
        }
        consumed[0] = cx;
        consumed[1] = cy;
        if (any) dispatchDependentViewsChanged();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        boolean any = false;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (!lp(c).mNestedAccepted) continue;
            behavior(c).onNestedScroll(this, c, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            any = true;
        }
        if (any) dispatchDependentViewsChanged();
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean handled = false;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (lp(c).mNestedAccepted) handled |= behavior(c).onNestedPreFling(this, c, target, velocityX, velocityY);
        }
        return handled;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        boolean handled = false;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (lp(c).mNestedAccepted) handled |= behavior(c).onNestedFling(this, c, target, velocityX, velocityY, consumed);
        }
        if (handled) dispatchDependentViewsChanged();
        return handled;
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (lp(c).mNestedAccepted) behavior(c).onStopNestedScroll(this, c, target);
            lp(c).mNestedAccepted = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Behaviors get no touch events here; AndroidX first offers each child's behavior
        // onInterceptTouchEvent, a hook this Behavior lacks.
        return super.onInterceptTouchEvent(ev);
    }

    // ----- layout params -----

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;
        Behavior<?> mBehavior;
        boolean mNestedAccepted;
        boolean mAttachedChecked;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams p) {
            super(p);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Reads only layout_gravity and layout_behavior; AndroidX also reads layout_anchor,
            // anchor gravity, keyline and inset edges.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
                if (!"layout_behavior".equals(attrs.getAttributeName(i))) continue;
                int res = attrs.getAttributeResourceValue(i, 0);
                String name = res != 0 ? context.getString(res) : attrs.getAttributeValue(i);
                if (name != null && !name.isEmpty()) mBehavior = parseBehavior(context, attrs, name);
            }
        }

        public Behavior getBehavior() {
            return mBehavior;
        }

        public void setBehavior(Behavior behavior) {
            mBehavior = behavior;
        }
    }

    /** Makes the behavior a layout names: a class name, or one relative to the app's package. */
    static Behavior<?> parseBehavior(Context context, AttributeSet attrs, String name) {
        // A name without a leading dot is used as it stands, whereas AndroidX prefixes a bare name
        // that has no dot with its own widget package.
        String full = name.startsWith(".") ? context.getPackageName() + name : name;
        try {
            Class<?> cls = Class.forName(full, false, context.getClassLoader());
            try {
                Constructor<?> c = cls.getConstructor(Context.class, AttributeSet.class);
                return (Behavior<?>) c.newInstance(context, attrs);
            } catch (NoSuchMethodException e) {
                // Falls back to a no-argument constructor; AndroidX requires the (Context,
                // AttributeSet) constructor and fails without it.
                return (Behavior<?>) cls.getConstructor().newInstance();
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not inflate Behavior subclass " + full, e);
        }
    }

    /** A view that brings its own behavior when its layout names none. */
    public interface AttachedBehavior {
        Behavior getBehavior();
    }

    /** What a child does in the CoordinatorLayout; each hook answers whether it handled the call. */
    public abstract static class Behavior<V extends View> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }

        public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }

        public boolean onMeasureChild(CoordinatorLayout parent, V child, int parentWidthMeasureSpec, int widthUsed,
                                      int parentHeightMeasureSpec, int heightUsed) {
            return false;
        }

        public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
            return false;
        }

        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes) {
            return false;
        }

        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        }

        public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed,
                                   int dxUnconsumed, int dyUnconsumed) {
        }

        public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
            return false;
        }

        public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY,
                                     boolean consumed) {
            return false;
        }

        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        }
    }
}
