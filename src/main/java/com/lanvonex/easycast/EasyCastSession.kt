package com.lanvonex.easycast

/**
 * The Cast session the main screen is given.
 */
class EasyCastSession
