package com.lanvonex.in_app_messaging.data

import backend.BackendServer
import com.lanvonex.in_app_messaging.data.exception.EmptyResponseException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import service.InAppMessagingService

class InAppMessagingRepositoryTest {
    private val server = BackendServer.start(0)
    private val repository = InAppMessagingRepository(
        Retrofit.Builder().baseUrl(server.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
            .create(InAppMessagingService::class.java)
    )

    @After
    fun stopServer() = server.stop()

    @Test
    fun messageOfRequestedTypeIsGivenUntilViewedThenNoneIsLeft() = runBlocking {
        val message = (repository.getMessage(listOf("open_shop")) as MessageResult.Success).message
        assertEquals("msg-upgrade", message.id)

        assertEquals(TrackResult.Success("ok"), repository.trackMessageView("msg-upgrade"))

        val next = repository.getMessage(listOf("open_shop"))
        assertTrue((next as MessageResult.Failure).throwable is EmptyResponseException)
    }
}
