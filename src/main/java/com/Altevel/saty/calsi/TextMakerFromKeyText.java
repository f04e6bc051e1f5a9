/*
 * Turns the text of a pressed key into the text to display by looking it up in one of several
 * tables held by ActivityDataStructure. The active submenu is checked first, so the constant and
 * conversion menus override any mode; otherwise the current mode picks the table.
 */
package com.Altevel.saty.calsi;

public class TextMakerFromKeyText {
    public String GetText(String txtPressedKey, GlobalValuesHolder gvh) {
        // A new table holder is created on every call.
        ActivityDataStructure activityDataStructure = new ActivityDataStructure();
        String displyText;

        if (gvh.subMenuHolder == GlobalValuesHolder.subMenu.ConstantMenu2) {
            displyText = activityDataStructure.ConstantList.get(txtPressedKey);
            if (displyText == null) {
                displyText = "";
            }
        } else if (gvh.subMenuHolder == GlobalValuesHolder.subMenu.ConversionMenu2) {
            displyText = activityDataStructure.ConversionList.get(txtPressedKey);
            if (displyText == null) {
                displyText = "";
            }
        } else {
            // modeHolder must not be null, since switching on a null enum throws
            // NullPointerException.
            switch (gvh.modeHolder) {

                case none:
                    displyText = activityDataStructure.displayTextNoMode.get(txtPressedKey);
                    if (displyText == null) {
                        // Only in the no-mode table does a missing key fall back to the key's own
                        // text; every other table yields an empty string, so the key shows
                        // nothing.
                        displyText = txtPressedKey;
                    }
                    break;

                case shift:
                    displyText = activityDataStructure.displayTextShift.get(txtPressedKey);
                    if (displyText == null) {
                        displyText = "";
                    }

                    break;

                case alpah:
                    displyText = activityDataStructure.displayTextAlpha.get(txtPressedKey);
                    if (displyText == null) {
                        displyText = "";
                    }

                    break;

                case STO:
                    displyText = activityDataStructure.displayTextSTO.get(txtPressedKey);
                    if (displyText == null) {
                        displyText = "";
                    }

                    break;


                case RCL:
                    displyText = activityDataStructure.displayTextRCL.get(txtPressedKey);
                    if (displyText == null) {
                        displyText = "";
                    }

                    break;

                default:
                    // Modes without their own table show the key text unchanged.
                    displyText = txtPressedKey;
            }
        }

        return displyText;
    }
}
