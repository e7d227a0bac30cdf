package app.support;

/**
 * Supplies one of several string values, picked by the selector given at construction.
 */
public final class SettingValueProvider implements Wa.a_2 {
    public final int selector;

    public SettingValueProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // The unused locals below only touch the holder class so that it is initialised first.
        switch (this.selector) {
            case 0:
                return AppUtils2.decryptString("");
            case 1:
                return AppUtils2.decryptString("");
            case 2:
                return AppUtils2.decryptString("");
            case 3:
                return AppUtils2.decryptString("");
            case 4: {
                La.o_2 lazy2 = AppUtils.keyLazy;
                return AppUtils.decodeSecret("");
            }
            case 5: {
                La.o_2 lazy2 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n((String) YoutubeConfig.genreUrlLazy.getValue(), AppUtils2.decryptString(""));
            }
            case 6: {
                La.o_2 lazy2 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n((String) YoutubeConfig.genreUrlLazy.getValue(), AppUtils2.decryptString(""));
            }
            case 7: {
                La.o_2 lazy2 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n((String) YoutubeConfig.genreUrlLazy.getValue(), AppUtils2.decryptString(""));
            }
            case 8:
                return AppUtils2.decryptString("");
            case 9:
                return K.e_2.n((String) YoutubeConfig.defaultGenreItems.getValue(), "");
            case 10:
                return AppUtils2.decryptString("");
            case 11:
                return AppUtils2.decryptString("");
            case 12:
                return AppUtils2.decryptString("");
            case 13:
                return AppUtils2.decryptString("");
            case 14:
                return AppUtils2.decryptString("");
            case 15:
                return AppUtils2.decryptString("");
            case 16:
                return K.e_2.n((String) YoutubeConfig.pathLazy.getValue(), "");
            case 17: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getApiBaseUrl(), "");
            }
            case 18: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getApiBaseUrl(), "");
            }
            case 19: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getApiBaseUrl(), "");
            }
            case 20: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getApiBaseUrl(), "");
            }
            case 21: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getApiBaseUrl(), "");
            }
            case 22: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getApiBaseUrl(), "");
            }
            case 23: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getApiBaseUrl(), "");
            }
            case 24: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getApiBaseUrl(), "");
            }
            case 25: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getApiBaseUrl(), "");
            }
            case 26: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getLiveStreamPath(), AppUtils2.decryptString(""));
            }
            case 27: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getApiBaseUrl(), "");
            }
            case 28: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getApiBaseUrl(), "");
            }
            default: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildGenreBaseUrl("");
            }
        }
    }
}
