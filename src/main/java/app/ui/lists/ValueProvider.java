/*
 * Returns one of several values from invoke, chosen by the variant fixed at construction, so one
 * class can serve as many Kotlin () -> value lambdas. Depending on the variant, the result is a
 * string array, a decoded string, the default Locale, a new object, or Unit after setting a flag
 * in Options. Variants outside 0 to 28 fall through to a directory path. The return type is
 * Object, so each caller must cast to the type its variant yields.
 */
package app.ui.lists;

import app.support.StringDecoder;
import app.main.handlers.AnalyticsTracker;
import app.main.handlers.LocalMediaServer;

import kotlin.Lazy;
import kotlin.Unit;

import app.defaults.Directories;

import app.support.AppUtils;
import app.support.AppUtils2;
import app.support.MediaTextUtils;
import app.support.TextUtil;

import app.ads.AdLoader;
import app.main.handlers.AppConstants;


import kotlin.jvm.functions.Function0;

import com.at.BaseApplication;
import com.at.MainActivity;
import com.at.components.options.Options;

import java.util.Locale;

public final class ValueProvider implements Function0<Object> {
    /**
     * This field is set once and chooses the branch in invoke, so a given instance always yields
     * the same kind of value.
     */
    public final int variant;

    public ValueProvider(int variant) {
        this.variant = variant;
    }
    
