/*
 * Builds a DetailFragment whose arguments carry the program id, channel id and a type flag under
 * fixed keys; the activity passes type 1 and the presenter passes type 0.
 */
package com.lanvonex.mobile.components.detail

import android.os.Bundle
import androidx.fragment.app.Fragment

class DetailsFragmentFactory {

    fun createFragment(cid: String, programId: Long, type: Int): Fragment {
        return DetailFragment().apply {
            val argsBundle = Bundle()
            argsBundle.putLong("details_bundle_show_id", programId)
            argsBundle.putString("details_bundle_channel_cid", cid)
            argsBundle.putInt("details_bundle_type", type)
            arguments = argsBundle
        }
    }

}
