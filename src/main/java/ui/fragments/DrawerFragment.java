package ui.fragments;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lanvonex.mobile.models.DrawerItem;

import app.ui.BaseFragment;

/**
 * Base class for views that can be accessed from the nav drawer.
 */
public abstract class DrawerFragment extends BaseFragment {
    /**
     * Returns the drawer item this fragment is associated with.
     *
     * @return the drawer item
     */
    @Nullable
    public abstract DrawerItem getDrawerItem();

    /**
     * Return the title resource id of the toolbar.
     *
     * @return resource id
     */
    @StringRes
    public abstract int getTitleResId();

    /**
     * Indicate if the search button shall be shown or not.
     *
     * @return {@code true} if shown, {@code false} if no search shall be shown
     */
    public boolean isSearchEnabled() {
        // Off unless a subclass overrides it.
        return false;
    }

    /**
     * Indicate if the toolbar shall be hidden or not.
     *
     * @return {@code true} if hidden, {@code false} if toolbar shall be visible
     */
    public boolean isToolbarHidden() {
        // Visible unless a subclass overrides it.
        return false;
    }

    @Nullable
    private ResumeListener drawerListener;

    public interface ResumeListener {
        void onFragmentResumed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement ResumeListener; any other host throws ClassCastException
        // on attach.
        drawerListener = (ResumeListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches a detached host.
        drawerListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guards resumes that happen when no listener is attached.
        if (drawerListener != null) {
            drawerListener.onFragmentResumed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
