package app.support;

/**
 * Supplies one of several endpoint strings, picked by the selector given at construction.
 */
public final class EndpointValueProvider implements Wa.a_2 {
    public final int selector;

    public EndpointValueProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // The unused locals below only touch the holder class so that it is initialised first.
        switch (this.selector) {
            case 0: {
                La.o_2 lazy = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildGenreBaseUrl("");
            }
            case 1: {
                La.o_2 lazy2 = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildGenreIndexUrl("");
            }
            case 2: {
                La.o_2 lazy3 = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildGenreIndexUrl("");
            }
            case 3: {
                La.o_2 lazy4 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getApiBaseUrl(), "");
            }
            case 4: {
                La.o_2 lazy5 = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildGenreBaseUrl("");
            }
            case 5: {
                La.o_2 lazy6 = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildGenreBaseUrl("");
            }
            case 6: {
                La.o_2 lazy7 = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildGenreBaseUrl("");
            }
            case 7: {
                La.o_2 lazy8 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n(YoutubeConfig.getLiveStreamPath(), AppUtils2.decryptString(""));
            }
            case 8: {
                La.o_2 lazy9 = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildGenreBaseUrl("");
            }
            case 9: {
                La.o_2 lazy10 = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildGenreBaseUrl("");
            }
            case 10: {
                La.o_2 lazy11 = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildGenreBaseUrl("");
            }
            case 11: {
                La.o_2 lazy12 = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildGenreBaseUrl("hh");
            }
            case 12: {
                La.o_2 lazy13 = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildGenreBaseUrl("");
            }
            case 13: {
                La.o_2 lazy14 = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildGenreIndexUrl("");
            }
            case 14:
                return Ma.m_2.R(new String[]{"", "", "", ""});
            case 15:
                return AppUtils2.decryptString("");
            case 16:
                return AppUtils2.decryptString("");
            case 17:
                return AppUtils2.decryptString("");
            case 18:
                return AppUtils2.decryptString("");
            case 19:
                return AppUtils2.decryptString("");
            case 20: {
                La.o_2 lazy15 = YoutubeConfig.defaultGenreItems;
                return e0.l_2.k("https://", (String) YoutubeConfig.hostLazy.getValue());
            }
            case 21: {
                La.o_2 lazy16 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n((String) YoutubeConfig.apiHostLazy.getValue(), AppUtils2.decryptString(""));
            }
            case 22: {
                La.o_2 lazy17 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n((String) YoutubeConfig.apiHostLazy.getValue(), AppUtils2.decryptString(""));
            }
            case 23: {
                La.o_2 lazy18 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n((String) YoutubeConfig.apiHostLazy.getValue(), AppUtils2.decryptString(""));
            }
            case 24: {
                La.o_2 lazy19 = YoutubeConfig.defaultGenreItems;
                return K.e_2.n((String) YoutubeConfig.apiHostLazy.getValue(), AppUtils2.decryptString(""));
            }
            case 25:
                return AppUtils2.decryptString("");
            case 26:
                return AppUtils2.decryptString("");
            case 27:
                return AppUtils2.decryptString("");
            case 28: {
                La.o_2 lazy20 = YoutubeConfig.defaultGenreItems;
                return YoutubeConfig.buildVideoUrl(AppUtils2.decryptString(""));
            }
            default:
                return AppUtils2.decryptString("");
        }
    }
}
