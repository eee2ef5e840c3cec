/*
 * Shows the TV guide as a JavaScript page inside a GuideWebView, with a channel spinner, loading
 * view and timeline strip around it, and relays every event to GuidePresenter. Page callbacks
 * arrive through the lanvonexApp bridge, link taps through the WebViewClient, and guide JSON
 * through a broadcast receiver. Each goes to the presenter, which answers through the GuideView
 * methods. Those answers can come off the UI thread, so view changes are posted with runOnUiThread
 * and skipped once the activity is gone. The host activity must implement GuideListener, which
 * receives navigation, retry, tracking and timeline-edge events.
 */
package com.lanvonex.mobile.components.guide;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanvonex.android.coremodule.util.AndroidOsProvider;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.mobile.views.GuideWebView;

import com.lanvonex.mobile.models.DrawerItem;
import ui.fragments.DrawerFragment;

import app.core.ids.ColorIds;
import app.core.ids.LayoutIds;
import app.core.ids.ResourceIdsAppStrings;
import app.core.ids.ViewIds;
import mvp.BasePresenter;

import fragments.FragmentFactory;

import app.common.Logger;

import navigation.NavigationListener;

import injection.FragmentComponent;

public class GuideFragment extends DrawerFragment implements GuideWebView.Listener, GuidePresenter.GuideView, GuideBannerPresenter.BannerListener {

    /**
     * Used only as the log tag for the onAttach and onCreate messages.
     */
    private static final String TAG = "c";
    private GuideListener listener;

    /**
     * Package-visible so GuideFieldInjector can assign it; onCreate uses it, so it must be set
     * first.
     */
    GuidePresenter presenter;

    AndroidOsProvider clock;

    private Spinner channelSpinner;
    private GuideWebView webView;
    private View loadingView;
    private LinearLayout timelineContainer;

    public static FragmentFactory createFragmentFactory() {
        return new FragmentFactory(ResourceIdsAppStrings.guideTitle) {
            @Override
            public Fragment createFragment() {
                return new GuideFragment();
            }
        };
    }

    /** The drawer's TV guide entry, checked and titling the toolbar while the guide shows. */
    @Override
    public DrawerItem getDrawerItem() {
        return DrawerItem.GUIDE;
    }

    @Override
    public int getTitleResId() {
        return ResourceIdsAppStrings.guideTitle;
    }

