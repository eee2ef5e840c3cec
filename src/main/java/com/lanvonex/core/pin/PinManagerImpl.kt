package com.lanvonex.core.pin

import pin.PinStorage

/**
 * The PIN manager over the PIN storage.
 */
class PinManagerImpl(pinStorage: PinStorage) : PinManager
