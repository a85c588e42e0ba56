/*
 * Sends the two user sign-in requests as POST calls through the injected Ktor client, and decodes
 * each reply into its response model. The phone lookup sends the session id twice: as the Cookie
 * header and inside the body. OTP verification adds an environment name to its body, chosen from
 * the isProd flag.
 */
package tech.zendania.user.data.http

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import tech.zendania.user.data.http.model.GetUserByPhoneNumberRequest
import tech.zendania.user.data.http.model.SignInUserApi
import tech.zendania.user.data.http.model.UserRegistrationResponse
import tech.zendania.user.data.http.model.VerifyOtpRequest

/**
 * isProd is read only by verifyOtpAndSignIn, where true sends "PRODUCTION" and false sends
 * "SANDBOX".
 */
internal class UserHttp(private val httpClient: HttpClient, private val isProd: Boolean) {

    suspend fun getUserByPhoneNumber(
        transactionId: String, sessionId: String, phoneNumber: String
    ): UserRegistrationResponse {
        return httpClient.post {
            // The transaction id is placed in the path, so "abc" gives "transactions/abc/phone",
            // and it is also repeated in the body.
            url(checkPhoneNumberPath(transactionId))
            // The sessionId string becomes the whole Cookie header value, with no name= prefix
            // added here.
            header("Cookie", sessionId)
            setBody(
                GetUserByPhoneNumberRequest(
                    transactionId = transactionId,
                    sessionId = sessionId,
                    phoneNumber = phoneNumber
                )
            )
        }.body<UserRegistrationResponse>()
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Combined OTP verification and login API
    // ─────────────────────────────────────────────────────────────────────────
    suspend fun verifyOtpAndSignIn(
        phoneNumber: String,
        otp: String
    ): SignInUserApi {
        return httpClient.post {
            url(VERIFY_OTP_PATH)
            val environment = if (isProd) "PRODUCTION" else "SANDBOX"
            setBody(VerifyOtpRequest(phoneNumber, otp, environment))
        }.body<SignInUserApi>()
    }

    companion object {
        /**
         * This path ends with a slash, unlike the transaction path built below.
         */
        private const val VERIFY_OTP_PATH = "client/signin/"
        private fun checkPhoneNumberPath(id: String) = "transactions/$id/phone"
    }
}
