package com.lanvonex.core.pin

/**
 * Manages the youth protection PIN.
 */
interface PinManager
