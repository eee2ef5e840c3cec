/*
 * Pairs a screen's title string resource with a way to create its fragment; subclasses supply the
 * fragment and fix the title in their constructor.
 */
package fragments;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

/**
 * Makes a screen under the title its host shows for it.
 */
public abstract class FragmentFactory {
    @StringRes
    private final int titleResId;

    public FragmentFactory(@StringRes int titleResId) {
        this.titleResId = titleResId;
    }

    @StringRes
    public int getTitleResId() {
        return titleResId;
    }

    public abstract Fragment createFragment();
}
