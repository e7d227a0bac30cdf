/*
 * Static wrappers over Android platform calls for job constraints, a notification channel,
 * foreground-service intents, vibration and keyguard dismissal. A file copy is also included, and
 * its checked I/O errors escape unchecked through rethrow.
 */
package app.ui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.os.VibrationEffect;

import com.at.MainActivity;

import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

public abstract class AndroidCompat {
    public static void setStorageNotLowRequirement(JobInfo.Builder builder, boolean z) {
        builder.setRequiresStorageNotLow(z);
    }

    public static NotificationChannel createPowerSaverChannel() {
        return new NotificationChannel("power_saver_explainer", "Power Saver Explainer", NotificationManager.IMPORTANCE_HIGH);
    }

    public static PendingIntent createForegroundServicePendingIntent(Context context, int i, Intent intent) {
        return PendingIntent.getForegroundService(context, i, intent, 335544320);
    }

    public static VibrationEffect createDefaultVibration() {
        // An amplitude of -1 is VibrationEffect.DEFAULT_AMPLITUDE, so this vibrates for 100 ms at
        // the device's default strength; createVibration does the same for a length the caller
        // chooses.
        return VibrationEffect.createOneShot(100L, -1);
    }

    public static VibrationEffect createVibration(long j) {
        return VibrationEffect.createOneShot(j, -1);
    }

    public static VibrationEffect createWaveformVibration(long[] jArr) {
        // The -1 repeat index makes the waveform play once instead of looping.
        return VibrationEffect.createWaveform(jArr, -1);
    }

    public static void dismissKeyguard(KeyguardManager keyguardManager, Activity activity) {
        // A null callback means the outcome of the dismissal request is not reported back.
        keyguardManager.requestDismissKeyguard(activity, null);
    }

    public static void dismissKeyguard(KeyguardManager keyguardManager, MainActivity mainActivity) {
        keyguardManager.requestDismissKeyguard(mainActivity, null);
    }

    public static void setBatteryNotLowRequirement(JobInfo.Builder builder, boolean z) {
        builder.setRequiresBatteryNotLow(z);
    }

    public static void copyFile(Path path, Path path2, CopyOption[] copyOptionArr) {
        try {
            // Any failure from Files.copy, including a checked IOException, reaches the caller as
            // the original exception even though copyFile declares none.
            Files.copy(path, path2, copyOptionArr);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler accepts the throw;
        // the cast is erased and does nothing at runtime.
        throw (T) th;
    }
}
