/*
 * Maps a fixed integer selector to one setting value, built on demand when invoke() is called.
 * Cases 0–28 and the default branch each return a String. Some cases decode a value directly.
 * Others first touch the AppUtils or AppConfig holder, then combine a lazily computed value or an
 * AppConfig builder result with a suffix. Because nothing is cached, each invoke() repeats the
 * selected computation, though the Lazy values it reads run their initializers only on first
 * access.
 */
package app.support;

/**
 * Supplies one of several string values, picked by the selector given at construction.
 */
public final class SettingValueProvider implements kotlin.jvm.functions.Function0<Object> {
    /**
     * Read only by invoke(); fixed at construction, with no range check.
     */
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
                // Case 4 touches AppUtils.keyLazy rather than AppConfig, so it is AppUtils that
                // gets initialised before decoding.
                kotlin.Lazy lazy2 = AppUtils.keyLazy;
                return StringDecoder.decode("");
            }
            case 5: {
                kotlin.Lazy lazy2 = AppConfig.preset28;
                // Cases 5–7 append a decoded suffix to genreUrlLazy's value; reading it forces
                // that Lazy and casts to String.
                return (String) AppConfig.genreUrlLazy.getValue() + StringDecoder.decode("");
            }
            case 6: {
                kotlin.Lazy lazy2 = AppConfig.preset28;
                return (String) AppConfig.genreUrlLazy.getValue() + StringDecoder.decode("");
            }
            case 7: {
                kotlin.Lazy lazy2 = AppConfig.preset28;
                return (String) AppConfig.genreUrlLazy.getValue() + StringDecoder.decode("");
            }
            case 8:
                return StringDecoder.decode("");
            case 9:
                // Here preset28 is actually evaluated and its value used, instead of only being
                // referenced to trigger AppConfig initialisation.
                return (String) AppConfig.preset28.getValue() + "";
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
                // pathLazy is read without first touching preset28, so AppConfig initialisation
                // happens through this access itself.
                return (String) AppConfig.pathLazy.getValue() + "";
            case 17: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                // Cases 17–25, 27 and 28 run the identical expression, so those selectors all
                // produce the same value.
                return AppConfig.getApiBaseUrl() + "";
            }
            case 18: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                return AppConfig.getApiBaseUrl() + "";
            }
            case 19: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                return AppConfig.getApiBaseUrl() + "";
            }
            case 20: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                return AppConfig.getApiBaseUrl() + "";
            }
            case 21: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                return AppConfig.getApiBaseUrl() + "";
            }
            case 22: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                return AppConfig.getApiBaseUrl() + "";
            }
            case 23: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                return AppConfig.getApiBaseUrl() + "";
            }
            case 24: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                return AppConfig.getApiBaseUrl() + "";
            }
            case 25: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                return AppConfig.getApiBaseUrl() + "";
            }
            case 26: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                // Case 26 is the one selector from 17 to 28 that uses the live-stream path instead
                // of the API base URL.
                return AppConfig.getLiveStreamPath() + StringDecoder.decode("");
            }
            case 27: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                return AppConfig.getApiBaseUrl() + "";
            }
            case 28: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                return AppConfig.getApiBaseUrl() + "";
            }
            default: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                // Unmatched selectors fall back to buildGenreBaseUrl, whereas
                // EndpointValueProvider's default returns a decoded string directly.
                return AppConfig.buildGenreBaseUrl("");
            }
        }
    }
}
