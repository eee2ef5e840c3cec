package model

/**
 * Which products of a type ("subs") to ask the store for.
 */
class ProductQuery(val productType: String, val productIds: List<String>)
