/*
 * Gson body that wraps one recording's details in the shared success response.
 */
package com.lanvonex.core.service.response

import com.lanvonex.core.model.RecordingInfoResponse
import com.lanvonex.network_util.response.ZapiSuccessResponse

class RecordingResponse(val recording: RecordingInfoResponse) : ZapiSuccessResponse()
