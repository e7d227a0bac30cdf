/*
 * Runs one of the numbered tasks 0–28, or a default, chosen by index through Function0. Some
 * indexes return a string built by AppConfig, SliderAdapter.getString or StringDecoder. Others
 * open a screen through SearchLauncher and return Unit, and index 0 returns a Boolean. Callers
 * must know which type their index yields before casting the result.
 */
package app.support;

import android.text.TextUtils;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.home.SliderAdapter;
import app.playback.SearchLauncher;

import java.util.Locale;

public final class StringSupplier implements Function0<Object> {
    public final int index;

    public StringSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Action cases leave result as Unit, so indexes 25, 24, 20, 17, 14, 11 and 7 all return
        // Unit.
        Object result = unit;
        switch (this.index) {
            // Genre cases run in groups. For example, 16 decodes 2131886712, 17 opens that genre
            // with the same id, and 18 builds the genre index URL. Indexes 10–12 and 13–15 follow
            // the same pattern, while 6/7 and 19/20 pair a decode with an open.
            case 28:
                // Makes the same call as indexes 9, 12, 15 and 18.
                result = AppConfig.buildGenreIndexUrl("");
                break;
            case 27:
                result = SliderAdapter.getString(2131887543);
                break;
            case 26:
                result = AppConfig.buildPlaylistImageUrl(AppConfig.getSubscriptionPath());
                break;
            case 25:
                SearchLauncher.openTopChart();
                break;
            case 24:
                SearchLauncher.openRecentChart();
                break;
            case 23:
                result = SliderAdapter.getString(2131887537);
                break;
            case 22:
                result = AppConfig.buildPlaylistImageUrl(AppConfig.feedPath());
                break;
            case 21:
                result = StringDecoder.decode(2131887539);
                break;
            case 20:
                SearchLauncher.openGenre(2131886651);
                break;
            case 19:
                result = StringDecoder.decode(2131886651);
                break;
            case 18:
                result = AppConfig.buildGenreIndexUrl("");
                break;
            case 17:
                SearchLauncher.openGenre(2131886712);
                break;
            case 16:
                result = StringDecoder.decode(2131886712);
                break;
            case 15:
                result = AppConfig.buildGenreIndexUrl("");
                break;
            case 14:
                SearchLauncher.openGenre(2131886660);
                break;
            case 13:
                result = StringDecoder.decode(2131886660);
                break;
            case 12:
                result = AppConfig.buildGenreIndexUrl("");
                break;
            case 11:
                SearchLauncher.openGenre(2131886704);
                break;
            case 10:
                result = StringDecoder.decode(2131886704);
                break;
            case 9:
                result = AppConfig.buildGenreIndexUrl("");
                break;
            case 8:
                // Index 8 and index 21 decode the same resource id.
                result = StringDecoder.decode(2131887539);
                break;
            case 7:
                SearchLauncher.openGenre(2131886649);
                break;
            case 6:
                result = StringDecoder.decode(2131886649);
                break;
            case 5:
                result = StringDecoder.decode("");
                break;
            case 4:
                result = StringDecoder.decode("");
                break;
            case 3:
                result = StringDecoder.decode("");
                break;
            case 2:
                result = StringDecoder.decode("");
                break;
            case 1:
                result = StringDecoder.decode("");
                break;
            case 0:
                // getLayoutDirectionFromLocale returns 0 for left-to-right, so true means the
                // default locale lays out right-to-left.
                result = Boolean.valueOf(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0);
                break;
            default:
                // Reached for any index above 28 or below 0.
                result = StringDecoder.decode(2131886681);
                break;
        }
        return result;
    }

    public StringSupplier(SliderAdapter adapter, int index) {

        this.index = index;
    }
}
