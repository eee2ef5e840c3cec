package com.lanvonex.core.model

/**
 * One sort order a hub collection offers: shown as [label], sent as the sort [param].
 */
data class HubSort(val label: String, val param: String)
