/*
 * Builds one of a fixed set of address strings chosen by index through Function0, rebuilding it on
 * every call. Most cases decode a stored string with StringDecoder. The rest join an AppConfig
 * value, read from a getter or a Lazy, with a literal or decoded suffix.
 */
package app.support;

import kotlin.jvm.functions.Function0;

public final class UrlFactory implements Function0<Object> {
    public final int index;

    public UrlFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        Object result;
        // Every branch yields a String even though invoke is typed Object, so callers cast the
        // result.
        switch (index) {
            case 28:
                result = StringDecoder.decode("");
                break;
            case 27:
                result = AppConfig.getApiBaseUrl() + "";
                break;
            case 26:
                result = StringDecoder.decode("");
                break;
            case 25:
                result = StringDecoder.decode("");
                break;
            case 24:
                result = StringDecoder.decode("");
                break;
            case 23:
                result = StringDecoder.decode("");
                break;
            case 22:
                result = StringDecoder.decode("");
                break;
            case 21:
                result = StringDecoder.decode("");
                break;
            case 20:
                result = StringDecoder.decode("");
                break;
            case 19:
                result = StringDecoder.decode("");
                break;
            case 18:
                result = StringDecoder.decode("");
                break;
            case 17:
                // Indexes 5 and 17 both start from servicePrefix, followed by a decoded part.
                result = (String) AppConfig.servicePrefix.getValue() + StringDecoder.decode("");
                break;
            case 16:
                result = StringDecoder.decode("");
                break;
            case 15:
                // Prepends the https scheme to the decoded part.
                result = "https://".concat(StringDecoder.decode(""));
                break;
            case 14:
                result = StringDecoder.decode("");
                break;
            case 13:
                result = StringDecoder.decode("");
                break;
            case 12:
                // Joins the site URL from a getter with the pathSuffix Lazy, which is computed
                // only once, on its first read.
                result = AppConfig.getSiteUrl() + (String) AppConfig.pathSuffix.getValue();
                break;
            case 11:
                result = (String) AppConfig.filesRoot.getValue() + StringDecoder.decode("");
                break;
            case 10:
                // Appends the models/ folder name to storageRoot, so the result ends in a slash.
                result = (String) AppConfig.storageRoot.getValue() + "models/";
                break;
            case 9:
                result = StringDecoder.decode("");
                break;
            case 8:
                result = StringDecoder.decode("");
                break;
            case 7:
                result = StringDecoder.decode("");
                break;
            case 6:
                result = StringDecoder.decode("");
                break;
            case 5:
                result = (String) AppConfig.servicePrefix.getValue() + StringDecoder.decode("");
                break;
            case 4:
                result = (String) AppConfig.pagePrefix.getValue() + "";
                break;
            case 3:
                // Index 3 adds .html to pagePrefix, and index 4 starts from the same prefix.
                result = (String) AppConfig.pagePrefix.getValue() + ".html";
                break;
            case 2:
                result = StringDecoder.decode("");
                break;
            case 1:
                result = StringDecoder.decode("");
                break;
            case 0:
                // Index 0 appends the /app path to the site root.
                result = AppConfig.getSiteRoot() + "/app";
                break;
            default:
                // Covers any index above 28 or below 0.
                result = StringDecoder.decode("");
                break;
        }
        return result;
    }
}
