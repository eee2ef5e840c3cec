package com.lanvonex.core.component.external

/**
 * The backend API for external content that the app's Retrofit creates
 * (NetworkModule.externalComponent); no file calls any of its endpoints, so it declares none.
 */
interface ExternalComponent