    @Override
    public final Object invoke() {
        // Cases 0 to 28 each return directly. Any other variant, such as -1 or 29, leaves the
        // switch and reaches the path built at the end.
        switch (variant) {
            case 0: {
                String listUrlFormat = BaseApplication.listUrlFormat;
                MediaTextUtils defaultText = MediaTextUtils.INSTANCE;
                Lazy keyLazy = AppUtils.keyLazy;
                // Cases 0 to 2 each build three decoded strings. Each string goes through
                // TextUtil's wrapWithConfiguredAffixes, so the result depends on the affixes
                // configured when invoke runs. A new array is made on every call.
                return new String[]{
                        TextUtil.INSTANCE.wrapWithConfiguredAffixes(StringDecoder.decode("")),
                        TextUtil.INSTANCE.wrapWithConfiguredAffixes(StringDecoder.decode("")),
                        TextUtil.INSTANCE.wrapWithConfiguredAffixes(StringDecoder.decode(""))
                };
            }
            case 1: {
                String listUrlFormat = BaseApplication.listUrlFormat;
                MediaTextUtils defaultText = MediaTextUtils.INSTANCE;
                Lazy keyLazy = AppUtils.keyLazy;
                return new String[]{
                        TextUtil.INSTANCE.wrapWithConfiguredAffixes(StringDecoder.decode("")),
                        TextUtil.INSTANCE.wrapWithConfiguredAffixes(StringDecoder.decode("")),
                        TextUtil.INSTANCE.wrapWithConfiguredAffixes(StringDecoder.decode(""))
                };
            }
            case 2: {
                String listUrlFormat = BaseApplication.listUrlFormat;
                MediaTextUtils defaultText = MediaTextUtils.INSTANCE;
                Lazy keyLazy = AppUtils.keyLazy;
                return new String[]{
                        TextUtil.INSTANCE.wrapWithConfiguredAffixes(StringDecoder.decode("")),
                        TextUtil.INSTANCE.wrapWithConfiguredAffixes(StringDecoder.decode("")),
                        TextUtil.INSTANCE.wrapWithConfiguredAffixes(StringDecoder.decode(""))
                };
            }
            case 3: {
                String listUrlFormat = BaseApplication.listUrlFormat;
                // Cases 3 to 6 return fixed lists of image URLs with 3, 2, 4 and 2 entries. Each
                // call gets a new array, so a caller that changes one does not affect later calls.
                return new String[]{
                        "https://is2-ssl.mzstatic.com/image/thumb/Podcasts114/v4/cb/1c/85/cb1c85c6-66d5-12ed-523f-f19fb211d87f/mza_5622093230606632512.jpg/300x300bb.jpg",
                        "https://is5-ssl.mzstatic.com/image/thumb/Podcasts123/v4/c4/26/c2/c426c202-231b-8587-7b0b-1e8534348288/mza_2531755807306121996.jpg/300x300bb.jpg",
                        "https://images.hearthis.at/c/r/o/_/uploads/9427681/image_track/5234511/w300_h300_q70_m1603264767----cropped_1603264763740.jpg"
                };
            }
            case 4: {
                String listUrlFormat = BaseApplication.listUrlFormat;
                return new String[]{
                        "https:/img.hearthis.at/1/6/6/_/uploads/1108280/image_track/7195845/w300_q70_----1667560108929.jpg",
                        "https://is3-ssl.mzstatic.com/image/thumb/Podcasts115/v4/c3/db/12/c3db12c5-0011-ad27-3865-1b3ba18a2eba/mza_839697858792147784.png/300x300bb.jpg"
                };
            }
            case 5: {
                String listUrlFormat = BaseApplication.listUrlFormat;
                return new String[]{
                        "https://is2-ssl.mzstatic.com/image/thumb/Podcasts116/v4/64/c5/5a/64c55aa9-c866-defe-c8a9-ccdaa0be7445/mza_16113432649654455648.jpg/300x300bb.jpg",
                        "https://is1-ssl.mzstatic.com/image/thumb/Podcasts112/v4/6c/63/3b/6c633b52-af64-442e-dad9-dc03129ea20d/mza_5405562368514507394.jpg/300x300bb.jpg",
                        "https://is5-ssl.mzstatic.com/image/thumb/Podcasts112/v4/2e/41/39/2e41391d-eb18-fd60-d76f-454f47abb1e8/mza_11259700260695944963.jpeg/300x300bb.jpg",
                        "https://img.hearthis.at/c/r/o/_/uploads/516230/image_track/5860347/w300_q70_m1619369267----cropped_1619369260472.jpg"
                };
            }
            case 6: {
                String listUrlFormat = BaseApplication.listUrlFormat;
                return new String[]{
                        "https://img.hearthis.at/1/6/4/_/uploads/116982/image_track/6565784/w300_q70_----1644865947951.jpg",
                        "https://is5-ssl.mzstatic.com/image/thumb/Podcasts122/v4/2c/d5/48/2cd54823-0f3b-94e1-22bd-81713b33c1d0/mza_5007025453333586531.jpg/300x300bb.jpg"
                };
            }
            case 7:
                // Cases 7 to 9, 17 to 24, 26 and 28 each return a single decoded string as Object,
                // which the caller casts to String.
                return StringDecoder.decode("");
            case 8:
                return StringDecoder.decode("");
            case 9:
                return StringDecoder.decode("");
            case 10: {
                AnalyticsTracker lock = BaseApplication.lock;
                // The default Locale is read on each call, so a locale change made since the last
                // call is seen the next time.
                return Locale.getDefault();
            }
            case 11: {
                // Cases 11 and 27 return Unit.INSTANCE with no side effect, so running them does
                // nothing beyond completing.
                return Unit.INSTANCE;
            }
            case 12:
                // A new LocalMediaServer is built on every call, so two calls give two distinct
                // instances.
                return new LocalMediaServer();
            case 13: {
                int requestCode = MainActivity.DEFAULT_MODE;
                // The call marks in Options that the record-audio rationale has been asked. It
                // returns Unit so that it fits a () -> Unit action.
                Options.recordAudioRationaleAsked = true;
                return Unit.INSTANCE;
            }
            case 14: {
                int requestCode = MainActivity.DEFAULT_MODE;
                // Same pattern as case 13, but for the notifications rationale flag.
                Options.notificationsRationaleAsked = true;
                return Unit.INSTANCE;
            }
            case 15:
                // The call clears Options.wifiOnly. Calling it again leaves the flag false.
                Options.wifiOnly = false;
                return Unit.INSTANCE;
            case 16:
                // Each call creates a separate AdLoader.
                return new AdLoader();
            case 17:
                return StringDecoder.decode("");
            case 18:
                return StringDecoder.decode("");
            case 19:
                return StringDecoder.decode("");
            case 20:
                return StringDecoder.decode("");
            case 21:
                return StringDecoder.decode("");
            case 22:
                return StringDecoder.decode("");
            case 23:
                return StringDecoder.decode("");
            case 24:
                return StringDecoder.decode("");
            case 25: {
                int value = AppConstants.defaultTitleRes;
                // The returned value is this literal whatever AppConstants.defaultTitleRes holds.
                return "Interstitial_Android";
            }
            case 26:
                return StringDecoder.decode("");
            case 27:
                return Unit.INSTANCE;
            case 28:
                return StringDecoder.decode("");
        }
        // The fallback appends "/playlist/" to the value of the alarms-directory lazy. For
        // example, "/data/x" becomes "/data/x/playlist/". The value is resolved on first use and
        // cast to String.
        return (String) Directories.alarmsDirectory.getValue() + "/playlist/";
    }
}
