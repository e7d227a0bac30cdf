/*
 * Holds shared values read elsewhere: plain strings and timings, fixed resource ids, ordered lists
 * of ActionItem pairs, and plan values computed lazily. The static block runs once, when the class
 * is first initialized, and fills every field that needs code, so each list is built before any
 * reader can see it.
 */
package app.main.handlers;

import app.action.ActionItem;
import app.support.AppUtils;
import app.support.StringDecoder;
import app.ui.lists.ValueProvider;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Abstract and made only of static members; nothing here needs an instance.
 */
public abstract class AppConstants {

    public static final int defaultTitleRes;
    public static final int defaultSubtitleRes;
    public static final float cornerRadius = 18.0f;
    public static final String echoLifetimeKey = "echo_lifetime";
    public static final String premiumTier = "premium";
    public static final String weeklyPeriod = "weekly";
    /** The interstitial waterfall: one entry per network, its letter then its unit id (hidden configuration). */
    public static final List<String> adOrder = java.util.Collections.emptyList();
    /** The Unity Ads game id (hidden configuration). */
    public static final String unityGameId = app.support.StringDecoder.INSTANCE.decode("");
    /** Least time between two interstitials, in milliseconds. */
    public static final long adInterval = 60000L;
    /** How long the start cover stays over the main screen while an ad may come up, in milliseconds. */
    public static final long adDelay = 3000L;
    /**
     * Each plan Lazy wraps a ValueProvider chosen by index (7 monthly, 8 yearly, 9 lifetime) and
     * computes its value on first access rather than at class load.
     */
    public static final Lazy monthlyPlan = app.util4.AppUtils.createUnsafeLazy(new ValueProvider(7));
    public static final Lazy yearlyPlan = app.util4.AppUtils.createUnsafeLazy(new ValueProvider(8));
    public static final String moonUrl = "https://www.musicapp.example/moon";
    public static final List<ActionItem> iconPlans;
    public static final List<ActionItem> compactPlans;
    public static final List<ActionItem> featureList;
    public static final List<ActionItem> altFeatureList;
    public static final List<ActionItem> defaultFeatures;
    public static final int defaultIconRes;
    public static final Lazy lifetimePlan;

    static {
        // Reading this non-constant static field forces AppUtils to be initialized before the
        // lists below are built.
        final Lazy lazyConfig = AppUtils.keyLazy;
        StringDecoder.INSTANCE.decode("");
        defaultTitleRes = 2131887300;
        defaultSubtitleRes = 2131886557;
        // Each ActionItem pairs a string resource id with a drawable resource id, and listOf keeps
        // the order as written; five entries here, while compactPlans keeps four by dropping the
        // second.
        iconPlans = CollectionsKt.listOf(new ActionItem[]{new ActionItem(2131886205, 2131231221), new ActionItem(2131886399, 2131231172), new ActionItem(2131887269, 2131231398), new ActionItem(2131887195, 2131231405), new ActionItem(2131887300, 2131231399)});
        compactPlans = CollectionsKt.listOf(new ActionItem[]{new ActionItem(2131886205, 2131231221), new ActionItem(2131887195, 2131231405), new ActionItem(2131887269, 2131231398), new ActionItem(2131887300, 2131231399)});
        featureList = CollectionsKt.listOf(new ActionItem[]{new ActionItem(2131887300, 2131231399), new ActionItem(2131887269, 2131231398)});
        altFeatureList = CollectionsKt.listOf(new ActionItem[]{new ActionItem(2131887195, 2131231405), new ActionItem(2131887269, 2131231398)});
        // Points at the same list object as featureList, so it has to come after the line that
        // builds featureList; placed earlier it would read null.
        defaultFeatures = AppConstants.featureList;
        defaultIconRes = 2131231227;
        lifetimePlan = app.util4.AppUtils.createUnsafeLazy(new ValueProvider(9));
    }
}
