package app.rx.optional

import h8.m_2
import ql.q_2

/**
 * [CacheProvider] holding a shared observable of an absent optional.
 */
object EmptyOptionalSource : CacheProvider {
    /**
     * Built once and shared by every caller of this object.
     */
    private val absentOptionalObservable = q_2.T<m_2<Any>>(m_2.a())
}
