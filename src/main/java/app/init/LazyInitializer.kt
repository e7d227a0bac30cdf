package app.init

import android.util.Base64
import app.support.StringDecoder
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec

/**
 * Lazy producer picked by [kind]; kind 4 (the only one used) is the store's public key that
 * purchase signatures are checked against, an X.509 RSA key kept hidden and Base64-encoded. A key
 * that does not parse throws, so no signature verifies.
 */
class LazyInitializer(private val kind: Int) : () -> Any {
    override fun invoke(): Any =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(StringDecoder.decode(""), 0)))
}
