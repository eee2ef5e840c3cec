/*
 * Callback through which a view receives the ad response fetched by a presenter.
 */
package com.lanvonex.mobile.ads

import com.lanvonex.core.service.response.AdResponse

interface AdResponseListener {
    fun onAdResponse(adResponse: AdResponse)
}
