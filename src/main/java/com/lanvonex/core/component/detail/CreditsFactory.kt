/*
 * Order follows the input lists, all cast before all crew, each tagged ROLE_CAST or ROLE_CREW;
 * duplicates and empty names pass through unchanged.
 */
package com.lanvonex.core.component.detail

import com.lanvonex.core.model.programinfo.Person

/**
 * The people of a programme, its cast first and its crew after.
 */
class CreditsFactory {
    fun createCredits(cast: List<String>, crew: List<String>): List<Person> =
        cast.map { Person(it, ROLE_CAST) } + crew.map { Person(it, ROLE_CREW) }

    companion object {
        const val ROLE_CAST = "cast"
        const val ROLE_CREW = "crew"
    }
}
