package com.lanvonex.core.model.programinfo

/**
 * Someone who worked on a programme, with the part they had (cast or crew).
 */
data class Person(val name: String, val role: String)
