/*
 * Fills one channel row. bind takes a (channel, program) pair and a filter mode and pushes the
 * logo, description, indicators, titles and progress into the ChannelView. A
 * RecordingActionPresenter handles the row's recording actions and reports back through the status
 * and view-listener callbacks here. bindView must run before bind, because every update writes to
 * the view field; unbind detaches the recording presenter and clears its listeners. Mode 3 hides
 * the channel title, program title, episode line and the recording and next indicators, and shows
 * the favorite view in place of the live indicator.
 */
package com.lanvonex.mobile.components.channel.list;

import android.view.View;

import androidx.annotation.StringRes;

import app.core.ids.ResourceIdsAppStrings;
import app.util.ProgramFilter;

import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.component.recording.RecordingStatusListener;
import com.lanvonex.core.model.LogoBackColor;
import com.lanvonex.core.model.PowerGuide;
import com.lanvonex.core.model.ProgramInfo;

import channels.Channel2;
import channel.ChannelFieldProvider;

import recordings.RecordingActionPresenter;
import recordings.RecordingView;
import recordings.RecordingViewListener;

import kotlin.Pair;

import app.network.NetworkStatus;

import app.strings.StringProvider;

public class ChannelPresenter implements RecordingStatusListener, RecordingViewListener {

    private final StringProvider stringProvider;
    private final RecordingActionPresenter programSource;
    private final ProgramFilter programFilter;
    private final NetworkStatus recordingChecker;
    private final ChannelLogoUriFactory logoProvider;
    private final ChannelFieldProvider titleFormatter;

    /**
     * Set by bindView; every update helper writes to it.
     */
    private ChannelView view;
    /**
     * Filter mode from the last bind, read by isLiveMode.
     */
    private int mode;
    /**
     * Program from the last bind, handed out by onShowProgramDetails.
     */
    private ProgramInfo currentProgram;
    private ChannelListAdapter.ProgramClickListener programClickListener;

    ChannelPresenter(
            NetworkStatus recordingChecker,
            StringProvider stringProvider,
            RecordingActionPresenter programSource,
            ProgramFilter programFilter,
            ChannelLogoUriFactory logoProvider,
            ChannelFieldProvider titleFormatter
    ) {
        this.recordingChecker = recordingChecker;
        this.stringProvider = stringProvider;
        this.programFilter = programFilter;
        this.logoProvider = logoProvider;
        this.titleFormatter = titleFormatter;
        this.programSource = programSource;

        // The recording presenter is switched to embedded mode once, at construction.
        programSource.setEmbedded(true);
    }

    /**
     * Runs after updateRecordingIndicator in bind, so in mode 3 it overrides whatever that step
     * chose.
     */
    private void hideRecordingIndicator(int filter) {
        if (filter == 3) {
            view.setRecordingVisibility(View.GONE);
        }
    }

    /**
     * Runs after updateEpisodeIndicator in bind, so in mode 3 the next view ends up GONE.
     */
    private void hideEpisodeIndicator(int filter) {
        if (filter == 3) {
            view.setNextVisibility(View.GONE);
        }
    }

    private boolean isRecordingActive() {
        return recordingChecker.isConnected();
    }

    private void showSubtitle(Channel2 channel) {
        String subtitle = titleFormatter.getDescription(channel);
        view.setDescription(subtitle);
    }

    private void showLogo(Channel2 channel) {
        String logoUri = logoProvider.getLogoUri(channel, Channel2.LOGO_SIZE, LogoBackColor.BLACK, false);
        view.setLogoUri(logoUri);
    }

    /**
     * Receives the filter mode; the favorite view is visible only in mode 3.
     */
    private void updateLogoVisibility(int position) {
        int logoVisibility = position == 3 ? View.VISIBLE : View.GONE;

        view.setFavoriteVisibility(logoVisibility);
    }

    /**
     * The live indicator shows only outside mode 3 and only for favorite channels: mode 0 with a
     * favorite gives VISIBLE, and mode 3 gives GONE either way.
     */
    private void updateFavoriteIndicator(int position,
                                         Channel2 channel) {
        int visibility = position == 3 ? View.GONE : channel.isFavorite() ? View.VISIBLE : View.GONE;

        view.setLiveIndicatorVisibility(visibility);
    }

    /**
     * The recording view is hidden when the field provider reports recording as hidden for this
     * channel, given the current network connection state.
     */
    private void updateRecordingIndicator(Channel2 channel) {
        boolean isRecordingsAvailable = titleFormatter.isRecordingHidden(channel, isRecordingActive());
        int visibility = isRecordingsAvailable ? View.GONE : View.VISIBLE;
        view.setRecordingVisibility(visibility);
    }

    private void updateTimeLabel(int position) {
        boolean isRecordedMode = position == 3;
        int visibility = isRecordedMode ? View.GONE : View.VISIBLE;
        view.setTitleVisibility(visibility);
    }

