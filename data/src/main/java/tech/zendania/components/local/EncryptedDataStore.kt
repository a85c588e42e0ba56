package tech.zendania.components.local

import android.content.SharedPreferences
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlinx.serialization.json.Json

/**
 * SharedPreferences whose secure values are AES/GCM encrypted with the key handed in (on a phone,
 * one from the Android keystore). Each value is stored as Base64 of a fresh 12-byte IV followed by
 * the ciphertext.
 */
class EncryptedDataStore(val prefs: SharedPreferences, private val secretKey: SecretKey) {

    val json = Json { ignoreUnknownKeys = true }

    suspend fun secureEdit(key: String, value: String) {
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, secretKey) }
        val encrypted = cipher.iv + cipher.doFinal(value.toByteArray())
        prefs.edit().putString(key, Base64.getEncoder().encodeToString(encrypted)).apply()
    }

    fun secureMap(key: String): String? {
        val stored = prefs.getString(key, null)?.let { Base64.getDecoder().decode(it) } ?: return null
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, stored, 0, IV_SIZE))
        return String(cipher.doFinal(stored, IV_SIZE, stored.size - IV_SIZE))
    }

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_SIZE = 12
    }
}
