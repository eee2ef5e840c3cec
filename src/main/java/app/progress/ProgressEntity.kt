/*
 * Room row of the progress table holding one playback position in milliseconds per show id, which
 * is the primary key.
 */
package app.progress

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "progress")
class ProgressEntity(@ColumnInfo(name = "show_id") @PrimaryKey private val showId: Long,
                     @ColumnInfo(name = "position") private val positionInMs: Long) {
    fun getShowId(): Long = showId

    fun getPositionInMs(): Long = positionInMs

    /**
     * Equality needs both fields to match, so the same show at a different position is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgressEntity) return false

        if (showId != other.showId) return false
        if (positionInMs != other.positionInMs) return false

        return true
    }

    /**
     * Mixes both fields with the factor 31, matching the fields equals compares.
     */
    override fun hashCode(): Int {
        var result = showId.hashCode()
        result = 31 * result + positionInMs.hashCode()
        return result
    }

    override fun toString(): String = "ProgressEntity(showId=$showId, positionInMs=$positionInMs)"
}
