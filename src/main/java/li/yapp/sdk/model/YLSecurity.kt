package li.yapp.sdk.model

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES (CBC, PKCS#5) encryption of small texts under a text key (its SHA-256). Without an [iv] a
 * random one is made and put in front of the cipher text. Results are Base64; null on failure.
 */
class YLSecurity {
    private fun cipher(mode: Int, key: String, iv: ByteArray): Cipher =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            val keyBytes = MessageDigest.getInstance("SHA-256").digest(key.toByteArray())
            init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        }

    private fun ivOf(iv: String) = MessageDigest.getInstance("MD5").digest(iv.toByteArray())

    fun encrypt(key: String, iv: String?, text: String): String? = try {
        val ivBytes = iv?.let { ivOf(it) } ?: ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val encrypted = cipher(Cipher.ENCRYPT_MODE, key, ivBytes).doFinal(text.toByteArray())
        Base64.encodeToString(if (iv == null) ivBytes + encrypted else encrypted, Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }

    fun decrypt(key: String, iv: String?, text: String?): String? = try {
        val bytes = Base64.decode(text, Base64.NO_WRAP)
        val ivBytes = iv?.let { ivOf(it) } ?: bytes.copyOfRange(0, IV_SIZE)
        val data = if (iv == null) bytes.copyOfRange(IV_SIZE, bytes.size) else bytes
        String(cipher(Cipher.DECRYPT_MODE, key, ivBytes).doFinal(data))
    } catch (e: Exception) {
        null
    }

    companion object {
        private const val IV_SIZE = 16
    }
}
