package api

/**
 * A backend API that the app's Retrofit creates (NetworkModule.provideServiceApi); no file calls
 * any of its endpoints, so it declares none.
 */
interface ServiceApi
