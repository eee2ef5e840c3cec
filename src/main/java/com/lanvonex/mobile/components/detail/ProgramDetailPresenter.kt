/*
 * Runs a program detail screen. onCreate restores the program, channel, show id and display type,
 * taking them first from saved state and then from fragment arguments. initialize, called once the
 * view is attached, loads the program from the EPG repository, resolves the channel when none was
 * passed, and subscribes to recording info and watch progress. Each async result lands on the main
 * thread in shared fields (programInfo, channel, progress, aggregatedContent), and refreshDetails
 * redraws the whole screen from them. Watch actions build WatchIntentParams, validate them off the
 * main thread, and then either start playback or show an error.
 */
package com.lanvonex.mobile.components.detail

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import rxschedulers.RxSchedulers
import channels.Channel2
import channels.Channel2.ChannelSourceFactory
import channel.ChannelFieldProvider
import io.reactivex.rxkotlin.addTo
import com.lanvonex.core.component.channel.ChannelLogoUriFactory
import com.lanvonex.core.component.external.ExternalAppDialogData
import com.lanvonex.core.component.external.ExternalContent
import com.lanvonex.core.component.external.GetExternalContentActionUseCase
import com.lanvonex.core.component.external.GetExternalContentActionUseCase.ExternalContentAction
import app.progress.ProgressRepository
import com.lanvonex.core.component.recording.RecordingActionListener
import com.lanvonex.core.component.recording.RecordingButtonListener
import com.lanvonex.core.component.recording.RecordingButtonView
import com.lanvonex.core.component.recording.RecordingStateListener
import com.lanvonex.core.component.recording.RecordingStatusView
import com.lanvonex.core.contentaggregation.AggregatedContent
import com.lanvonex.core.contentaggregation.AggregatedContent.Availability
import com.lanvonex.core.contentaggregation.AggregatedExternalContent
import com.lanvonex.core.contentaggregation.AggregatedVodEpisode
import com.lanvonex.core.contentaggregation.AggregatedVodMovie
import com.lanvonex.core.contentaggregation.ConnectedContentUseCase
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.epg.UpdateEpgInteractor
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.LogoBackColor
import com.lanvonex.core.model.PowerGuide
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodEpisode
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.programinfo.ConnectedContent
import com.lanvonex.core.model.programinfo.Person
import com.lanvonex.core.model.watchintent.ChannelUnavailableError
import com.lanvonex.core.model.watchintent.HiQNeededError
import com.lanvonex.core.model.watchintent.LiveWatchIntentParams
import com.lanvonex.core.model.watchintent.ReplayIsNotAllowed
import com.lanvonex.core.model.watchintent.ReplayWatchIntentParams
import com.lanvonex.core.model.watchintent.Successful
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParamsFactory
import com.lanvonex.core.model.watchintent.WatchIntentParamsValidator
import com.lanvonex.core.model.watchintent.WifiNeededError
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import com.lanvonex.core.component.recording.MobileRecordingPresenter
import org.apache.commons.lang3.StringUtils
import evsano.EvsaNoManager
import channelprovider.ChannelsDataProvider
import app.util.ZapiImageUrlFactory
import app.util.ImageType
import app.util.ProgramDateFormatter
import app.util.ProgramFilter
import app.util.subscribeCompletable
import app.util.subscribeObservable
import app.util.subscribeSingle
import app.core.ids.ResourceIdsAppStrings
import app.core.ids.StringIds
import app.common.Logger
import replay.PlaybackAction
import replay.ReplayAdHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import com.lanvonex.core.component.detail.CreditsFactory
import com.lanvonex.core.component.detail.TrackDetailsUseCase
import progressmodel.ProgramProgress as ProgressItem
import com.lanvonex.core.component.detail.NonLiveProgressPercentUseCase
import com.lanvonex.core.component.detail.WatchButtonsStateUseCase
import mvp.BasePresenter
import app.dialog.DialogHelper
import app.strings.StringProvider
import java.util.Calendar
import kotlin.math.roundToInt

