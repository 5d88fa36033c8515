/*
 * Pins two formatting helpers with plain JUnit and no Android runtime: ISO 8601 YouTube durations
 * turned into clock text, and date strings turned from one pattern into another, with an empty
 * string for input that doesn't parse.
 */
package com.talsatra.remfitlife;

import static org.junit.Assert.assertEquals;

import com.talsatra.remfitlife.utility.DateOperations;

import org.junit.Test;

public class FormatRulesTest {

    @Test
    public void youTubeDurationsBecomeClockText() {
        assertEquals("4:13", AppConstants.convertYouTubeDuration("PT4M13S"));
        assertEquals("1:02:03", AppConstants.convertYouTubeDuration("PT1H2M3S"));
        assertEquals("2:00:00", AppConstants.convertYouTubeDuration("PT2H"));
        // Without hours the minutes are not padded while seconds take two digits, so PT45S gives
        // 0:45 and PT15M gives 15:00.
        assertEquals("0:45", AppConstants.convertYouTubeDuration("PT45S"));
        assertEquals("15:00", AppConstants.convertYouTubeDuration("PT15M"));
    }

    @Test
    public void aBadOrAbsentDurationGivesNothing() {
        assertEquals("", AppConstants.convertYouTubeDuration(null));
        assertEquals("", AppConstants.convertYouTubeDuration("PT"));
        assertEquals("", AppConstants.convertYouTubeDuration("4:13"));
        // Units in the wrong order, seconds before minutes, count as bad input and give an empty
        // string, as does a bare PT.
        assertEquals("", AppConstants.convertYouTubeDuration("PT4S13M"));
    }

    @Test
    public void datesAreReformattedAndABadDateGivesNothing() {
        assertEquals("Mar 12, 2015", DateOperations.dateConvertor("2015-03-12", "yyyy-MM-dd", "MMM dd, yyyy"));
        assertEquals("", DateOperations.dateConvertor("12 March", "yyyy-MM-dd", "MMM dd, yyyy"));
        assertEquals("", DateOperations.dateConvertor(null, "yyyy-MM-dd", "MMM dd, yyyy"));
    }
}
