package com.lanvonex.easycast

/**
 * Connects the app to Cast devices; the session controller goes through it.
 */
class EasyCastConnector
