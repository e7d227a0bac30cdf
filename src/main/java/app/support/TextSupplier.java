/*
 * Supplies a piece of text chosen by the index fixed at construction, as a Kotlin Function0 so it
 * can be handed to code expecting a no-argument function. Each invoke call works out its case
 * again, with nothing cached. Most cases return StringDecoder.decode's result, and a few combine
 * it with values from AppConfig.
 */
package app.support;

import kotlin.jvm.functions.Function0;

public final class TextSupplier implements Function0<Object> {
    public final int index;

    public TextSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: return StringDecoder.decode("");
            case 1: return StringDecoder.decode("");
            case 2: return StringDecoder.decode("");
            case 3: return StringDecoder.decode("");
            case 4: return StringDecoder.decode("");
            case 5: return StringDecoder.decode("");
            case 6: return StringDecoder.decode("");
            case 7: return StringDecoder.decode("");
            case 8: return StringDecoder.decode("");
            case 9: return StringDecoder.decode("");
            case 10: return StringDecoder.decode("");
            case 11: return StringDecoder.decode("");
            case 12: return StringDecoder.decode("");
            case 13: return StringDecoder.decode("");
            case 14: return StringDecoder.decode("");
            case 15: return StringDecoder.decode("");
            case 16: return StringDecoder.decode("");
            case 17: return StringDecoder.decode("");
            // The only case that skips StringDecoder: the literal ":{" is put in front of
            // AppConfig.keyPart's value, which the cast requires to be a String.
            case 18: return ":{" + (String) AppConfig.keyPart.getValue();
            case 19: return StringDecoder.decode("");
            // The decoded text is not returned as it is but passed through
            // AppConfig.buildVideoUrl, and that call's result is returned.
            case 20: return AppConfig.buildVideoUrl(StringDecoder.decode(""));
            case 21: return StringDecoder.decode("");
            case 22: return StringDecoder.decode("");
            case 23: return StringDecoder.decode("");
            case 24: return StringDecoder.decode("");
            case 25: return StringDecoder.decode("");
            // Cases 26 to 28 share the getCommentPath prefix and differ only in the decoded suffix
            // appended to it.
            case 26: return AppConfig.getCommentPath() + StringDecoder.decode("");
            case 27: return AppConfig.getCommentPath() + StringDecoder.decode("");
            case 28: return AppConfig.getCommentPath() + StringDecoder.decode("");
            // Any index outside 0 to 28, including a negative one, falls back here instead of
            // throwing.
            default: return StringDecoder.decode("");
        }
    }
}
