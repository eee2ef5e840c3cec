package com.lanvonex.core.model.programinfo

import com.lanvonex.core.component.external.ExternalContent

/**
 * Content the backend names as connected to a programme: offered by another app or web site.
 */
class ConnectedContent(val externalContent: ExternalContent? = null)
