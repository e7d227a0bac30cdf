package app.support;

import android.text.TextUtils;

import app.functions.Callback;
import app.kotlin.Unit;
import app.tasks.SliderPagerAdapter;
import app.playback.SearchLauncher;

import java.util.Locale;

public final class StringSupplier implements Callback {
    public final int index;

    public StringSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object result = unit;
        switch (this.index) {
            case 28:
                result = YoutubeConfig.buildGenreIndexUrl("");
                break;
            case 27:
                result = SliderPagerAdapter.getString(2131887543);
                break;
            case 26:
                result = YoutubeConfig.buildPlaylistImageUrl(YoutubeConfig.getSubscriptionPath());
                break;
            case 25:
                SearchLauncher.openTopChart();
                break;
            case 24:
                SearchLauncher.openRecentChart();
                break;
            case 23:
                result = SliderPagerAdapter.getString(2131887537);
                break;
            case 22:
                result = YoutubeConfig.buildPlaylistImageUrl(YoutubeConfig.getFeedPath());
                break;
            case 21:
                result = AppStringSupplier.getString(2131887539);
                break;
            case 20:
                SearchLauncher.startSleepTimer(2131886651);
                break;
            case 19:
                result = AppStringSupplier.getString(2131886651);
                break;
            case 18:
                result = YoutubeConfig.buildGenreIndexUrl("");
                break;
            case 17:
                SearchLauncher.startSleepTimer(2131886712);
                break;
            case 16:
                result = AppStringSupplier.getString(2131886712);
                break;
            case 15:
                result = YoutubeConfig.buildGenreIndexUrl("");
                break;
            case 14:
                SearchLauncher.startSleepTimer(2131886660);
                break;
            case 13:
                result = AppStringSupplier.getString(2131886660);
                break;
            case 12:
                result = YoutubeConfig.buildGenreIndexUrl("");
                break;
            case 11:
                SearchLauncher.startSleepTimer(2131886704);
                break;
            case 10:
                result = AppStringSupplier.getString(2131886704);
                break;
            case 9:
                result = YoutubeConfig.buildGenreIndexUrl("");
                break;
            case 8:
                result = AppStringSupplier.getString(2131887539);
                break;
            case 7:
                SearchLauncher.startSleepTimer(2131886649);
                break;
            case 6:
                result = AppStringSupplier.getString(2131886649);
                break;
            case 5:
                result = AppUtils2.decryptString("");
                break;
            case 4:
                result = AppUtils2.decryptString("");
                break;
            case 3:
                result = AppUtils2.decryptString("");
                break;
            case 2:
                result = AppUtils2.decryptString("");
                break;
            case 1:
                result = AppUtils2.decryptString("");
                break;
            case 0:
                result = Boolean.valueOf(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0);
                break;
            default:
                result = AppStringSupplier.getString(2131886681);
                break;
        }
        return result;
    }

    public StringSupplier(SliderPagerAdapter adapter, int index) {
        this.index = index;
    }
}
