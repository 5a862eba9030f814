package li.yapp.sdk.core.support

import android.util.Base64
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

class BillingClientSecurity {

    /**
     * Verifies that the data was signed with the given signature, and returns true if the
     * signature is valid. The signature using sha1withRsa algorithm
     *
     * @param base64PublicKey the base64-encoded public key to use for verifying.
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     */
    @Throws(IOException::class)
    fun verifyPurchase(
        base64PublicKey: String,
        signedData: String,
        signature: String
    ): Boolean {
        // Empty input counts as unverified rather than an error, so callers get false instead of
        // an exception.
        if (signedData.isEmpty() || base64PublicKey.isEmpty() || signature.isEmpty()) {
            return false
        }
        // A key that parses but is not a valid X.509 RSA key surfaces as IOException. This lets a
        // caller tell a key problem apart from a signature that simply does not match.
        val key: PublicKey = try {
            val decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // "RSA" is guaranteed to be available.
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            val msg = "Invalid key specification: $e"
            throw IOException(msg)
        }
        return verify(key, signedData, signature)
    }

    fun verify(
        publicKey: PublicKey,
        signedData: String,
        signature: String
    ): Boolean {
        // A signature that is not valid Base64 means the purchase is unverified, not an error.
        val signatureBytes: ByteArray = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return false
        }
        try {
            val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
            signatureAlgorithm.initVerify(publicKey)
            // Kotlin's toByteArray() encodes as UTF-8, so the signature must have been made over
            // the UTF-8 bytes of exactly this string.
            signatureAlgorithm.update(signedData.toByteArray())
            if (!signatureAlgorithm.verify(signatureBytes)) {
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            // "RSA" is guaranteed to be available.
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
        } catch (e: SignatureException) {
        }
        // Reached after InvalidKeyException or SignatureException. Both are treated as a failed
        // verification.
        return false
    }

    companion object
}
