package com.lanvonex.core.player.telemetry

import android.annotation.SuppressLint
import android.media.MediaDrm
import android.os.Build
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.dash.manifest.Period
import capabilities.HdcpLevel

fun MediaDrm.getDescription() = getDrmProperty(MediaDrm.PROPERTY_DESCRIPTION)

fun MediaDrm.getVersion() = getDrmProperty(MediaDrm.PROPERTY_VERSION)

/**
 * Uppercased so level strings compare without case; an unavailable property becomes "".
 */
fun MediaDrm.getSecurityLevel() = getDrmProperty("securityLevel").uppercase()

@SuppressLint("WrongConstant")
fun MediaDrm.readMaxHdcpLevel(): HdcpLevel {
    return try {
        // From API 28 MediaDrm exposes maxHdcpLevel as an int; older releases only offer the
        // string property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            HdcpLevel.fromInt(maxHdcpLevel)
        } else {
            HdcpLevel.fromString(getPropertyString("maxHdcpLevel"))
        }
    } catch (exception: Exception) { // All possible drm exceptions
        HdcpLevel.HDCP_LEVEL_UNKNOWN
    }
}

/**
 * The HDCP level of the connected display, read the same way as the maximum level.
 */
@SuppressLint("WrongConstant")
fun MediaDrm.getHdcpLevel(): HdcpLevel {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            HdcpLevel.fromInt(connectedHdcpLevel)
        } else {
            HdcpLevel.fromString(getPropertyString("hdcpLevel"))
        }
    } catch (exception: Exception) { // All possible drm exceptions
        HdcpLevel.HDCP_LEVEL_UNKNOWN
    }
}

@Suppress("TooGenericExceptionCaught")
fun MediaDrm.getDrmProperty(property: String): String {
    return try {
        getPropertyString(property)
    } catch (exception: Exception) { // All possible drm exceptions
        ""
    }
}

/**
 * Only video, audio and text sets are described; the set drops representations whose descriptions
 * are identical.
 */
fun Period.getCodecStrings(): Array<String> {
    val formats = mutableSetOf<String>()
    adaptationSets.forEach {
        if (it.type == C.TRACK_TYPE_VIDEO || it.type == C.TRACK_TYPE_AUDIO || it.type == C.TRACK_TYPE_TEXT) {
            it.representations.forEach { representation ->
                formats.add(representation.format.describeFormat(it.type))
            }
        }
    }
    return formats.toTypedArray()
}

/**
 * Any track type other than video or audio is labelled "text".
 */
fun Format.describeFormat(trackType: Int): String {
    // Append a prefix (video/audio/text) to differentiate between tracks of different types.
    val sb = StringBuilder(
        when (trackType) {
            C.TRACK_TYPE_VIDEO -> "video"
            C.TRACK_TYPE_AUDIO -> "audio"
            else -> "text"
        }
    ).append("/")

    // Collect the distinct parameters of the format.
    val parameters = mutableSetOf<String>()
    if (trackType == C.TRACK_TYPE_VIDEO) {
        parameters.run {
            add(bitrate.toString())
            // Example video result: "video/2500000;1280x720;avc1.4d401f;25.0".
            add("${width}x$height")
        }
    } else {
        parameters.run {
            add(sampleMimeType ?: "")
            add(bitrate.toString())
        }
    }
    parameters.add(codecs ?: "")
    //add the frame rate if it's a video stream
    if (trackType == C.TRACK_TYPE_VIDEO) {
        parameters.add(frameRate.toString())
    }
    // add a separator for each parameter
    sb.append(parameters.joinToString(";"))
    return sb.toString()
}
