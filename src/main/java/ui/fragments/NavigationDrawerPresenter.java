/*
 * Holds the drawer header's avatar view between attach and detach and always sends it the
 * placeholder drawable as a resource URI; while detached, loadAvatar does nothing.
 */
package ui.fragments;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.facebook.common.util.UriUtil;

/**
 * Chooses the avatar the navigation drawer's header shows.
 */
public class NavigationDrawerPresenter {
    @Nullable
    private AvatarListener view;

    /**
     * A second attach replaces the first view.
     */
    public void attach(AvatarListener view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    /**
     * The user has no picture of their own in the session, so the placeholder is shown.
     */
    public void loadAvatar(@DrawableRes int placeholder) {
        if (view != null) {
            view.setAvatarUri(UriUtil.getUriForResourceId(placeholder));
        }
    }
}
