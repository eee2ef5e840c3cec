/*
 * Lists the screens, views and dialogs this component fills with their dependencies, with one
 * inject method for each target type. It also builds child components for hub and series screens
 * from their modules. In Java the overload is chosen by the argument's declared type, so a new
 * screen type needs a method of its own here before it can be injected.
 */
package injection;

import com.lanvonex.mobile.MainActivity;
import com.lanvonex.mobile.components.login.LoginFragment;
import com.lanvonex.mobile.components.login.LoginWebFragment;
import com.lanvonex.mobile.components.login.OnboardingActivity;
import com.lanvonex.mobile.components.channel.ChannelsFragment;
import com.lanvonex.mobile.components.channel.list.ChannelFavoriteFragment;
import com.lanvonex.mobile.components.channel.list.ChannelListScreen;
import com.lanvonex.mobile.components.channel.list.ChannelViewHolder;
import com.lanvonex.mobile.components.guide.ChannelEmptyFragment;
import com.lanvonex.mobile.components.guide.GuideFavoritesFragment;
import com.lanvonex.mobile.components.guide.GuideFragment;
import com.lanvonex.mobile.components.livepreview.LivePreviewFragment;
import com.lanvonex.mobile.components.settings.SettingsFragment;
import com.lanvonex.mobile.components.hub.HubComponent;
import com.lanvonex.mobile.components.hub.HubModule;
import com.lanvonex.mobile.components.hub.hubcontent.HubContentFragment;
import com.lanvonex.mobile.components.hub.drilldown.HubDrillDownFragment;
import com.lanvonex.mobile.components.hub.vod.movie.details.VodMovieDetailsFragment;

import app.vod.seriesdetails.VodSeriesDetailsFragment;
import search.SearchResultsFragment;
import vod.series.season.VodSeasonFragment;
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
    /**
     * ViewHolderFactory passes this component to every ChannelViewHolder it creates.
     */
    void inject(ChannelViewHolder channelViewHolder);

    void inject(ChannelsFragment fragment);

    void inject(ChannelListScreen fragment);

    void inject(ChannelFavoriteFragment fragment);

    void inject(SettingsFragment fragment);

    /**
     * Returns a child component built from the given HubModule, for hub screens.
     */
    HubComponent plus(HubModule hubModule);

    void inject(HubContentFragment fragment);
    void inject(SearchResultsFragment fragment);

    void inject(GuideFragment fragment);

    void inject(ChannelEmptyFragment fragment);

    /**
     * Unlike the other methods it is not named inject, so GuideFavoritesFragment must be injected
     * through this name.
     */
    void injectGuideFavorites(GuideFavoritesFragment fragment);

    void injectLivePreview(LivePreviewFragment fragment);

    void inject(VodSeriesDetailsFragment fragment);

    void inject(VodSeasonFragment fragment);
    void inject(HubDrillDownFragment fragment);

    void inject(VodMovieDetailsFragment fragment);
    void inject(com.lanvonex.mobile.components.detail.DetailsActivity activity);

    void inject(com.lanvonex.mobile.components.detail.DetailFragment fragment);

    void inject(ui.fragments.MainFragment fragment);

    void inject(com.lanvonex.mobile.components.login.OnboardingWebviewFragment fragment);
    /**
     * Like plus(HubModule), this gives a child component for series screens, built from a
     * SeriesModule.
     */
    app.series.SeriesComponent plus(com.lanvonex.core.component.hub.series.SeriesModule seriesModule);
    void inject(com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialog dialog);

    /**
     * Views and dialogs are injected the same way as fragments, for example the mobile player view
     * and the cast controller dialog.
     */
    void inject(com.lanvonex.mobile.views.MobilePlayerView view);
}
