/*
 * Supplies the local session storage: a private preferences file, the mappers for V2 session data,
 * two RxJava subjects for session status and migration status, and a SessionStore that combines
 * them with a Gson-based serializer.
 */
package evsano.di

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.lanvonex.zsessionmanager.internal.repository.SessionStatus
import com.lanvonex.zsessionmanager.internal.repository.SessionStore
import io.reactivex.subjects.BehaviorSubject
import session.SessionInfoJsonSerializer
import sessionjson.SessionJsonAdapter
import sessionv2.AccountInfoV2Mapper
import sessionv2.SessionInfoV2Mapper

class SessionPrefsModule {

    fun provideSessionPrefs(context: Context): android.content.SharedPreferences =
            context.applicationContext
                    .getSharedPreferences("session.prefs", Context.MODE_PRIVATE)

    fun provideAccountInfoV2Mapper(): AccountInfoV2Mapper {
        return AccountInfoV2Mapper()
    }

    /**
     * Starts at false, so a new subscriber gets false at once until something pushes true.
     */
    fun provideMigrationSessionStatusSubject(): BehaviorSubject<Boolean> =
            BehaviorSubject.createDefault(false)

    fun provideSessionInfoV2Mapper(accountInfoV2Mapper: AccountInfoV2Mapper): SessionInfoV2Mapper {
        return SessionInfoV2Mapper(accountInfoV2Mapper)
    }

    /**
     * Has no initial value, so subscribers receive nothing until the first status is emitted.
     */
    fun provideSessionSubject(): BehaviorSubject<SessionStatus> = BehaviorSubject.create()

    /**
     * The Gson given here is used twice, directly and inside SessionJsonAdapter, to build the
     * serializer handed to the store.
     */
    fun provideEvsaNoPrefs(
            sharedPreferences: SharedPreferences,
            gson: Gson,
            subject : BehaviorSubject<SessionStatus>,
            provideMigrationSessionStatusSubject: BehaviorSubject<Boolean>,
            sessionInfoV2Mapper: SessionInfoV2Mapper
    ) : SessionStore =
            SessionStore(
                    sharedPreferences,
                    subject,
                    provideMigrationSessionStatusSubject,
                    sessionInfoV2Mapper,
                    SessionInfoJsonSerializer(gson, SessionJsonAdapter(gson))
            )
}
