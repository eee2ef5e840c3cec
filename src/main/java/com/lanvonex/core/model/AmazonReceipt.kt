package com.lanvonex.core.model

/**
 * An Amazon purchase receipt, as it is kept in JSON.
 */
class AmazonReceipt(val receiptId: String?)
