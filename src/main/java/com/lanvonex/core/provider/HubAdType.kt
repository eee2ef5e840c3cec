/*
 * Hub ad kind; the loader picks one size from the response's list.
 */
package com.lanvonex.core.provider

object HubAdType : AdType("hub")
