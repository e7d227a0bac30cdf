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
                return StringDecoder.decode("");
            case 1:
                return StringDecoder.decode("");
            case 2:
                return StringDecoder.decode("");
            case 3:
                return StringDecoder.decode("");
            case 4: {
                La.o_2 lazy2 = AppUtils.keyLazy;
                return StringDecoder.decode("");
            }
            case 5: {
                La.o_2 lazy2 = AppConfig.defaultGenreItems;
                return K.e_2.n((String) AppConfig.genreUrlLazy.getValue(), StringDecoder.decode(""));
            }
            case 6: {
                La.o_2 lazy2 = AppConfig.defaultGenreItems;
                return K.e_2.n((String) AppConfig.genreUrlLazy.getValue(), StringDecoder.decode(""));
            }
            case 7: {
                La.o_2 lazy2 = AppConfig.defaultGenreItems;
                return K.e_2.n((String) AppConfig.genreUrlLazy.getValue(), StringDecoder.decode(""));
            }
            case 8:
                return StringDecoder.decode("");
            case 9:
                return K.e_2.n((String) AppConfig.defaultGenreItems.getValue(), "");
            case 10:
                return StringDecoder.decode("");
            case 11:
                return StringDecoder.decode("");
            case 12:
                return StringDecoder.decode("");
            case 13:
                return StringDecoder.decode("");
            case 14:
                return StringDecoder.decode("");
            case 15:
                return StringDecoder.decode("");
            case 16:
                return K.e_2.n((String) AppConfig.pathLazy.getValue(), "");
            case 17: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getApiBaseUrl(), "");
            }
            case 18: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getApiBaseUrl(), "");
            }
            case 19: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getApiBaseUrl(), "");
            }
            case 20: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getApiBaseUrl(), "");
            }
            case 21: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getApiBaseUrl(), "");
            }
            case 22: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getApiBaseUrl(), "");
            }
            case 23: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getApiBaseUrl(), "");
            }
            case 24: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getApiBaseUrl(), "");
            }
            case 25: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getApiBaseUrl(), "");
            }
            case 26: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getLiveStreamPath(), StringDecoder.decode(""));
            }
            case 27: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getApiBaseUrl(), "");
            }
            case 28: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return K.e_2.n(AppConfig.getApiBaseUrl(), "");
            }
            default: {
                La.o_2 lazy3 = AppConfig.defaultGenreItems;
                return AppConfig.buildGenreBaseUrl("");
            }
        }
    }
}
