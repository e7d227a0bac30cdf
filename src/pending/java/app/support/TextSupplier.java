package app.support;

import app.format.Padder;
import app.functions.Callback;
import app.text.StringUtils;

public final class TextSupplier implements Callback {
    public final int index;

    public TextSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: return HttpClientHolder.decode("");
            case 1: return HttpClientHolder.decode("");
            case 2: return HttpClientHolder.decode("");
            case 3: return HttpClientHolder.decode("");
            case 4: return HttpClientHolder.decode("");
            case 5: return HttpClientHolder.decode("");
            case 6: return HttpClientHolder.decode("");
            case 7: return HttpClientHolder.decode("");
            case 8: return HttpClientHolder.decode("");
            case 9: return HttpClientHolder.decode("");
            case 10: return HttpClientHolder.decode("");
            case 11: return HttpClientHolder.decode("");
            case 12: return HttpClientHolder.decode("");
            case 13: return HttpClientHolder.decode("");
            case 14: return HttpClientHolder.decode("");
            case 15: return HttpClientHolder.decode("");
            case 16: return HttpClientHolder.decode("");
            case 17: return HttpClientHolder.decode("");
            case 18: return Padder.combine(":{", (String) AppConfig.keyPart.getValue());
            case 19: return HttpClientHolder.decode("");
            case 20: return AppConfig.buildVideoUrl(HttpClientHolder.decode(""));
            case 21: return HttpClientHolder.decode("");
            case 22: return HttpClientHolder.decode("");
            case 23: return HttpClientHolder.decode("");
            case 24: return HttpClientHolder.decode("");
            case 25: return HttpClientHolder.decode("");
            case 26: return StringUtils.concat(AppConfig.getCommentPath(), HttpClientHolder.decode(""));
            case 27: return StringUtils.concat(AppConfig.getCommentPath(), HttpClientHolder.decode(""));
            case 28: return StringUtils.concat(AppConfig.getCommentPath(), HttpClientHolder.decode(""));
            default: return HttpClientHolder.decode("");
        }
    }
}
