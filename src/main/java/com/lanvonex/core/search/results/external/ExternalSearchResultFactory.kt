/*
 * Maps one deserialized external content item onto the teaser search result shown in search lists.
 * The public conversion fills the text fields with fallbacks and asks the image URL factory for a
 * low-detail image and an app logo. It then combines a metadata title with an action chosen by the
 * content action use case.
 */
package com.lanvonex.core.search.results.external

import bf.TeaserAction
import bf.TeaserActionApp
import bf.TeaserActionLink
import bf.TeaserActionNone
import bf.TeaserSearchResult
import com.lanvonex.core.component.external.ExternalContent
import com.lanvonex.core.component.external.GetExternalContentActionUseCase
import com.lanvonex.core.model.TeaserMetadataViewState
import app.util.ZapiImageUrlFactory
import app.util.ImageOptions
import app.util.ImageType

class ExternalSearchResultFactory(
    private val zapiImageUrlFactory: ZapiImageUrlFactory,
    private val getExternalContentActionUseCase: GetExternalContentActionUseCase) {

    private fun createAction(externalContent: ExternalContent): TeaserAction {
        val action = getExternalContentActionUseCase.execute(false, externalContent)
        // Each use-case outcome maps to a teaser action. Web and app outcomes both become an app
        // action that carries their value.
        return when (action) {
            is GetExternalContentActionUseCase.ExternalContentAction.NoAction -> TeaserActionNone
            is GetExternalContentActionUseCase.ExternalContentAction.LinkAction -> TeaserActionLink(action.value)
            is GetExternalContentActionUseCase.ExternalContentAction.WebAction -> TeaserActionApp(action.value)
            is GetExternalContentActionUseCase.ExternalContentAction.AppAction -> TeaserActionApp(action.value)
        }
    }

    private fun buildTitle(externalContent: ExternalContent): TeaserMetadataViewState {
        // The title falls back from the content name to the app name and then to an empty string.
        // Content with neither name still yields a non-null title.
        val title = externalContent.name ?: externalContent.app?.name ?: ""
        return TeaserMetadataViewState(title);
    }

    fun toViewState(externalContent: ExternalContent): TeaserSearchResult {
        val app = externalContent.app
        return TeaserSearchResult(
            externalContent.title ?: "",
            app?.label,
            externalContent.subtitle,
            zapiImageUrlFactory.getImageUrl(externalContent.imageToken, ImageType.DETAIL_LOW),
            zapiImageUrlFactory.logoUrl(app?.logoToken, ImageOptions.ImageRequestOptions(true)),
            buildTitle(externalContent),
            createAction(externalContent)
        )
    }
}
