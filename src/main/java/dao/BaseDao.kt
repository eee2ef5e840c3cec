package dao

/**
 * Base of the app's Room DAOs for one entity type.
 */
abstract class BaseDao<T>
