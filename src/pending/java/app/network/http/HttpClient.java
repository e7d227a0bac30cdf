/*
 * Asynchronous HTTP client contract in Kotlin suspend form, where each method takes a URL, a d_2
 * argument and a continuation. post, put and patch also take a JSON body. The returned Object is
 * either the HttpResponse or the coroutine suspension marker.
 */
package app.network.http;

import com.onesignal.core.internal.http.impl.d_2;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

public interface HttpClient {
    Object delete(String url, d_2 headers, Continuation<? super HttpResponse> continuation);

    Object get(String url, d_2 headers, Continuation<? super HttpResponse> continuation);

    Object patch(String url, JSONObject body, d_2 headers, Continuation<? super HttpResponse> continuation);

    Object post(String url, JSONObject body, d_2 headers, Continuation<? super HttpResponse> continuation);

    Object put(String url, JSONObject body, d_2 headers, Continuation<? super HttpResponse> continuation);
}
