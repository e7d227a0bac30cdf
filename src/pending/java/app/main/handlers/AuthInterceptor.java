/*
 * HTTP interceptor that copies each outgoing request, adds an Authorization bearer header with the
 * current token and passes the copy down the chain.
 */
package app.main.handlers;

import app.support.AppConfig;
import http.CallChain;
import http.HttpRequest;
import http.HttpRequestBuilder;
import http.HttpResponse;
import http.RequestInterceptor;
import httpchain.RealChain;

public final class AuthInterceptor implements RequestInterceptor {

    @Override
    public final HttpResponse intercept(CallChain chain) {
        // The chain must be a RealChain, otherwise the cast throws.
        RealChain realChain = (RealChain) chain;
        final HttpRequestBuilder newBuilder = realChain.request.newBuilder();
        // The token is read on every request, so a changed value applies from the next call on; a
        // null value gives "Bearer null".
        newBuilder.addHeader("Authorization", "Bearer " + (String) AppConfig.authTokenState.getValue());
        return realChain.proceed(new HttpRequest(newBuilder));
    }
}
