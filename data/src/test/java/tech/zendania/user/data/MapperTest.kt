package tech.zendania.user.data

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import tech.zendania.user.data.http.model.SignInUserApi
import tech.zendania.user.data.http.model.UserRegistrationResponse
import tech.zendania.user.data.http.model.toDomain
import tech.zendania.user.domain.model.User
import tech.zendania.user.domain.model.UserRegistration

class MapperTest {
    @Test
    fun `missing transaction_status maps to a status with null code and description`() {
        val record = Json.decodeFromString<UserRegistrationResponse>("{}").toDomain()
        assertEquals(UserRegistration.TransactionStatus(null, null), record.transactionStatus)
    }

    @Test
    fun `missing checkout maps to a zero checkout with empty id and payTo`() {
        // {} decodes without error only because every UserApi property has a default.
        val user = Json.decodeFromString<SignInUserApi.UserApi>("{}").toDomain()
        assertEquals(User.Checkout(0.0, "", ""), user.checkout)
    }
}
