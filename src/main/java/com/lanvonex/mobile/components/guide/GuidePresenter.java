/*
 * Connects a web page to the app's channel and EPG data. attach subscribes to channel changes,
 * loadGuide picks the channel list and loads the page, and the page's callbacks come back through
 * the public methods. Each data request is answered asynchronously: its window is split into whole
 * hours, the hours are fetched one after another, trimmed to the window, deduplicated and sent
 * into the page as a javascript call. The channels field is shared: loadGuide sets it, and
 * selectChannel and every data request read it, so loadGuide must run first.
 */
package com.lanvonex.mobile.components.guide;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvonex.android.coremodule.util.DeviceInfoProvider;
import com.lanvonex.core.component.recording.RecordingViewStateProvider;
import com.lanvonex.core.contentaggregation.ContentAggregator;
import com.lanvonex.core.epg.EpgCache;
import com.lanvonex.core.epg.EpgProgramSource;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.lpvr.localrecording.LocalRecordingManager;
import com.lanvonex.core.model.ProgramInfo;
import com.lanvonex.core.service.retrofit.SessionService;
import com.lanvonex.core.tracking.GoogleAnalyticsTracking;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.core.tracking.TrackingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.Logger;
import app.core.ids.ExtendedAppConfig;
import app.network.NetworkStatus;
import channelprovider.ChannelsDataProvider;
import channels.Channel2;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import json.GsonProvider;
import locale.LocaleProvider;
import mvp.BasePresenter;
import rxschedulers.RxSchedulers;
import evsano.EvsaNoManager;
import settings.SettingsSource;

/**
 * The programme guide: a web page (the guide's asset) draws the channels' rows; this presenter
 * gives the spinner the channel names (all, or the favourites in favourites mode), answers the
 * page's requests for the programmes of a time window with the guide's data, scrolls the page to
 * the channel chosen in the spinner and hands on the links the page opens. Without network or
 * channels the view shows its empty state; in the compact (empty) layout, channels arriving close
 * it. The guide's data is refreshed when it is older than the expiry timer allows.
 */
public class GuidePresenter extends BasePresenter<GuidePresenter.GuideView> implements ChannelsDataProvider.Listener {
    private static final String TAG = "GuidePresenter";
    /**
     * Loaded into the view's web view. The javascript: calls below invoke the guide object of this
     * page.
     */
    static final String GUIDE_PAGE = "file:///android_asset/guide.html";
    /**
     * Intent extra that carries ready guide JSON for onGuideJsonReceived.
     */
    static final String EXTRA_JSON = "json";
    /**
     * One hour in milliseconds, the step by which loadPowerGuide splits a window.
     */
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    private final ChannelsDataProvider channelListProvider;
    private final EpgProgramSource epgDataProvider;
    private final NetworkStatus connectivityProvider;
    private final ExpiryTimer expiryTimer;
    private final EpgCache epgCache;
    /**
     * Holds every pending data request.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private boolean compactLayout;
    private boolean favoritesMode;
    /**
     * Replaced by each loadGuide, even when the empty state is shown. Data requests copy it when
     * they are made.
     */
    private List<Channel2> channels = new ArrayList<>();

    public GuidePresenter(EvsaNoManager sessionManager, Resources resources, SessionService sessionService,
                          TrackingHelper tracker, DeviceInfoProvider deviceInfoProvider, EpgRepository programProvider,
                          ChannelsDataProvider channelListProvider, EpgProgramSource epgDataProvider,
                          SettingsSource settingsReader, NetworkStatus connectivityProvider, ExpiryTimer expiryTimer,
                          RecordingViewStateProvider recordingViewStateProvider, LocaleProvider localeProvider,
                          LocalRecordingManager localRecordingStore, EpgCache epgCache, ExtendedAppConfig variant,
                          GsonProvider gsonProvider, ContentAggregator contentAggregator, GoogleAnalyticsTracking analytics) {
        this.channelListProvider = channelListProvider;
        this.epgDataProvider = epgDataProvider;
        this.connectivityProvider = connectivityProvider;
        this.expiryTimer = expiryTimer;
        this.epgCache = epgCache;
    }

