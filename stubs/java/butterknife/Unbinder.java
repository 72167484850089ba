/*
 * Stand-in for butterknife.Unbinder (Butter Knife runtime): what ButterKnife.bind returns; unbind
 * clears the bindings.
 */
package butterknife;

public interface Unbinder {
    void unbind();

    Unbinder EMPTY = () -> { };
}
