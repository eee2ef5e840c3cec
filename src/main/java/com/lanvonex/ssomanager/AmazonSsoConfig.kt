package com.lanvonex.ssomanager

import android.content.Context

/**
 * How sign-in with Amazon is set up: it runs in the app's context.
 */
class AmazonSsoConfig(val context: Context)
