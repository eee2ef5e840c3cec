package com.lanvonex.pin.data

import com.lanvonex.network_util.exceptions.ZapiException
import pin.PinType

/**
 * A backend call refused until a PIN is entered: the refusal and what the PIN is asked for.
 */
class PinException(val zapiException: ZapiException, val type: PinType) : Exception(zapiException.message, zapiException)
