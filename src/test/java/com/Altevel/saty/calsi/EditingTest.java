/*
 * Drives the editor through KeyPad presses and checks the three display lines. It covers DEL and
 * AC, cursor arrows that step over whole tokens, and syntax and math errors. It also covers
 * continuing from Ans and replaying history with the up and down arrows. Each test starts on a
 * freshly launched activity.
 */
package com.Altevel.saty.calsi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditingTest extends KeyPad {

    @Test
    public void delRemovesTheTokenBeforeTheCursorAndAcClears() {
        press("sin", "DEL");
        assertEquals("", top());
        press("1", "+", "2", "DEL");
        assertEquals("1+", top());
        // Typing 2 gives 1+2, and the left arrow puts the cursor before the 2, so DEL removes the
        // + and leaves 12.
        press("2", "◀", "DEL");
        assertEquals("12", top());

        press("+", "3", "=", "AC");
        assertEquals("", top() + second() + last());
    }

    @Test
    public void cursorMovesByTokens() {
        press("1", "+", "2", "◀", "◀", "3");
        assertEquals("13+2", top());
        press("▶", "4");
        assertEquals("13+42", top());
        // sin enters as one token, shown as sin( in front of the 2; one left step jumps the whole
        // token, so the 5 lands right after the 4.
        press("sin", "◀", "5");
        assertEquals("13+45sin(2", top());
    }

    @Test
    public void syntaxErrorKeepsTheExpression() {
        assertEquals("", calc("1", "+", ")", "2"));
        assertEquals("1+)2", top());
        assertEquals("Syntax Error !", second());
    }

    @Test
    public void mathErrorGoesBackToTheExpression() {
        calc("(", "1", "SHIFT", ")", "2", ")");
        assertEquals("Math Error", top());
        assertEquals("[AC]  : Cancel", second());
        assertEquals("[◀][▶]  :Goto", last());
        press("◀", "DEL");
        assertEquals("(1,2", top());

        press(")", "=", "▶", "3");
        assertEquals("3(1,2)", top());
    }

    @Test
    public void answersContinueAndHistoryReplays() {
        assertEquals("6", calc("5", "=", "+", "1"));
        assertEquals("Ans+1", top());
        assertEquals("2", calc("2"));
        assertEquals("2", top());

        press("AC", "▲");
        assertEquals("2", top());
        press("▲");
        assertEquals("Ans+1", top());
        assertEquals("6", last());
        press("▲");
        assertEquals("5", top());
        press("▼");
        assertEquals("Ans+1", top());
    }
}
