/*
 * Checks how an answer is reshown. S⇔D switches between decimal and improper fraction, and SHIFT
 * S⇔D gives a mixed fraction. It also covers the DMS key both ways, keeping the sign, and ENG
 * notation.
 */
package com.Altevel.saty.calsi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultFormsTest extends KeyPad {

    @Test
    public void sdTurnsAnswersIntoFractionsAndBack() {
        assertEquals("0.25", calc("1", "ᵇ/c", "4"));
        press("S⇔D");
        assertEquals("1｣4", last());

        // 1.25 shows as the improper 5｣4, SHIFT S⇔D gives the mixed 1｣1｣4, and plain S⇔D goes back
        // to the decimal.
        press("1", ".", "2", "5", "=", "S⇔D");
        assertEquals("5｣4", last());
        press("SHIFT", "S⇔D");
        assertEquals("1｣1｣4", last());
        press("S⇔D");
        assertEquals("1.25", last());
        press("SHIFT", "S⇔D");
        assertEquals("1｣1｣4", last());
    }

    @Test
    public void sdKeepsTheSignOfANegativeAnswer() {
        press(NEG, "1", ".", "5", "=", "S⇔D");
        assertEquals("-3｣2", last());
        press("SHIFT", "S⇔D");
        assertEquals("-1｣1｣2", last());
        press("S⇔D");
        assertEquals("-1.5", last());
        press(NEG, "0", ".", "5", "=", "S⇔D");
        assertEquals("-1｣2", last());
        // The sign covers the whole mixed number: −(1 + 1/2) = −1.5.
        assertEquals("-1.5", calc(NEG, "1", "ᵇ/c", "1", "ᵇ/c", "2"));
    }

    @Test
    public void sdLeavesALongDecimal() {
        // S⇔D leaves the decimal for 1/3 unchanged, while 0.75 right after still becomes 3｣4.
        press("1", "÷", "3", "=", "S⇔D");
        assertEquals("0.3333333333333333", last());
        press("0", ".", "7", "5", "=", "S⇔D");
        assertEquals("3｣4", last());
    }

    @Test
    public void degreesMinutesSecondsBothWaysAndEng() {
        // 1°30′ is 1.5 degrees, and each later DMS press flips the answer between the two forms;
        // ENG later shows 12345 as 12.345E3.
        assertEquals("1.5", calc("1", DMS, "3", "0", DMS));
        press(DMS);
        assertEquals("1°30′00′′", last());
        press(DMS);
        assertEquals("1.5", last());
        assertEquals("-1.5", calc(NEG, "1", DMS, "3", "0", DMS));
        press(DMS);
        assertEquals("-1°30′00′′", last());
        press(DMS);
        assertEquals("-1.5", last());

        press("1", "2", "3", "4", "5", "=", "ENG");
        assertEquals("12.345E3", last());
    }
}
