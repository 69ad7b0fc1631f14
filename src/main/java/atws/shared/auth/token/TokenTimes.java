package atws.shared.auth.token;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Time boundaries of the token rules.
 */
public final class TokenTimes {
    private TokenTimes() {
    }

    /** The start (00:00) of the latest Sunday at or before now; in UTC when utc is set, else local. */
    public static long pastSunday(boolean utc) {
        Calendar day = utc ? Calendar.getInstance(TimeZone.getTimeZone("UTC")) : Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return day.getTimeInMillis();
    }
}
