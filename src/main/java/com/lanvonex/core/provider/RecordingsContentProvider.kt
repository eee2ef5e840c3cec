package com.lanvonex.core.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import json.GsonProvider

/**
 * Serves the recordings kept in [RecordingCache] as a table (title, episode_title, start, end in
 * milliseconds; each row's recording as JSON in `json`), so that readers select them in SQL.
 */
class RecordingsContentProvider : ContentProvider() {

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE recordings (id INTEGER, title TEXT, episode_title TEXT, start INTEGER, `end` INTEGER, json TEXT)")
        RecordingCache.all(context!!).forEach {
            db.insert("recordings", null, ContentValues().apply {
                put("id", it.id)
                put("title", it.title)
                put("episode_title", it.episodeTitle)
                put("start", it.startInMillis)
                put("end", it.endInMillis)
                put("json", GsonProvider.get().toJson(it))
            })
        }
        return db.query("recordings", projection, selection, selectionArgs, null, null, sortOrder ?: "start")
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException("read only")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = throw UnsupportedOperationException("read only")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("read only")
}
