/*
 * Holds five authorization parameters and compares instances by those five values. hashCode and
 * toString also include fixed values for API type and token access type, and treat desired uid,
 * session id and granted scopes as always null.
 */
package app.auth

import app.auth.net.Host
import app.subtitles.AccountSettings
import app.util6.Hashing

/**
 * Authorization parameters.
 */
class AuthParameters(
    val appKey: String,
    val alreadyAuthedUids: List<String>,
    val requestConfig: AccountSettings,
    val host: Host,
    val scope: String?,
) {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is AuthParameters) return false

        val that = o
        // Only the five stored properties decide equality, because the fixed values are the same
        // for every instance.
        return appKey == that.appKey &&
                appKey == that.appKey &&
                alreadyAuthedUids == that.alreadyAuthedUids &&
                alreadyAuthedUids == that.alreadyAuthedUids &&
                requestConfig == that.requestConfig &&
                host == that.host &&
                scope == that.scope
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier running hash. The constant terms add the same amount for every
        // instance, so equal objects still produce equal hashes.
        var result = appKey.hashCode()
        result = 31 * result + 49 // hash of the API type "1"
        result = 31 * result + 0 // desired uid is always null
        result = 31 * result + alreadyAuthedUids.hashCode()
        result = 31 * result + 0 // session id is always null
        result = 31 * result + Hashing.hashInt(2) // offline token access type
        result = 31 * result + requestConfig.hashCode()
        result = 31 * result + host.hashCode()
        result = 31 * result + (scope?.hashCode() ?: 0)
        result = 31 * result + 0 // include granted scopes is always null

        return result
    }

    override fun toString(): String {
        // Fields that are unset are printed as the literal text, for example "sDesiredUid=null".
        return "AuthParameters(sAppKey=" + appKey +
                ", sApiType=1" +
                ", sDesiredUid=" + null +
                ", sAlreadyAuthedUids=" + alreadyAuthedUids +
                ", sSessionId=" + null +
                ", sTokenAccessType=OFFLINE" +
                ", sRequestConfig=" + requestConfig +
                ", sHost=" + host +
                ", sScope=" + scope +
                ", sIncludeGrantedScopes=" + null + ')'
    }
}
