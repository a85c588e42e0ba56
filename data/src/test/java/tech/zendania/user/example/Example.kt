/*
 * Builds the Koin graph the user data layer needs, then runs each use case once against the stub
 * backend and prints the results. startApp adds to UserDataDI.module an EncryptedDataStore over a
 * Robolectric SharedPreferences file, a JSON HttpClient aimed at the stub, the isProd flag and a
 * TokenCache. Example.run keeps an order the output depends on: the signed-in check before any
 * sign-in, the refused OTP before the accepted ones so the stored-keys print shows an empty set,
 * then SARA's sign-in last.
 */
package tech.zendania.user.example

import android.content.Context
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import javax.crypto.KeyGenerator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tech.zendania.components.local.EncryptedDataStore
import tech.zendania.components.token.TokenCache
import tech.zendania.stubs.startBackend
import tech.zendania.transaction.domain.usecase.GetSessionId
import tech.zendania.transaction.domain.usecase.GetTransactionId
import tech.zendania.user.data.di.UserDataDI
import tech.zendania.user.data.local.CountryCache
import tech.zendania.user.data.local.PhoneNumberCache
import tech.zendania.user.data.local.RawIdCache
import tech.zendania.user.domain.CheckIfUserIsRegisteredWithPhoneNumber
import tech.zendania.user.domain.CheckIfUserIsSignedIn
import tech.zendania.user.domain.GetUserByPhoneNumber
import tech.zendania.user.domain.VerifyOtp

/**
 * Lazy, so the server starts on the first read of the URL and later reads reuse the same address.
 */
val backendUrl by lazy { startBackend() }

/** The app's part: Koin with UserDataDI.module and what the app itself registers. */
fun startApp(): Koin = koinApplication {
    // The file name is the same on every call; Robolectric resets application state between tests,
    // so each test starts with nothing stored.
    val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
    // Each call makes a new 256-bit key held only in memory. A value written under one graph
    // cannot be read by another graph's store, because GCM decryption with a different key fails
    // its tag check and throws.
    val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
    modules(UserDataDI.module, module {
        // Registered as a single, so every cache and every test reading prefs share one store and
        // one key.
        single { EncryptedDataStore(prefs, key) }
        single {
            HttpClient(CIO) {
                // Non-2xx replies throw, for example ClientRequestException on the stub's 401,
                // instead of returning a response.
                expectSuccess = true
                // Replies may carry keys the model classes do not declare without failing to
                // decode.
                install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
                defaultRequest {
                    // backendUrl ends in "/", so relative request paths resolve beneath it.
                    url(backendUrl)
                    contentType(ContentType.Application.Json)
                }
            }
        }
        single(named("isProd")) { false }
        single { TokenCache(get()) }
    })
}.koin

/** Runs every job against the stubs/ backend, printing each input and its result. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [33])
class Example {
    @Test
    fun run() = runBlocking {
        val koin = startApp()
        val transactionId = GetTransactionId(flowOf("tx-1001"))
        val sessionId = GetSessionId(flowOf("session-42"))
        val isRegistered = CheckIfUserIsRegisteredWithPhoneNumber(koin.get(), transactionId, sessionId)
        val registration = GetUserByPhoneNumber(koin.get(), transactionId, sessionId)
        val verifyOtp = VerifyOtp(koin.get())
        val signedIn = CheckIfUserIsSignedIn(koin.get())

        // The second number is not among the stub's users, so it prints false.
        for (phone in listOf("+966500000001", "+966500000009")) println("registered $phone: ${isRegistered(phone).first()}")
        registration("+966500000001").first().run {
            println("record for +966500000001: merchant $merchantBusinessName ($merchantCountryCode), total $totalAmount, " +
                "client $clientFirstName $clientLastName <$clientEmail>, passkeys ${webauth.allowCredentials.map { it.id }}")
        }
        println("signed in before: ${signedIn().firstOrNull() ?: "nothing"}")
        // runCatching keeps the 401 from ending the run, and the print that follows shows that
        // nothing was stored.
        val refused = runCatching { verifyOtp("000000", "+966500000001").first() }.exceptionOrNull()
        println("otp 000000 for +966500000001: refused (${refused?.message}); stored keys: ${koin.get<EncryptedDataStore>().prefs.all.keys}")
        for ((otp, phone) in listOf("735104" to "+966500000002", "482913" to "+966500000001")) {
            // OMAR has no card, so Cards is printed; SARA has one, so Nothing is printed. Her
            // sign-in runs last, so the next signed-in print shows her.
            println("otp $otp for $phone: missing step ${verifyOtp(otp, phone).first()::class.simpleName}")
        }
        signedIn().firstOrNull()?.run { println("signed in after: $firstName $lastName $phoneNumber, cards ${cards.map { it.last4Digits }}") }

        // Each cache writes through the same single EncryptedDataStore, so these values sit
        // encrypted beside the token in the "user" preferences.
        koin.get<PhoneNumberCache>().run { savePhoneNumber("+966500000001"); println("phone number cache: ${getPhoneNumber()}") }
        koin.get<CountryCache>().run { saveCountryCode("SA"); println("country cache: ${getCountryCode()}") }
        koin.get<RawIdCache>().run { saveRawId("cred-sara-1"); println("raw id cache: ${getRawId()}") }
    }
}
