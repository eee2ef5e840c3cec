package com.lanvonex.core.service.response

import com.lanvonex.core.model.VodStatus
import com.lanvonex.network_util.response.ZapiSuccessResponse

/**
 * The signed-in user's orders of one VOD title.
 */
class VodStatusResponse(val statuses: List<VodStatus>) : ZapiSuccessResponse()