class ProgramDetailPresenter(
    private val mobileRecordingPresenter: MobileRecordingPresenter,
    private val evsaNoManager: EvsaNoManager,
    private val programInfoHelper: ProgramFilter,
    private val stringProvider: StringProvider,
    private val trackDetailsUseCase: TrackDetailsUseCase,
    private val alertDialogProvider: DialogHelper,
    private val channelsDataProvider: ChannelsDataProvider,
    private val channelDataFactory: ChannelSourceFactory,
    private val watchIntentParamsValidator: WatchIntentParamsValidator,
    private val epgRepository: EpgRepository,
    private val watchIntentParamsFactory: WatchIntentParamsFactory,
    private val dateFormatHelper: ProgramDateFormatter,
    private val zapiImageUrlFactory: ZapiImageUrlFactory,
    private val channelLogoUriFactory: ChannelLogoUriFactory,
    private val channelFieldProvider: ChannelFieldProvider,
    private val creditsFactory: CreditsFactory,
    private val updateEpgInteractor: UpdateEpgInteractor,
    private val getConnectedContentUseCase: ConnectedContentUseCase,
    private val getExternalContentActionUseCase: GetExternalContentActionUseCase,
    private val getNonLiveProgressPercentUseCase: NonLiveProgressPercentUseCase,
    private val getWatchButtonsStateUseCase: WatchButtonsStateUseCase,
    private val progressRepository: ProgressRepository,
    private val replayAdHelper: ReplayAdHelper
) : BasePresenter<DetailView>(), RecordingStateListener, RecordingButtonView, RecordingStatusView, RecordingActionListener, ChannelsDataProvider.Listener, RecordingButtonListener {
    // Either built from the parcelled Channel through channelDataFactory, or looked up by
    // channelCid in onChannelsChanged; it stays null until one of those runs.
    private var channel: Channel2? = null
    // Keeps trackDetails to a single tracking call per presenter, even though refreshDetails runs
    // many times.
    private var trackingSent = false
    // Null means no usable id. isValidShowId rejects only null and -1, and loadShowData
    // dereferences this with !!.
    private var showId: Long? = null
    // Used for both the EPG lookup in loadShowData and the channel lookup in onChannelsChanged.
    private var channelCid: String? = null
    // May be PowerGuide.INVALID_PROGRAM_INFO, which buildMetadataLine and isLiveWatchable treat
    // specially.
    private var programInfo: ProgramInfo? = null
    private var teaserCid: String? = null
    // The first item from progressRepository. While it is null, onWatch may choose live playback
    // for a running program.
    private var progress: ProgressItem? = null
    // Kept apart from disposables because it lives only between onStart and onStop.
    private var sessionSubscription: Disposable? = null
    // Disposed in onDestroy. RxJava's CompositeDisposable then disposes anything added afterwards
    // right away.
    private val disposables = CompositeDisposable()
    // Stays empty until loadConnectedContent emits, so onWatch cannot fall through to aggregated
    // content before then.
    private var aggregatedContent: List<AggregatedContent> = listOf()

    // 1 selects the extended airing time format, 0 skips the program images
    private var detailsType = 1

    // Relies on onCreate having filled showId, channelCid and programInfo, and on a view being
    // attached.
    fun initialize() {
        // This guard keeps the showId!! in loadShowData from throwing on a null id.
        if (showId.isValidShowId() && channelCid != null) {
            loadShowData()
        }
        // The listener is registered only when no channel came with the arguments; if the channel
        // list is already filled, onChannelsChanged runs at once instead of waiting for the
        // callback.
        if (channel == null) {
            channelsDataProvider.addListener(this)
            channelsDataProvider.refresh()
            val channelsData = channelsDataProvider.allChannelList
            if (channelsData.isNotEmpty()) {
                onChannelsChanged(channelsDataProvider)
            }
        }
        // Draws immediately from program info passed in the arguments, so the screen is filled
        // before the EPG request answers.
        if (programInfo != null) {
            refreshDetails(mobileRecordingPresenter.getRecordingInfo(), mobileRecordingPresenter.getReplayRecordingInfo())
        }
        // Both streams only update buttons or progress, so they can start before any program data
        // exists.
        observeRecordingInfo()
        loadProgress()
    }

    override fun onSessionStatusUnused() {}

    // Routes every recording presenter callback through this presenter, which forwards each one to
    // the view.
    override fun attach(view: DetailView) {
        super.attach(view)
        mobileRecordingPresenter.setView(view)
        mobileRecordingPresenter.setRecordingStateListener(this)
        mobileRecordingPresenter.setRecordingButtonView(this)
        mobileRecordingPresenter.setRecordingStatusView(this)
        mobileRecordingPresenter.setRecordingActionListener(this)
        mobileRecordingPresenter.setRecordingButtonListener(this)
    }

    override fun detach() {
        super.detach()
        mobileRecordingPresenter.detachView()
    }

    // Saved state is read first and arguments second, so any field the arguments set wins.
    // teaserCid and detailsType are always overwritten whenever arguments exist.
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Throws if onCreate runs before attach.
        val view = this.view!!
        if (bundle != null) {
            programInfo = bundle.getParcelable(BUNDLE_PROGRAM_INFO)
            teaserCid = bundle.getString(BUNDLE_TEASER_CID)
            // programId is preferred whenever programInfo exists, so a program with id 0 gives
            // null here rather than falling back to the saved show id. takeIf also turns 0 or
            // negative values into null.
            setShowId((programInfo?.programId ?: bundle.getLong(BUNDLE_SHOW_ID)).takeIf { it > 0 })
            (bundle.getParcelable<Parcelable>(BUNDLE_CHANNEL) as? Channel)?.let {
                channel = channelDataFactory.create(it)
            }
            channelCid = bundle.getString(BUNDLE_CHANNEL_CID)
            detailsType = bundle.getInt(BUNDLE_DETAIL_TYPE)
        }
        view.getArguments()?.let { arguments ->
            teaserCid = arguments.getString(BUNDLE_TEASER_CID)
            // Both parcelables must be present; otherwise only the show id and cid are read from
            // the arguments.
            if (arguments.getParcelable<Parcelable>(BUNDLE_PROGRAM_INFO) != null && arguments.getParcelable<Parcelable>(
                    BUNDLE_CHANNEL
                ) != null
            ) {
                programInfo = arguments.getParcelable<Parcelable>(BUNDLE_PROGRAM_INFO) as? ProgramInfo
                programInfo?.let { info ->
                    setShowId(info.programId)
                    channelCid = info.cid
                }
                (arguments.getParcelable<Parcelable>(BUNDLE_CHANNEL) as? Channel)?.let {
                    channel = channelDataFactory.create(it)
                    // The channel's cid replaces the cid taken from the program info.
                    channelCid = channel?.cid
                }
            } else {
                // Bundle.getLong returns 0 when the key is missing.
                setShowId(arguments.getLong(BUNDLE_SHOW_ID))
                channelCid = arguments.getString(BUNDLE_CHANNEL_CID)
            }
            detailsType = arguments.getInt(BUNDLE_DETAIL_TYPE)
        }
    }

    // Called from initialize when channels are already loaded, or later by the provider.
    // getChannel may return a different channel, or null, for channelCid.
    override fun onChannelsChanged(channelsDataProvider: ChannelsDataProvider) {
        channel = channelsDataProvider.getChannel(channelCid)
        refreshDetails(mobileRecordingPresenter.getRecordingInfo(), mobileRecordingPresenter.getReplayRecordingInfo())
    }

    @VisibleForTesting
    fun setShowId(showId: Long?) {
        this.showId = showId
    }

    @VisibleForTesting
    fun loadShowData() {
        // On success the program is stored, handed to the recording presenter, drawn, and its
        // connected contents are loaded. On failure with a view attached, the error is logged, the
        // title shows an unknown-error text and the screen closes.
        val disposable = epgRepository.getProgramInfo(showId!!, channelCid, true)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({
                programInfo = it
                mobileRecordingPresenter.setProgramInfo(it)
                refreshDetails(mobileRecordingPresenter.getRecordingInfo(), mobileRecordingPresenter.getReplayRecordingInfo())
                loadConnectedContent(it.connectedContents)
            }, {
                this.view?.let { view ->
                    Logger.e(TAG, "Error observing show data", it)
                    val currentTitle = stringProvider.getString(ResourceIdsAppStrings.UNKNOWN_ERROR)
                    view.setProgramTitle(currentTitle)
                    view.finish()
                }
            })
        disposable.addTo(disposables)
    }

    // Each session status emission redraws the whole screen. Errors are swallowed, so the
    // subscription simply ends.
    override fun onStart() {
        super.onStart()
        sessionSubscription = evsaNoManager.observeSessionStatus()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ refresh() }, {})
    }

    override fun onStop() {
        super.onStop()
        sessionSubscription?.dispose()
    }

    @VisibleForTesting
    fun loadConnectedContent(connectedContent: List<ConnectedContent>) {
        getConnectedContentUseCase.getConnectedContent(connectedContent)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeSingle {
                aggregatedContent = it
                updateButtons(programInfo, mobileRecordingPresenter.getRecordingInfo(), channel, aggregatedContent, progress)
            }
            .addTo(disposables)
    }

    // recordingInfo is preferred over replayRecordingInfo for progress, title and episode title.
    // Airing time uses recordingInfo only when its times are valid. Images, series flag and
    // buttons get recordingInfo alone.
    private fun refreshDetails(recordingInfo: RecordingInfo?, replayRecordingInfo: RecordingInfo?) {
        this.view?.let {
            // When the view reports isFragmentAdded() as false, nothing on the screen is updated.
            if (!it.isFragmentAdded()) {
                return
            }
            setChannelLogo(channel)
            setImages(programInfo, recordingInfo)
            updateProgress(progress, programInfo, recordingInfo ?: replayRecordingInfo, channel)
            showAiringTime(programInfo, if (recordingInfo.hasValidRecordingTimes()) recordingInfo else replayRecordingInfo)
            updateSeriesFlag(programInfo, recordingInfo)
            showAvailabilityHint()
            showTitle(programInfo, recordingInfo ?: replayRecordingInfo)
            showEpisodeTitle(programInfo, recordingInfo ?: replayRecordingInfo)
            showDescriptionAndCredits()
            updateButtons(programInfo, recordingInfo, channel, aggregatedContent, progress)
            trackDetails()
        }
    }

    // Blank titles are skipped, so a blank program title falls back to the recording title and
    // then to the untitled string. Visibility 0 is View.VISIBLE.
    private fun showTitle(programInfo: ProgramInfo?, recordingInfo: RecordingInfo?) {
        val view = this.view ?: return
        val title: String =
            programInfo?.title?.takeIf { it.isNotBlank() }
                ?: recordingInfo?.title?.takeIf { it.isNotBlank() }
                    ?: stringProvider.getString(ResourceIdsAppStrings.untitled)
        view.setProgramTitle(title)
        view.setProgramTitleVisibility(0)
    }

    // Falls back to an empty string, yet the episode title is still made visible.
    private fun showEpisodeTitle(programInfo: ProgramInfo?, recordingInfo: RecordingInfo?) {
        val view = this.view ?: return
        view.setEpisodeTitle(
            programInfo?.episodeTitle?.takeIf { it.isNotBlank() }
                ?: recordingInfo?.episodeTitle?.takeIf { it.isNotBlank() }
                    ?: ""
        )
        view.setEpisodeTitleVisibility(0)
    }

    // Credits are null without program info. Otherwise missing cast or crew are passed as empty
    // lists.
    private fun showDescriptionAndCredits() {
        val extraInfo = buildMetadataLine()
        val description = programInfo?.description
        val credits: List<Person>? = programInfo?.let {
            creditsFactory.createCredits(
                it.cast?.toList() ?: listOf(),
                it.crew?.toList() ?: listOf()
            )
        }
        this.view?.updateCastAndInfo(description, extraInfo, credits)
    }

    // The defaults mark a field as missing, so the invalid placeholder program yields an empty
    // line. Parts are joined with INFO_DIVIDER, which is added only after something else. Example:
    // episode 3, no season, genres [Drama, Crime], no country, year 0, 90 minutes, fsk "12" gives
    // season abbreviation + "0" + episode abbreviation + "03", then "Drama", "90 " + the minutes
    // word, and "12", separated by dividers.
    private fun buildMetadataLine(): String {
        var fsk: String? = ""
        var genres: List<String>? = null
        var year = -1
        var productionCountry: String? = null
        var episode: Int? = null
        var season: Int? = null
        var duration = -1
        programInfo?.takeIf { it != PowerGuide.INVALID_PROGRAM_INFO }?.let { info ->
            year = info.productionYear
            duration = ProgramFilter.durationInMinutes(info)
            productionCountry = info.productionCountryCode
            genres = info.genresList
            fsk = info.fsk
            episode = info.episode
            season = info.season
        }
        val info = StringBuilder().apply {
            episode?.let {
                // A missing season prints as 0. The episode is padded to two digits, so 3 becomes
                // "03" and 12 stays "12".
                val seasonStr = season?.toString() ?: "0"
                val episodeStr = StringUtils.leftPad(it.toString(), 2, '0')
                append(stringProvider.getString(ResourceIdsAppStrings.season_abbreviation)).append(seasonStr)
                append(stringProvider.getString(ResourceIdsAppStrings.episode_abbreviation)).append(episodeStr)
            }
            // Only the first genre is shown.
            genres?.takeIf { it.isNotEmpty() }?.let {
                if (!TextUtils.isEmpty(this)) append(INFO_DIVIDER)
                append(it[0])
            }
            if (!TextUtils.isEmpty(productionCountry)) {
                if (!TextUtils.isEmpty(this)) append(INFO_DIVIDER)
                append(productionCountry)
            }
            if (year > 0) {
                if (!TextUtils.isEmpty(this)) append(INFO_DIVIDER)
                append(year)
            }
            // A duration of 0 is still shown; only the -1 default is skipped.
            if (duration >= 0) {
                if (!TextUtils.isEmpty(this)) append(INFO_DIVIDER)
                append(duration).append(" ").append(stringProvider.getQuantityString(StringIds.minutes, duration))
            }
            if (!TextUtils.isEmpty(fsk)) {
                if (!TextUtils.isEmpty(this)) append(INFO_DIVIDER)
                append(fsk)
            }
        }
        return info.toString()
    }

    // Program times win over recording times. When neither is valid, the time view is left as it
    // was rather than hidden.
    private fun showAiringTime(
        programInfo: ProgramInfo?,
        recordingInfo: RecordingInfo?
    ) {
        val view = this.view ?: return
        val format = if (detailsType == 1) {
            ProgramDateFormatter.DateFormatStyle.EXTENDED
        } else {
            ProgramDateFormatter.DateFormatStyle.COMPACT
        }
        val description = when {
            programInfo.hasValidProgramTimes() -> dateFormatHelper.formatProgramInfo(programInfo!!, format)
            recordingInfo.hasValidRecordingTimes() -> dateFormatHelper.formatProgramInfo(recordingInfo!!, format)
            else -> null
        }
        if (!description.isNullOrBlank()) {
            view.setStartEndTime(description)
            view.setStartEndTimeVisibility(0)
        }
    }

    // Both start and end must be positive; null yields false.
    private fun ProgramInfo?.hasValidProgramTimes(): Boolean {
        return this?.let { it.startInMillis > 0 && it.endInMillis > 0 } ?: false
    }

    private fun RecordingInfo?.hasValidRecordingTimes(): Boolean {
        return this?.let { it.startInMillis > 0 && it.endInMillis > 0 } ?: false
    }

    // A null or blank hint leaves the current hint unchanged.
    private fun showAvailabilityHint() {
        val view = this.view ?: return
        buildAvailabilityHint(programInfo, channel)?.takeIf { it.isNotBlank() }?.let {
            view.setRecallHint(it)
        }
    }

    // diff is the number of seconds left until replayUntilInMillis, or -1 when replay is not
    // possible, which yields null. Under 2 hours it is shown in floored minutes, at least 1: 90 s
    // gives 1 and 5400 s gives 90. Under a day it is shown in rounded hours: 9000 s gives 3.
    // Anything longer is shown in rounded days: 129600 s gives 2.
    private fun buildAvailabilityHint(programInfo: ProgramInfo?, channel: Channel2?): String? {
        val hourInSeconds = 60 * 60L
        val dayInSeconds = 24 * hourInSeconds
        return if (channel.isReplayAvailableForChannel()) {
            val replayText = stringProvider.getString(ResourceIdsAppStrings.availability_window_hint)
            val diff =
                if (programInfoHelper.isReplayable(channel, programInfo) && isReplayAvailable()) {
                    (programInfo!!.replayUntilInMillis - Calendar.getInstance()
                        .timeInMillis) / 1000
                } else {
                    -1L
                }
            if (diff > 0) {
                when {
                    diff < 2 * hourInSeconds -> {
                        val min = Math.max(1, (diff / 60).toInt())
                        replayText + " " + min + " " + stringProvider.getQuantityString(StringIds.minutes, min)
                    }
                    diff < dayInSeconds -> {
                        val hours = ((diff / hourInSeconds.toFloat()).roundToInt())
                        replayText + " " + hours + " " + stringProvider.getQuantityString(StringIds.hours, hours)
                    }
                    else -> {
                        val days = ((diff / dayInSeconds.toFloat()).roundToInt())
                        replayText + " " + days + " " + stringProvider.getQuantityString(StringIds.days, days)
                    }
                }
            } else {
                null
            }
        } else {
            null
        }
    }

    // False when the session manager has no session info.
    private fun isReplayAvailable() =
        with(evsaNoManager) {
            getSessionInfo()?.replayAvailability == EvsaNoInfo.ZReplayAvailability.AVAILABLE
        }

    override fun setRecordingStateVisibility(visibility: Int) {
        this.view?.setButtonRowVisibility(visibility)
    }

    override fun setMetadataVisibility(visibility: Int) {
        this.view?.setDescriptionVisibility(visibility)
    }

    override fun setExpirationStatus(expirationStatus: String) {
        this.view?.setExpirationStatus(expirationStatus)
    }

    override fun onRecordingUpdated() {
    }

    override fun setRecordingStateText(@StringRes textRes: Int) {
        this.view?.setRecordingStatusText(textRes)
    }

    override fun setRecordingStatus(recordingStatus: String) {
        this.view?.setDescriptionText(recordingStatus)
    }

    // The recording info section is visible exactly when the quality view is visible (0).
    override fun setQualityVisibility(visibility: Int) {
        this.view?.setQualityVisibility(visibility)
        this.view?.setRecordingInfoVisible(visibility == 0)
    }

    override fun setExpirationVisibility(visibility: Int) {
        this.view?.setExpirationStatusVisibility(visibility)
    }

    // Passing null clears the availability state shown on the watch button.
    override fun resetWatchButton() {
        this.view?.updateAvailabilityState(null)
    }

    override fun setQuality(quality: CharSequence) {
        this.view?.setQualityText(quality)
    }

    override fun isPlayerScreen() = false

    override fun onRecordingRemoved() {}

    override fun onRecordingAdded() {}

    override fun onRecordingFailed() {}

    // Disposes EPG, connected content, tracking, recording and progress subscriptions together.
    override fun onDestroy() {
        super.onDestroy()
        channelsDataProvider.removeListener(this)
        disposables.dispose()
    }

    // A null showId is saved as 0, which the takeIf in onCreate turns back into null. The raw
    // Channel is saved so onCreate can wrap it again with channelDataFactory.
    override fun onSaveInstanceState(bundle: Bundle?) {
        bundle?.let {
            it.putLong(BUNDLE_SHOW_ID, showId ?: 0L)
            it.putInt(BUNDLE_DETAIL_TYPE, detailsType)
            channel?.let { channelData -> it.putParcelable(BUNDLE_CHANNEL, channelData.channel) }
            it.putString(BUNDLE_CHANNEL_CID, channelCid)
            it.putParcelable(BUNDLE_PROGRAM_INFO, programInfo)
        }
        super.onSaveInstanceState(bundle)
    }

    override fun setRecordingButtonActivated(activated: Boolean) {
        this.view?.setRecordingButtonActivated(activated)
    }

    override fun setRecordingButtonIconFont(@StringRes iconRes: Int) {
        this.view?.setRecordingButtonIconFont(iconRes)
    }

    override fun setRecordingButtonText(@StringRes textRes: Int) {
        this.view?.setRecordingButtonText(textRes)
    }

    // The record button is enabled only while it is visible.
    override fun setRecordingButtonVisibility(visibility: Int) {
        this.view?.setRecordingButtonVisibility(visibility)
        this.view?.setRecordButtonEnabled(visibility == 0)
    }

    override fun setRecordingStatusVisibility(visibility: Int) {
        this.view?.setRecordingStatusVisibility(visibility)
    }

    // Redraws with the recording presenter's current recording and replay recording info.
    fun refresh() {
        refreshDetails(mobileRecordingPresenter.getRecordingInfo(), mobileRecordingPresenter.getReplayRecordingInfo())
    }

    fun watchLiveAction() {
        watchLiveClicked()
    }

    // replayAdHelper decides from the action whether playback actually starts at the beginning.
    fun watchFromStart() {
        watchReplay(PlaybackAction.WATCH_FROM_BEGINNING)
    }

    fun onRecordingButtonClicked() {
        mobileRecordingPresenter.onRecordingButtonClicked(Tracking.Screen.PROGRAM_INFO.analyticsName)
    }

    // A parental-locked channel only shows an error. Otherwise the first matching case wins. A
    // live program with no saved progress plays live. A replayable program plays as replay when
    // its recording is missing or partial. A started, unexpired recording plays the recording.
    // Otherwise the first available aggregated item is used. If nothing matches, nothing happens.
    fun onWatch() {
        val view = this.view ?: return
        if (channel.isParentalRestricted()) {
            view.showErrorMessage()
        } else {
            val recordingInfo = mobileRecordingPresenter.getRecordingInfo()
            when {
                isLiveWatchable(programInfo) && progress.isNull() -> watchLiveClicked()
                isWatchable() && isRecordingIncomplete(recordingInfo) -> watchReplay(PlaybackAction.PLAY)
                isRecordingUpcoming(recordingInfo) -> watchRecording(recordingInfo!!)
                aggregatedContent.hasAvailableContent() -> handleAggregatedContent(aggregatedContent)
            }
        }
    }

    fun closeScreen() {
        this.view?.finish()
    }

    // The null listener means OK only dismisses the dialog.
    fun showErrorMessage() {
        alertDialogProvider.createAlertDialogBuilder()
            .setMessage(ResourceIdsAppStrings.general_error)
            .setPositiveButton(ResourceIdsAppStrings.ok, null)
            .show()
    }

    fun showUnavailable() {
        alertDialogProvider.createAlertDialogBuilder()
            .setMessage(ResourceIdsAppStrings.content_unavailable)
            .setPositiveButton(ResourceIdsAppStrings.ok, null)
            .show()
    }

    // A percent from the use case (saved progress or recording) wins. Next, a running program
    // shows elapsed progress from its start and end, and a null result there leaves the bar
    // untouched. In every other case the bar is hidden.
    @VisibleForTesting
    fun updateProgress(
        progressItem: ProgressItem?,
        programInfo: ProgramInfo?,
        recordingInfo: RecordingInfo?,
        channel: Channel2?
    ) {
        val view = this.view ?: return
        val percent = getNonLiveProgressPercentUseCase.getProgressPercent(
            progressItem,
            programInfo,
            recordingInfo,
            null,
            channel
        )
        when {
            percent != null -> {
                view.setProgress(percent)
                view.showProgress()
            }
            programInfoHelper.isRunning(programInfo) -> {
                programInfoHelper.getProgress(programInfo!!.startInMillis, programInfo.endInMillis)?.let {
                    view.setProgress(it.toFloat())
                    view.showProgress()
                }
            }
            else -> {
                view.hideProgress()
            }
        }
    }

    // Without a channel the poster image is left unchanged.
    @VisibleForTesting
    fun setChannelLogo(channel: Channel2?) {
        val view = this.view ?: return
        channel?.let {
            val url = channelLogoUriFactory.getLogoUri(it, Channel2.LOGO_SIZE, LogoBackColor.BLACK, false)
            view.setPosterImage(url)
        }
    }

    // When both infos exist, the recording image is set last and so replaces the program image. A
    // null URL is ignored by showImage.
    @VisibleForTesting
    fun setImages(
        programInfo: ProgramInfo?,
        recordingInfo: RecordingInfo?
    ) {
        if (detailsType == 0) {
            return
        }
        programInfo?.let {
            showImage(zapiImageUrlFactory.getImageUrl(it.imageToken, ImageType.DETAIL_HIGH))
        }
        recordingInfo?.let {
            showImage(zapiImageUrlFactory.getImageUrl(it.imageToken, ImageType.DETAIL_HIGH))
        }
    }

    // Program info wins whenever it exists. Program seriesId 0 with recording seriesId 5 gives
    // false, because the recording is not consulted.
    @VisibleForTesting
    fun updateSeriesFlag(
        programInfo: ProgramInfo?,
        recordingInfo: RecordingInfo?
    ) {
        val hasSeries = when {
            programInfo != null -> programInfo.seriesId > 0
            recordingInfo != null -> recordingInfo.seriesId > 0
            else -> false
        }
        this.view?.setRecordingSectionVisible(hasSeries)
    }

    // Called from refreshDetails, after connected content loads and on every recording info
    // emission, each time with the latest stored inputs.
    @VisibleForTesting
    fun updateButtons(
        programInfo: ProgramInfo?,
        recordingInfo: RecordingInfo?,
        channel: Channel2?,
        aggregatedContent: List<AggregatedContent>,
        progress: ProgressItem?
    ) {
        this.view?.let {
            val state = getWatchButtonsStateUseCase.getState(
                programInfo,
                recordingInfo,
                channel,
                null,
                aggregatedContent,
                progress
            )
            it.updateAvailabilityState(state.seriesInfo)
            it.setWatchLiveEnabled(state.favorite)
            it.setDimOverlayVisible(state.enabled)
        }
    }

    // The recording's series id and cid are used only when programInfo is null. Both a positive
    // series id and a non-blank cid are needed.
    fun showSeriesInfo() {
        val seriesIdToShow = programInfo?.seriesId ?: mobileRecordingPresenter.getRecordingInfo()?.seriesId ?: 0
        val cidToShow = programInfo?.cid ?: mobileRecordingPresenter.getRecordingInfo()?.cid
        if (seriesIdToShow > 0 && !cidToShow.isNullOrBlank()) {
            this.view?.playChannel(cidToShow, seriesIdToShow)
        }
    }

    private fun showImage(url: String?) {
        url?.let { this.view?.setBackgroundImage(it) }
    }

    // Only app and web actions open the dialog, using empty strings for a missing app name or
    // package. Other results are ignored.
    private fun showExternalContent(externalContent: ExternalContent?) {
        when (val result = getExternalContentActionUseCase.execute(true, externalContent)) {
            is ExternalContentAction.AppAction, is ExternalContentAction.WebAction -> this.view?.showExternalAppDialog(
                ExternalAppDialogData(externalContent?.app?.name.orEmpty(), externalContent?.app?.packageName.orEmpty()))
            else -> Unit
        }
    }

    private fun isWatchable(): Boolean {
        return programInfoHelper.isReplayable(channel, programInfo)
    }

    // The invalid placeholder program counts as live as long as a channel is known.
    private fun isLiveWatchable(programInfo: ProgramInfo?): Boolean {
        return if (programInfo == PowerGuide.INVALID_PROGRAM_INFO && channel != null) {
            true
        } else {
            programInfoHelper.isLive(programInfo)
        }
    }

    // True only when the recording exists, is not expired and has started according to hasStarted,
    // despite the name.
    private fun isRecordingUpcoming(recordingInfo: RecordingInfo?): Boolean {
        return recordingInfo != null &&
                !programInfoHelper.isExpired(recordingInfo) &&
                programInfoHelper.hasStarted(recordingInfo.startInMillis)
    }

    // A missing recording counts as incomplete, so onWatch can fall back to replay. An existing
    // one counts only if it has started, is unexpired and is partial.
    private fun isRecordingIncomplete(recordingInfo: RecordingInfo?): Boolean {
        if (recordingInfo == null) {
            return true
        }
        val isUpcoming = isRecordingUpcoming(recordingInfo)
        return isUpcoming && recordingInfo.isPartial
    }

    // Only null and -1 are rejected.
    private fun Long?.isValidShowId(): Boolean = this != null && this != -1L

    // Does nothing until a channel is known.
    private fun watchLiveClicked() {
        val channel = channel ?: return
        val params = LiveWatchIntentParams(channel.cid, Tracking.Screen.PROGRAM_INFO)

        validateAndWatch(params)
    }

    private fun watchRecording(recordingInitModel: RecordingInfo) {
        val params = watchIntentParamsFactory.createRecordings(
            recordingInitModel,
            Tracking.Screen.PROGRAM_INFO,
            -1L,
            true
        )
        validateAndWatch(params)
    }

    // Requires programInfo to be loaded. The EPG update is requested right after validation is
    // started, so it runs whatever the validation result turns out to be.
    private fun watchReplay(action: PlaybackAction) {
        val programInfo = programInfo!!
        val shouldWatchFromBeginning = replayAdHelper.shouldWatchFromBeginning(action)
        val params = ReplayWatchIntentParams(
            programInfo,
            Tracking.Screen.PROGRAM_INFO,
            -1L,
            shouldWatchFromBeginning,
            true
        )
        validateAndWatch(params)
        updateEpgInteractor.update(this.programInfo?.startInMillis ?: 0L)
    }

    private fun watchVodMovie(vodMovie: VodMovie, vodStatus: VodStatus, term: Term) {
        val params = VodMovieWatchIntentParams(
            vodMovie,
            vodStatus,
            term,
            Tracking.Screen.PROGRAM_INFO,
            -1L
        )
        validateAndWatch(params)
    }

    // Runtime converts minutes to milliseconds: 45 becomes 2,700,000. The term is the first one of
    // the first catalog, or null.
    private fun watchVodEpisode(vodEpisode: VodEpisode, vodStatus: VodStatus) {
        val params = VodEpisodeWatchIntentParams(
            VodEpisodePlayableData(
                vodEpisode.id,
                vodEpisode.title.orEmpty(),
                vodEpisode.subtitle.orEmpty(),
                vodEpisode.imageToken,
                vodEpisode.runtimeInMinutes * 60000L,
                vodEpisode.termsCatalogs?.firstOrNull()?.terms?.firstOrNull(),
                vodEpisode.seriesId,
                vodEpisode.seasonId,
                vodEpisode.episodeNumber,
                vodEpisode.seasonNumber
            ),
            vodStatus,
            Tracking.Screen.PROGRAM_INFO,
            -1L
        )
        validateAndWatch(params)
    }

    // The view is captured when the call is made, and the result is handled on the main thread.
    // Results other than the five listed are ignored.
    private fun validateAndWatch(params: WatchIntentParams) {
        val view = this.view ?: return
        watchIntentParamsValidator.validate(params)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeSingle {
                when (it) {
                    is Successful -> view.startPlayback(params)
                    is WifiNeededError -> view.showNetworkErrorMessage()
                    is HiQNeededError -> view.showUnsupportedMessage()
                    is ChannelUnavailableError -> view.showUnavailableMessage()
                    is ReplayIsNotAllowed -> view.showGenericErrorMessage()
                    else -> Unit
                }
            }
    }

    private fun ProgressItem?.isNull(): Boolean = this == null

    // Waits until programInfo exists. The flag is set as soon as the call is subscribed, not when
    // it completes, so a failed call is not sent again.
    private fun trackDetails() {
        if (trackingSent) {
            return
        }
        programInfo?.let {
            val completable = trackDetailsUseCase.execute(TrackDetailsUseCase.Params.Info(it, channel))
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
            completable.subscribeCompletable().addTo(disposables)
            trackingSent = true
        }
    }

    // Each emission carries an optional recording. Only the buttons are recomputed, with the
    // stored program, channel, content and progress.
    private fun observeRecordingInfo() {
        mobileRecordingPresenter.observeRecordingInfo()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeObservable {
                val recordingInfo = it.orNull()
                updateButtons(programInfo, recordingInfo, channel, aggregatedContent, progress)
            }
            .addTo(disposables)
    }

    // Runs only if showId was known during initialize. An empty list resets progress to null. Only
    // the progress bar is redrawn, and the buttons keep their last state.
    private fun loadProgress() {
        showId?.let {
            progressRepository.getProgress(it)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeObservable { itemList ->
                    progress = itemList.firstOrNull()
                    val programInfo = programInfo
                    val recordingInfo =
                        mobileRecordingPresenter.getRecordingInfo() ?: mobileRecordingPresenter.getReplayRecordingInfo()
                    updateProgress(
                        progress, programInfo, recordingInfo,
                        channel
                    )
                }
                .addTo(disposables)
        }
    }

    // Acts on the first available item only. A movie gets its term from the Available
    // availability. Other content types do nothing.
    private fun handleAggregatedContent(aggregatedContent: List<AggregatedContent>) {
        findAvailableContent(aggregatedContent)?.let {
            when {
                it.availability !is Availability.Available -> Unit
                it is AggregatedVodMovie -> watchVodMovie(
                    it.vodMovie,
                    it.vodStatus,
                    (it.availability as Availability.Available).term
                )
                it is AggregatedVodEpisode -> watchVodEpisode(it.vodEpisode, it.vodStatus)
                it is AggregatedExternalContent -> showExternalContent(it.externalContent)
                else -> Unit
            }
        }
    }

    private fun List<AggregatedContent>.hasAvailableContent() = findAvailableContent(this) != null

    // The order of the list decides which available item is picked.
    private fun findAvailableContent(aggregatedContent: List<AggregatedContent>): AggregatedContent? {
        return aggregatedContent.firstOrNull { it.availability is Availability.Available }
    }

    // A null channel is never restricted.
    private fun Channel2?.isParentalRestricted() =
        this != null && channelFieldProvider.isParentalLocked(this)

    // A null channel never has replay.
    private fun Channel2?.isReplayAvailableForChannel() =
        this != null && channelFieldProvider.isReplayEnabled(this)

    // The bundle keys are shared by onCreate and onSaveInstanceState. INFO_DIVIDER separates the
    // parts of the metadata line.
    companion object {
        private val TAG = ProgramDetailPresenter::class.java.simpleName
        private const val BUNDLE_SHOW_ID = "details_bundle_show_id"
        private const val BUNDLE_PROGRAM_INFO = "details_bundle_program_info"
        private const val BUNDLE_TEASER_CID = "details_bundle_teaser_cid"
        private const val BUNDLE_CHANNEL = "details_bundle_channel"
        private const val BUNDLE_CHANNEL_CID = "details_bundle_channel_cid"
        private const val BUNDLE_DETAIL_TYPE = "details_bundle_type"
        private const val INFO_DIVIDER = "   "
    }
}
