/*
 * Decides which seasonal period today falls in and maps it to a string resource id. Seven labels
 * are read from resources once, when the class is first initialized. currentSeason reads the
 * calendar on each call, and seasonResId turns its code into a resource id, returning -1 outside
 * any period.
 */
package app.support;

import kotlin.Lazy;
import app.util4.AppUtils;

import com.at.BaseApplication;
import com.at.MainActivity;

import java.util.Calendar;

public abstract class SeasonStrings {

    public static final String seasonLabel0;
    public static final String seasonLabel1;
    public static final String seasonLabel2;
    public static final String seasonLabel3;
    public static final String seasonLabel4;
    public static final String seasonLabel5;
    public static final String seasonLabel6;
    static {
        // The labels are static final. If no main activity exists at class initialization, every
        // label stays empty for the life of the process, even after an activity appears.
        MainActivity mainActivity = BaseApplication.mainActivity;
        String s = "";
        String string;
        if (mainActivity != null) {
            string = mainActivity.getString(2131886732);
            if (string == null) {
                string = s;
            }
        } else {
            string = s;
        }
        seasonLabel0 = string;
        MainActivity mainActivity3 = BaseApplication.mainActivity;
        String string2;
        if (mainActivity3 != null) {
            string2 = mainActivity3.getString(2131887736);
            if (string2 == null) {
                string2 = s;
            }
        } else {
            string2 = s;
        }
        seasonLabel1 = string2;
        MainActivity mainActivity5 = BaseApplication.mainActivity;
        String string3;
        if (mainActivity5 != null) {
            string3 = mainActivity5.getString(2131886371);
            if (string3 == null) {
                string3 = s;
            }
        } else {
            string3 = s;
        }
        seasonLabel2 = string3;
        MainActivity mainActivity7 = BaseApplication.mainActivity;
        String string4;
        if (mainActivity7 != null) {
            string4 = mainActivity7.getString(2131886606);
            if (string4 == null) {
                string4 = s;
            }
        } else {
            string4 = s;
        }
        seasonLabel3 = string4;
        MainActivity mainActivity9 = BaseApplication.mainActivity;
        String string5;
        if (mainActivity9 != null) {
            string5 = mainActivity9.getString(2131886664);
            if (string5 == null) {
                string5 = s;
            }
        } else {
            string5 = s;
        }
        seasonLabel4 = string5;
        MainActivity mainActivity11 = BaseApplication.mainActivity;
        String string6;
        if (mainActivity11 != null) {
            string6 = mainActivity11.getString(2131886700);
            if (string6 == null) {
                string6 = s;
            }
        } else {
            string6 = s;
        }
        seasonLabel5 = string6;
        MainActivity mainActivity13 = BaseApplication.mainActivity;
        if (mainActivity13 != null) {
            String string7 = mainActivity13.getString(2131887453);
            if (string7 != null) {
                s = string7;
            }
        }
        seasonLabel6 = s;
        Lazy lazy3 = AppUtils.createUnsafeLazy(new ActivityCallback(22));
        Lazy lazy4 = AppUtils.createUnsafeLazy(new ActivityCallback(23));
        Lazy lazy5 = AppUtils.createUnsafeLazy(new ActivityCallback(24));
        Lazy lazy6 = AppUtils.createUnsafeLazy(new ActivityCallback(25));
        Lazy lazy7 = AppUtils.createUnsafeLazy(new ActivityCallback(26));
    }

    public static final int currentSeason() {
        // Uses the device's default time zone and locale, so the period can change at local
        // midnight.
        Calendar cal = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
        int month = cal.get(Calendar.MONTH) + 1;

        // Codes: 1 from September 25 through October; 2 for November, December and January 1–4; 3
        // for February 1–14; 4 for July through September 24; 5 on May 4 only; -1 otherwise.
        switch (month) {
            case 1:
                return cal.get(Calendar.DAY_OF_MONTH) < 5 ? 2 : -1;
            case 2:
                return cal.get(Calendar.DAY_OF_MONTH) < 15 ? 3 : -1;
            case 3:
            case 4:
            case 6:
                return -1;
            case 5:
                return cal.get(Calendar.DAY_OF_MONTH) == 4 ? 5 : -1;
            case 7:
            case 8:
                return 4;
            case 9:
                // From the 25th this case has no return and falls through into October's case,
                // giving 1. For example, September 30 yields 1 and September 24 yields 4.
                if (cal.get(Calendar.DAY_OF_MONTH) < 25) {
                    return 4;
                }
            case 10:
                return 1;
            case 11:
            case 12:
                return 2;
            default:
                return -1;
        }
    }

    public static final int seasonResId() {
        int currentSeason = currentSeason();
        if (currentSeason != 1) {
            // Example: February 10 gives code 3 and id 2131886708; December gives code 2 and id
            // 2131886606, the same id as seasonLabel3. Codes 4 and 5 share their ids with
            // seasonLabel5 and seasonLabel6.
            return (currentSeason != 2) ? (currentSeason != 3) ? (currentSeason != 4) ? (currentSeason != 5) ? -1 : 2131887453 : 2131886700 : 2131886708 : 2131886606;
        }
        return 2131886644;
    }
}
