package app.main.handlers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.billing.BillingManager;
import app.subtitles.DefaultChatManager;
import app.subtitles.DependencyBundle;
import app.support.AppUtils;
import app.support.SdkChecks;
import app.ui.DialogUtils;
import app.util2.AppHelpers;
import app.youtube.parse.BillingConnection;
import app.youtube.parse.ProductInfo;
import app.youtube.parse.PurchaseFlowParams;
import app.youtube.parse.PurchaseResult;
import com.at.BaseApplication;
import com.at.MainActivity;
import com.at.PaywallActivity;
import com.at.components.options.Options;
import core.EmptyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Click listener for PaywallActivity. Values 0 to 3 all forward to onImageClick, 4 starts the
 * monthly purchase, and any other value closes the paywall.
 */
public final class PaywallClickListener implements View.OnClickListener {

    public final int value;

    public final PaywallActivity activity;

    public PaywallClickListener(PaywallActivity activity, int value) {
        this.value = value;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.value) {
            case 0: {
                final int clickMode = PaywallActivity.CLICK_MODE_NONE;
                this.activity.onImageClick();
                return;
            }
            case 1: {
                final int clickMode2 = PaywallActivity.CLICK_MODE_NONE;
                this.activity.onImageClick();
                return;
            }
            case 2: {
                final int clickMode3 = PaywallActivity.CLICK_MODE_NONE;
                this.activity.onImageClick();
                return;
            }
            case 3: {
                final int clickMode4 = PaywallActivity.CLICK_MODE_NONE;
                this.activity.onImageClick();
                return;
            }
            case 4: {
                final int clickMode5 = PaywallActivity.CLICK_MODE_NONE;
                final PaywallActivity activity = this.activity;
                final BillingManager instance = BillingManager.instance;
                // Premium users get a toast and no purchase flow. No image-click event is logged
                // for them.
                if (BillingManager.isPremium()) {
                    final DialogUtils instance2 = DialogUtils.instance;
                    DialogUtils.postToastRunnable(activity, 2131886122, 0);
                } else {
                    // A non-empty monthly price leads to building the flow here. Otherwise
                    // BillingManager starts the purchase itself, using the selected-image flag.
                    if (BillingManager.monthlyPrice.length() > 0) {
                        final ProductInfo subscriptionDetails = BillingManager.subscriptionDetails;
                        PurchaseResult result = null;
                        Object outcome = null;
                        if (subscriptionDetails != null) {
                            final String monthlyOfferToken = BillingManager.monthlyOfferToken;
                            // An empty offer token is reported and logged, and no flow is
                            // launched.
                            if (monthlyOfferToken.length() == 0) {
                                DialogUtils.instance.reportAndNotify();
                                AppHelpers.logFirebaseEvent("purchase_error_empty_token", new String[0][]);
                            } else {
                                final DefaultChatManager paramsBuilder = new DefaultChatManager(3, false);
                                paramsBuilder.setProduct(subscriptionDetails);
                                // This cannot throw here, because an empty token was handled
                                // above.
                                if (TextUtils.isEmpty(monthlyOfferToken)) {
                                    throw new IllegalArgumentException("offerToken can not be empty");
                                }
                                paramsBuilder.token = monthlyOfferToken;
                                final List list = app.ads.AppUtils.singletonList2(paramsBuilder.build());
                                final DependencyBundle flowBuilder = PurchaseFlowParams.newBuilder();
                                flowBuilder.items = new ArrayList<>(list);
                                final PurchaseFlowParams params = flowBuilder.build();
                                final BillingConnection billingClient = BillingManager.billingClient;
                                // Without a billing client, outcome stays null and the error below
                                // is reported.
                                if (billingClient != null) {
                                    result = billingClient.launchBillingFlow(activity, params);
                                    outcome = result;
                                }
                                // A missing result or any non-zero response code is reported and
                                // logged.
                                if (outcome == null || result.responseCode != 0) {
                                    DialogUtils.instance.reportAndNotify();
                                    AppHelpers.logFirebaseEvent("purchase_error_billing_flow", new String[0][]);
                                }
                            }
                            // Set whenever details exist, so the missing-details report below is
                            // skipped, even after a flow error.
                            outcome = EmptyResult.INSTANCE;
                        }
                        // outcome is null here only when subscriptionDetails was missing or the
                        // branch never assigned it.
                        if (outcome == null) {
                            DialogUtils.instance.reportAndNotify();
                            AppHelpers.logPurchaseError("monthly", "paywall");
                        }
                    } else {
                        BillingManager.startSubscriptionPurchase(activity.firstImageSelected, activity);
                    }
                    // Logged for every non-premium click, whether or not a flow started. Example:
                    // image index 2 gives "paywall_click_image_2".
                    AppHelpers.logEventSimple("paywall_click_image_" + activity.imageIndex);
                }
                return;
            }
            default: {
                final int clickMode6 = PaywallActivity.CLICK_MODE_NONE;
                final PaywallActivity activity = this.activity;
                PaywallState.closed = true;
                activity.finish();
                // Bring the main screen back when it is sitting in picture-in-picture mode.
                if (SdkChecks.isPipSupported() && Options.pip) {
                    final Activity mainActivity = BaseApplication.mainActivity;
                    if (mainActivity != null && AppUtils.isActivityAlive(mainActivity) && SdkChecks.isPipSupported() && mainActivity.isInPictureInPictureMode()) {
                        final Intent intent = new Intent(activity, MainActivity.class);
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(268435456);
                        activity.startActivity(intent);
                    }
                }
                return;
            }
        }
    }
}
