package com.lanvonex.tcf

/**
 * What the consent framework is set up with: whether consents are required, the consent domain
 * and the signed-in user they belong to.
 */
class BaseConsentManager(
    val consentsRequired: Boolean,
    val domain: String,
    val userId: String
)
