package app.main.handlers;

import app.action.ActionItem;
import app.support.AppUtils;
import app.ui.lists.ValueProvider;
import collect.ArrayUtils;
import core.LazyValue;
import lazyinit.LazyFactory;

import java.util.List;

/**
 * Static paywall configuration: resource ids, plan keys and feature lists. The lists are built
 * once in the static initializer.
 */
public abstract class AppConstants {

    public static final int defaultTitleRes;
    public static final int defaultSubtitleRes;
    public static final float cornerRadius = 18.0f;
    public static final String echoLifetimeKey = "echo_lifetime";
    public static final String premiumTier = "premium";
    public static final String weeklyPeriod = "weekly";
    public static final LazyValue monthlyPlan = LazyFactory.create(new ValueProvider(7));
    public static final LazyValue yearlyPlan = LazyFactory.create(new ValueProvider(8));
    public static final String moonUrl = "https://www.musicapp.example/moon";
    public static final List<ActionItem> iconPlans;
    public static final List<ActionItem> compactPlans;
    public static final List<ActionItem> featureList;
    public static final List<ActionItem> altFeatureList;
    public static final List<ActionItem> defaultFeatures;
    public static final int defaultIconRes;
    public static final LazyValue lifetimePlan;

    static {
        final LazyValue lazyConfig = AppUtils.lazyConfig;
        // The return value of this call is not kept.
        AppUtils.decryptAes("lVwvgHZ90cz9osIsWX1uWbWFr4aILHsozSlAkmib3DqyTedIQeVmLVK+tmf3UFr8RRdILZikJZHzbCu+/kec1R9gxs0AmGV45RLCynCgJ6Q=");
        defaultTitleRes = 2131887300;
        defaultSubtitleRes = 2131886557;
        // compactPlans drops the second entry of iconPlans and swaps the third and fourth entries.
        iconPlans = ArrayUtils.listOf(new ActionItem[]{new ActionItem(2131886205, 2131231221), new ActionItem(2131886399, 2131231172), new ActionItem(2131887269, 2131231398), new ActionItem(2131887195, 2131231405), new ActionItem(2131887300, 2131231399)});
        compactPlans = ArrayUtils.listOf(new ActionItem[]{new ActionItem(2131886205, 2131231221), new ActionItem(2131887195, 2131231405), new ActionItem(2131887269, 2131231398), new ActionItem(2131887300, 2131231399)});
        featureList = ArrayUtils.listOf(new ActionItem[]{new ActionItem(2131887300, 2131231399), new ActionItem(2131887269, 2131231398)});
        altFeatureList = ArrayUtils.listOf(new ActionItem[]{new ActionItem(2131887195, 2131231405), new ActionItem(2131887269, 2131231398)});
        // defaultFeatures is the same list instance as featureList, not a copy.
        defaultFeatures = AppConstants.featureList;
        defaultIconRes = 2131231227;
        lifetimePlan = LazyFactory.create(new ValueProvider(9));
    }
}