    public void initialize(boolean compactLayout) {
        this.compactLayout = compactLayout;
    }

    public void setFavoritesMode(boolean favoritesMode) {
        this.favoritesMode = favoritesMode;
    }

    @Override
    public void attach(GuideView view) {
        super.attach(view);
        // Registered only while attached, so onChannelsChanged can reload or close the screen only
        // then.
        channelListProvider.addListener(this);
    }

    @Override
    public void detach() {
        // The listener is removed and pending requests are disposed before the view is dropped.
        // clear, unlike dispose, lets the same container take requests again after a later attach.
        channelListProvider.removeListener(this);
        disposables.clear();
        super.detach();
    }

    /** Shows the channels in the spinner and loads the guide page, or the empty state. */
    public void loadGuide() {
        GuideView view = getView();
        if (view == null) {
            return;
        }
        // Favourites mode takes only the channels of the first favourite group.
        channels = favoritesMode
                ? channelListProvider.getFavoriteChannelGroupList().get(0).getChannels()
                : channelListProvider.getAllChannelList();
        // When offline or without channels, only the empty state is shown; the spinner and the
        // page are left untouched.
        if (!connectivityProvider.isConnected() || channels.isEmpty()) {
            view.showEmpty();
            return;
        }
        // Spinner entries follow the channel list's order, so a spinner position is also an index
        // into channels, as selectChannel expects.
        String[] names = new String[channels.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = channels.get(i).getChannel().getTitle();
        }
        view.setChannels(names);
        view.showLoading();
        // The page loads last, so when it reports ready, onGuideReady reads the spinner that was
        // just filled.
        view.loadUrl(GUIDE_PAGE);
    }

    @Override
    public void onChannelsChanged(ChannelsDataProvider channelsDataProvider) {
        GuideView view = getView();
        // The compact check looks at all channels, even in favourites mode. Without a view, or in
        // the full layout, it falls through to loadGuide, which itself returns when there is no
        // view.
        if (view != null && compactLayout && !channelsDataProvider.getAllChannelList().isEmpty()) {
            view.closeFragment();
            return;
        }
        loadGuide();
    }

    /** The page is ready: it is scrolled to the channel the spinner holds. */
    public void onGuideReady() {
        GuideView view = getView();
        if (view != null) {
            selectChannel(view.getSelectedChannelIndex());
        }
    }

    public void selectChannel(int position) {
        GuideView view = getView();
        // Negative or too-large positions are ignored, including any position taken before
        // loadGuide filled channels.
        if (view == null || position < 0 || position >= channels.size()) {
            return;
        }
        view.loadUrl("javascript:guide.showChannel('" + channels.get(position).getCid() + "')");
    }

