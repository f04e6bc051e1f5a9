/*
 * Gives each Robolectric test class a fresh MainActivity and a few helpers. press finds a button
 * by its label and sends it a down and an up touch. calc presses = after the keys and returns the
 * answer line. top, second and last read the display lines. launch must run before any helper,
 * which @Before ensures.
 */
package com.Altevel.saty.calsi;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;

// Launches MainActivity and presses its keys as a user does: touch down, then up.
abstract class KeyPad {

    /**
     * Key labels are written as escapes so they equal the button text exactly, since key compares
     * labels with equals.
     */
    static final String NEG = "( \u2010 )", SQUARE = "x\u2072", MINUS = "\u2212", MPLUS = "\u039c\uff0b",
            DMS = "\u00b0 \u2032 \u2032\u2032";

    MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void press(String... keys) {
        for (String key : keys) {
            Button btn = key(key);
            touch(btn, MotionEvent.ACTION_DOWN, 1);
            touch(btn, MotionEvent.ACTION_UP, 1);
        }
    }

    // presses the keys, then =, and reads the answer
    String calc(String... keys) {
        press(keys);
        press("=");
        return last();
    }

    Button key(String text) {
        // Walks the whole view tree again on every lookup and returns the first button whose text
        // matches exactly, spaces included.
        for (Button btn : keys((ViewGroup) activity.findViewById(R.id.mainActivity), new ArrayList<Button>()))
            if (btn.getText().toString().equals(text)) return btn;
        throw new AssertionError("no key " + text);
    }

    static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same moment, y is 1 and meta state is 0, so callers
        // vary only the action and x.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 1, 0));
    }

    String top() { return line(R.id.txtdisplayTopLine); }
    String second() { return line(R.id.txtdisplaySecondLine); }
    String last() { return line(R.id.txtdisplayLastLine); }

    String line(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<Button> keys(ViewGroup vg, List<Button> found) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v instanceof ViewGroup) keys((ViewGroup) v, found);
            else if (v instanceof Button) found.add((Button) v);
        }
        return found;
    }
}
