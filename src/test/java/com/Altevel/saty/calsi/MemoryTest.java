/*
 * Checks the STO, RCL and ALPHA variable keys and their indicator labels. It also covers storing
 * Ans, the refusal messages for keys that are no variable, and the MPLUS key with its SHIFT form
 * and the clear-memory prompt.
 */
package com.Altevel.saty.calsi;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryTest extends KeyPad {

    int label(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void storesRecallsAndUsesAVariable() {
        // SHIFT RCL arms a store and shows the STO label; the next variable key completes it and
        // hides the label again.
        press("5", "SHIFT", "RCL");
        assertEquals(View.VISIBLE, label(R.id.txtVewSTO));
        press(NEG);
        assertEquals("5→A", top());
        assertEquals("5", last());
        assertEquals(View.GONE, label(R.id.txtVewSTO));

        press("AC", "RCL");
        assertEquals(View.VISIBLE, label(R.id.txtVewRCL));
        press(NEG);
        assertEquals("A", top());
        assertEquals("5", last());

        press("AC", "ALPHA");
        assertEquals(View.VISIBLE, label(R.id.txtVewAlpha));
        assertEquals("10", calc(NEG, "×", "2"));
    }

    @Test
    public void everyVariableKeyStoresAndRecallsItsOwnLetter() {
        // Each pair is a key and the letter it picks after STO, RCL or ALPHA; the loop stores 1 to
        // 6 into A, B, C, D, M and Y in turn.
        String[][] variables = {{NEG, "A"}, {DMS, "B"}, {"hyp", "C"}, {"sin", "D"}, {MPLUS, "M"}, {"S⇔D", "Y"}};
        int value = 1;
        for (String[] v : variables) {
            press("AC", String.valueOf(value), "SHIFT", "RCL", v[0], "AC", "RCL", v[0]);
            assertEquals(v[1], top());
            assertEquals(String.valueOf(value++), last());
        }
        // Reads every variable back through ALPHA: 1+2+3+4+5+6 = 21.
        assertEquals("21", calc("AC", "ALPHA", NEG, "+", "ALPHA", DMS, "+", "ALPHA", "hyp", "+", "ALPHA", "sin", "+", "ALPHA", MPLUS, "+", "ALPHA", "S⇔D"));
    }

    @Test
    public void storesTheAnswerRightAfterEquals() {
        press("5", "=", "SHIFT", "RCL", NEG);
        assertEquals("Ans→A", top());
        assertEquals("5", last());
        assertEquals("10", calc("AC", "ALPHA", NEG, "×", "2"));
    }

    @Test
    public void storeRefusesWhatIsNoVariable() {
        // The ) key stands for X and the 1 key for no variable; each is refused with its own
        // message, and the 3 stays in the expression.
        press("3", "SHIFT", "RCL", ")");
        assertEquals("X Is A Function Variable", second());
        press("SHIFT", "RCL", "1");
        assertEquals("3", top());
        assertEquals("Not A Variable", second());
    }

    @Test
    public void memoryAddsSubtractsAndClears() {
        // MPLUS adds 5 to M and SHIFT MPLUS subtracts 2, so recalling M later gives 5 − 2 = 3.
        press("5", MPLUS);
        assertEquals("5", last());
        press("2", "SHIFT", MPLUS);
        assertEquals("2Μ－", top());
        assertEquals("3", calc("AC", "ALPHA", MPLUS));

        // SHIFT 9 then 2 opens the memory clear prompt and 1 confirms; afterwards both M and the A
        // just set to 9 read 0.
        press("9", "SHIFT", "RCL", NEG, "SHIFT", "9", "2");
        assertEquals("Clear Memory?", top());
        press("1");
        assertEquals("Complete!", top());
        press("AC", "RCL", MPLUS);
        assertEquals("0", last());
        press("AC", "RCL", NEG);
        assertEquals("0", last());
    }
}
