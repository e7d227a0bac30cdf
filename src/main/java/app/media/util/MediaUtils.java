/*
 * Static helpers for media screens: a clamped percentage, an mm:ss duration string, and system bar
 * visibility chosen by the SDK level, which is read once into sdkVersion.
 */
package app.media.util;

import android.os.Build;
import android.view.View;

public abstract class MediaUtils {
   public static final int sdkVersion = Build.VERSION.SDK_INT;

   public static int percent(long value, long total) {
      // The result is clamped to 0..100 and is 0 when total is not positive; for example, value
      // 250 and total 1000 give 25, while value 1500 gives 100.
      return Math.min(Math.max(0, total > 0L ? (int) (value * 1.0 / total * 100.0) : 0), 100);
   }

   // Formats milliseconds as mm:ss; minutes are not wrapped at one hour.
   public static String formatDuration(long millis) {
      StringBuilder builder = new StringBuilder();
      long minutes = millis / 60000L;
      // This is the seconds within the current minute: 125000 ms gives 2 minutes and 5 seconds, so
      // the string is 02:05.
      long seconds = millis % 3600000L % 60000L / 1000L;
      if (minutes >= 10L) {
         builder.append(minutes);
      } else if (minutes > 0L) {
         builder.append(0);
         builder.append(minutes);
      } else {
         builder.append("00");
      }
      builder.append(":");
      if (seconds >= 10L) {
         builder.append(seconds);
      } else if (seconds > 0L) {
         builder.append(0);
         builder.append(seconds);
      } else {
         builder.append("00");
      }
      return builder.toString();
   }

   // Shows the system bars, or hides them as far as the platform version allows.
   public static void setSystemUiVisible(View view, boolean visible) {
      if (view == null) {
         return;
      }
      if (visible) {
         // Zero clears every system UI flag, which brings the bars back.
         view.setSystemUiVisibility(0);
         return;
      }
      int sdkVersion = MediaUtils.sdkVersion;
      if (sdkVersion >= 19) {
         view.setSystemUiVisibility(3846);
         return;
      }
      if (sdkVersion >= 16) {
         view.setSystemUiVisibility(5);
         return;
      }
      view.setSystemUiVisibility(1);
   }
}
