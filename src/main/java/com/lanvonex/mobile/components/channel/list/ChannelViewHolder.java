/*
 * Row view for one channel. The constructor inflates the channel layout, has the fragment
 * component inject the presenter and helpers, and looks up the subviews. It then attaches itself
 * to the presenter as both its view and its program-click listener. The presenter drives the row
 * through the ChannelView setters, each mapped to one subview, and through recording callbacks
 * that show a message anchored on the root view or open a dialog. The adapter calls bind,
 * setSelected and setTouchListener on each reuse, and unbind to drop the listeners and detach the
 * presenter.
 */
package com.lanvonex.mobile.components.channel.list;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ids.ColorIds;
import app.core.ids.LayoutIds;
import app.core.ids.ResourceIdsAppStrings;
import app.core.ids.ViewIds;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvonex.core.model.ProgramInfo;
import com.lanvonex.core.model.RecordingInfo;
import com.lanvonex.core.provider.RecordingDialogHelper;
import com.lanvonex.core.tracking.Tracking;

import channels.Channel2;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.dialog.DialogHelper;

import uiutil.MessageDisplayer;

import injection.FragmentComponent;

/**
 * Keeps its inflated row in itemView; ChannelListAdapter stores the holder as that row's tag.
 */
public class ChannelViewHolder extends RecyclerView.ViewHolder implements ChannelPresenter.ChannelView, ChannelListAdapter.ProgramClickListener {

    /**
     * Assigned through ChannelViewHolderInjector during the inject call in the constructor.
     */
    RecordingDialogHelper recordingDialogHelper;
    ChannelPresenter presenter;
    DialogHelper dialogHelper;
    MessageDisplayer messageDisplayer;
    TextView nextView;
    TextView timeView;
    TextView titleView;
    TextView subtitleView;
    TextView descriptionView;
    TextView episodeView;
    ProgressBar progressBar;
    /**
     * Background colors resolved once in the constructor and reused by setSelected.
     */
    int colorSelected;
    int colorDefault;
    RelativeLayout root;
    View liveIndicatorView;
    View favoriteView;
    View recordingView;
    SimpleDraweeView logoView;
    ViewGroup contentContainer;
    FrameLayout touchContainer;
    /**
     * Receives program clicks forwarded from the presenter; cleared by unbind.
     */
    private ChannelListAdapter.ProgramClickListener programClickListener;