    /**
     * Enables JavaScript because the guide page drives the bridge callbacks, and routes every
     * navigation through the presenter.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; the presenter
                // decides what a link does.
                presenter.onUrlLoading(url);
                return true;
            }
        });
        // Exposes the @JavascriptInterface methods below to the guide page
        webView.addJavascriptInterface(this, "lanvonexApp");
    }

    /**
     * Rather than removing itself, the fragment hands closing to the host's onRetry.
     */
    @Override
    public void closeFragment() {
        listener.onRetry();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing here; ChannelEmptyFragment overrides it to reveal its empty view.
     */
    @Override
    public void showEmpty() {
    }

    @Override
    public void openLink(Uri uri, Tracking.TrackingObject trackingObject) {
        listener.openUri(uri, trackingObject);
    }

    @Override
    public int getSelectedChannelIndex() {
        // Returns AdapterView.INVALID_POSITION (-1) when the spinner has nothing selected.
        return channelSpinner.getSelectedItemPosition();
    }

    @Override
    public void refreshGuide() {
        presenter.loadGuide();
    }

    /**
     * Can be called off the UI thread, so the change is posted. Changing the position also fires
     * onItemSelected, which reports the index back through presenter.selectChannel.
     */
    @Override
    public void setSelectedChannel(final int selectedChannelIndex) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (channelSpinner != null) {
                    channelSpinner.setSelection(selectedChannelIndex, true);
                }
            }
        });
    }

    /**
     * GONE removes the strip from layout, so the web view can take its space; VISIBLE restores it.
     */
    private void setTimelineVisible(final boolean isVisible) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timelineContainer != null) {
                    timelineContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void hideTimeline() {
        setTimelineVisible(false);
    }

    @Override
    public void showTimeline() {
        setTimelineVisible(true);
    }

    @Override
    public Tracking.TrackingObject getTrackingObject() {
        return Tracking.Screen.GUIDE;
    }

    /**
     * Called by the page's JavaScript on the WebView bridge thread, not the UI thread, with the
     * displayed block's time range.
     */
    @JavascriptInterface
    public void blockDisplayed(long startTime, long endTime) {
        presenter.onBlockDisplayed(startTime, endTime);
    }

    @Override
    public void trackEvent(String actionId, Tracking.TrackingObject trackingObject) {
        // After onDetach the listener is null, so late events are dropped.
        if (listener != null) {
            listener.trackEvent(actionId, trackingObject);
        }
    }

    @Override
    protected void bindViews(View root) {
        channelSpinner = (Spinner) root.findViewById(ViewIds.channelSpinner);
        webView = (GuideWebView) root.findViewById(ViewIds.guideWebView);
        loadingView = root.findViewById(ViewIds.loadingView);
        timelineContainer = (LinearLayout) root.findViewById(ViewIds.timelineContainer);
    }

    @Override
    protected IntentFilter createIntentFilter() {
        // Only broadcasts with this action reach the receiver from createUpdateReceiver.
        return new IntentFilter("com.lanvonex.player.service.event.POWER_GUIDE_JSON");
    }

    @Override
    protected BroadcastReceiver createUpdateReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Ignores broadcasts that arrive while the fragment has no activity.
                if (getActivity() == null) {
                    return;
                }
                presenter.onGuideJsonReceived(intent);
            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragmentGuide;
    }

    @JavascriptInterface
    public void guideIsReady() {
        presenter.onGuideReady();
    }

    @Override
    protected void injectComponent(@NonNull FragmentComponent component) {
        component.inject(this);
    }

    /**
     * Subclasses override this and isFavoritesMode; onCreate passes both to the presenter once per
     * fragment creation.
     */
    boolean isCompactLayout() {
        return false;
    }

    boolean isFavoritesMode() {
        return false;
    }

    @Override
    protected BasePresenter<?> getPresenter() {
        return presenter;
    }

    /**
     * WebView calls must run on the UI thread, so the load is posted, and it is skipped while the
     * activity is finishing.
     */
    @Override
    public void loadUrl(final String url) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.d(TAG, "onAttach()");
        // Throws ClassCastException if the host does not implement GuideListener.
        listener = (GuideListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        presenter.initialize(isCompactLayout());
        presenter.setFavoritesMode(isFavoritesMode());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The web view reports to this fragment from onStart, and it is paused again in onStop.
        webView.setListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.pause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Attaches the presenter before the base class's view setup runs, so the presenter already
        // holds this view.
        presenter.attach(this);
        super.onViewCreated(view, savedInstanceState);


        channelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectChannelAt(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        webView.setBackgroundColor(getResources().getColor(ColorIds.guideBackground));

        setupWebView();
    }

    @JavascriptInterface
    public void requestPowerGuide(long scrollTime, long blockWidth) {
        presenter.loadPowerGuide(scrollTime, blockWidth);
    }

    private void selectChannelAt(int position) {
        presenter.selectChannel(position);
    }

    @Override
    public void setChannels(String[] channelNames) {
        if (getActivity() == null) {
            return;
        }

        // Needs the activity check because the presenter may call after detach. The adapter is
        // built on the application context.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext().getApplicationContext(), LayoutIds.channelSpinnerItem, channelNames);
        channelSpinner.setAdapter(adapter);
    }

    /**
     * Runs on the bridge thread. When the timeline sits at an edge, the host is told to hide its
     * edge indicator (isEdge true sends false).
     */
    @JavascriptInterface
    public void timelineEdgeVisibilityDidChange(final boolean isEdge) {
        if (listener == null || getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because onDetach can clear the listener
                // between posting and running.
                if (listener != null) {
                    listener.setTimelineEdgeVisible(!isEdge);
                }
            }
        });
    }

    /**
     * Contract the host activity must fulfil. It adds the guide's timeline, retry and tracking
     * callbacks to NavigationListener's openUri.
     */
    public interface GuideListener extends NavigationListener {

        void setTimelineEdgeVisible(boolean timelineVisible);

        void onRetry();

        void trackEvent(String actionId, Tracking.TrackingObject trackingObject);
    }
}
