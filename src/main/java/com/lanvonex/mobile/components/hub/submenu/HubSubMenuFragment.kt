/*
 * Fragment that shows a hub's sub-navigation tabs and toggle switch, and relays sub-menu events
 * between HubSubMenuPresenter and its parent fragment. Its three presenters are filled from the
 * parent HubFragment's hubComponent in injectFromParent. In onViewCreated, the two views receive
 * their presenters and this fragment as selection listener; only then is HubSubMenuPresenter
 * attached, and it is detached again in onDestroyView. Tab selections go to the presenter.
 * Presenter callbacks either change the views or are forwarded to the parent, which must implement
 * Listener.
 */
package com.lanvonex.mobile.components.hub.submenu

import android.content.Context
import android.os.Bundle
import android.view.View
import app.ui.BaseFragment
import app.core.ids.LayoutIds
import app.core.ids.ViewIds
import injection.FragmentComponent
import app.hub.submenu.SubMenuType
import app.hub.toggle.HubToggleSwitchPresenter
import app.hub.toggle.ToggleSwitchSelectionListener
import com.lanvonex.android.coremodule.util.bindView
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.subnavigation.HubItemSubNavigationViewPresenter
import com.lanvonex.core.component.hub.subnavigation.SubNavigationTabListener
import com.lanvonex.core.component.hub.submenu.HubSubMenuPresenter
import com.lanvonex.core.component.hub.submenu.SubMenuListener
import com.lanvonex.core.model.HubItemSubNavigationTab
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.components.hub.HubFragment
import com.lanvonex.mobile.components.hub.subnavigation.SubNavigationView
import com.lanvonex.mobile.components.hub.toggle.HubToggleSwitchView
import javax.inject.Inject

class HubSubMenuFragment : BaseFragment(),
    SubNavigationTabListener<HubItemSubNavigationTab>,
    SubMenuListener,
    ToggleSwitchSelectionListener {

    @Inject
    lateinit var hubItemSubNavigationViewPresenter: HubItemSubNavigationViewPresenter

    @Inject
    lateinit var hubToggleSwitchPresenter: HubToggleSwitchPresenter

    @Inject
    lateinit var hubSubMenuPresenter: HubSubMenuPresenter

    /**
     * Parent fragment cast to Listener. It is set in onAttach and cleared in onDetach, so every
     * forwarding method checks it for null and skips forwarding while it is null.
     */
    private var listener: Listener? = null

    /**
     * Both views are resolved through bindView with ids from ViewIds. The view callbacks below use
     * them, so those callbacks assume the view hierarchy exists.
     */
    private val toggleSwitchView by bindView<HubToggleSwitchView>(ViewIds.hub_toggle_switch)
    private val subNavigationView by bindView<SubNavigationView>(ViewIds.hub_sub_navigation)

    override fun getLayoutResId(): Int = LayoutIds.fragment_hub_sub_navigation

    /**
     * Requires the parent to be a HubFragment; any other parent fails with a cast exception.
     */
    protected override fun injectFromParent() {
        (parentFragment as HubFragment).hubComponent.inject(this)
    }

    override fun getTrackingObject(): Tracking.TrackingObject? {
        return null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is cast, not the host context. A parent that does not implement
        // Listener, or a missing parent, makes this cast throw.
        this.listener = parentFragment as Listener
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference stops events from being forwarded to a parent this fragment no
        // longer belongs to.
        this.listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Presenters and listeners are wired into both views before hubSubMenuPresenter is
        // attached, so callbacks arriving after attach find the views ready.
        subNavigationView.setSubNavigationPresenter(hubItemSubNavigationViewPresenter)
        toggleSwitchView.setPresenter(hubToggleSwitchPresenter)
        subNavigationView.setSubNavigationTabSelectionListener(this)
        toggleSwitchView.setToggleSwitchViewSelectionListener(this)
        hubSubMenuPresenter.attach(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach in onViewCreated, so the presenter holds this fragment only while
        // its view exists.
        hubSubMenuPresenter.detach()
    }

    override fun onSubNavigationTabSelected(subNavigationTab: HubItemSubNavigationTab) {
        hubSubMenuPresenter.selectSubNavigationTab(subNavigationTab)
    }

    override fun onSubMenuTypeSelected(type: SubMenuType) {
        if (listener != null) {
            listener!!.onSubMenuTypeSelected(type)
        }
    }

    override fun hideToggleSwitch() {
        toggleSwitchView.hide()
    }

    override fun showToggleSwitch() {
        toggleSwitchView.show()
    }

    override fun resetToggle() {
        toggleSwitchView.reset()
    }

    override fun showSubNavigation() {
        // The view is made visible before the parent is told, so the parent's handler runs with
        // the sub-navigation already shown.
        subNavigationView.setVisibility(View.VISIBLE)
        if (listener != null) {
            listener!!.onSubNavigationShown()
        }
    }

    override fun onSubNavigationHidden() {
        // This is the reverse order from showSubNavigation: the parent hears onSubMenuCleared
        // while the view is still visible, and only then is the view set to GONE.
        if (listener != null) {
            listener!!.onSubMenuCleared()
        }
        subNavigationView.setVisibility(View.GONE)
    }

    override fun processHubContent(hubContent: HubContent) {
        if (listener != null) {
            listener!!.onHubContentUpdated(hubContent)
        }
    }

    override fun setSubNavigationSelected(subNavigationId: String, selected: Boolean) {
        subNavigationView.setSelected(subNavigationId, selected)
    }

    override fun processHubPage(hubPage: HubPage) {
        if (listener != null) {
            listener!!.onHubPageChanged(hubPage)
        }
    }

    fun selectSubNavigation(subNavigationId: String) {
        // Passes true for the selected flag, unlike setSubNavigationSelected, which passes the
        // caller's value.
        subNavigationView.setSelected(subNavigationId, true)
    }

    /**
     * Entry points the parent can call. They only delegate to hubSubMenuPresenter, which should be
     * attached by then.
     */
    fun resumeSubMenu() {
        hubSubMenuPresenter.resume()
    }

    fun refreshSubMenu() {
        hubSubMenuPresenter.refresh()
    }

    /**
     * Left empty because this fragment's injection happens in injectFromParent.
     */
    protected override fun injectComponent(fragmentComponent: FragmentComponent) {
    }

    interface Listener {
        fun onSubNavigationShown()

        fun onSubMenuCleared()

        fun onHubPageChanged(hubPage: HubPage)

        fun onHubContentUpdated(hubContent: HubContent)

        fun onSubMenuTypeSelected(child: SubMenuType)
    }

    companion object {
        val TAG: String = HubSubMenuFragment::class.java.getSimpleName()

        fun newInstance(): HubSubMenuFragment {
            return HubSubMenuFragment()
        }
    }
}
