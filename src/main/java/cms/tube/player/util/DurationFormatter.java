package cms.tube.player.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a YouTube ISO 8601 duration into the label a row shows: m:ss, or h:mm:ss with hours, so
 * "PT8M2S" reads "8:02", "PT45S" "0:45" and "PT1H2M5S" "1:02:05". Other text is returned as it is.
 */
public class DurationFormatter {

    private static final Pattern ISO_DURATION = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    public static String format(String isoDuration) {
        Matcher matcher = ISO_DURATION.matcher(isoDuration);
        if (!matcher.matches()) {
            return isoDuration;
        }
        long hours = number(matcher.group(1));
        long minutes = number(matcher.group(2));
        long seconds = number(matcher.group(3));
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    private static long number(String digits) {
        return digits == null ? 0 : Long.parseLong(digits);
    }
}
