/*
 * Click listener for the paywall screen, with its value fixed at construction. Values 0 to 3
 * forward to onImageClick, 4 starts the monthly subscription purchase through BillingManager, and
 * any other value closes the paywall. The purchase path reads product details, the offer token and
 * the billing client from BillingManager, builds BillingFlowParams and launches the flow; each
 * failure is reported with reportAndNotify and logged as an analytics event. Closing sets
 * PaywallState.closed and can bring MainActivity back from picture-in-picture.
 */
package app.main.handlers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.billing.BillingManager;
import app.support.AppUtils;
import app.support.SdkChecks;
import app.ui.DialogUtils;
import app.util2.AppHelpers;
import app.PaywallState;
import client.StoreClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.at.BaseApplication;
import com.at.MainActivity;
import com.at.PaywallActivity;
import com.at.components.options.Options;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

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
                final BillingManager instance = BillingManager.INSTANCE;
                // A premium user only gets a toast, and no purchase starts.
                if (BillingManager.isPremium()) {
                    final DialogUtils instance2 = DialogUtils.INSTANCE;
                    DialogUtils.postToastRunnable(activity, 2131886122, 0);
                } else {
                    // With a non-empty monthly price the flow is built here; an empty price falls
                    // back to BillingManager.purchaseSubscription with the first selected image.
                    if (BillingManager.INSTANCE.getMonthlyPrice().length() > 0) {
                        final ProductDetails subscriptionDetails = BillingManager.INSTANCE.getSubscriptionDetails();
                        BillingResult result = null;
                        Object outcome = null;
                        // Without subscription details outcome stays null, which leads to the
                        // "monthly"/"paywall" purchase error at the end.
                        if (subscriptionDetails != null) {
                            final String monthlyOfferToken = BillingManager.INSTANCE.getMonthlyOfferToken();
                            // An empty offer token is reported and logged as
                            // purchase_error_empty_token, and no flow is launched.
                            if (monthlyOfferToken.length() == 0) {
                                DialogUtils.INSTANCE.reportAndNotify();
                                AppHelpers.logAnalyticsEvent("purchase_error_empty_token", new String[0][]);
                            } else {
                                final BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                                paramsBuilder.setProductDetails(subscriptionDetails);
                                if (TextUtils.isEmpty(monthlyOfferToken)) {
                                    throw new IllegalArgumentException("offerToken can not be empty");
                                }
                                paramsBuilder.setOfferToken(monthlyOfferToken);
                                // A single ProductDetailsParams is wrapped in a list and copied
                                // into an ArrayList for the flow builder.
                                final List list = java.util.Collections.singletonList(paramsBuilder.build());
                                final BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                                flowBuilder.setProductDetailsParamsList(new ArrayList<>(list));
                                final BillingFlowParams params = flowBuilder.build();
                                final StoreClient billingClient = BillingManager.INSTANCE.getBillingClient();
                                if (billingClient != null) {
                                    result = billingClient.launchBillingFlow(activity, params);
                                    outcome = result;
                                }
                                // Response code 0 is the library's OK code; a missing client or
                                // any other code is reported and logged as
                                // purchase_error_billing_flow.
                                if (outcome == null || result.getResponseCode() != 0) {
                                    DialogUtils.INSTANCE.reportAndNotify();
                                    AppHelpers.logAnalyticsEvent("purchase_error_billing_flow", new String[0][]);
                                }
                            }
                            // Set whenever details exist, whatever happened above, so the null
                            // check below only fires when details were missing.
                            outcome = Unit.INSTANCE;
                        }
                        if (outcome == null) {
                            DialogUtils.INSTANCE.reportAndNotify();
                            AppHelpers.logPurchaseError("monthly", "paywall");
                        }
                    } else {
                        BillingManager.purchaseSubscription(activity.getFirstImageSelected(), activity);
                    }
                    // Logged on both the flow path and the fallback path, with the current image
                    // index in the event name, e.g. paywall_click_image_2.
                    AppHelpers.logEventSimple("paywall_click_image_" + activity.getImageIndex());
                }
                return;
            }
            default: {
                final int clickMode6 = PaywallActivity.CLICK_MODE_NONE;
                final PaywallActivity activity = this.activity;
                // Set before finish(), so the closed state is in place when the activity goes
                // away.
                PaywallState.closed = true;
                activity.finish();
                // Bring the main screen back when it is sitting in picture-in-picture mode.
                if (SdkChecks.supportsPip() && Options.pip) {
                    final Activity mainActivity = BaseApplication.mainActivity;
                    // The main activity must exist, still be alive and be in picture-in-picture
                    // mode; supportsPip is checked again right before isInPictureInPictureMode is
                    // called.
                    if (mainActivity != null && AppUtils.isAlive(mainActivity) && SdkChecks.supportsPip() && mainActivity.isInPictureInPictureMode()) {
                        final Intent intent = new Intent(activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
                return;
            }
        }
    }
}
