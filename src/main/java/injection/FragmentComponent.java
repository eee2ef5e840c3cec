package injection;

import com.lanvonex.mobile.MainActivity;
import com.lanvonex.mobile.components.login.LoginFragment;
import com.lanvonex.mobile.components.login.LoginWebFragment;
import com.lanvonex.mobile.components.login.OnboardingActivity;

import ui.fragments.NavigationDrawerFragment;

/**
 * Injects the app's screens.
 */
public interface FragmentComponent {
    void inject(NavigationDrawerFragment fragment);

    void inject(OnboardingActivity activity);

    void inject(MainActivity activity);

    void inject(LoginFragment fragment);

    void inject(LoginWebFragment fragment);
}
