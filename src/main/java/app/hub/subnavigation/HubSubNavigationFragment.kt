package app.hub.subnavigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.lanvonex.core.component.hub.HubPage

/**
 * The sub-navigation of a hub: choosing an entry changes the hub to that page. The host fragment
 * is told through [Listener].
 */
class HubSubNavigationFragment : Fragment() {

    private var selectedId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context)

    fun selectSubNavigation(subNavigationId: String) {
        selectedId = subNavigationId
        (parentFragment as? Listener)?.onHubPageChanged(HubPage(subNavigationId, subNavigationId))
    }

    /** The chosen entry is chosen again, so the hub shows its page anew. */
    fun refreshSubMenu() {
        selectedId?.also { selectSubNavigation(it) }
    }

    fun onResumeSubMenu() {
        view?.visibility = View.VISIBLE
    }

    interface Listener {
        fun onHubPageChanged(hubPage: HubPage)
    }

    companion object {
        const val TAG = "HubSubNavigationFragment"

        @JvmStatic
        fun newInstance() = HubSubNavigationFragment()
    }
}
