package com.lanvonex.core.model

/**
 * One filter a hub collection offers: shown as [label], sent as [param]=[value].
 */
data class HubFilter(val label: String, val param: String, val value: String)
