/*
 * Hosts every screen of the app in one content container. Drawer entries, hub clicks, search and
 * the details' results all end in a fragment transaction that replaces that container, either as a
 * new root with the back stack cleared or stacked over the current screen. All playback runs
 * through onWatchIntentParams, which reuses a player fragment already on screen. Programme details
 * open as a separate activity whose answer comes back in onActivityResult. The toolbar title and
 * the drawer selection follow whichever DrawerFragment last resumed, and onCreate already reads
 * sessionManager and purchasePinPrompt, so both must be injected before it runs.
 */
package com.lanvonex.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.einsundeinstv.player.R;
import com.google.android.material.snackbar.Snackbar;
import com.lanvonex.core.service.retrofit.ApiCallback;
import com.lanvonex.core.service.retrofit.SessionService;
import com.lanvonex.network_util.exceptions.ZapiException;
import com.lanvonex.network_util.response.ZapiSuccessResponse;
import com.lanvonex.mobile.components.login.OnboardingActivity;
import com.lanvonex.core.component.detail.DetailActivityResult;
import com.lanvonex.mobile.components.detail.DetailsActivity;
import com.lanvonex.mobile.components.detail.MiniDetailRepository;
import com.lanvonex.mobile.components.detail.DetailsNavigation;
import app.common.Logger;
import rxschedulers.RxSchedulers;
import com.lanvonex.core.model.ProgramInfo;
import com.lanvonex.core.model.VodMovie;
import com.lanvonex.core.model.VodSeries;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.mobile.components.channel.ChannelsFragment;
import com.lanvonex.mobile.components.channel.list.BaseChannelListFragment;
import com.lanvonex.mobile.components.channel.list.ChannelPlayer;
import com.lanvonex.mobile.components.guide.ChannelEmptyFragment;
import com.lanvonex.mobile.components.guide.GuideFavoritesFragment;
import com.lanvonex.mobile.components.guide.GuideFragment;
import com.lanvonex.mobile.components.livepreview.LivePreviewFragment;
import com.lanvonex.mobile.components.settings.SettingsFragment;
import com.lanvonex.core.component.hub.Hub;
import com.lanvonex.core.component.hub.HubPage;
import com.lanvonex.core.component.hub.hubcontent.HubContent;
import com.lanvonex.core.model.VodMovie;
import com.lanvonex.core.model.VodSeries;
import com.lanvonex.core.model.watchintent.LiveWatchIntentParams;
import com.lanvonex.core.model.watchintent.WatchIntentParams;
import com.lanvonex.mobile.components.hub.HubFragment;
import com.lanvonex.mobile.components.hub.drilldown.HubDrillDownFragment;
import com.lanvonex.mobile.components.hub.vod.movie.details.VodMovieDetailsFragment;
import com.lanvonex.mobile.models.DrawerItem;
import com.lanvonex.mobile.views.PurchasePinPrompt;
import com.lanvonex.zsessionmanager.model.EvsaNoInfo;

import java.util.List;

import channelprovider.ChannelsDataProvider;
import channels.Channel2;
import model.ChannelAction;

import app.core.ids.ActivityComponent;
import base.BaseActivity;
import app.core.ids.BaseApplication;
import app.core.ids.ExtendedAppConfig;
import app.core.ids.LayoutIds;
import app.core.ids.ResourceIdsAppStrings;
import app.core.ids.ViewIds;
import evsano.EvsaNoManager;
import fragments.FragmentFactory;
import injection.FragmentComponent;
import app.vod.seriesdetails.VodSeriesDetailsFragment;
import app.series.SeriesFragment;
import search.SearchResultsFragment;
import ui.fragments.DrawerFragment;
import ui.fragments.MainFragment;
import ui.fragments.NavigationDrawerFragment;
import ui.fragments.ToolbarFragment;
import xc.HeaderAction;
import uiutil.MessageDisplayer;

/**
 * The main screen: the toolbar, the content container with the current screen and the navigation
 * drawer, whose entries switch the screen.
 */
