/*
 * Holds the state of a PKCE authorization flow: the constructor values plus a code verifier and
 * challenge pair generated in init and stored in a per-instance PkceManager. The verifier is 128
 * random characters. The challenge is its SHA-256 digest, base64-encoded with the URL-safe
 * alphabet and with padding removed. equals, hashCode and toString also cover the PkceManager and
 * the nonce. Two instances built from identical arguments are therefore equal only if their
 * PkceManager objects compare equal.
 */
package app.auth

import app.auth.net.Host
import app.auth.net.PkceManager
import app.pelririx.Base64Encoder
import app.subtitles.AccountSettings
import app.util.EventLogger
import app.util6.Hashing
import app.util6.StringUtils
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Authorization state.
 */
class AuthState @JvmOverloads constructor(
    val host: Host? = null,
    val appKey: String? = null,
    val apiType: String? = null,
    val desiredUid: String? = null,
    val alreadyAuthedUids: List<String> = emptyList(),
    val sessionId: String? = null,
    val tokenAccessType: Int = 0,
    val requestConfig: AccountSettings? = null,
    val scope: String? = null,
    val includeGrantedScopes: Int = 0,
) {
    /**
     * Each instance owns its own manager. The verifier and challenge are set on it during init.
     */
    private val pkceManager: PkceManager = PkceManager()
    /**
     * Starts as null, and nothing in this class assigns it.
     */
    private var authStateNonce: String? = null

    init {
        // Random 128-character code verifier
        val builder = StringBuilder()
        // nextInt(66) returns 0..65, which covers every character of the 66-character set exactly.
        for (i in 0 until 128) {
            builder.append(
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~"[PkceManager.random.nextInt(66)]
            )
        }
        val codeVerifier = builder.toString()
        // The verifier is stored before the challenge is derived from it, which keeps the pair
        // matched on the manager.
        pkceManager.codeVerifier = codeVerifier

        try {
            // The digest is always 32 bytes. If the encoder pads, that gives 44 characters ending
            // in one '=', which the regex trims to 43. The alphabet uses '-' and '_' in place of
            // '+' and '/'.
            pkceManager.codeChallenge = Base64Encoder.encode(
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_",
                MessageDigest.getInstance(
                    "SHA-256"
                )
                    .digest(
                        codeVerifier
                            .toByteArray(Charsets.US_ASCII)
                    )
            )
                .replace(Regex("=+$"), "")
        } catch (e: NoSuchAlgorithmException) {
            // Both checked exceptions are rethrown as an error built by EventLogger. SHA-256 must
            // be available on every Java platform, so this path is not expected to run.
            throw EventLogger.createError("Impossible", e)
        } catch (e: UnsupportedEncodingException) {
            throw EventLogger.createError("Impossible", e)
        }
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is AuthState) return false

        val that = o

        // Compares the generated PkceManager and nonce as well as the constructor values.
        if (host != that.host) return false
        if (null != null) return false
        if (pkceManager != that.pkceManager) return false
        if (authStateNonce != that.authStateNonce) return false
        if (appKey != that.appKey) return false
        if (apiType != that.apiType) return false
        if (desiredUid != that.desiredUid) return false
        if (alreadyAuthedUids != that.alreadyAuthedUids) return false
        if (sessionId != that.sessionId) return false
        if (tokenAccessType != that.tokenAccessType) return false;
        if (requestConfig != that.requestConfig) return false
        if (scope != that.scope) return false
        if (includeGrantedScopes != that.includeGrantedScopes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = host?.hashCode() ?: 0
        result = 31 * result + 0 // result is always null
        result = 31 * result + pkceManager.hashCode()
        result = 31 * result + (authStateNonce?.hashCode() ?: 0)
        result = 31 * result + (appKey?.hashCode() ?: 0)
        result = 31 * result + (apiType?.hashCode() ?: 0)
        result = 31 * result + (desiredUid?.hashCode() ?: 0)
        result = 31 * result + alreadyAuthedUids.hashCode()
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        // An access type of 0 contributes 0, as a null field would. Any other value is mixed in
        // through Hashing.hashInt. includeGrantedScopes is handled the same way below.
        result = 31 * result + if (tokenAccessType == 0) 0 else Hashing.hashInt(tokenAccessType)
        result = 31 * result + (requestConfig?.hashCode() ?: 0)
        result = 31 * result + (scope?.hashCode() ?: 0)
        result = 31 * result + if (includeGrantedScopes == 0) 0 else Hashing.hashInt(includeGrantedScopes)

        return result
    }

    /**
     * The integer codes are turned into readable names through StringUtils before printing.
     */
    override fun toString(): String {
        return "State(mHost=" + host +
                ", result=" + null +
                ", mPKCEManager=" + pkceManager +
                ", mAuthStateNonce=" + authStateNonce +
                ", mAppKey=" + appKey +
                ", mApiType=" + apiType +
                ", mDesiredUid=" + desiredUid +
                ", mAlreadyAuthedUids=" + alreadyAuthedUids +
                ", mSessionId=" + sessionId +
                ", mTokenAccessType=" + StringUtils.accessTypeName(tokenAccessType) +
                ", mRequestConfig=" + requestConfig +
                ", mScope=" + scope +
                ", mIncludeGrantedScopes=" + StringUtils.includeGrantedScopesName(includeGrantedScopes) +
                ')'
    }
}
