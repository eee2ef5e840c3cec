/*
 * Shows the stored view type when a view attaches and again on reset. A selection is written to
 * AppPrefs before the view is updated, so the setting and the toggle stay in step.
 */
package app.hub.toggle

import app.core.ids.AppPrefs
import app.hub.submenu.SubMenuType
import mvp.BasePresenter

/**
 * The grid/list toggle of a hub: shows the view type kept in the app's settings and keeps the one
 * chosen.
 */
class HubToggleSwitchPresenter(private val appPrefs: AppPrefs) : BasePresenter<HubToggleSwitchPresenter.ToggleSwitchView>() {

    override fun attach(view: ToggleSwitchView) {
        super.attach(view)
        view.showSelected(appPrefs.selectedHubViewType)
    }

    /**
     * With no view attached, the choice is still saved, and the next attach shows it.
     */
    fun onTypeSelected(type: SubMenuType) {
        appPrefs.setSelectedHubViewType(type)
        view?.showSelected(type)
    }

    /** Back to the kept view type. */
    fun reset() {
        view?.showSelected(appPrefs.selectedHubViewType)
    }

    interface ToggleSwitchView {
        fun showSelected(type: SubMenuType)
    }
}
