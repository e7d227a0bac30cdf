/*
 * Waits for the Vungle SDK to initialize before creating an interstitial. An initialization error
 * is passed straight to the mediation listener given at construction. Success builds a q_2 from
 * the context, placementId and adConfig, gives it to the adapter, attaches an
 * InterstitialAdListener and starts loading.
 */
package ads.vungle;

import android.content.Context;

import com.google.ads.mediation.vungle.VungleInitializer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.vungle.ads.q_2;
import com.vungle.mediation.VungleInterstitialAdapter;

import listeners.InterstitialAdListener;

public final class VungleInterstitialLoader implements VungleInitializer.VungleInitializationListener {
    public final com.vungle.ads.b_2 adConfig;
    public final Context context;
    public final String placementId;
    public final VungleInterstitialAdapter adapter;
    public final MediationInterstitialListener listener;

    public VungleInterstitialLoader(VungleInterstitialAdapter adapter, Context context, String str, com.vungle.ads.b_2 adConfig, MediationInterstitialListener listener) {
        this.adapter = adapter;
        this.context = context;
        this.placementId = str;
        this.adConfig = adConfig;
        this.listener = listener;
    }

    @Override
    public final void onInitializeError(AdError adError) {
        // Unlike the success path, listener is used without a null check, so it must not be null
        // when an error arrives.
        this.listener.onAdFailedToLoad(this.adapter, adError);
        adError.toString();
    }

    @Override
    public final void onInitializeSuccess() {
        VungleInterstitialAdapter.n(this.adapter, new q_2(this.context, this.placementId, this.adConfig));
        VungleInterstitialAdapter.i(this.adapter).setAdListener(new InterstitialAdListener(this.adapter));
        // The listener is set before load, so the load runs with it already in place.
        VungleInterstitialAdapter.i(this.adapter).load(null);
    }
}
