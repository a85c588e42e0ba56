/*
 * Keeps one phone number string in an EncryptedDataStore, writing it through a suspending call and
 * reading it back synchronously.
 */
package tech.zendania.user.data.local

import tech.zendania.components.local.EncryptedDataStore

class PhoneNumberCache(private val dataStore: EncryptedDataStore) {

    suspend fun savePhoneNumber(phoneNumber: String) {
        dataStore.secureEdit(PHONE_NUMBER, phoneNumber)
    }

    /**
     * The return type is nullable, so callers must handle a missing number.
     */
    fun getPhoneNumber(): String? {
        return dataStore.secureMap(PHONE_NUMBER)
    }

    companion object {
        /**
         * Save and read must share this exact string.
         */
        private const val PHONE_NUMBER = "Phone_Number"
    }

}
