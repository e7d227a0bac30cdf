/*
 * Maps a fixed integer selector to one endpoint value, built on demand when invoke() is called.
 * Most cases read the AppConfig holder's preset28 first so AppConfig is initialised. They then
 * either call one of its URL builders, concatenate a lazily computed host with a StringDecoder
 * result, or return a decoded string directly. Nothing is cached here, so each invoke() re-runs
 * the chosen branch. Because it implements Kotlin's Function0, an instance can be handed to any
 * API that takes a no-argument Kotlin function.
 */
package app.support;

/**
 * Supplies one of several endpoint strings, picked by the selector given at construction.
 */
public final class EndpointValueProvider implements kotlin.jvm.functions.Function0<Object> {
    /**
     * Chooses the branch in invoke(); it is public and final, so it is fixed for the life of the
     * instance.
     */
    public final int selector;

    /**
     * Accepts any int without checking; values outside 0–28, negatives included, are handled by
     * the default branch rather than rejected here.
     */
    public EndpointValueProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // The unused locals below only touch the holder class so that it is initialised first.
        switch (this.selector) {
            case 0: {
                kotlin.Lazy lazy = AppConfig.preset28;
                // Cases 0, 4–6 and 8–12 all go through buildGenreBaseUrl; only case 11 passes a
                // different argument.
                return AppConfig.buildGenreBaseUrl("");
            }
            case 1: {
                kotlin.Lazy lazy2 = AppConfig.preset28;
                // Cases 1, 2 and 13 share buildGenreIndexUrl with the same argument, so they
                // produce the same value.
                return AppConfig.buildGenreIndexUrl("");
            }
            case 2: {
                kotlin.Lazy lazy3 = AppConfig.preset28;
                return AppConfig.buildGenreIndexUrl("");
            }
            case 3: {
                kotlin.Lazy lazy4 = AppConfig.preset28;
                return AppConfig.getApiBaseUrl() + "";
            }
            case 4: {
                kotlin.Lazy lazy5 = AppConfig.preset28;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 5: {
                kotlin.Lazy lazy6 = AppConfig.preset28;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 6: {
                kotlin.Lazy lazy7 = AppConfig.preset28;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 7: {
                kotlin.Lazy lazy8 = AppConfig.preset28;
                // Same expression as SettingValueProvider's case 26: the live-stream path with a
                // decoded suffix appended.
                return AppConfig.getLiveStreamPath() + StringDecoder.decode("");
            }
            case 8: {
                kotlin.Lazy lazy9 = AppConfig.preset28;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 9: {
                kotlin.Lazy lazy10 = AppConfig.preset28;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 10: {
                kotlin.Lazy lazy11 = AppConfig.preset28;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 11: {
                kotlin.Lazy lazy12 = AppConfig.preset28;
                return AppConfig.buildGenreBaseUrl("hh");
            }
            case 12: {
                kotlin.Lazy lazy13 = AppConfig.preset28;
                return AppConfig.buildGenreBaseUrl("");
            }
            case 13: {
                kotlin.Lazy lazy14 = AppConfig.preset28;
                return AppConfig.buildGenreIndexUrl("");
            }
            case 14:
                // The only branch that returns a four-element List instead of a String; casting
                // its result to String throws ClassCastException.
                return kotlin.collections.CollectionsKt.listOf(new String[]{"", "", "", ""});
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
                kotlin.Lazy lazy15 = AppConfig.preset28;
                // Reading hostLazy.getValue() runs its initializer on first use; the cast throws
                // if the Lazy holds a non-String.
                return "https://" + (String) AppConfig.hostLazy.getValue();
            }
            case 21: {
                kotlin.Lazy lazy16 = AppConfig.preset28;
                // Cases 21–24 each append a decoded suffix to the apiHost value, forcing that Lazy
                // on first access.
                return (String) AppConfig.apiHost.getValue() + StringDecoder.decode("");
            }
            case 22: {
                kotlin.Lazy lazy17 = AppConfig.preset28;
                return (String) AppConfig.apiHost.getValue() + StringDecoder.decode("");
            }
            case 23: {
                kotlin.Lazy lazy18 = AppConfig.preset28;
                return (String) AppConfig.apiHost.getValue() + StringDecoder.decode("");
            }
            case 24: {
                kotlin.Lazy lazy19 = AppConfig.preset28;
                return (String) AppConfig.apiHost.getValue() + StringDecoder.decode("");
            }
            case 25:
                return StringDecoder.decode("");
            case 26:
                return StringDecoder.decode("");
            case 27:
                return StringDecoder.decode("");
            case 28: {
                kotlin.Lazy lazy20 = AppConfig.preset28;
                // The decoded value is passed through buildVideoUrl instead of being returned
                // directly.
                return AppConfig.buildVideoUrl(StringDecoder.decode(""));
            }
            default:
                // Any selector not matched above, including negatives, lands here, so an
                // out-of-range value yields a decoded string instead of failing in the switch.
                return StringDecoder.decode("");
        }
    }
}
