/*
 * Checks answers computed from key sequences: precedence and implicit multiplication, degree-mode
 * functions, the SHIFT second functions, the hyp menu, and functions whose arguments are split by
 * SHIFT ). Every case reads the last display line through calc, so each assertion compares one
 * finished answer.
 */
package com.Altevel.saty.calsi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest extends KeyPad {

    @Test
    public void arithmeticKeepsPrecedenceAndBrackets() {
        assertEquals("14", calc("2", "+", "3", "×", "4"));
        assertEquals("20", calc("(", "2", "+", "3", ")", "×", "4"));
        assertEquals("6", calc("(", "2", ")", "(", "3", ")"));
        assertEquals("Infinity", calc("2", "÷", "0"));
        // A number before a function multiplies it, and each function's bracket is closed by ):
        // 2·sin(30) + sin(30) = 1 + 0.5 = 1.5.
        assertEquals("1.5", calc("2", "sin", "3", "0", ")", "+", "sin", "3", "0", ")"));
    }

    @Test
    public void functionsWorkInDegrees() {
        assertEquals("0.5", calc("sin", "3", "0", ")"));
        assertEquals("0.5", calc("cos", "6", "0", ")"));
        assertEquals("1", calc("tan", "4", "5", ")"));
        assertEquals("2", calc("log", "1", "0", "0", ")"));
        assertEquals("0", calc("ln", "1", ")"));
        assertEquals("4", calc("√", "1", "6", ")"));
        assertEquals("9", calc("3", SQUARE));
        assertEquals("0.25", calc("4", "x\u207b\u00b9"));
        assertEquals("8", calc("2", "x\u207f", "3", ")"));
        // Unlike the power key above, this key needs no closing bracket: 2 with exponent 3 gives
        // 2×10³ = 2000.
        assertEquals("2000", calc("2", "x1o\u207f", "3"));
        assertEquals("2", calc(NEG, "3", "+", "5"));
    }

    @Test
    public void shiftGivesTheSecondFunctions() {
        // The worked values show the second functions: asin(0.5) = 30°, 5! = 120, 5P2 = 20, 5C2 =
        // 10, |−3| = 3, 50% = 0.5, e¹, 10² = 100, ∛27 = 3, the 3rd root of 8 = 2, π, and 2³ = 8.
        assertEquals("30", calc("SHIFT", "sin", "0", ".", "5", ")"));
        assertEquals("120", calc("5", "SHIFT", "x\u207b\u00b9"));
        assertEquals("20", calc("5", "SHIFT", "×", "2"));
        assertEquals("10", calc("5", "SHIFT", "÷", "2"));
        assertEquals("3", calc("SHIFT", "hyp", NEG, "3", ")"));
        assertEquals("0.5", calc("5", "0", "SHIFT", "("));
        assertEquals("2.71828182845905", calc("SHIFT", "ln", "1", ")"));
        assertEquals("100", calc("SHIFT", "log", "2", ")"));
        assertEquals("3", calc("SHIFT", "√", "2", "7", ")"));
        assertEquals("2", calc("3", "SHIFT", "x\u207f", "8", ")"));
        assertEquals("3.14159265358979", calc("SHIFT", "x1o\u207f"));
        assertEquals("8", calc("2", "SHIFT", SQUARE));
    }

    @Test
    public void hypMenuGivesTheHyperbolicFunctions() {
        // 9 is not a hyp choice, so the menu stays up and the next calc picks 1 (sinh) with
        // argument 1 without another hyp press.
        press("hyp", "9");
        assertEquals("1:sinh   2:cosh    3:tanh", top());
        assertEquals("4:sinh⁻¹  5:cosh⁻¹  6:tanh⁻¹", second());
        assertEquals("1.1752011936438", calc("1", "1", ")"));
        assertEquals("1", calc("AC", "hyp", "2", "0", ")"));
        assertEquals("0", calc("AC", "hyp", "3", "0", ")"));
        assertEquals("0.8813735870195429", calc("AC", "hyp", "4", "1", ")"));
        assertEquals("1.31695789692482", calc("AC", "hyp", "5", "2", ")"));
        assertEquals("0.5493061443340548", calc("AC", "hyp", "6", "0", ".", "5", ")"));

        // AC inside the hyp menu only closes the menu; the 1+ typed before it stays.
        press("AC", "1", "+", "hyp", "AC");
        assertEquals("1+", top());
    }

    @Test
    public void logSumIntegralAndDerivativeTakeTheirArguments() {
        // SHIFT ) separates arguments and ALPHA ) enters X. The cases are log₂8 = 3, X summed over
        // 1..4 = 10, the integral of X over 0..1 = 0.5 (compared within 1e-9), and the derivative
        // of X² at 3 = 6.
        assertEquals("3", calc("log ₓy", "2", "SHIFT", ")", "8", ")"));
        assertEquals("10", calc("SHIFT", "log ₓy", "ALPHA", ")", "SHIFT", ")", "1", "SHIFT", ")", "4", ")"));
        assertEquals(0.5, Double.parseDouble(calc("∫", "ALPHA", ")", "SHIFT", ")", "0", "SHIFT", ")", "1", ")")), 1e-9);
        assertEquals("6", calc("SHIFT", "∫", "ALPHA", ")", SQUARE, "SHIFT", ")", "3", ")"));
    }
}
