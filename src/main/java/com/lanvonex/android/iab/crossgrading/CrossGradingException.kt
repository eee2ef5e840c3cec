package com.lanvonex.android.iab.crossgrading

/**
 * A change of subscription that failed, with the purchase error code (9005 general failure,
 * 9006 product unavailable, 9007 already owned, 9009 store unavailable).
 */
class CrossGradingException(val code: Int) : Exception("Cross-grading failed with code $code")
