/*
 * A missing list becomes empty, and each item keeps its show id and position as a
 * `ProgramProgress`.
 */
package com.lanvonex.core.component.progress.datasource.zapi

import progressmodel.ProgramProgress

/**
 * Turns the backend's list into the app's watch positions.
 */
object ZapiProgressMapper {
    fun map(response: ZapiProgressResponse): List<ProgramProgress> =
        response.progress.orEmpty().map { ProgramProgress(it.showId, it.position) }
}
