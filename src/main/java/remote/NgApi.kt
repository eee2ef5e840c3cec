package remote

/**
 * A backend API that the app's Retrofit creates (NetworkModule.retrofitNg); no file calls any of
 * its endpoints, so it declares none.
 */
interface NgApi
