package uk.co.solrinex.multiapp.util

import java.security.MessageDigest
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import uk.co.solrinex.BuildConfig

/**
 * Keys for the results server. A hello is sent with BuildConfig.helloKey and a fresh hash; every
 * other call sends getKey(), which the server accepts once that hello has registered the hash.
 */
@Singleton
class EncryptionHelper @Inject constructor() {

    /** The hash sent with the last hello; empty until the first one. */
    @Volatile
    var hash: String = ""
        private set

    /** Makes the hash for the next hello. */
    fun newHash(): String {
        hash = sha256("${UUID.randomUUID()}${System.currentTimeMillis()}")
        return hash
    }

    fun getKey(): String = sha256(BuildConfig.helloKey + hash)

    companion object {
        fun sha256(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
