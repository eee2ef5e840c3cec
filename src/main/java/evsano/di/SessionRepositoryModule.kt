/*
 * Builds the session repository from the V2 and V3 session API proxies, the same pair the network
 * module generates from one Retrofit.
 */
package evsano.di

import com.lanvonex.zsessionmanager.internal.repository.SessionRepository
import sessionapi.SessionV2Api
import sessionapi.SessionV3Api

class SessionRepositoryModule {

    fun createSessionRepository(sessionV2Api: SessionV2Api, sessionV3Api: SessionV3Api): SessionRepository {
        return SessionRepository(sessionV2Api, sessionV3Api)
    }
}
