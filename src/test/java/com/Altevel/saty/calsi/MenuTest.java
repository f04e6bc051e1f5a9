/*
 * Checks the constants menu (SHIFT 7) and the conversions menu (SHIFT 8), each chosen by a
 * two-digit number, and that AC leaves either menu with the expression kept.
 */
package com.Altevel.saty.calsi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends KeyPad {

    @Test
    public void constantsMenuTakesTwoDigits() {
        press("SHIFT", "7");
        assertEquals("Constant", top());
        assertEquals("Number 01~40", second());
        // 5 is refused as a first digit because the number would exceed 40, so the prompt stays
        // empty; 3 then 5 choose constant 35.
        press("5");
        assertEquals("[_ _]  ", last());
        press("3");
        assertEquals("[3 _]  ", last());
        press("5");
        assertEquals("[g]", top());
        assertEquals("9.80665", calc());
    }

    @Test
    public void constantAnywhereGivesItsValue() {
        // A constant acts as a number: 1 + g = 10.80665, 2g = 19.6133 by implicit multiplication,
        // and 2g + g = 29.41995.
        assertEquals("10.80665", calc("1", "+", "SHIFT", "7", "3", "5"));
        assertEquals("1.672621777E-27", calc("AC", "SHIFT", "7", "0", "1"));
        assertEquals("19.6133", calc("2", "SHIFT", "7", "3", "5"));
        assertEquals("29.41995", calc("2", "SHIFT", "7", "3", "5", "+", "SHIFT", "7", "3", "5"));
    }

    @Test
    public void conversionsMenuConverts() {
        // The operand comes first, then the conversion number: 3 with conversion 01 gives 7.62,
        // 212 with 37 gives 100, and 0 with 38 gives 32.
        assertEquals("7.62", calc("3", "SHIFT", "8", "0", "1"));
        assertEquals("11.356236", calc("3", "SHIFT", "8", "1", "3"));
        assertEquals("3[gal(US)\u21d2l]", top());
        assertEquals("0.6599077448972632", calc("3", "SHIFT", "8", "1", "6"));
        assertEquals("294199.5", calc("3", "SHIFT", "8", "3", "1"));
        assertEquals("20.684271", calc("3", "SHIFT", "8", "3", "5"));
        assertEquals("3.2407788498994387E-14", calc("1", "SHIFT", "8", "1", "8"));
        assertEquals("100", calc("2", "1", "2", "SHIFT", "8", "3", "7"));
        assertEquals("32", calc("0", "SHIFT", "8", "3", "8"));
    }

    @Test
    public void acLeavesTheMenusWithTheExpressionKept() {
        press("1", "+", "SHIFT", "7", "AC");
        assertEquals("1+", top());
        press("SHIFT", "8", "4", "AC");
        assertEquals("1+", top());
        assertEquals("3", calc("2"));
    }
}
