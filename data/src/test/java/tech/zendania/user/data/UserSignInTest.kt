/*
 * Runs the user use cases against the stub backend through a Koin graph from startApp. JUnit makes
 * a new instance for each test, so the lazy koin and dataStore are built once per test, each with
 * a new AES key. Under Robolectric the preferences start empty in each test, which the wrong-OTP
 * test relies on. The tests expect backend.json to hold SARA, who has a card ending 1111 and
 * passkey cred-sara-1, and OMAR, who has no card, each with a fixed OTP.
 */
package tech.zendania.user.data

import io.ktor.client.plugins.ClientRequestException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tech.zendania.components.local.EncryptedDataStore
import tech.zendania.transaction.domain.usecase.GetSessionId
import tech.zendania.transaction.domain.usecase.GetTransactionId
import tech.zendania.user.data.http.UserHttp
import tech.zendania.user.data.local.CountryCache
import tech.zendania.user.data.local.PhoneNumberCache
import tech.zendania.user.data.local.RawIdCache
import tech.zendania.user.data.local.UserCache
import tech.zendania.user.domain.CheckIfUserIsRegisteredWithPhoneNumber
import tech.zendania.user.domain.CheckIfUserIsSignedIn
import tech.zendania.user.domain.GetUserByPhoneNumber
import tech.zendania.user.domain.UserRepository
import tech.zendania.user.domain.VerifyOtp
import tech.zendania.user.domain.model.RegistrationStep
import tech.zendania.user.example.startApp

/** Each use case, cache and the wiring through UserDataDI.module, as the example joins it, against the stubs/ backend. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [33])
class UserSignInTest {
    private val koin by lazy { startApp() }
    /**
     * Koin registers EncryptedDataStore as a single, so reading prefs through this instance shows
     * exactly what the caches and VerifyOtp wrote.
     */
    private val dataStore by lazy { koin.get<EncryptedDataStore>() }
    private val transactionId = GetTransactionId(flowOf("tx-1001"))
    private val sessionId = GetSessionId(flowOf("session-42"))

    @Test
    fun `registered check is true for a known phone number and false for an unknown one`() = runBlocking {
        val isRegistered = CheckIfUserIsRegisteredWithPhoneNumber(koin.get(), transactionId, sessionId)
        assertTrue(isRegistered(SARA).first())
        // The stub still answers 200 for an unknown number, with client_registered false, so this
        // is a value and not an error.
        assertFalse(isRegistered("+966500000009").first())
    }

    @Test
    fun `registration record carries transaction, merchant, client and passkey fields`() = runBlocking {
        val record = GetUserByPhoneNumber(koin.get(), transactionId, sessionId)(SARA).first()
        assertEquals(listOf("tx-1001", "Oasis Books", "153.00", "Sara", "Haddad", SARA),
            listOf(record.id, record.merchantBusinessName, record.totalAmount, record.clientFirstName, record.clientLastName, record.clientPhoneNumber))
        // The challenge is a random UUID on each call, so only the passkey ids are compared.
        assertEquals(listOf("cred-sara-1"), record.webauth.allowCredentials.map { it.id })
    }

    @Test
    fun `verifyOtp stores token and user and emits Cards without a card, Nothing with one`() = runBlocking {
        val verifyOtp = VerifyOtp(koin.get())
        // The token and user checks sit between the two sign-ins, so they see OMAR's values. The
        // second sign-in, with SARA, then overwrites both.
        assertEquals(RegistrationStep.Cards, verifyOtp("735104", OMAR).first())
        // Only presence is checked, because the stub returns a new random token on each sign-in.
        assertNotNull(dataStore.secureMap("TOKEN_KEY"))
        assertEquals(OMAR, koin.get<UserCache>().getUser()?.phoneNumber)
        assertEquals(RegistrationStep.Nothing, verifyOtp("482913", SARA).first())
    }

    @Test
    fun `a wrong otp is refused and stores neither token nor user`() {
        // The client's expectSuccess = true turns the stub's 401 into ClientRequestException.
        // runBlocking sits inside the lambda so that assertThrows sees the exception itself.
        assertThrows(ClientRequestException::class.java) { runBlocking { VerifyOtp(koin.get())("000000", SARA).first() } }
        // Comparing the whole map shows that no key at all was written, not just TOKEN_KEY.
        assertEquals(emptyMap<String, Any>(), dataStore.prefs.all)
    }

    @Test
    fun `signed-in check emits nothing before sign-in and the stored user after`() = runBlocking {
        val signedIn = CheckIfUserIsSignedIn(koin.get())
        // toList waits for completion, so the flow must end without emitting when no user is
        // stored; first() would throw here instead.
        assertEquals(emptyList<Any>(), signedIn().toList())
        VerifyOtp(koin.get())("482913", SARA).first()
        // first() throws NoSuchElementException if the sign-in above did not store the user.
        assertEquals(listOf("1111"), signedIn().first().cards.map { it.last4Digits })
    }

    @Test
    fun `device caches read null before a save, keep only ciphertext in prefs and read the value back`() = runBlocking {
        val phone = koin.get<PhoneNumberCache>()
        assertNull(phone.getPhoneNumber())
        phone.savePhoneNumber(SARA)
        // The stored value is Base64 of IV plus ciphertext, so the plain number must not appear in
        // it.
        val stored = dataStore.prefs.getString("Phone_Number", null)!!
        assertFalse(stored.contains(SARA))
        phone.savePhoneNumber(SARA)
        // Saving the same number again must change the stored string, because secureEdit draws a
        // new IV on each call.
        assertNotEquals(stored, dataStore.prefs.getString("Phone_Number", null))
        assertEquals(SARA, phone.getPhoneNumber())
        koin.get<CountryCache>().run { saveCountryCode("SA"); assertEquals("SA", getCountryCode()) }
        koin.get<RawIdCache>().run { saveRawId("cred-sara-1"); assertEquals("cred-sara-1", getRawId()) }
    }

    @Test
    fun `UserDataDI builds its parts from the app's definitions`() {
        // The qualified Boolean comes from startApp's own module. Getting UserHttp and
        // UserRepository fails with a Koin exception if any definition they need is not
        // registered.
        assertEquals(false, koin.get<Boolean>(named("isProd")))
        koin.get<UserHttp>()
        koin.get<UserRepository>()
    }

    private companion object {
        const val SARA = "+966500000001"
        const val OMAR = "+966500000002"
    }
}
