/*
 * A kotlinx.serialization model for one JSON response body: a flat record of payment, client,
 * merchant and store fields, plus two nested objects. The first is a nullable status with a code
 * and description. The second, under "webauth", is a non-null object holding a challenge, rpId,
 * timeout, user-verification setting and a list of allowed credentials. Decoding fills every key
 * that is absent from the JSON with its declared default.
 */
package tech.zendania.user.data.http.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to null, "" or false instead of failing.
 * For non-nullable strings such as amount or id, a missing key and an empty value both read as "".
 * Money values (amount, taxes, total_amount and the rest) stay as strings, and nothing here parses
 * them. Serial names must match the server exactly, including the camelCase "paymentBrand" among
 * the snake_case keys.
 */
@Serializable
data class UserRegistrationResponse(
    @SerialName("address_details") val addressDetails: String? = null,
    @SerialName("amount") val amount: String = "",
    @SerialName("zendania_fee") val zendaniaFee: String? = null,
    @SerialName("zendania_tax_vat") val zendaniaTaxVat: String? = null,
    @SerialName("app_notified") val appNotified: Boolean = false,
    @SerialName("approval_type") val approvalType: String? = null,
    @SerialName("brand_percentage") val brandPercentage: String? = null,
    @SerialName("brand_static_fee") val brandStaticFee: String? = null,
    @SerialName("card_last_4_digits") val cardLast4Digits: String = "",
    @SerialName("card_payment_brand") val cardPaymentBrand: String = "",
    @SerialName("client_email") val clientEmail: String? = null,
    @SerialName("client_first_name") val clientFirstName: String? = null,
    @SerialName("client_last_name") val clientLastName: String? = null,
    @SerialName("client_phone_number") val clientPhoneNumber: String = "",
    @SerialName("client_registered") val clientRegistered: Boolean = false,
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("discount") val discount: String = "",
    @SerialName("has_new_registration") val hasNewRegistration: Boolean = false,
    @SerialName("hyperpay_checkout_id") val hyperpayCheckoutId: String? = null,
    @SerialName("hypersplit_id") val hypersplitId: String? = null,
    @SerialName("id") val id: String = "",
    @SerialName("is_approved_by_client") val isApprovedByClient: String? = null,
    @SerialName("is_refundable") val isRefundable: Boolean = false,
    @SerialName("merchant_business_name") val merchantBusinessName: String = "",
    @SerialName("merchant_country_code") val merchantCountryCode: String = "",
    @SerialName("merchant_payout") val merchantPayout: String? = null,
    @SerialName("order_details") val orderDetails: String? = null,
    @SerialName("paymentBrand") val paymentBrand: String? = null,
    @SerialName("ref_id") val refId: String? = null,
    @SerialName("shipping") val shipping: String = "",
    @SerialName("shipping_details") val shippingDetails: String? = null,
    @SerialName("status") val status: String? = null,
    @SerialName("store_domain") val storeDomain: String? = null,
    @SerialName("store_logo") val storeLogo: String? = null,
    @SerialName("taxes") val taxes: String = "",
    @SerialName("total_amount") val totalAmount: String = "",
    @SerialName("transaction_status") val transactionStatus: TransactionStatus? = null,
    @SerialName("type") val type: String = "",
    @SerialName("webauth") val webauth: WebauthApi = WebauthApi()
) {
    // The parent's transactionStatus is null when its key is absent; when the object is present, a
    // missing code or description becomes "".
    @Serializable
    data class TransactionStatus(
        @SerialName("code") val code: String = "",
        @SerialName("description") val description: String = ""
    )

    // Because the parent defaults this to WebauthApi(), a response without "webauth" still yields
    // an object, with an empty challenge and rpId, a timeout of 0 and no credentials.
    @Serializable
    data class WebauthApi(
        @SerialName("allowCredentials") val allowCredentials: List<AllowCredentialApi> = emptyList(),
        @SerialName("challenge") val challenge: String = "",
        @SerialName("rpId") val rpId: String = "",
        @SerialName("timeout") val timeout: Int = 0,
        @SerialName("userVerification") val userVerification: String = ""
    ) {
        /**
         * One entry of allowCredentials; transports is an empty list when the key is absent.
         */
        @Serializable
        data class AllowCredentialApi(
            @SerialName("device") val device: String = "",
            @SerialName("id") val id: String = "",
            @SerialName("os") val os: String = "",
            @SerialName("transports") val transports: List<String> = emptyList(),
            @SerialName("type") val type: String = ""
        )
    }
}
