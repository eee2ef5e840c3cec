package injection;

import com.lanvonex.mobile.components.hub.HubComponent;
import com.lanvonex.mobile.components.hub.HubModule;
import com.lanvonex.mobile.components.hub.hubcontent.HubContentFragment;

import ui.fragments.NavigationDrawerFragment;

/**
 * Injects the app's screens.
 */
public interface FragmentComponent {
    void inject(NavigationDrawerFragment fragment);

    HubComponent plus(HubModule hubModule);

    void inject(HubContentFragment fragment);
}
