package injection;

import ui.fragments.NavigationDrawerFragment;

/**
 * Injects the app's screens.
 */
public interface FragmentComponent {
    void inject(NavigationDrawerFragment fragment);
}
