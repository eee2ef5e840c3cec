/*
 * loadPage fetches a HubPageResponse on the io scheduler and hands it to show on the main thread,
 * where the layout is picked from the lanes left after removedIds. A later request replaces an
 * earlier one, and detach cancels all of them. changePage, setPremiumHub and
 * onMessageActionClicked all lead back to loadPage. items holds the list last shown and is
 * replaced by removeItem and updateHubContent. Teaser actions, editorial pages and recording
 * requests go straight to the view.
 */
package com.lanvonex.core.component.hub

import bf.TeaserAction
import bf.TeaserActionApp
import bf.TeaserActionLink
import bf.VodMovieTeaserAction
import bf.VodSeriesTeaserAction
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.item.CollectionViewState
import com.lanvonex.core.component.hub.item.HubItemViewState
import com.lanvonex.core.component.hub.item.MarqueeViewState
import com.lanvonex.core.component.recording.RecordingViewState
import com.lanvonex.core.model.ProgramBottomSheetData
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.service.response.HubPageResponse
import com.lanvonex.core.tracking.Tracking
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import mvp.BasePresenter
import rxschedulers.RxSchedulers
import teasers.EditorialPageTeaser
import teasers.ProgramTeaser
import teasers.Teaser

/**
 * Loads a hub page from the backend and shows it: a page of one lane shows that collection on its
 * own, a page without lanes the empty state, any other page its marquee (if it has one) and a row per
 * lane. A failed load shows the hub error. Rows the user removed stay out of the list.
 */
class HubPresenter(private val hub: Hub, private val hubService: HubService) : BasePresenter<HubView>() {

    /**
     * Holds the page request; cleared on detach so no answer or error reaches a detached
     * presenter.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept for the presenter's life and applied to every loaded page and by mapItems, so a removed
     * lane stays out after a reload.
     */
    private val removedIds = mutableSetOf<String>()
    private var items: List<HubItemViewState> = emptyList()
    private var layoutConfig: HubLayoutConfig? = null
    /**
     * Null until the first setPremiumHub, so that first answer never triggers a reload.
     */
    private var premium: Boolean? = null
    /**
     * Set by changePage; loadHub then loads this page instead of the hub's own until another page
     * is chosen.
     */
    private var page: HubPage? = null
    /** The request of the page asked for last: asking for another drops it, so only that page shows. */
    private var pageRequest: Disposable? = null

    override fun detach() {
        disposables.clear()
        super.detach()
    }

    fun updateConfiguration(layoutConfig: HubLayoutConfig) {
        this.layoutConfig = layoutConfig
    }

    /** The page chosen through changePage, else the hub's own. */
    fun loadHub(hub: Hub) = loadPage(page?.id ?: hub.pageId())

    /**
     * With reload false only the choice is recorded, and the next loadHub shows that page.
     */
    fun changePage(hubPage: HubPage, reload: Boolean) {
        page = hubPage
        if (reload) {
            loadPage(hubPage.id)
        }
    }

    private fun loadPage(pageId: String) {
        view?.showLoading()
        // CompositeDisposable.remove disposes the request as well as taking it out of the set,
        // which is how the older request is dropped.
        pageRequest?.also { disposables.remove(it) }
        // Subscribed on the io scheduler and observed on the main thread, so show and the error
        // branch both run on the main thread.
        disposables.add(
            hubService.getHubPage(pageId)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ show(it) }, {
                    view?.hideLoading()
                    view?.showHubError()
                })
                .also { pageRequest = it }
        )
    }

    private fun show(page: HubPageResponse) {
        val view = view ?: return
        view.hideLoading()
        // Lanes are counted after the removed ones are taken out: a two-lane page with one lane
        // removed shows the other as a lone collection.
        val lanes = page.lanes.filterNot { it.id in removedIds }
        when {
            lanes.isEmpty() -> view.showEmptyState()
            lanes.size == 1 -> view.showHubContent(HubContent(lanes[0].id, lanes[0].title))
            else -> {
                // A null marquee counts as empty and then adds no row. Example: two marquee
                // teasers and three lanes give four items, the marquee first.
                val marquee = page.marquee.orEmpty().map { Teaser.from(it) }
                items = listOfNotNull(marquee.takeIf { it.isNotEmpty() }?.let { MarqueeViewState(it) }) +
                    lanes.map { lane -> CollectionViewState(lane.id, lane.title, lane.teasers.map { Teaser.from(it) }) }
                view.hideEmptyState()
                view.showHubItems(items)
            }
        }
    }

    /** A subscription change after the first answer loads the hub again. */
    fun setPremiumHub(premium: Boolean) {
        val before = this.premium
        this.premium = premium
        // Example: null to true loads nothing; true to false reloads; false to false loads
        // nothing.
        if (before != null && before != premium) {
            loadHub(hub)
        }
    }

    fun removeItem(itemId: String) {
        removedIds.add(itemId)
        // The view is not told here; only the stored list changes.
        items = items.filterNot { it.id() == itemId }
    }

    /**
     * Applies the same removed ids to a list from elsewhere, without touching items.
     */
    fun mapItems(list: List<HubItemViewState>): List<HubItemViewState> = list.filterNot { it.id() in removedIds }

    fun updateHubContent(hubContent: HubContent) {
        items = items.map {
            // Only the collection with the matching id gets the new title through copy; the whole
            // list is then sent to the view.
            if (it is CollectionViewState && it.collectionId == hubContent.collectionId) it.copy(title = hubContent.title) else it
        }
        view?.onItemsChanged(items)
    }

    fun onEditorialPageSelected(editorialPageTeaser: EditorialPageTeaser) {
        view?.showEditorialBottomSheet(editorialPageTeaser)
    }

    /** A link or an app target opens as a deep link, a movie or VOD series its details; other actions do nothing. */
    fun onTeaserAction(teaserAction: TeaserAction, trackingReferenceLabel: Tracking.TrackingObject) {
        when (teaserAction) {
            is TeaserActionLink -> view?.openDeepLink(teaserAction.url)
            is TeaserActionApp -> view?.openDeepLink(teaserAction.target)
            is VodMovieTeaserAction -> view?.onMovieClicked(teaserAction.vodMovie, trackingReferenceLabel)
            is VodSeriesTeaserAction -> view?.onVodSeriesSelected(VodSeries(teaserAction.seriesId), null, null, trackingReferenceLabel)
            else -> Unit
        }
    }

    /** Recording from a hub is not offered by the backend: the view shows the action error. */
    fun requestRecording(programTeaser: ProgramTeaser, recordingViewState: RecordingViewState) {
        view?.showActionError()
    }

    fun onBottomSheetActionSelected(action: RecordingViewState.BottomSheetAction, data: ProgramBottomSheetData) {
        // Like requestRecording, this method and deleteRecording ignore their arguments and always
        // show an error.
        view?.showActionError()
    }

    fun deleteRecording(recordingId: Long, title: String, confirmed: Boolean, trackingLabel: String) {
        view?.showRemoveError()
    }

    /** The action of a message was taken: the hub shows its page again. */
    fun onMessageActionClicked() = loadHub(hub)
}
