/*
 * Waits for the Vungle SDK to initialize and then builds and loads a banner for the adapter. On
 * error the AdError goes to the listener returned by VungleInterstitialAdapter.j, when there is
 * one. On success a new RelativeLayout is handed to the adapter, and a banner built from the
 * context, placementId and adConfig is laid out centered and loaded.
 */
package ads.vungle;

import app.lottie.AdapterListener;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.ads.mediation.vungle.VungleInitializer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.vungle.ads.D_2;
import com.vungle.ads.E_2;
import com.vungle.mediation.VungleInterstitialAdapter;

public final class VungleBannerLoader implements VungleInitializer.VungleInitializationListener {
    public final VungleInterstitialAdapter adapter;
    public final D_2 adConfig;
    public final AdSize adSize;
    public final Context context;
    public final String placementId;

    public VungleBannerLoader(VungleInterstitialAdapter vungleInterstitialAdapter, Context context, AdSize adSize, D_2 d_2, String str) {
        this.adapter = vungleInterstitialAdapter;
        this.context = context;
        this.adSize = adSize;
        this.adConfig = d_2;
        this.placementId = str;
    }

    @Override
    public final void onInitializeError(AdError adError) {
        adError.toString();
        if (VungleInterstitialAdapter.j(this.adapter) != null) {
            VungleInterstitialAdapter.j(this.adapter).onAdFailedToLoad(this.adapter, adError);
        }
    }

    @Override
    public final void onInitializeSuccess() {
        Context vungleContext = this.context;
        RelativeLayout relativeLayout = new RelativeLayout(vungleContext);
        VungleInterstitialAdapter.m(this.adapter, relativeLayout);
        int actualHeight = this.adSize.getHeightInPixels(vungleContext);
        // A non-positive pixel height from adSize falls back to adConfig's height scaled by screen
        // density and rounded: 50 at density 2.75 gives 137.5, rounded to 138.
        if (actualHeight <= 0) {
            float density = vungleContext.getResources().getDisplayMetrics().density;
            actualHeight = Math.round(this.adConfig.getHeight() * density);
        }
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(this.adSize.getWidthInPixels(vungleContext), actualHeight);
        VungleInterstitialAdapter.h(this.adapter).setLayoutParams(layoutParam);
        VungleInterstitialAdapter.l(this.adapter, new E_2(vungleContext, this.placementId, this.adConfig));
        VungleInterstitialAdapter.g(this.adapter).setAdListener(new AdapterListener(this.adapter, 13));
        // -2 is WRAP_CONTENT, rules 14 and 15 are CENTER_HORIZONTAL and CENTER_VERTICAL, and -1 is
        // TRUE, so the banner sits centered at its own size.
        RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams(-2, -2);
        bannerLp.addRule(14, -1);
        bannerLp.addRule(15, -1);
        VungleInterstitialAdapter.h(this.adapter).addView(VungleInterstitialAdapter.g(this.adapter), bannerLp);
        // The ad listener is attached and the view added before load is called, so the load starts
        // on a fully wired banner.
        VungleInterstitialAdapter.g(this.adapter).load(null);
    }
}
