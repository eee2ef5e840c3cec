package com.lanvonex.core.model

enum class VodType(val serialized: Int) {
    EST(0), TVOD(1), SVOD(2), AVOD(3), UNKNOWN(-1);

    companion object {
        /**
         * A null input gives UNKNOWN, the same as the explicit -1 entry.
         */
        fun fromSerialized(integer: Int?): VodType = integer?.let { int -> values().first { it.serialized == int } } ?: UNKNOWN
    }

}