    /**
     * Progress is a fraction scaled to a percentage, so 0.42 becomes 42. With the invalid
     * placeholder program or no progress the bar becomes INVISIBLE and keeps its layout space;
     * this check runs last, so it decides the final visibility.
     */
    private void updateProgress(
            int position,
            ProgramInfo program
    ) {
        if (position == 3) {
            view.setProgressVisibility(View.GONE);
        } else {
            view.setProgressVisibility(View.VISIBLE);
        }

        Float progress = program.getProgress();
        if (PowerGuide.INVALID_PROGRAM_INFO.equals(program) || progress == null) {
            view.setProgressVisibility(View.INVISIBLE);
        } else {
            view.setProgress((int) (progress * 100));
            view.setProgressVisibility(View.VISIBLE);
        }
    }

    /**
     * The next indicator shows when the program filter reports this program as replayable on the
     * channel.
     */
    private void updateEpisodeIndicator(Channel2 channel, ProgramInfo program) {
        boolean hasRecording = programFilter.isReplayable(channel, program);
        int visibility = hasRecording ? View.VISIBLE : View.GONE;
        view.setNextVisibility(visibility);
    }

    /**
     * The episode line shows outside mode 3 only when the episode title is non-empty; otherwise it
     * is hidden.
     */
    private void updateEpisodeTitle(int position,
                                    ProgramInfo program) {
        String episodeTitle = program.getEpisodeTitle();
        if (position != 3 && !stringProvider.isEmpty(episodeTitle)) {
            view.setEpisodeVisibility(View.VISIBLE);
            view.setEpisodeTitle(episodeTitle);
        } else {
            view.setEpisodeVisibility(View.GONE);
        }
    }

    /**
     * Outside mode 3 the placeholder program shows the unavailable string in place of a title.
     */
    private void updateTitle(int position,
                             ProgramInfo program) {
        if (position == 3) {
            view.setProgramTitleVisibility(View.GONE);
        } else {
            view.setProgramTitleVisibility(View.VISIBLE);

            String title = PowerGuide.INVALID_PROGRAM_INFO.equals(program) ?
                    stringProvider.getString(ResourceIdsAppStrings.program_info_unavailable) : program.getTitle();
            view.setProgramTitle(title);
        }
    }

    @Override
    public void onRecordingStatusChanged() {
    }

    /**
     * The recording presenter's status visibility is applied to the subtitle view.
     */
    @Override
    public void setStatusVisibility(int viewVisibility) {
        view.setSubtitleVisibility(viewVisibility);
    }

    /**
     * Needs a listener set by setListener; the program passed on is the one from the last bind.
     */
    @Override
    public void onShowProgramDetails() {
        programClickListener.onProgramClick(currentProgram);
    }

    /**
     * Gives the recording presenter the row view and registers this presenter as both its status
     * listener and its view listener.
     */
    void bindView(ChannelView channelView) {
        this.view = channelView;
        programSource.attachView(channelView);
        programSource.setStatusListener(this);
        programSource.setViewListener(this);
    }

    /**
     * Step order matters: updateRecordingIndicator and updateEpisodeIndicator run before the
     * mode-3 hide steps that override them, and the recording presenter receives the program last.
     */
    public void bind(Pair<Channel2, ProgramInfo> pair, int filter) {
        Channel2 channel = pair.getFirst();
        ProgramInfo program = pair.getSecond();

        this.mode = filter;
        this.currentProgram = program;

        showLogo(channel);
        showSubtitle(channel);
        updateRecordingIndicator(channel);
        updateLogoVisibility(filter);
        updateFavoriteIndicator(filter, channel);
        updateTimeLabel(filter);
        hideRecordingIndicator(filter);
        updateTitle(filter, program);
        updateEpisodeTitle(filter, program);
        updateEpisodeIndicator(channel, program);
        hideEpisodeIndicator(filter);
        updateProgress(filter, program);
        programSource.setProgram(program);
    }

    /**
     * Undoes the registrations made in bindView; the view field itself is kept.
     */
    void unbind() {
        programSource.detachView();
        programSource.setStatusListener(null);
        programSource.setViewListener(null);
    }

    @Override
    public void setStatusText(@StringRes int resId) {
        view.setSubtitle(resId);
    }

    @Override
    public void onRecordingsLoaded() {
    }

    interface ChannelView extends RecordingView {

        void setEpisodeVisibility(int visibility);

        void setFavoriteVisibility(int visibility);

        void setRecordingVisibility(int visibility);

        void setEpisodeTitle(String title);

        void setProgramTitleVisibility(int visibility);

        void setSubtitleVisibility(int visibility);

        void setTitleVisibility(int visibility);

        void setLogoUri(String uri);

        void setProgramTitle(String time);

        void setLiveIndicatorVisibility(int visibility);

        void setSubtitle(@StringRes int resId);

        void setNextVisibility(int visibility);

        void setDescription(String description);

        void setProgress(int progress);

        void setProgressVisibility(int visibility);
    }

    /**
     * True only in filter mode 3, which the adapter checks before a touch reports a channel click.
     */
    boolean isLiveMode() {
        return mode == 3;
    }

    /**
     * Passes the value straight to the recording presenter's showOptions.
     */
    void setChannelId(String channelId) {
        programSource.showOptions(channelId);
    }

    void setListener(ChannelListAdapter.ProgramClickListener listener) {
        this.programClickListener = listener;
    }
}