    /**
     * The page asks for the programmes from scrollTime for blockWidth milliseconds: the
     * channels' programmes overlapping that window go to the page as JSON.
     */
    public void loadPowerGuide(final long scrollTime, final long blockWidth) {
        final long end = scrollTime + blockWidth;
        // An expired timer refreshes the cache and marks the timer before any fetch, and the same
        // flag tells each hour's fetch to refresh. Calls made while the timer has not expired read
        // cached data.
        final boolean refresh = expiryTimer.isExpired();
        if (refresh) {
            epgCache.refresh();
            expiryTimer.markUpdated();
        }
        List<Long> hours = new ArrayList<>();
        // Hours start at scrollTime rounded down to a whole hour, and floorMod keeps that rounding
        // downward for times before the epoch. For example, a window from 10:20 that is 90 minutes
        // wide ends at 11:50 and gives the hours 10:00 and 11:00.
        for (long hour = scrollTime - Math.floorMod(scrollTime, HOUR); hour < end; hour += HOUR) {
            hours.add(hour);
        }
        // Copied now, so the rows match the channels that were shown when the request was made,
        // even if loadGuide runs meanwhile.
        final List<Channel2> shown = new ArrayList<>(channels);
        // concatMapSingle fetches the hours in order, one at a time. The filter keeps every
        // programme that overlaps the window at all; for example, one from 9:30 to 10:30 stays for
        // a window starting at 10:20. distinct keeps one copy per programme id in case two hours'
        // lists both hold it. Work runs on the io scheduler and the result reaches the view on the
        // main thread. A failure is only logged, and the page then gets nothing.
        disposables.add(Observable.fromIterable(hours)
                .concatMapSingle(hour -> epgDataProvider.getHour(hour, refresh))
                .flatMapIterable(list -> list)
                .filter(program -> program.getStartInMillis() < end && program.getEndInMillis() > scrollTime)
                .distinct(ProgramInfo::getId)
                .toList()
                .map(programs -> powerGuideJson(shown, programs, scrollTime, end))
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::sendPowerGuide, error -> Logger.e(TAG, "guide not loaded", error)));
    }

    /**
     * Output looks like {from, to, channels:[{cid, name, programs:[{id, title, start, end}]}]},
     * with one row per channel in the given order; a channel without programmes gets an empty
     * programs array. Programmes are matched by cid, so one whose cid matches no channel is left
     * out. Within a row, programmes keep their fetch order.
     */
    private static String powerGuideJson(List<Channel2> channels, List<ProgramInfo> programs, long from, long to) {
        JsonArray rows = new JsonArray();
        for (Channel2 channel : channels) {
            JsonArray row = new JsonArray();
            for (ProgramInfo program : programs) {
                if (channel.getCid().equals(program.getCid())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", program.getId());
                    item.addProperty("title", program.getTitle());
                    item.addProperty("start", program.getStartInMillis());
                    item.addProperty("end", program.getEndInMillis());
                    row.add(item);
                }
            }
            JsonObject channelJson = new JsonObject();
            channelJson.addProperty("cid", channel.getCid());
            channelJson.addProperty("name", channel.getChannel().getTitle());
            channelJson.add("programs", row);
            rows.add(channelJson);
        }
        JsonObject guide = new JsonObject();
        guide.addProperty("from", from);
        guide.addProperty("to", to);
        guide.add("channels", rows);
        return GsonProvider.get().toJson(guide);
    }

    private void sendPowerGuide(String json) {
        GuideView view = getView();
        if (view != null) {
            // The JSON goes in unquoted, as an object literal argument, so the string must be
            // valid JSON for the call to run.
            view.loadUrl("javascript:guide.setPowerGuide(" + json + ")");
        }
    }

    /** Guide data broadcast by others goes to the page as it comes. */
    public void onGuideJsonReceived(Intent intent) {
        // Intents without the json extra are ignored, and the extra's text is passed on unchanged.
        String json = intent.getStringExtra(EXTRA_JSON);
        if (json != null) {
            sendPowerGuide(json);
        }
    }

    /** The now line shows while the block on screen holds the present time. */
    public void onBlockDisplayed(long startTime, long endTime) {
        GuideView view = getView();
        if (view == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Start is inclusive and end exclusive, so a block ending exactly now hides the line.
        if (now >= startTime && now < endTime) {
            view.showTimeline();
        } else {
            view.hideTimeline();
        }
    }

    /** A link the page follows is opened by the host. */
    public void onUrlLoading(String url) {
        GuideView view = getView();
        if (view != null) {
            // The tracking object is read from the view at the moment the link is followed.
            view.openLink(Uri.parse(url), view.getTrackingObject());
        }
    }

    /**
     * The guide screen as the presenter drives it. loadUrl serves both to load the page and to
     * make javascript: calls into it.
     */
    public interface GuideView {
        void closeFragment();

        void showLoading();

        void showEmpty();

        void openLink(Uri uri, Tracking.TrackingObject trackingObject);

        int getSelectedChannelIndex();

        void refreshGuide();

        void setSelectedChannel(int selectedChannelIndex);

        void hideTimeline();

        void showTimeline();

        Tracking.TrackingObject getTrackingObject();

        void trackEvent(String actionId, Tracking.TrackingObject trackingObject);

        void loadUrl(String url);

        void setChannels(String[] channelNames);
    }
}
