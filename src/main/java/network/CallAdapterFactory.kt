package network

import retrofit2.CallAdapter

/**
 * A Retrofit call adapter factory of the app's own.
 */
abstract class CallAdapterFactory : CallAdapter.Factory()
