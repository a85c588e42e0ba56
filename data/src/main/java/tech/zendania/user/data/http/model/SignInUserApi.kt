/*
 * Maps the JSON body of the sign-in reply with kotlinx.serialization. The outer object holds a
 * token and a user; the user nests a checkout, two address lists and cards, and each card nests
 * billing and detail blocks. Every property below the outer level has a default, so an empty
 * object {} decodes to empty strings, zeros, false, nulls and empty lists. @SerialName fixes each
 * wire key, so renaming a Kotlin property leaves the JSON it reads unchanged.
 */
package tech.zendania.user.data.http.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The sign-in response. token and user have no default, so a reply without them fails to decode;
 * the user's own fields default like UserRegistrationResponse's.
 */
@Serializable
data class SignInUserApi(
    @SerialName("token") val token: String,
    @SerialName("user") val user: UserApi,
) {
    /**
     * Only email, the names, the last-used ids and waitingTransaction are nullable, so only for
     * those do a missing key and an explicit null decode alike. The rest default to "" or an empty
     * list, so a missing id reads the same as an empty one. MapperTest decodes {} straight into
     * this type.
     */
    @Serializable
    data class UserApi(
        @SerialName("addresses") val addresses: List<AddressApi> = emptyList(),
        @SerialName("cards") val cards: List<CardApi> = emptyList(),
        @SerialName("checkout") val checkout: CheckoutApi? = null,
        @SerialName("client_addresses") val clientAddresses: List<ClientAddressApi> = emptyList(),
        @SerialName("country_code") val countryCode: String = "",
        @SerialName("created_at") val createdAt: String = "",
        @SerialName("email") val email: String? = null,
        @SerialName("first_name") val firstName: String? = null,
        @SerialName("id") val id: String = "",
        @SerialName("last_name") val lastName: String? = null,
        @SerialName("last_used_address") val lastUsedAddress: String? = null,
        @SerialName("last_used_card_prod") val lastUsedCardProd: String? = null,
        @SerialName("last_used_card_sandbox") val lastUsedCardSandbox: String? = null,
        @SerialName("phone_number") val phoneNumber: String = "",
        @SerialName("waiting_transaction") val waitingTransaction: String? = null,
    ) {
        @Serializable
        data class CheckoutApi(
            @SerialName("amount") val amount: Double = 0.0,
            @SerialName("id") val id: String = "",
            @SerialName("pay_to") val payTo: String = "",
        )

        /**
         * Has the same six keys and defaults as ClientAddressApi, but the two are separate
         * classes. The addresses and client_addresses lists decode independently, and a change to
         * one class does not reach the other.
         */
        @Serializable
        data class AddressApi(
            @SerialName("city") val city: String = "",
            @SerialName("country") val country: String = "",
            @SerialName("id") val id: String = "",
            @SerialName("postcode") val postcode: String = "",
            @SerialName("state") val state: String = "",
            @SerialName("street1") val street1: String = "",
        )

        /**
         * Same shape as AddressApi, used only for the client_addresses list.
         */
        @Serializable
        data class ClientAddressApi(
            @SerialName("city") val city: String = "",
            @SerialName("country") val country: String = "",
            @SerialName("id") val id: String = "",
            @SerialName("postcode") val postcode: String = "",
            @SerialName("state") val state: String = "",
            @SerialName("street1") val street1: String = "",
        )

        /**
         * deleted and deletedByCascade default to false, so a card that lacks them reads as not
         * deleted. billing_details and details default to fresh, all-empty instances rather than
         * null. bin, bin_country, the expiry fields, holder and last_4_digits appear both here and
         * in DetailsApi and decode separately. UserSignInTest reads last4Digits from the mapped
         * cards.
         */
        @Serializable
        data class CardApi(
            @SerialName("billing_details") val billingDetails: BillingDetailsApi = BillingDetailsApi(),
            @SerialName("bin") val bin: String = "",
            @SerialName("bin_country") val binCountry: String = "",
            @SerialName("created_at") val createdAt: String = "",
            @SerialName("deleted") val deleted: Boolean = false,
            @SerialName("deleted_by_cascade") val deletedByCascade: Boolean = false,
            @SerialName("details") val details: DetailsApi = DetailsApi(),
            @SerialName("expiry_month") val expiryMonth: String = "",
            @SerialName("expiry_year") val expiryYear: String = "",
            @SerialName("holder") val holder: String = "",
            @SerialName("id") val id: String = "",
            @SerialName("last_4_digits") val last4Digits: String = "",
            @SerialName("mada_agreement_id") val madaAgreementId: String? = null,
            @SerialName("payment_brand") val paymentBrand: String = "",
            @SerialName("type") val type: String = "",
        ) {
            /**
             * Like the address classes but with no id key. A missing billing_details object gives
             * all five fields as empty strings.
             */
            @Serializable
            data class BillingDetailsApi(
                @SerialName("city") val city: String = "",
                @SerialName("country") val country: String = "",
                @SerialName("postcode") val postcode: String = "",
                @SerialName("state") val state: String = "",
                @SerialName("street1") val street1: String = "",
            )

            /**
             * maxPanLength defaults to 0 and regulatedFlag to false, so a missing value cannot be
             * told apart from a real zero or false.
             */
            @Serializable
            data class DetailsApi(
                @SerialName("bin") val bin: String = "",
                @SerialName("bin_country") val binCountry: String = "",
                @SerialName("bin_type") val binType: String = "",
                @SerialName("country") val country: String = "",
                @SerialName("expiry_month") val expiryMonth: String = "",
                @SerialName("expiry_year") val expiryYear: String = "",
                @SerialName("holder") val holder: String = "",
                @SerialName("last_4_digits") val last4Digits: String = "",
                @SerialName("level") val level: String = "",
                @SerialName("max_pan_length") val maxPanLength: Int = 0,
                @SerialName("regulated_flag") val regulatedFlag: Boolean = false,
                @SerialName("type") val type: String = "",
            )
        }
    }
}
