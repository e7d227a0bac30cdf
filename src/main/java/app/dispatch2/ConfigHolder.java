package app.dispatch2;

import kotlin.Lazy;

import app.defaults.DefaultsProvider;

import app.ui.DialogUtils;
import app.util4.AppUtils;

/**
 * dispatcher is assigned exactly once, when this class is first initialised.
 */
public final class ConfigHolder {
   public static final Lazy dispatcher;

   static {
      dispatcher = AppUtils.createUnsafeLazy(new DefaultsProvider(4));
   }

   /** The main screen's tabs, set by the main screen when it builds them; null before that. */
   public static ScreenNavigator navigator;

   /** The main screen's tab strip, set with [navigator]. */
   public static com.google.android.material.tabs.TabLayout tabLayout;

   private static int currentScreen = -1;

   /** The title string id of the tab screen shown, -1 before any. */
   public static int currentScreenId() {
      return currentScreen;
   }

   public static void setCurrentScreen(int titleRes) {
      currentScreen = titleRes;
   }

   /** Shows the string [resId] as a short message where an activity is at hand. */
   public static void showMessage(int resId) {
      DialogUtils.INSTANCE.showToastIfAvailable(resId);
   }
}