    public ChannelViewHolder(ViewGroup parent, FragmentComponent fragmentComponent, ChannelListAdapter.ProgramClickListener programClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.channel_item, parent, false));

        // Injection must come first, because the presenter and the helpers are used right after
        // it.
        fragmentComponent.inject(this);
        // Subviews are found before the presenter is attached, so the view setters have targets.
        bindViews();

        this.colorSelected = ContextCompat.getColor(itemView.getContext(), ColorIds.channel_selected);
        this.colorDefault = ContextCompat.getColor(itemView.getContext(), ColorIds.channel_default);
        this.programClickListener = programClickListener;

        // The presenter gets this holder as its view and as its program-click listener, so clicks
        // go through onProgramClick to the adapter's listener.
        this.presenter.bindView(this);
        this.presenter.setListener(this);

        // A tap on the channel title goes through openInfo to the presenter's showOptions path.
        titleView.setOnClickListener(this::onNameClicked);
    }

    private void onNameClicked(View view) {
        openInfo();
    }

    private void openInfo() {
        // Passes the channel-list screen's analytics name, not a channel id, to setChannelId.
        presenter.setChannelId(Tracking.Screen.CHANNEL_LIST.getAnalyticsName());
    }

    private void bindViews() {
        root = itemView.findViewById(ViewIds.channel_root);
        touchContainer = itemView.findViewById(ViewIds.channel_touch_container);
        contentContainer = itemView.findViewById(ViewIds.channel_content);
        liveIndicatorView = itemView.findViewById(ViewIds.channel_live_indicator);
        titleView = itemView.findViewById(ViewIds.channel_title);
        favoriteView = itemView.findViewById(ViewIds.channel_favorite);
        subtitleView = itemView.findViewById(ViewIds.channel_subtitle);
        logoView = itemView.findViewById(ViewIds.channel_logo);
        timeView = itemView.findViewById(ViewIds.channel_time);
        progressBar = itemView.findViewById(ViewIds.channel_progress);
        episodeView = itemView.findViewById(ViewIds.channel_episode);
        nextView = itemView.findViewById(ViewIds.channel_next);
        recordingView = itemView.findViewById(ViewIds.channel_recording);
        descriptionView = itemView.findViewById(ViewIds.channel_description);
    }

    /**
     * Clears the forwarding listener, the touch handler and the presenter's listener before
     * detaching the presenter, so the row stops reacting.
     */
    public void unbind() {
        programClickListener = null;
        setTouchListener(null);
        presenter.setListener(null);
        presenter.unbind();
    }

    @Override
    public void showRecordingConflict(String msg, String messageDetail) {
        // Ignores the given texts and shows a fixed conflict string.
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.recording_conflict, -1);
    }

    /**
     * Left empty, so this presenter call has no effect on a row.
     */
    @Override
    public void setRecordButtonVisibility(int visibility) {
    }

    @Override
    public void showRecordingScheduled() {
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.recording_scheduled, -1);
    }

    @Override
    public void showDeleteConfirmation(int titleResId, String programName, Function0<Unit> onOK) {
        // The confirm action runs only for the positive button; other buttons do nothing here.
        dialogHelper.showConfirmDialog(titleResId, programName, (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onOK.invoke();
            }
        });
    }


    @Override
    public void showRecordingResult(RecordingInfo recording) {
        // A returned recording opens its dialog, while null shows the failure message.
        if (recording != null) {
            recordingDialogHelper.showRecording(root, recording);
        } else {
            messageDisplayer.showMessage(root, ResourceIdsAppStrings.recording_failed, -1);
        }
    }


    @Override
    public void showRecordingDeleted() {
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.recording_deleted, -1);
    }

    @Override
    public void showRecordingError() {
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.recording_error, -1);
    }

    @Override
    public void showSeriesRecordingScheduled() {
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.series_recording_scheduled, -1);
    }

    @Override
    public void showRecordingLimitReached(String title, String titleDetail, String messageDetail) {
        // Ignores the given texts and shows a fixed limit string.
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.recording_limit_reached, -1);
    }

    @Override
    public void showRecordingNotAllowed() {
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.recording_not_allowed, -1);
    }

    @Override
    public void onProgramClick(ProgramInfo programInfo) {
        // Checked for null because unbind clears the listener while the presenter may still call
        // back.
        if (programClickListener != null) {
            ChannelListAdapter.ProgramClickListener listener = programClickListener;
            listener.onProgramClick(programInfo);
        }
    }

    @Override
    public void setEpisodeVisibility(int visibility) {
        episodeView.setVisibility(visibility);
    }

    @Override
    public void showErrorMessage(String title) {
        // Shows the given text directly, unlike the resource-based messages.
        messageDisplayer.showTextMessage(root, title, -1);
    }

    @Override
    public void showSeriesRecordingDeleted() {
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.series_recording_deleted, -1);
    }

    @Override
    public void showRecordingInfoDialog(int titleResId) {
        dialogHelper.showInfoDialog(titleResId, ResourceIdsAppStrings.recording_info);
    }

    @Override
    public void setFavoriteVisibility(int visibility) {
        favoriteView.setVisibility(visibility);
    }

    @Override
    public void showNoConnection() {
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.no_connection, -1);
    }

    @Override
    public void showDeleteError() {
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.recording_error, -1);
    }

    @Override
    public void showEpisodeRecordingDeleted() {
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.episode_recording_deleted, -1);
    }

    @Override
    public void setRecordingVisibility(int visibility) {
        recordingView.setVisibility(visibility);
    }

    @Override
    public void setEpisodeTitle(String title) {
        episodeView.setText(title);
    }

    @Override
    public void setProgramTitleVisibility(int visibility) {
        // The program title is held in timeView, which setProgramTitle also writes.
        timeView.setVisibility(visibility);
    }

    @Override
    public void showNoConnectionPersistent() {
        messageDisplayer.showIndefiniteMessage(root, ResourceIdsAppStrings.no_connection);
    }

    @Override
    public void setSubtitleVisibility(int visibility) {
        subtitleView.setVisibility(visibility);
    }

    @Override
    public void setTitleVisibility(int visibility) {
        // Applies to the channel title view that opens options when tapped.
        titleView.setVisibility(visibility);
    }

    @Override
    public void setLogoUri(String url) {
        logoView.setImageURI(url);
    }

    @Override
    public void showRecordingCancelled() {
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.recording_cancelled, -1);
    }

    @Override
    public void setProgramTitle(String time) {
        timeView.setText(time);
    }

    @Override
    public void setLiveIndicatorVisibility(int visibility) {
        liveIndicatorView.setVisibility(visibility);
    }

    @Override
    public void setSubtitle(@StringRes int descriptionResId) {
        subtitleView.setText(descriptionResId);
    }

    @Override
    public void showRecordingStopped() {
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.recording_stopped, -1);
    }

    @Override
    public void setNextVisibility(int visibility) {
        nextView.setVisibility(visibility);
    }

    @Override
    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void showCancelError() {
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.recording_error, -1);
    }

    @Override
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void showUndoableMessage(String msg, Function0<Unit> onAction) {
        // The clicked view is ignored, because the action callback takes no arguments.
        messageDisplayer.showActionMessage(root, msg, (view) -> onAction.invoke());
    }

    @Override
    public void showRecordingNotPossible(String msg, String messageDetail) {
        // Ignores the given texts and shows a fixed string.
        messageDisplayer.showMessage(root, ResourceIdsAppStrings.recording_not_possible, -1);
    }

    @Override
    public void showRecordingPermissionDialog(Function0<Unit> onOk) {
        // onOk runs for whatever button the dialog helper reports, not only a positive one.
        dialogHelper.showPermissionDialog((dialog, which) -> onOk.invoke());
    }

    /**
     * Left empty, so this presenter call has no effect on a row.
     */
    @Override
    public void showChannelDetails(String channelTile, String logo, int titleResId) {
    }

    /**
     * Forwards to the presenter, which updates every subview for the pair and filter mode.
     */
    public void bind(Pair<Channel2, ProgramInfo> pair, int filter) {
        presenter.bind(pair, filter);
    }

    /**
     * Switches between the two cached colors instead of resolving them on each bind.
     */
    public void setSelected(boolean isSelected) {
        root.setBackgroundColor(isSelected ? this.colorSelected : this.colorDefault);
    }

    void setTouchListener(View.OnTouchListener listener) {
        // Touches are caught on the touch container, and passing null removes the handler.
        touchContainer.setOnTouchListener(listener);
    }

    /**
     * Lets the adapter check the presenter's mode before acting on a touch.
     */
    boolean isInLiveMode() {
        return presenter.isLiveMode();
    }
}
