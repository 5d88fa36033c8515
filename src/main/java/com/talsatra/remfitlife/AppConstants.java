package com.talsatra.remfitlife;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Values handed from one screen to the next, and the YouTube duration format.
 */
public class AppConstants {
	// The event whose address the details screen opens on the map.
	public static String EVE_TITLE, EVE_LATITUDE, EVE_LONGITUDE;
	// The video that the TV or Life details and player screens show.
	public static String VideoIdForTV, VideoIdForLife;
	// "TV" or "Life": the video tab chosen last.
	public static String LIFE_OR_TV = "";

	/**
	 * Turns an ISO 8601 duration into clock text: "PT4M13S" gives "4:13" and "PT1H2M3S" gives
	 * "1:02:03". A bad or absent value gives "".
	 */
	public static String convertYouTubeDuration(String duration) {
		Matcher matcher = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?")
				.matcher(duration == null ? "" : duration);
		// A null duration is matched as "" and fails, so duration.equals is never reached on null.
		// The bare "PT" matches the pattern but carries no number, so it is turned away here too.
		if (!matcher.matches() || duration.equals("PT")) {
			return "";
		}
		// A group too long for an int makes parseInt throw.
		int hours = matcher.group(1) == null ? 0 : Integer.parseInt(matcher.group(1));
		int minutes = matcher.group(2) == null ? 0 : Integer.parseInt(matcher.group(2));
		int seconds = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
		// Minutes are not carried into hours, so "PT75M" gives "75:00".
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%d:%02d", minutes, seconds);
	}
}
