/*
 * Checks the launched state and plain input. It covers an empty display with every key wired,
 * addition and the SHIFT indicator toggle, a touch that slides off its key, and the ON key
 * restarting the activity.
 */
package com.Altevel.saty.calsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends KeyPad {

    @Test
    public void opensOnAnEmptyDisplayWithEveryKeyWired() {
        assertEquals("", top() + second() + last());
        List<Button> keys = keys((ViewGroup) activity.findViewById(R.id.mainActivity), new ArrayList<Button>());
        // The layout must hold 49 buttons, and all but btnMainReply must carry a CstOnClkLis touch
        // listener; the assertion message names the failing key's label.
        assertEquals(49, keys.size());
        for (Button key : keys)
            if (key.getId() != R.id.btnMainReply)
                assertTrue(key.getText().toString(), shadowOf(key).getOnTouchListener() instanceof CstOnClkLis);
    }

    @Test
    public void addsAndTogglesShift() {
        press("1", "+", "2", "=");
        assertEquals("1+2", top());
        assertEquals("3", last());

        press("SHIFT");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtVewShift).getVisibility());
        press("SHIFT");
        assertEquals(View.GONE, activity.findViewById(R.id.txtVewShift).getVisibility());
    }

    @Test
    public void aTouchSlidingOffItsKeyEntersItOnce() {
        // Down on 1, then a move and an up 100 pixels past its width: the 1 is still entered once,
        // and a later normal press adds a second 1.
        Button one = key("1");
        touch(one, MotionEvent.ACTION_DOWN, 1);
        touch(one, MotionEvent.ACTION_MOVE, one.getWidth() + 100);
        touch(one, MotionEvent.ACTION_UP, one.getWidth() + 100);
        assertEquals("1", top());

        press("1");
        assertEquals("11", top());
    }

    @Test
    public void onRestartsTheApp() {
        // ON shows a Restart toast and starts MainActivity again with FLAG_ACTIVITY_CLEAR_TOP set,
        // which is checked by masking the intent flags.
        press("ON");
        assertEquals("Restart", ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
