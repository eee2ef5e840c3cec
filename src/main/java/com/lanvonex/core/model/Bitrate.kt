package com.lanvonex.core.model

enum class Bitrate {
    LOW, HIGH
}
