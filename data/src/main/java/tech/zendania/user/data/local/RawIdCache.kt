/*
 * Writes and reads one raw ID string in an EncryptedDataStore under a single private key.
 */
package tech.zendania.user.data.local

import tech.zendania.components.local.EncryptedDataStore

class RawIdCache(private val dataStore: EncryptedDataStore) {

    suspend fun saveRawId(rawId: String) {
        dataStore.secureEdit(RawIdKey, rawId)
    }

    fun getRawId(): String? {
        return dataStore.secureMap(RawIdKey)
    }

    companion object {
        /**
         * This key is used by both saveRawId and getRawId, so changing it hides IDs already
         * stored.
         */
        private const val RawIdKey = "RAW_ID_KEY"
    }

}
