package app.version

import android.os.Build
import app.sdk.SdkVersions
import java.util.Locale

/**
 * Version reference utilities.
 */
object VersionUtil {

  const val NONE = 0

  /**
   * Runs once, the first time VersionUtil is accessed.
   */
  init {
    // Extension versions are only queried on API 30 and above.
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt >= 30) {
      SdkVersions.getExtensionVersion(30)
    }
    if (sdkInt >= 30) {
      SdkVersions.getExtensionVersion(31)
    }
    if (sdkInt >= 30) {
      SdkVersions.getExtensionVersion(33)
    }
    if (sdkInt >= 30) {
      SdkVersions.getExtensionVersion(1000000)
    }
  }

  /**
   * Checks if the current preview version is at least the given version.
   *
   *
   * Always returns false on a release build (i.e. REL).
   *
   * @param minVersion Minimum preview version.
   * @param curPreviewVersion Current preview version.
   */
  @JvmStatic
  fun isPreviewAtLeast(minVersion: String, curPreviewVersion: String): Boolean {
    // Checked before the comparison: "REL" would otherwise sort at or above any minVersion
    // starting with A to R.
    if ("REL" == curPreviewVersion) {
      return false
    }
    // Plain case-insensitive string order: "UpsideDownCake" vs "VanillaIceCream" is false because
    // 'U' < 'V'.
    return curPreviewVersion.uppercase(Locale.ROOT) >= minVersion.uppercase(Locale.ROOT)
  }

  /**
   * Returns true on API 35 or later, and on API 34 preview builds that are at least
   * VanillaIceCream.
   */
  @JvmStatic
  fun supportsAdServices(): Boolean =
    when {
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> true
      // On API 34, true only for a preview whose codename sorts at or after VanillaIceCream.
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> isPreviewAtLeast("VanillaIceCream", Build.VERSION.CODENAME)
      else -> false
    }
}