public class MainActivity extends BaseActivity implements ActivityComponent,
        NavigationDrawerFragment.NavigationListener, DrawerFragment.ResumeListener,
        ToolbarFragment.CloseListener, BaseChannelListFragment.ChannelListCallbacks,
        ChannelsFragment.Callbacks, SettingsFragment.Listener,
        HubFragment.HubListener, HubDrillDownFragment.Host, SearchResultsFragment.SearchResultsHost,
        VodMovieDetailsFragment.WatchIntentListener, GuideFragment.GuideListener, ChannelsFragment.ChannelListener, LivePreviewFragment.ChannelListener,
        VodSeriesDetailsFragment.Host, ChannelPlayer.PlayerView, DetailsNavigation, SeriesFragment.SeriesCallbacks,
        com.lanvonex.mobile.components.mediaplayer.MediaPlayer {

    /**
     * The source of the session state: onCreate and onRequestRefresh read its session info, while
     * onStart reads only its logged-in flag.
     */
    EvsaNoManager sessionManager;
    /**
     * Its full channel list decides between the guide and its empty variant, and retry asks it to
     * refresh.
     */
    ChannelsDataProvider channelsDataProvider;
    /**
     * Read only by onGoToShop, for the shop address.
     */
    ExtendedAppConfig appConfig;
    /** Asks for the PIN an order of its screens needs while this screen is started. */
    PurchasePinPrompt purchasePinPrompt;
    /** Deletes the recordings the series screen asks to delete. */
    SessionService sessionService;
    /**
     * Built lazily by getComponent and reused afterwards.
     */
    private FragmentComponent component;
    private DrawerLayout drawerLayout;
    /**
     * Set as the action bar in onCreate. Its title and visibility follow the resumed screen, the
     * settings, the hubs and the details.
     */
    private Toolbar toolbar;
    /**
     * The last programme chosen in a channel list. It is set by onChannelSelected, and so also by
     * showProgramDetails.
     */
    ProgramInfo selectedProgram;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rest of the class looks up drawer_layout, toolbar, navigation_drawer and
        // content_container in this layout, so the layout must contain all four.
        setContentView(LayoutIds.activity_main);

        drawerLayout = findViewById(ViewIds.drawer_layout);
        toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // The toggle ties the toolbar's navigation icon to the drawer. syncState matches the icon
        // to the drawer's current open state, which matters after a restore.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        purchasePinPrompt.start(this);

        // Without a signed-in session the sign-in comes instead: it starts a main screen once signed in.
        EvsaNoInfo session = sessionManager.getSessionInfo();
        // Checked only on a first creation. A restored activity skips this check and relies on
        // onStart, which adds no screen without a session.
        if (savedInstanceState == null && (session == null || !session.isLoggedIn())) {
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
        }

        // Only the first creation adds the drawer. After a restore the fragment manager recreates
        // the fragments it held, so adding the drawer again would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.navigation_drawer, NavigationDrawerFragment.newInstance())
                    .commit();
        }
    }

    /** With a signed-in session and no screen yet, the drawer's first entry (the channel list) shows. */
    @Override
    protected void onStart() {
        super.onStart();
        // On a first start the container is empty, because onCreate commits only the drawer, so
        // the channel list is shown. A restored or already shown screen stays, so coming back to
        // the app does not reset it.
        if (getSupportFragmentManager().findFragmentById(ViewIds.content_container) == null && sessionManager.isLoggedIn()) {
            onDrawerItemSelected(DrawerItem.CHANNELS);
        }
    }

    /** Injected as BaseActivity creates it (the full cast controller asks the activity's component). */
    @Override
    protected void injectComponent(@NonNull FragmentComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public FragmentComponent getComponent() {
        // The first call builds the fragment component from the application's graph; later calls
        // get the same instance.
        if (component == null) {
            component = ((BaseApplication) getApplication()).getDaggerComponent().fragmentComponent();
        }
        return component;
    }

    @Override
    public void onDrawerItemSelected(DrawerItem drawerItem) {
        // The drawer closes on every call, even when no screen changes.
        drawerLayout.closeDrawer(GravityCompat.START);
        // A null or NONE entry keeps the current screen.
        if (drawerItem == null || drawerItem == DrawerItem.NONE) {
            return;
        }
        if (drawerItem == DrawerItem.SETTINGS) {
            SettingsFragment settings = SettingsFragment.Companion.createFragment();
            // Stacked over the current screen without clearing the back stack, so back returns to
            // that screen.
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.content_container, settings)
                    .addToBackStack(null)
                    .commit();
            // The settings are no DrawerFragment: their title and entry show here.
            toolbar.setTitle(settings.getToolbarTitle());
            selectDrawerItem(drawerItem);
            return;
        }
        // Any other entry's screen shows alone: the back-stacked screens (settings, details, series) close first.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The guide and the live preview come from factories, and each reports its own title and
        // entry through onFragmentResumed.
        if (drawerItem == DrawerItem.GUIDE || drawerItem == DrawerItem.GUIDE_FAVORITES) {
            showGuide(drawerItem);
            return;
        }
        if (drawerItem == DrawerItem.LIVE_PREVIEW || drawerItem == DrawerItem.LIVE_PREVIEW_FAVORITES) {
            boolean favorites = drawerItem == DrawerItem.LIVE_PREVIEW_FAVORITES;
            // One flag picks both the tab's title resource and whether only favourites are shown.
            show(LivePreviewFragment.createTab(favorites ? R.string.live_preview_favorites : R.string.live_preview, favorites));
            return;
        }
        Fragment screen;
        // Both recordings entries open the same hub. Any entry not named here, CHANNELS included,
        // opens a channel list built for that entry.
        switch (drawerItem) {
            case HIGHLIGHTS:
                // Example: HIGHLIGHTS gives a hub of type 0 on the page highlights, titled with
                // the highlights string.
                screen = HubFragment.newInstance(Hub.create(HUB_TYPE_HIGHLIGHTS, HUB_PAGE_HIGHLIGHTS, getString(R.string.nav_highlights)));
                break;
            case VOD:
                screen = HubFragment.newInstance(Hub.create(HUB_TYPE_VOD, HUB_PAGE_VOD, getString(R.string.nav_vod)));
                break;
            case HUBTYPE_RECORDINGS:
            case RECORDINGS_EMPTY:
                screen = HubFragment.newInstance(Hub.create(HUB_TYPE_RECORDINGS, HUB_PAGE_RECORDINGS, getString(R.string.nav_recordings)));
                break;
            default:
                screen = ChannelsFragment.newInstance(drawerItem);
        }
        // No back stack entry is added. The new screen becomes the root, so back from it leaves
        // the activity instead of returning to the previous entry.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.content_container, screen)
                .commit();
    }

    /**
     * Static setters that the injection graph calls. Each only assigns its field, so all of them
     * must run before the fields are read.
     */
    public static void injectChannelsDataProvider(MainActivity instance, ChannelsDataProvider channelsDataProvider) {
        instance.channelsDataProvider = channelsDataProvider;
    }

    public static void injectAppConfig(MainActivity instance, ExtendedAppConfig appConfig) {
        instance.appConfig = appConfig;
    }

    public static void injectPurchasePinPrompt(MainActivity instance, PurchasePinPrompt purchasePinPrompt) {
        instance.purchasePinPrompt = purchasePinPrompt;
    }

    public static void injectSessionService(MainActivity instance, SessionService sessionService) {
        instance.sessionService = sessionService;
    }

    /**
     * The guide of all channels (its empty variant while no channels are kept) or of the
     * favourites; each names its own title and drawer entry once resumed.
     */
    private void showGuide(DrawerItem drawerItem) {
        // The channel count is checked at call time. A guide opened while the list is empty stays
        // the empty variant until onRetry opens it again.
        FragmentFactory factory = drawerItem == DrawerItem.GUIDE_FAVORITES ? GuideFavoritesFragment.createTab()
                : channelsDataProvider.getAllChannelList().isEmpty() ? ChannelEmptyFragment.createFragmentFactory()
                : GuideFragment.createFragmentFactory();
        show(factory);
    }

    /** The screen, a DrawerFragment, names its title and drawer entry once resumed. */
    private void show(FragmentFactory factory) {
        // No back stack entry is added, as with the other drawer screens.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.content_container, factory.createFragment())
                .commit();
    }

    /** What is done with a channel of the live preview is tracked with the player, not here. */
    @Override
    public void trackEvent(ChannelAction action, Tracking.TrackingObject trackingObject) {
    }

    /** The empty guide's retry loads the channels again. */
    @Override
    public void retry() {
        channelsDataProvider.refresh();
    }

    /** A guide that closes (channels came for the empty one) is opened again. */
    @Override
    public void onRetry() {
        // This goes through showGuide, so the channel count is checked again; if there are still
        // no channels, the empty variant comes back.
        showGuide(DrawerItem.GUIDE);
    }

    /** A programme of the guide page (lanvonex://program/{id}) opens its details; other links open outside. */
    @Override
    public void openUri(Uri uri, Tracking.TrackingObject trackingObject) {
        if ("lanvonex".equals(uri.getScheme()) && "program".equals(uri.getHost()) && uri.getLastPathSegment() != null) {
            openProgram(Long.parseLong(uri.getLastPathSegment()), trackingObject);
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** A programme known by its id alone: its details open on its channel. */
    private void openProgram(long programId, Tracking.TrackingObject trackingObject) {
        ((BaseApplication) getApplication()).getDaggerComponent().epgRepository().getProgramInfo(programId, null, false)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(program -> openProgramDetails(program.getCid(), programId, trackingObject),
                        error -> Logger.w("MainActivity", "no programme " + programId));
    }

    /** The main screen shows no timeline edge of its own. */
    @Override
    public void setTimelineEdgeVisible(boolean timelineVisible) {
    }

    /**
     * Actions reported by id are dropped here as well.
     */
    @Override
    public void trackEvent(String actionId, Tracking.TrackingObject trackingObject) {
    }

    @Override
    public void showAllChannels() {
        // Has the same effect as choosing the channels entry: the back stack is cleared and the
        // channel list becomes the root.
        onDrawerItemSelected(DrawerItem.CHANNELS);
    }

    /**
     * Drag, edit-mode, channel-option and data-change calls from the channel list change nothing
     * on this screen.
     */
    @Override
    public void onDragStateChanged(boolean dragged) {
    }

    @Override
    public void onEditModeChanged(boolean active) {
    }

    @Override
    public void onChannelOptionsRequested(Channel2 program, Tracking.TrackingObject trackingObject) {
    }

    /**
     * A programme chosen in a channel list is kept as the chosen one, and its details open.
     */
    @Override
    public void onChannelSelected(ProgramInfo programInfo, List<View> sharedViews, Tracking.TrackingObject trackingObject) {
        selectedProgram = programInfo;
        // The cid and id come from the programme itself. Details go through openProgramDetails,
        // the same activity path that the guide's links use.
        openProgramDetails(programInfo.getCid(), programInfo.getId(), trackingObject);
    }

    @Override
    public boolean isReorderable() {
        // Always true, so the channel lists hosted here may be reordered.
        return true;
    }

    @Override
    public void onDataChanged() {
    }

    /** The hub types and backend pages of the drawer's hubs (types as HubFragment maps them). */
    private static final int HUB_TYPE_HIGHLIGHTS = 0;
    private static final int HUB_TYPE_RECORDINGS = 1;
    private static final int HUB_TYPE_VOD = 3;
    private static final String HUB_PAGE_HIGHLIGHTS = "highlights";
    private static final String HUB_PAGE_RECORDINGS = "recordings";
    private static final String HUB_PAGE_VOD = "vod";

    @Override
    public void onHubTitleChanged(@NonNull String title) {
        // A hub's own title survives a resume, because onFragmentResumed sets a title only for
        // resource ids above 0.
        toolbar.setTitle(title);
    }

    /** A page a hub leads to opens as a hub of its own, over the current screen. */
    @Override
    public void onHubPageClicked(@NonNull HubPage hubPage, @NonNull Tracking.TrackingObject trackingReferenceLabel) {
        // Type -1 matches none of the drawer's hub types, so the page is described by its own id
        // and title. Back returns to the hub that linked to it.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.content_container, HubFragment.newInstance(Hub.create(-1, hubPage.getId(), hubPage.getTitle())))
                .addToBackStack(null)
                .commit();
    }

    /** A collection (a lane) of a hub opens in the drill-down's grid, over the current screen. */
    @Override
    public void onHubContentClicked(@NonNull HubContent hubContent, @NonNull Tracking.TrackingObject trackingReferenceLabel) {
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.content_container, HubDrillDownFragment.newInstance(hubContent))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onMovieClicked(@NonNull VodMovie selectedVodMovie, @NonNull Tracking.TrackingObject trackingReferenceLabel) {
        openVodMovie(selectedVodMovie, trackingReferenceLabel);
    }

    @Override
    public void onVodSeriesSelected(@NonNull VodSeries selectedVodSeries, @Nullable String distributorId, @Nullable String title,
                                    @NonNull Tracking.TrackingObject trackingReferenceLabel) {
        // distributorId and title go to openVodSeries, which opens the series without a chosen
        // season.
        openVodSeries(selectedVodSeries, distributorId, title, trackingReferenceLabel);
    }

    /**
     * A recorded or replayed series from a hub (by its number, with the channel the hub names for
     * it): its series screen opens over the current screen, with only its recordings from the
     * recordings hub.
     */
    @Override
    public void onSeriesItemClicked(int groupId, @NonNull String episodeId, boolean directPlay,
                                    @NonNull Tracking.TrackingObject trackingReferenceLabel) {
        Fragment current = getSupportFragmentManager().findFragmentById(ViewIds.content_container);
        // recordingsOnly is true only when the screen shown is a HubFragment opened for the
        // recordings entry. A hub reached from highlights, or a drill-down, gives false.
        showSeries(groupId, episodeId, current instanceof HubFragment
                && ((HubFragment) current).getDrawerItem() == DrawerItem.HUBTYPE_RECORDINGS);
    }

    private void showSeries(int seriesId, String cid) {
        // Calls from the details' result and from the mini detail never limit the series to
        // recordings.
        showSeries(seriesId, cid, false);
    }

    private void showSeries(int seriesId, String cid, boolean recordingsOnly) {
        // Stacked, so back returns to the screen the series was opened from.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.content_container, SeriesFragment.newInstance(seriesId, cid, recordingsOnly))
                .addToBackStack(null)
                .commit();
    }

    /** An episode of the series screen to record: its programme's details, whose record action records it, open. */
    @Override
    public void requestRecording(long id, @NonNull String cid, @NonNull Tracking.TrackingObject sourceLabel) {
        openProgramDetails(cid, id, sourceLabel);
    }

    /** The series details open another season of the series. */
    @Override
    public void onVodSeriesSelected(@NonNull VodSeries vodSeries, @Nullable String seasonId) {
        // Stacked over the current details, so back returns to the season seen before.
        showVodSeries(VodSeriesDetailsFragment.newInstance(vodSeries, seasonId, null));
    }

    /**
     * The details report readiness, but this screen acts only once the watch params arrive.
     */
    @Override
    public void onDetailsReady() {
    }

    @Override
    public void onWatchIntentReady(@NonNull WatchIntentParams watchIntentParameters) {
        // Details with ready params take the same single play path as every other request.
        onWatchIntentParams(watchIntentParameters);
    }

    @Override
    public void onTitleChanged(String title) {
        // Sets the text directly; a later resume with a title resource overwrites it.
        toolbar.setTitle(title);
    }

    private void showVodSeries(VodSeriesDetailsFragment details) {
        // Shared by both series paths, and both pass null as the third argument.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.content_container, details)
                .addToBackStack(null)
                .commit();
    }

    /**
     * A teaser known only by number and type (the hub marquee's): a programme's details open; the
     * stand-in's other titles are known by text ids, so no other type comes this way.
     */
    @Override
    public void onTeaserSelected(long teaserId, @NonNull String teaserType, @NonNull Tracking.TrackingObject trackingReferenceLabel) {
        if ("program".equals(teaserType)) {
            openProgram(teaserId, trackingReferenceLabel);
        }
    }

    /** "Play this": the player screen opens over the content (or, on screen, plays on) and watches the params. */
    @Override
    public void onWatchIntentParams(@NonNull WatchIntentParams params) {
        Fragment current = getSupportFragmentManager().findFragmentById(ViewIds.content_container);
        // A MainFragment already in the container is reused, so new params replace its playback
        // without adding another back stack entry.
        MainFragment player = current instanceof MainFragment ? (MainFragment) current : MainFragment.newInstance();
        // watch runs before a new fragment is committed, so MainFragment must accept params before
        // it is attached.
        player.watch(params);
        // Compared by identity: only a newly made player is added, stacked so back returns to the
        // content beneath it.
        if (player != current) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.content_container, player)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /** A channel chosen in a channel list is watched live. */
    @Override
    public void playChannel(@NonNull Channel2 channel, @NonNull Tracking.TrackingObject trackingObject) {
        // Only the channel's cid and the tracking object form the live params.
        onWatchIntentParams(new LiveWatchIntentParams(channel.getCid(), trackingObject));
    }

    /** A programme the channel list shows opens as a chosen programme does. */
    @Override
    public void showProgramDetails(@NonNull ProgramInfo programInfo, @Nullable List<? extends View> sharedViews,
                                   @NonNull Tracking.TrackingObject trackingObject) {
        // Copied into a new ArrayList because onChannelSelected takes a List<View>, and a List<?
        // extends View> cannot be passed as one; null stays null.
        onChannelSelected(programInfo, sharedViews == null ? null : new java.util.ArrayList<>(sharedViews), trackingObject);
    }

    /** The details open as a screen of their own, which closes itself. */
    @Override
    public void hideProgramDetails() {
    }

    /** The empty recordings hub's button opens the TV guide. */
    @Override
    public void onHeaderAction(@NonNull HeaderAction action) {
        // Any other header action does nothing.
        if (action == HeaderAction.OPEN_GUIDE) {
            showGuide(DrawerItem.GUIDE);
        }
    }

    @Override
    public void onTrackingEvent(@NonNull String eventName, @NonNull Tracking.TrackingObject trackingObject) {
        // A channel (by its cid) to watch: a channel teaser of the drill-down, an episode on air of the series screen.
        onWatchIntentParams(new LiveWatchIntentParams(eventName, trackingObject));
    }

    @Override
    public void onTrackingEvent(long positionInSeconds, @NonNull String watchId, @Nullable Tracking.TrackingObject event,
                                boolean highPriority) {
    }

    @Override
    public void onDismissed() {
    }

    /**
     * The resumed screen names its title, its drawer entry and whether the toolbar shows.
     */
    @Override
    public void onFragmentResumed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.content_container);
        // Other fragments, the settings among them, leave the toolbar and the drawer selection as
        // they were.
        if (!(fragment instanceof DrawerFragment)) {
            return;
        }
        DrawerFragment screen = (DrawerFragment) fragment;
        // A screen that names no title resource (-1) sets its title itself.
        if (screen.getTitleResId() > 0) {
            toolbar.setTitle(screen.getTitleResId());
        }
        // Visibility is set on every resume either way, so a screen that hid the toolbar cannot
        // leave it hidden for the next one.
        toolbar.setVisibility(screen.isToolbarHidden() ? View.GONE : View.VISIBLE);
        // Rebuilds the menu so onPrepareOptionsMenu applies this screen's search setting.
        invalidateOptionsMenu();
        selectDrawerItem(screen.getDrawerItem());
    }

    private void selectDrawerItem(DrawerItem drawerItem) {
        // Checked by type, because the drawer may not be in place yet, for example before
        // onCreate's asynchronous commit has run. In that case nothing is marked.
        Fragment drawer = getSupportFragmentManager().findFragmentById(ViewIds.navigation_drawer);
        if (drawer instanceof NavigationDrawerFragment) {
            ((NavigationDrawerFragment) drawer).selectDrawerItem(drawerItem);
        }
    }

    /** The toolbar's search, on the screens that enable it: a submitted query opens its results. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        ((SearchView) searchItem.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Collapsed before the results replace the content, so the search field does not
                // stay open over them.
                searchItem.collapseActionView();
                // Stacked, so back returns to the screen the search was started from.
                getSupportFragmentManager().beginTransaction()
                        .replace(ViewIds.content_container, SearchResultsFragment.newInstance(query))
                        .addToBackStack(null)
                        .commit();
                // true marks the submit as handled, so SearchView does nothing further with it.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone searches nothing; false leaves each change to SearchView's default
                // handling.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.content_container);
        // Search shows only on DrawerFragment screens that enable it. invalidateOptionsMenu in
        // onFragmentResumed makes this run again for each resumed screen.
        menu.findItem(R.id.action_search).setVisible(fragment instanceof DrawerFragment && ((DrawerFragment) fragment).isSearchEnabled());
        return true;
    }

    /** A programme's details open in their own screen, which hands back what to do next. */
    @Override
    public void openProgramDetails(@Nullable String cid, long programId, @NonNull Tracking.TrackingObject screen) {
        // A null cid becomes an empty string for the intent. REQUEST_DETAILS marks the answer so
        // onActivityResult can recognise it.
        startActivityForResult(DetailsActivity.createChannelIntent(this, cid == null ? "" : cid, programId), REQUEST_DETAILS);
    }

    /** A channel's details are those of the programme now on it. */
    @Override
    public void openChannelDetails(@NonNull String cid, @NonNull Tracking.TrackingObject screen) {
        // The programme now on the channel is looked up first. An error is only logged, so the
        // user sees neither details nor a message.
        new MiniDetailRepository(((BaseApplication) getApplication()).getDaggerComponent().epgRepository())
                .observeNowProgram(cid)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(program -> openProgramDetails(cid, program.getId(), screen),
                        error -> Logger.w("MainActivity", "no programme now on " + cid));
    }

    /**
     * Any value works, as long as onActivityResult checks the same one.
     */
    private static final int REQUEST_DETAILS = 7;

    /** The mini detail beside the player: its series opens in the series screen, as the details' result does. */
    @Override
    public void finishWithGoToSeries(int seriesId, @NonNull String cid, boolean isSelf, @NonNull Tracking.TrackingObject trackingReferenceLabel) {
        showSeries(seriesId, cid);
    }

    /** The shop (of the mini detail, or the details screen's result) is the tenant config's shop page, if it names one. */
    @Override
    public void onGoToShop() {
        String shopUrl = appConfig.getShopUrl();
        if (shopUrl != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shopUrl)));
        }
    }

    /**
     * What the details screen hands back: params to watch go to the one "play this" entry, a
     * series to its screen, the shop to the shop; closing it (RESULT_OK) leaves the current screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers to other requests, and a details answer without data, stop here.
        if (requestCode != REQUEST_DETAILS || data == null) {
            return;
        }
        // The result object must match its code: code 97 with a GoToSeries object, for instance,
        // does nothing.
        Object result = data.getSerializableExtra("EXTRA_RESULT");
        // Watch params go to onWatchIntentParams, so a play from the details lands on the same
        // reused-or-new player.
        if (resultCode == 97 && result instanceof DetailActivityResult.WatchIntended) {
            onWatchIntentParams(((DetailActivityResult.WatchIntended) result).getWatchIntentParams());
        } else if (resultCode == 96 && result instanceof DetailActivityResult.GoToSeries) {
            DetailActivityResult.GoToSeries goToSeries = (DetailActivityResult.GoToSeries) result;
            // Opened with the two-argument showSeries, so never limited to recordings.
            showSeries(goToSeries.getSeriesId(), goToSeries.getCid());
        } else if (resultCode == 98 && result instanceof DetailActivityResult.GoToShop) {
            // The shop goes through the same config check as the mini detail's shop button.
            onGoToShop();
        }
    }

    /** A movie's details open over the current screen; closing them goes back. */
    @Override
    public void openVodMovie(@NonNull VodMovie vodMovie, @NonNull Tracking.TrackingObject screen) {
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.content_container, VodMovieDetailsFragment.Companion.newInstance(vodMovie))
                .addToBackStack(null)
                .commit();
    }

    /** What the movie details play goes to the one "play this" entry. */
    @Override
    public void onWatchIntent(@NonNull WatchIntentParams params) {
        onWatchIntentParams(params);
    }

    @Override
    public void openVodSeries(@NonNull VodSeries vodSeries, @Nullable String distributorId, @Nullable String title,
                              @NonNull Tracking.TrackingObject screen) {
        // Opens with no season chosen (null); a different season comes later through
        // onVodSeriesSelected with its seasonId.
        showVodSeries(VodSeriesDetailsFragment.newInstance(vodSeries, null, null));
    }

    @Override
    public void onClose() {
        // Pops the top stacked screen; with an empty back stack nothing changes.
        getSupportFragmentManager().popBackStack();
    }

    /** After a logout or environment change in the settings, the settings close; without a signed-in session the sign-in replaces the main screen. */
    @Override
    public void onRequestRefresh() {
        getSupportFragmentManager().popBackStack();
        // Read after the pop, since the settings may have signed the user out.
        EvsaNoInfo session = sessionManager.getSessionInfo();
        if (session == null || !session.isLoggedIn()) {
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
        }
    }

    /** An episode's recording deleted from the series screen: deleted on the backend as the details' Delete recording does, which tells the user. */
    @Override
    public void onTrackingPosition(long position, @NonNull Tracking.TrackingObject trackingObject) {
        // The long received is sent as text as the id of the recording to delete. The callbacks
        // only show a message.
        sessionService.requestDeleteRecording(String.valueOf(position), new ApiCallback<ZapiSuccessResponse>() {
            @Override
            public void onSuccess(ZapiSuccessResponse result) {
                tell(ResourceIdsAppStrings.recording_deleted_message);
            }

            @Override
            public void onError(ZapiException exception) {
                tell(ResourceIdsAppStrings.generic_error_message);
            }
        });
    }

    /** A short message over the main screen, on the main thread (the backend answers on its own). */
    private void tell(int messageResId) {
        // findViewById runs when the task runs, so the message anchors to whatever container is
        // shown at that moment.
        RxSchedulers.mainThread().scheduleDirect(() -> new MessageDisplayer().showMessage(findViewById(ViewIds.content_container), messageResId, Snackbar.LENGTH_SHORT));
    }

    /**
     * The player view's PIN-state receiver while a Cast session plays: the cast screen (the full
     * cast controller) has no PIN view in this build, so the state is not shown here.
     */
    @Override
    public void reset() {
    }

    /**
     * As with reset, the PIN input state is not shown on this screen.
     */
    @Override
    public void setPinInputState(@NonNull app.pin.PinInputState pinInputState) {
    }

    /**
     * There is nothing to refresh, for the same reason.
     */
    @Override
    public void refreshPinState() {
    }
}
