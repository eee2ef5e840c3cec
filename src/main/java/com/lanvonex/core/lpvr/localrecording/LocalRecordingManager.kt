package com.lanvonex.core.lpvr.localrecording

/**
 * The recordings kept on the device; the app calls none of its members yet.
 */
class LocalRecordingManager
