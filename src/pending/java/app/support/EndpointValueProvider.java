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
                La.o_2 lazy = AppConfig.defaultGenreItems;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 1: {
                La.o_2 lazy2 = AppConfig.defaultGenreItems;
                return AppConfig.buildGenreIndexUrl("");
            }
            case 2: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return AppConfig.buildGenreIndexUrl("");
            }
            case 3: {
                La.o_2 lazy4 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getApiBaseUrl(), "");
            }
            case 4: {
                La.o_2 lazy5 = AppConfig.defaultGenreItems;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 5: {
                La.o_2 lazy6 = AppConfig.defaultGenreItems;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 6: {
                La.o_2 lazy7 = AppConfig.defaultGenreItems;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 7: {
                La.o_2 lazy8 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getLiveStreamPath(), StringDecoder.decode(""));
            }
            case 8: {
                La.o_2 lazy9 = AppConfig.defaultGenreItems;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 9: {
                La.o_2 lazy10 = AppConfig.defaultGenreItems;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 10: {
                La.o_2 lazy11 = AppConfig.defaultGenreItems;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 11: {
                La.o_2 lazy12 = AppConfig.defaultGenreItems;
                return AppConfig.buildGenreBaseUrl("hh");
            }
            case 12: {
                La.o_2 lazy13 = AppConfig.defaultGenreItems;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 13: {
                La.o_2 lazy14 = AppConfig.defaultGenreItems;
                return AppConfig.buildGenreIndexUrl("");
            }
            case 14:
                return Ma.m_2.R(new String[]{"", "", "", ""});
            case 15:
                return StringDecoder.decode("");
            case 16:
                return StringDecoder.decode("");
            case 17:
                return StringDecoder.decode("");
            case 18:
                return StringDecoder.decode("");
            case 19:
                return StringDecoder.decode("");
            case 20: {
                La.o_2 lazy15 = AppConfig.defaultGenreItems;
                return e0.l_2.k("https://", (String) AppConfig.hostLazy.getValue());
            }
            case 21: {
                La.o_2 lazy16 = AppConfig.defaultGenreItems;
                return K.e_2.n((String) AppConfig.apiHostLazy.getValue(), StringDecoder.decode(""));
            }
            case 22: {
                La.o_2 lazy17 = AppConfig.defaultGenreItems;
                return K.e_2.n((String) AppConfig.apiHostLazy.getValue(), StringDecoder.decode(""));
            }
            case 23: {
                La.o_2 lazy18 = AppConfig.defaultGenreItems;
                return K.e_2.n((String) AppConfig.apiHostLazy.getValue(), StringDecoder.decode(""));
            }
            case 24: {
                La.o_2 lazy19 = AppConfig.defaultGenreItems;
                return K.e_2.n((String) AppConfig.apiHostLazy.getValue(), StringDecoder.decode(""));
            }
            case 25:
                return StringDecoder.decode("");
            case 26:
                return StringDecoder.decode("");
            case 27:
                return StringDecoder.decode("");
            case 28: {
                La.o_2 lazy20 = AppConfig.defaultGenreItems;
                return AppConfig.buildVideoUrl(StringDecoder.decode(""));
            }
            default:
                return StringDecoder.decode("");
        }
    }
}
