/*
 * Only the app route checks the device, through PackageManager. The web routes need just a url,
 * and content that fails the app check and has no url gives NoAction.
 */
package com.lanvonex.core.component.external

import android.content.pm.PackageManager

/**
 * Decides how external content is opened: in its app when that app is installed and the content
 * has a deep link, else at its web address (in the app's web view when asked for, else as a link).
 */
class GetExternalContentActionUseCase(private val packageManager: PackageManager) {

    fun execute(openWebInApp: Boolean, externalContent: ExternalContent?): ExternalContentAction {
        val packageName = externalContent?.app?.packageName
        val deeplink = externalContent?.deeplink
        // getLaunchIntentForPackage returns null when no launchable package of that name is found,
        // so this route needs both a deep link and an installed app. Example: an installed app
        // without a deeplink falls through to the url.
        if (packageName != null && deeplink != null && packageManager.getLaunchIntentForPackage(packageName) != null) {
            return ExternalContentAction.AppAction(deeplink)
        }
        val url = externalContent?.url ?: return ExternalContentAction.NoAction
        return if (openWebInApp) ExternalContentAction.WebAction(url) else ExternalContentAction.LinkAction(url)
    }

    sealed class ExternalContentAction {
        object NoAction : ExternalContentAction()
        class LinkAction(val value: String) : ExternalContentAction()
        class WebAction(val value: String) : ExternalContentAction()
        class AppAction(val value: String) : ExternalContentAction()
    }
}
