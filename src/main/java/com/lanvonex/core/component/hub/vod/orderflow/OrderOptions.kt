/*
 * Converts between a title's terms catalogs and its order options. It makes one option per term of
 * the wanted VOD type, finds the term token for a chosen option by matching type and productId,
 * and reads the catalog price for a confirmation. For a refused order, the terms text joins the
 * title and the exception message on separate lines and skips nulls, so with both null the text is
 * empty.
 */
package com.lanvonex.core.component.hub.vod.orderflow

import capabilities.Quality
import com.lanvonex.core.model.TermsCatalog
import com.lanvonex.core.model.VodType
import com.lanvonex.network_util.exceptions.ZapiException

/** The order options of the catalogs' terms of the VOD type, one per term. */
fun getOrderOptionViewStates(termsCatalogs: List<TermsCatalog>?, vodType: VodType): List<OrderOptionViewState> =
    termsCatalogs.orEmpty().filter { it.vodType == vodType }.flatMap { catalog ->
        catalog.terms.orEmpty().map {
            // A term without a price gets empty text and one without a quality gets SD; null
            // catalogs or null terms yield no options.
            OrderOptionViewState(it.productId, it.price ?: "", catalog.vodType, it.quality ?: Quality.SD, it.isDefault)
        }
    }

/** The offer (the term's token) the option was made from, if the catalogs still hold it. */
fun getOfferId(termsCatalogs: List<TermsCatalog>, orderOptionViewState: OrderOptionViewState): String? =
    termsCatalogs.filter { it.vodType == orderOptionViewState.vodType }
        .flatMap { it.terms.orEmpty() }
        .firstOrNull { it.productId == orderOptionViewState.productId }?.token

/** What the confirmation says of the option: the price of its term in the catalog. */
fun getConfirmationMessage(termsCatalog: TermsCatalog, orderOptionViewState: OrderOptionViewState): String? =
    termsCatalog.terms?.firstOrNull { it.productId == orderOptionViewState.productId }?.price

/** The terms an order was refused for, as the backend's message names them for the title. */
fun createTermsViewState(zapiException: ZapiException, title: String?): TermsAndConditions =
    TermsAndConditions(listOfNotNull(title, zapiException.message).joinToString("\n"))
