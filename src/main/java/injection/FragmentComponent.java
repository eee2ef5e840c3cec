package injection;

import com.lanvonex.mobile.components.settings.SettingsFragment;

import ui.fragments.NavigationDrawerFragment;

/**
 * Injects the app's screens.
 */
public interface FragmentComponent {
    void inject(NavigationDrawerFragment fragment);

    void inject(SettingsFragment fragment);
}
