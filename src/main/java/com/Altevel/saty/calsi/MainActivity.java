/*
 * Sizes the calculator screen to the device and wires its buttons to touch handling. onCreate
 * inflates the layout, then displaySetting finds views by their tag strings with the two recursive
 * search helpers and overwrites their heights, widths and text sizes as fractions of the screen
 * size minus a 16 dp margin per side. Several of those sizes feed later ones, so the sizing blocks
 * must run in their written order. onCreate then gives every button whose tag is an enumBtnTag
 * name its own CstOnClkLis touch listener, all sharing one Intent aimed at CstOnClkLis.
 */
package com.Altevel.saty.calsi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActionBarActivity {

    public static Boolean ENABLE_RESTART = false;
    GlobalValuesHolder gvh = new GlobalValuesHolder();
    /**
     * One Intent shared by every touch listener created in onCreate; its target class is set there
     * before any listener receives it.
     */
    Intent intent = new Intent();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        EditText editText = (EditText) findViewById(R.id.txtdisplayTopLine);
        editText.requestFocus();

        // Must follow setContentView because it looks views up in the inflated layout; it edits
        // their LayoutParams in place, so the first layout pass already reads the new sizes.
        displaySetting();
        // The target is set once before the loop, so every listener built below gets the same
        // Intent instance already aimed at CstOnClkLis.
        intent.setClass(this, CstOnClkLis.class);
        for (enumBtnTag btnTag : enumBtnTag.values()) {
            ViewGroup vg = (ViewGroup) findViewById(R.id.mainActivity);
            // Each enum constant's name is the tag string searched for, so a button is wired only
            // if its tag exactly matches one of those names.
            List<View> list = findViewWithTagRecursively(vg, btnTag.toString());
            for (int i = 0; i < list.size(); i++) {
                // Every view carrying one of these tags must be a Button, or this cast throws
                // ClassCastException at startup.
                Button tempBtn = (Button) list.get(i);
                // Each button gets its own listener instance; the activity is passed twice, and
                // all instances share the one Intent field.
                tempBtn.setOnTouchListener(new CstOnClkLis(this, this, intent));
            }
        }

        // Consume clicks on the drawer so they do not reach views underneath
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.left_drawer);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * Depth-first search that collects only non-ViewGroup views whose tag equals the given string,
     * in layout order; a ViewGroup is never returned even when its own tag matches, so containers
     * need the other helper. A group with no matching leaves yields an empty list.
     */
    public static List<View> findViewWithTagRecursively(ViewGroup root, String tag) {
        List<View> allViews = new ArrayList<View>();

        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = root.getChildAt(i);

            if (childView instanceof ViewGroup) {
                allViews.addAll(findViewWithTagRecursively((ViewGroup) childView, tag));
            } else {
                final Object tagView = childView.getTag();
                // The null check skips untagged views; equals is called on the stored tag, so a
                // layout tag "btnBasic" matches "btnBasic" but not "btnbasic".
                if (tagView != null && tagView.equals(tag))
                    allViews.add(childView);
            }
        }

        return allViews;
    }

    /**
     * Counterpart to the leaf search: it matches only ViewGroups, of any kind including
     * LinearLayout, and never plain views. A matching group is added before any matching groups
     * nested inside it, because its children are still searched after the match.
     */
    public static List<View> findRelativeLayoutWithTagRecursively(ViewGroup root, String tag) {
        List<View> allViews = new ArrayList<View>();

        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = root.getChildAt(i);

            if (childView instanceof ViewGroup) {
                final Object tagView = childView.getTag();
                if (tagView != null && tagView.equals(tag))
                    allViews.add(childView);
                allViews.addAll(findRelativeLayoutWithTagRecursively((ViewGroup) childView, tag));
            }
        }

        return allViews;
    }

    /**
     * Reads the screen size, then sets sizes in a fixed chain: the upper container height feeds
     * the settings and replay containers, the lower container height is split between the advance
     * and basic button containers, those give the row heights, and the rows give button heights
     * and label text sizes. If no view carries a tag, its height variable stays 0 and every size
     * derived from it becomes 0.
     */
    private void displaySetting() {
        ViewGroup vg = (ViewGroup) findViewById(R.id.mainActivity);
        List<View> listModeDisplayHider = findViewWithTagRecursively(vg, "modeDisplayHider");
        List<View> listModeBar = findRelativeLayoutWithTagRecursively(vg, "modeBar");
        List<View> listTopDisplay = findViewWithTagRecursively(vg, "topDisplay");
        List<View> listSecondDisplay = findViewWithTagRecursively(vg, "secondDisplay");
        List<View> listLastDisplay = findViewWithTagRecursively(vg, "lastDisplay");
        List<View> listRlContainer1 = findRelativeLayoutWithTagRecursively(vg, "rlContainer1");
        List<View> listRlContainer2 = findRelativeLayoutWithTagRecursively(vg, "rlContainer2");
        List<View> listRlSettingBtnContainer = findRelativeLayoutWithTagRecursively(vg, "rlSettingBtnContainer");
        List<View> listRlReplayBtnContainer = findRelativeLayoutWithTagRecursively(vg, "rlReplayBtnContainer");
        List<View> listRlSettingBtnSubConatiner = findRelativeLayoutWithTagRecursively(vg, "rlSettingBtnSubConatiner");
        List<View> listLrAdvanceBtnContainer = findRelativeLayoutWithTagRecursively(vg, "lrAdvanceBtnContainer");
        List<View> listLrBasicBtnContainer = findRelativeLayoutWithTagRecursively(vg, "lrBasicBtnContainer");
        List<View> listBasicBtnRowContainer = findRelativeLayoutWithTagRecursively(vg, "basicBtnRowContainer");
        List<View> listAdvanceBtnRowContainer = findRelativeLayoutWithTagRecursively(vg, "advanceBtnRowContainer");
        List<View> listAdvBtnContainer = findRelativeLayoutWithTagRecursively(vg, "AdvBtnContainer");
        List<View> listBasicBtnContainer = findRelativeLayoutWithTagRecursively(vg, "basicBtnContainer");
        List<View> listBtnSetting = findViewWithTagRecursively(vg, "btnSetting");
        List<View> listAdvBtn = findViewWithTagRecursively(vg, "btnAdvance");
        List<View> listAdvStting = findViewWithTagRecursively(vg, "btnAdvStting");
        List<View> listbtnBasic = findViewWithTagRecursively(vg, "btnBasic");
        List<View> listbasicBtnTextView = findViewWithTagRecursively(vg, "basicBtnTextView");
        List<View> listadvanceBtnTextView = findViewWithTagRecursively(vg, "advanceBtnTextView");
        /************************* Display Measurements *************************************/


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int RlContainer1Height, LrBasicBtnContainerHeight, LrAdvanceBtnContainerHeight, AdvanceBtnRowContainerHeight, BasicBtnRowContainerHeight;
        // Usable width and height exclude 16 dp on each side. Example: a 1080x1920 px screen with
        // xdpi 480 gives dpToPx(16) = 48, so wi = 984 and hi = 1824, the values traced below.
        double wi = width - dpToPx(16) * 2;
        double hi = height - dpToPx(16) * 2;

        // ******************ModebarDisplay Hider********************************
        for (int i = 0; i < listModeDisplayHider.size(); i++) {
            Button btn = (Button) listModeDisplayHider.get(i);
            ViewGroup.LayoutParams params = btn.getLayoutParams();
            // With hi = 1824 this gives (int)(310.08) = 310 px; the cast truncates.
            params.height = (int) (0.17 * hi);
        }
        // ******************ModebarDisplay********************************
        for (int i = 0; i < listModeBar.size(); i++) {
            RelativeLayout rl = (RelativeLayout) listModeBar.get(i);
            ViewGroup.LayoutParams params = rl.getLayoutParams();
            params.height = (int) (0.02 * hi);
        }
        // ******************TopDisplay********************************
        for (int i = 0; i < listTopDisplay.size(); i++) {
            EditText ev = (EditText) listTopDisplay.get(i);
            ViewGroup.LayoutParams params = ev.getLayoutParams();
            // With hi = 1824 this is (int)(71.25) = 71 px, the same height the second and last
            // displays get.
            params.height = (int) (0.0390625 * hi);
            // setTextSize takes scaled pixels, so 90% of the pixel height is divided by density;
            // at density 3, (int)(63.9) = 63, and 63 / 3 = 21 sp, about 63 px at the default font
            // scale.
            ev.setTextSize((int) (params.height * 0.9) / getResources().getDisplayMetrics().density);
            // Left and bottom padding only, each 5% of the height divided by density and truncated
            // to int; top and right padding become 0.
            ev.setPadding((int) (params.height * 0.05 / getResources().getDisplayMetrics().density), 0, 0, (int) (params.height * 0.05 / getResources().getDisplayMetrics().density));
        }
        // ******************SecondDisplay********************************
        for (int i = 0; i < listSecondDisplay.size(); i++) {
            TextView tv = (TextView) listSecondDisplay.get(i);
            ViewGroup.LayoutParams params = tv.getLayoutParams();
            params.height = (int) (0.0390625 * hi);
            tv.setTextSize((int) (params.height * 0.9) / getResources().getDisplayMetrics().density);
        }
        // ******************Last Display********************************
        for (int i = 0; i < listLastDisplay.size(); i++) {
            TextView tv = (TextView) listLastDisplay.get(i);
            ViewGroup.LayoutParams params = tv.getLayoutParams();
            params.height = (int) (0.0390625 * hi);
            tv.setTextSize((int) (params.height * 0.9) / getResources().getDisplayMetrics().density);
            tv.setPadding((int) (params.height * 0.05 / getResources().getDisplayMetrics().density), 0, 0, (int) (params.height * 0.05 / getResources().getDisplayMetrics().density));
        }
        // ******************RlContainer1********************************
        RlContainer1Height = 0;
        for (int i = 0; i < listRlContainer1.size(); i++) {
            RelativeLayout rl = (RelativeLayout) listRlContainer1.get(i);
            ViewGroup.LayoutParams params = rl.getLayoutParams();
            // With hi = 1824 this is (int)(350.55) = 350 px; the lower container below gets
            // (int)(1094.4) = 1094 px.
            params.height = (int) (0.1921875 * hi);
            RlContainer1Height = params.height;

        }
        // ******************RlContainer2********************************
        int RlContainer2Height = 0;
        for (int i = 0; i < listRlContainer2.size(); i++) {
            RelativeLayout rl = (RelativeLayout) listRlContainer2.get(i);
            ViewGroup.LayoutParams params = rl.getLayoutParams();
            params.height = (int) (0.6 * hi);
            RlContainer2Height = params.height;
        }
        // ******************rlSettingBtnContainer********************************
        for (int i = 0; i < listRlSettingBtnContainer.size(); i++) {
            RelativeLayout rl = (RelativeLayout) listRlSettingBtnContainer.get(i);
            ViewGroup.LayoutParams params = rl.getLayoutParams();
            params.height = RlContainer1Height;
            // Casting before doubling makes this exactly twice the sub-container width set below:
            // with wi = 984, (int)(164.0) * 2 = 328 px.
            params.width = (int) (wi / 6) * 2;
        }
        // ******************rlReplayBtnContainer********************************
        for (int i = 0; i < listRlReplayBtnContainer.size(); i++) {
            RelativeLayout rl = (RelativeLayout) listRlReplayBtnContainer.get(i);
            ViewGroup.LayoutParams params = rl.getLayoutParams();
            // A square 88% of the upper container height: 350 gives (int)(308.0) = 308 px on each
            // side.
            params.height = (int) (RlContainer1Height * 0.88);
            params.width = params.height;
        }
        // ******************rlSettingBtnSubConatiner********************************
        for (int i = 0; i < listRlSettingBtnSubConatiner.size(); i++) {
            RelativeLayout rl = (RelativeLayout) listRlSettingBtnSubConatiner.get(i);
            ViewGroup.LayoutParams params = rl.getLayoutParams();
            params.height = RlContainer1Height;
            params.width = (int) (wi) / 6;
        }
        // ******************lrAdvanceBtnContainer********************************
        LrAdvanceBtnContainerHeight = 0;
        for (int i = 0; i < listLrAdvanceBtnContainer.size(); i++) {
            LinearLayout ll = (LinearLayout) listLrAdvanceBtnContainer.get(i);
            ViewGroup.LayoutParams params = ll.getLayoutParams();
            // The lower container is split 37.5% to advance and 62.5% to basic buttons: 1094 gives
            // (int)(410.25) = 410 and (int)(683.75) = 683 px.
            params.height = (int) (RlContainer2Height * 0.375);
            LrAdvanceBtnContainerHeight = params.height;
        }
        // ******************lrBasicBtnContainer********************************
        LrBasicBtnContainerHeight = 0;
        for (int i = 0; i < listLrBasicBtnContainer.size(); i++) {
            LinearLayout ll = (LinearLayout) listLrBasicBtnContainer.get(i);
            ViewGroup.LayoutParams params = ll.getLayoutParams();
            params.height = (int) (RlContainer2Height * 0.625);
            LrBasicBtnContainerHeight = params.height;
        }
        // ******************AdvanceBtnRowContainerHeight********************************
        AdvanceBtnRowContainerHeight = 0;
        for (int i = 0; i < listAdvanceBtnRowContainer.size(); i++) {
            RelativeLayout rl = (RelativeLayout) listAdvanceBtnRowContainer.get(i);
            ViewGroup.LayoutParams params = rl.getLayoutParams();
            // Integer division into three advance rows: 410 / 3 = 136 px, with the remainder
            // dropped.
            params.height = LrAdvanceBtnContainerHeight / 3;
            AdvanceBtnRowContainerHeight = params.height;
        }


        // ******************BasicBtnRowContainerHeight********************************
        BasicBtnRowContainerHeight = 0;
        for (int i = 0; i < listBasicBtnRowContainer.size(); i++) {
            RelativeLayout rl = (RelativeLayout) listBasicBtnRowContainer.get(i);
            ViewGroup.LayoutParams params = rl.getLayoutParams();
            // Integer division into four basic rows: 683 / 4 = 170 px.
            params.height = LrBasicBtnContainerHeight / 4;
            BasicBtnRowContainerHeight = params.height;
        }
        // ******************AdvBtnContainer********************************
        for (int i = 0; i < listAdvBtnContainer.size(); i++) {
            RelativeLayout rl = (RelativeLayout) listAdvBtnContainer.get(i);
            ViewGroup.LayoutParams params = rl.getLayoutParams();
            // Six advance columns per row, 164 px each for wi = 984; basic containers below use
            // five, 196 px each.
            params.width = (int) (wi / 6);
        }

        // ******************BasicBtnContainer********************************

        for (int i = 0; i < listBasicBtnContainer.size(); i++) {
            RelativeLayout rl = (RelativeLayout) listBasicBtnContainer.get(i);
            ViewGroup.LayoutParams params = rl.getLayoutParams();
            params.width = (int) (wi / 5);
        }

        // ******************BtnSetting********************************
        for (int i = 0; i < listBtnSetting.size(); i++) {
            Button btn = (Button) listBtnSetting.get(i);
            ViewGroup.LayoutParams params = btn.getLayoutParams();
            // Button width leaves a gap of 4% of wi inside its column: (int)(164.0 - 39.36) = 124
            // px; height is (int)(136 * 0.7111) = 96 px.
            params.width = (int) ((wi / 6) - (0.04 * wi));
            params.height = (int) (AdvanceBtnRowContainerHeight * .7111);
        }

        // ******************AdvBtn********************************
        for (int i = 0; i < listAdvBtn.size(); i++) {
            Button btn = (Button) listAdvBtn.get(i);
            ViewGroup.LayoutParams params = btn.getLayoutParams();
            // Same height as the setting buttons but a 3% gap, so (int)(164.0 - 29.52) = 134 px
            // wide.
            params.width = (int) ((wi / 6) - (0.03 * wi));
            params.height = (int) (AdvanceBtnRowContainerHeight * .7111);
        }

        // ******************AdvSetting********************************
        for (int i = 0; i < listAdvStting.size(); i++) {
            Button btn = (Button) listAdvStting.get(i);
            ViewGroup.LayoutParams params = btn.getLayoutParams();
            params.width = (int) ((wi / 6) - (0.03 * wi));
            params.height = (int) (AdvanceBtnRowContainerHeight * .7111);
        }

        // ******************btnBasic********************************
        for (int i = 0; i < listbtnBasic.size(); i++) {
            Button btn = (Button) listbtnBasic.get(i);
            ViewGroup.LayoutParams params = btn.getLayoutParams();
            params.width = (int) ((wi / 5) - (0.04 * wi));
            // With wi = 984 and a 170 px row: (int)(196.8 - 39.36) = 157 px wide and (int)(129.2)
            // = 129 px high.
            params.height = (int) (BasicBtnRowContainerHeight * 0.76);
        }


        // ******************BasicbtnTextView********************************
        for (int i = 0; i < listbasicBtnTextView.size(); i++) {
            TextView tv = (TextView) listbasicBtnTextView.get(i);
            ViewGroup.LayoutParams params = tv.getLayoutParams();
            params.height = (int) (BasicBtnRowContainerHeight * .22);
            // Labels take 22% of a basic row, so 170 gives (int)(37.4) = 37 px, and the text size
            // is 90% of that in scaled pixels.
            tv.setTextSize((int) (params.height * 0.9) / getResources().getDisplayMetrics().density);
        }

        // **************************AdvancebtnTextView********************************
        for (int i = 0; i < listadvanceBtnTextView.size(); i++) {
            TextView tv = (TextView) listadvanceBtnTextView.get(i);
            ViewGroup.LayoutParams params = tv.getLayoutParams();
            params.height = (int) (AdvanceBtnRowContainerHeight * .27);
            tv.setTextSize((int) (params.height * 0.95) / getResources().getDisplayMetrics().density);
        }
        // These two labels are found by id rather than tag, so each must exist in the layout or
        // findViewById returns null and the next line throws.
        TextView tv = (TextView) findViewById(R.id.SpecialAdvanceTextView);
        ViewGroup.LayoutParams params = tv.getLayoutParams();
        params.height = (int) (AdvanceBtnRowContainerHeight * .27);
        tv.setTextSize((int) (params.height * 0.7) / getResources().getDisplayMetrics().density);
        TextView tv1 = (TextView) findViewById(R.id.SpecialAdvanceTextView2);
        params = tv1.getLayoutParams();
        params.height = (int) (AdvanceBtnRowContainerHeight * .23);
        tv1.setTextSize((int) (params.height * 0.8) / getResources().getDisplayMetrics().density);
        // Unlike the display paddings above, this top padding is not divided by density: it is 20%
        // of the height in raw pixels.
        tv1.setPadding(0, (int) (params.height * .2), 0, 0);
        TextView subscriptLabel = (TextView) findViewById(R.id.mMu);
        // Html.fromHtml turns the sub markup into subscript spans, so each label shows a symbol
        // with a lowered index that plain layout text cannot give; the escapes are Unicode
        // symbols.
        subscriptLabel.setText(Html.fromHtml("m<sub>\u03BC</sub>"));
        subscriptLabel = (TextView) findViewById(R.id.μN);
        subscriptLabel.setText(Html.fromHtml("\u03BC<sub>N</sub>"));
        subscriptLabel = (TextView) findViewById(R.id.μB);
        subscriptLabel.setText(Html.fromHtml("\u03BC<sub>B</sub>"));

        subscriptLabel = (TextView) findViewById(R.id.Lamdac);
        subscriptLabel.setText(Html.fromHtml("\u03BB<sub>c</sub>"));

        subscriptLabel = (TextView) findViewById(R.id.LamdaCCommaP);
        subscriptLabel.setText(Html.fromHtml("\u03BB<sub>c,p</sub>"));

        subscriptLabel = (TextView) findViewById(R.id.LamdaCCommaN);
        subscriptLabel.setText(Html.fromHtml("\u03BB<sub>c,n</sub>"));


        subscriptLabel = (TextView) findViewById(R.id.RInfinite);
        subscriptLabel.setText(Html.fromHtml("R<sub>\u221E</sub>"));
        subscriptLabel = (TextView) findViewById(R.id.MuMu);
        subscriptLabel.setText(Html.fromHtml("\u03BC<sub>\u03BC</sub>"));

        subscriptLabel = (TextView) findViewById(R.id.NA);
        subscriptLabel.setText(Html.fromHtml("N<sub>A</sub>"));

    }

    /**
     * Converts dp to pixels with the physical horizontal dpi reported by the display rather than
     * the logical density, dividing by DENSITY_DEFAULT (160) and rounding: xdpi 480 turns 16 dp
     * into Math.round(16 * 3.0) = 48 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
