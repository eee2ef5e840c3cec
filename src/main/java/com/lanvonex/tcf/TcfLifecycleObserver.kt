package com.lanvonex.tcf

import androidx.lifecycle.LifecycleObserver

/**
 * Follows the app process's lifecycle for the consent framework.
 */
object TcfLifecycleObserver : LifecycleObserver
