/*
 * Reads and writes one serialized session under a single preferences key and mirrors every write
 * or clear into the session subject. Observers get the subject hidden behind an Observable, and as
 * a BehaviorSubject it hands each new observer the latest status.
 */
package com.lanvonex.zsessionmanager.internal.repository

import android.content.SharedPreferences
import com.google.gson.JsonParser
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import session.SessionInfoJsonSerializer
import sessionv2.SessionInfoV2Mapper

/**
 * Keeps the last session in the preferences and tells the session subject of each change. A
 * session kept by the version 2 store is moved into the current format on first read.
 */
class SessionStore(
    private val preferences: SharedPreferences,
    private val sessionSubject: BehaviorSubject<SessionStatus>,
    private val migrationSubject: BehaviorSubject<Boolean>,
    private val sessionInfoV2Mapper: SessionInfoV2Mapper,
    private val serializer: SessionInfoJsonSerializer
) {

    fun getSession(): EvsaNoInfo? {
        preferences.getString(KEY_SESSION, null)?.let { return serializer.deserialize(it) }
        // The version 2 key is read only when the current key is empty, so after the move the
        // session is found through the current key.
        val v2Session = preferences.getString(KEY_SESSION_V2, null) ?: return null
        val session = sessionInfoV2Mapper.map(JsonParser.parseString(v2Session).asJsonObject)
        // The old key is removed and the session written under the new key before migrationSubject
        // reports the move. A value that is not a JSON object makes the parser throw, and the old
        // key is then kept.
        preferences.edit().remove(KEY_SESSION_V2).apply()
        updateSession(session)
        migrationSubject.onNext(true)
        return session
    }

    fun updateSession(session: EvsaNoInfo) {
        preferences.edit().putString(KEY_SESSION, serializer.serialize(session)).apply()
        sessionSubject.onNext(SessionStatus.SessionActive(session))
    }

    fun observeSessionStatus(): Observable<SessionStatus> = sessionSubject.hide()

    fun clearSession() {
        preferences.edit().remove(KEY_SESSION).apply()
        sessionSubject.onNext(SessionStatus.NoSession)
    }

    private companion object {
        const val KEY_SESSION = "session"
        const val KEY_SESSION_V2 = "session_v2"
    }
}
