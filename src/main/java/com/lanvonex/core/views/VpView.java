/*
 * Hosts video playback in a RelativeLayout inflated from vp_view, holding the video surface, ad
 * container, corner info texts, subtitles and a loading indicator. The constructor binds these
 * child views and gets the presenter and device identifier injected. It then makes subtitles
 * follow the system caption settings through a CaptioningManager listener. Attaching hands this
 * view to the VideoPresenter and detaching removes it, also dropping the caption listener.
 * Streaming and ad callbacks update the loading indicator and texts or pass playback rates and
 * controls to the presenter.
 */
package com.lanvonex.core.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.lanvonex.core.component.player.VideoPresenter;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.core.player.FormatListener;

import java.util.List;

import ads.AdsListener;
import app.core.ids.BaseApplication;
import app.core.ids.LayoutIds;
import app.core.ids.ViewIds;
import app.common.Logger;
import app.player.PlayerControls;
import app.player.PlayerVideoView;
import app.player.StreamingListener;

public class VpView extends RelativeLayout implements PlayerVideoView, AdsListener, StreamingListener, VideoPresenter.VideoViewListener {

    private static final String TAG = VpView.class.getSimpleName();

    /**
     * Package-private so VpViewBinder in this package can assign it; the injection in init2 fills
     * it too.
     */
    VideoPresenter playerControl;
    DeviceIdentifier deviceIdentifier;

    SurfaceView surfaceView;

    FrameLayout adViewGroup;

    TextView topLeftText;
    TextView bottomRightText;
    TextView topRightText;

    SubtitleView subtitleView;
    View loadingView;

    private CaptioningManager captioningManager;
    private CaptioningManager.CaptioningChangeListener captioningListener;

    public VpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2();
    }

    private void registerCaptioningListener() {
        captioningManager = (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
        // An existing listener object is reused, so repeated registration adds the same instance
        // rather than a new one.
        if (captioningListener == null) {
            captioningListener = new CaptioningManager.CaptioningChangeListener() {
                @Override
                public void onFontScaleChanged(float fontScale) {
                    super.onFontScaleChanged(fontScale);
                    // When the system font scale changes, the subtitle size is re-read from the
                    // user's caption settings.
                    subtitleView.setUserDefaultTextSize();
                }

                @Override
                public void onUserStyleChanged(@NonNull CaptioningManager.CaptionStyle userStyle) {
                    super.onUserStyleChanged(userStyle);
                    subtitleView.setUserDefaultStyle();
                }
            };
        }
        captioningManager.addCaptioningChangeListener(captioningListener);
    }

    private void init2() {
        // In a layout editor preview nothing is inflated or injected, so the child view and
        // injected fields stay null there.
        if (isInEditMode()) {
            return;
        }
        Logger.d(TAG, "init()");
        inflate(getContext(), LayoutIds.vp_view, this);

        // Binding must come first because the subtitle and aspect ratio calls below need these
        // children already looked up.
        bindViews();
        ((BaseApplication) getContext().getApplicationContext()).getDaggerComponent().inject(this);
        subtitleView.setUserDefaultStyle();
        subtitleView.setUserDefaultTextSize();
        AspectRatioFrameLayout aspectRatioFrameLayout = findViewById(ViewIds.aspect_ratio_layout);
        // Fixes the video frame at 16f / 9f, about 1.78, width to height.
        aspectRatioFrameLayout.setAspectRatio(16f / 9f);
        configureSubtitles();
    }

    private boolean isAndroidBigscreen() {
        // Requires the injected deviceIdentifier; comparing from the constant gives false for a
        // null type.
        return DeviceIdentifier.Type.ANDROID_BIGSCREEN.equals(deviceIdentifier.getType());
    }

    private void unregisterCaptioningListener() {
        // Clearing the field makes a second call a no-op and lets a later registration build a
        // fresh listener.
        if (captioningListener != null) {
            captioningManager.removeCaptioningChangeListener(captioningListener);
            captioningListener = null;
        }
    }

    private void configureSubtitles() {
        // With embedded sizes and styles ignored, caption appearance comes only from the
        // user-default values set next.
        subtitleView.setApplyEmbeddedFontSizes(false);
        subtitleView.setApplyEmbeddedStyles(false);
        subtitleView.setUserDefaultTextSize();
        subtitleView.setUserDefaultStyle();
        registerCaptioningListener();
    }

    private void bindViews() {
        adViewGroup = findViewById(ViewIds.ad_view_group);
        topLeftText = findViewById(ViewIds.top_left_text);
        topRightText = findViewById(ViewIds.top_right_text);
        bottomRightText = findViewById(ViewIds.bottom_right_text);
        subtitleView = findViewById(ViewIds.subtitle_view);
        surfaceView = findViewById(ViewIds.surface_view);
        loadingView = findViewById(ViewIds.loading_view);
    }

    @Override
    public void onStreamStarted() {
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onStreamStopped() {
        // The text is fixed, not a string resource, which is why the I18n lint warning is
        // suppressed.
        bottomRightText.setText("Requesting ads");
    }

    @Override
    public void onStreamTypeChanged(PlayerControls playerControls) {
        playerControl.setPlayerControls(playerControls);
    }

    @Override
    public void onAdsStarted() {
        // The loading view stays visible for as long as ads play and is hidden again in
        // onAdsFinished.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdsFinished() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onContentComplete() {
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onPlaybackRatesChanged(List<Float> playbackRates) {
        playerControl.setPlaybackRates(playbackRates);

    }

    @Override
    public void onStreamPrepared() {

    }

    @Override
    public void onStreamRetry() {

    }

    @Override
    public void onStreamReleased() {
        playerControl.release();
        // On ANDROID_BIGSCREEN devices the ad container becomes clickable once the stream is
        // released.
        if (isAndroidBigscreen()) {
            adViewGroup.setClickable(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter holds this view only between attach and detach, so its view calls apply
        // while the view is in a window.
        playerControl.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playerControl.detachView();
        // The caption listener is removed here, but it is registered only from the constructor,
        // not on a later attach.
        unregisterCaptioningListener();
    }

    public void setBottomRightText(CharSequence text) {
        bottomRightText.setText(text);
    }

    @Override
    public void setInfoViewsVisible(boolean setVisible) {
        topLeftText.setVisibility(setVisible ? VISIBLE : GONE);
        topRightText.setVisibility(setVisible ? VISIBLE : GONE);
        bottomRightText.setVisibility(setVisible ? VISIBLE : GONE);
    }

    @Override
    public void setTopLeftText(CharSequence text) {
        topLeftText.setText(text);
    }

    @Override
    public void setTopRightText(CharSequence text) {
        topRightText.setText(text);
    }

    //region ViewGroups
    @Override
    public ViewGroup getAdViewGroup() {
        return adViewGroup;
    }
    //endregion

    //region Interface Funcs
    @Override
    public StreamingListener getStreamingListener() {
        // The view is its own streaming listener, so the onStream callbacks above receive the
        // stream events.
        return this;
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public SubtitleView getTextOutput() {
        return subtitleView;
    }

    @Override
    public FormatListener getVideoFormatDebugOutput() {
        // The injected presenter also serves as the format listener for video format debug output.
        return playerControl;
    }
    //endregion
}
