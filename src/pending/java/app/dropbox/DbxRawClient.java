/*
 * Sends JSON RPC requests authorized by a credential b_2 and renews its token through a
 * refresh-token grant. sendRpc serializes the argument and refreshes first when the stored expiry
 * is near. It then runs the request through h1_2 and may refresh and retry once after an
 * InvalidAccessTokenException. refreshCredential writes the new token and expiry into the shared
 * credential inside a block synchronized on it. Both methods route every throwable through
 * sneakyThrow, so checked exceptions escape without a throws clause.
 */
package app.dropbox;

import K.e_2;

import T6.l_2;
import T6.m_2;
import T6.o_2;

import Y3.c_2;

import Y6.b_2;
import Y6.d_2;
import Y6.f_2;

import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.oauth.DbxOAuthException;
import com.fasterxml.jackson.core.JsonGenerationException;

import db.EventLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import l7.g_2;

import o.h1_2;

public final class DbxRawClient {
    public final c_2 requestConfig;
    /**
     * Shared and mutated in place by refreshCredential, so every request made through this client
     * sees the refreshed token.
     */
    public final b_2 credential;

    static {
        new g7.a_2();
        new Random();
    }

    public DbxRawClient(c_2 requestConfig, b_2 credential) {
        l_2 defaultHost = l_2.e;
        this.requestConfig = requestConfig;
        this.credential = credential;
    }

    public final void refreshCredential() throws DbxOAuthException {
        try {
            b_2 credential = this.credential;
            c_2 config = this.requestConfig;
            l_2 defaultHost = l_2.e;
            // Field c holds the refresh token and field d holds the app key; without a refresh
            // token no grant can be built.
            if (credential.c == null) {
                throw new DbxOAuthException(new d_2("invalid_request",
                        "Cannot refresh becasue there is no refresh token"));
            }
            if (credential.d == null) {
                throw new IllegalStateException("DbxCredential's constructor should always guarantee appKey is not null if refreshToken is not null.");
            }
            HashMap map = android.support.v4.media.a_2.s("grant_type", "refresh_token");
            map.put("refresh_token", credential.c);
            map.put("locale", null);
            ArrayList list = new ArrayList<>();
            String appSecret = credential.e;
            // With no app secret, the app key goes into the form parameters as client_id. With a
            // secret, the key and secret go into a Basic Authorization header instead.
            if (appSecret == null) {
                map.put("client_id", credential.d);
            } else {
                String appKey = credential.d;
                int ignored = o_2.a;
                if (appKey == null) {
                    throw new NullPointerException("username");
                }
                // Builds "key:secret", takes its UTF-8 bytes and encodes them with the standard
                // Base64 alphabet for the "Basic " header value.
                String credentials = e_2.o(appKey, ":", appSecret);
                Charset utf8 = a7.d_2.a;
                byte[] bytes;
                try {
                    bytes = credentials.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw EventLogger.propagate("UTF-8 should always be supported", e);
                }
                String encoded = a7.d_2.a("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/", bytes);
                list.add(new W6.a_2("Authorization", e0.l_2.k("Basic ", encoded)));
            }
            // Posts the grant to api.dropboxapi.com, using the parameters built by o_2.h and the
            // header list, and reads the reply as f_2.
            f_2 result = (f_2) o_2.b(config, "api.dropboxapi.com", o_2.h(map), list, new m_2(1));
            synchronized (credential) {
                credential.a = result.a;
                // The expiry is kept as a millisecond time: result.b is scaled by 1000 and added
                // to result.c. For example, result.b = 14400 with result.c = T gives an expiry of
                // T + 14,400,000.
                credential.b = result.b * 1000L + result.c;
            }
            b_2 current = this.credential;
            new f_2(current.a, (current.b - System.currentTimeMillis()) / 1000L);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final Object sendRpc(String host, String path, Object argument, Z6.f_2 argSerializer, Z6.f_2 resultSerializer, Z6.f_2 errorSerializer) {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                // Serializes the argument into an in-memory buffer. Generation errors become
                // IllegalStateException, and I/O errors go through EventLogger.propagate.
                g_2 createGenerator = Z6.g_2.a.b(byteArrayOutputStream);
                try {
                    argSerializer.g(argument, createGenerator);
                } catch (JsonGenerationException e) {
                    throw new IllegalStateException("Impossible JSON generation exception", e);
                }
                createGenerator.flush();
            } catch (IOException e2) {
                throw EventLogger.propagate("Impossible", e2);
            }
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            ArrayList list = new ArrayList<>();
            b_2 credential = this.credential;
            // Refresh ahead of time when the access token expires within five minutes
            if (credential.c != null && credential.b != null && System.currentTimeMillis() + 300000L > credential.b) {
                try {
                    refreshCredential();
                } catch (DbxOAuthException e3) {
                    // An invalid_grant error is swallowed and the request proceeds with the old
                    // token. Any other OAuth error propagates.
                    if (!"invalid_grant".equals(e3.a.a)) {
                        throw e3;
                    }
                }
            }
            l_2 defaultHost = l_2.e;
            if (!"notify.dropboxapi.com".equals(host)) {
                int ignored = o_2.a;
            }
            list.add(new W6.a_2("Content-Type", "application/json; charset=utf-8"));
            // The same h1_2 is kept for the retry, so the second attempt resends identical bytes,
            // headers and host.
            h1_2 requestAttempt = new h1_2(this, list, host, path, byteArray, resultSerializer, errorSerializer);
            Object result;
            try {
                result = requestAttempt.a();
            } catch (InvalidAccessTokenException e4) {
                if (e4.getMessage() == null) {
                    throw e4;
                }
                // Retries only once, and only when the exception has a message, its code equals
                // c7.c_2.g and a refresh token exists. A failure on the retry propagates.
                if (!c7.c_2.g.equals(e4.a) || credential.c == null) {
                    throw e4;
                }
                refreshCredential();
                result = requestAttempt.a();
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
