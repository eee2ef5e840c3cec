package rest

/**
 * A backend API that the app's Retrofit creates (NetworkModule.retrofitEf); no file calls any of
 * its endpoints, so it declares none.
 */
interface EfApi
