package app.support;

import app.functions.Callback;
import app.text.StringUtils;

public final class UrlFactory implements Callback {
    public final int index;

    public UrlFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (index) {
            case 28:
                result = AppUtils2.decryptString("");
                break;
            case 27:
                result = StringUtils.concat(YoutubeConfig.getApiBaseUrl(), "");
                break;
            case 26:
                result = AppStringSupplier.decodeSecret("");
                break;
            case 25:
                result = AppUtils2.decryptString("");
                break;
            case 24:
                result = AppUtils2.decryptString("");
                break;
            case 23:
                result = AppUtils2.decryptString("");
                break;
            case 22:
                result = AppUtils2.decryptString("");
                break;
            case 21:
                result = AppUtils2.decryptString("");
                break;
            case 20:
                result = AppUtils2.decryptString("");
                break;
            case 19:
                result = AppStringSupplier.decodeSecret("");
                break;
            case 18:
                result = AppUtils2.decryptString("");
                break;
            case 17:
                result = StringUtils.concat((String) YoutubeConfig.servicePrefix.getValue(), AppStringSupplier.decodeSecret(""));
                break;
            case 16:
                result = AppUtils2.decryptString("");
                break;
            case 15:
                result = "https://".concat(AppUtils2.decryptString(""));
                break;
            case 14:
                result = AppUtils2.decryptString("");
                break;
            case 13:
                result = AppUtils2.decryptString("");
                break;
            case 12:
                result = StringUtils.concat(YoutubeConfig.getSiteUrl(), (String) YoutubeConfig.pathSuffix.getValue());
                break;
            case 11:
                result = StringUtils.concat((String) YoutubeConfig.filesRoot.getValue(), AppUtils2.decryptString(""));
                break;
            case 10:
                result = StringUtils.concat((String) YoutubeConfig.storageRoot.getValue(), "models/");
                break;
            case 9:
                result = AppUtils2.decryptString("");
                break;
            case 8:
                result = AppUtils2.decryptString("");
                break;
            case 7:
                result = AppUtils2.decryptString("");
                break;
            case 6:
                result = AppUtils2.decryptString("");
                break;
            case 5:
                result = StringUtils.concat((String) YoutubeConfig.servicePrefix.getValue(), AppStringSupplier.decodeSecret(""));
                break;
            case 4:
                result = StringUtils.concat((String) YoutubeConfig.pagePrefix.getValue(), "");
                break;
            case 3:
                result = StringUtils.concat((String) YoutubeConfig.pagePrefix.getValue(), ".html");
                break;
            case 2:
                result = AppUtils2.decryptString("");
                break;
            case 1:
                result = AppUtils2.decryptString("");
                break;
            case 0:
                result = StringUtils.concat(YoutubeConfig.getSiteRoot(), "/app");
                break;
            default:
                result = AppUtils2.decryptString("");
                break;
        }
        return result;
    }
}
