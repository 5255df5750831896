/*
 * Checks that NumberParser returns 0 for decimals, null and values beyond the long range, and the
 * value itself for plain integers.
 */
package com.mivaro.allpersonlive.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Prices, counts and ids from the server go through these parsers: bad input reads as 0. */
@RunWith(RobolectricTestRunner.class)
public class NumberParserTest {

    @Test
    public void invalidInputFallsBack() {
        assertEquals(12, NumberParser.parseIntOrZero("12"));
        assertEquals(0, NumberParser.parseIntOrZero("1.5"));
        assertEquals(0, NumberParser.parseIntOrZero(null));
        // Twenty nines are more than Long.MAX_VALUE, which has 19 digits, so the overflow also
        // reads as 0.
        assertEquals(0L, NumberParser.parseLongOrZero("99999999999999999999"));
    }
}
