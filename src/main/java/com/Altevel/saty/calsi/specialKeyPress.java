/*
 * Turns calculator key presses into edits of an expression string split at a cursor, and converts
 * the current answer between decimal, fraction (｣ as separator) and degree-minute-second forms.
 * nonModeSpecialKeyPress cuts the expression at gvh.cursorPosition; for DEL it removes a whole
 * display token if one ends at the cursor, otherwise one character, and for any other key it
 * inserts the text from TextMakerFromKeyText. ResultToFraction and ResultToAngle read
 * gvh.currentAns and may overwrite it, and they call each other: a degree answer becomes a decimal
 * before fraction work, and a fraction goes through ResultToFraction before angle work.
 * ResultFormatter and StoringVariables also read GlobalValuesHolder fields, so results depend on
 * gvh.modeHolder and on which answer is stored there.
 */
package com.Altevel.saty.calsi;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no fields of its own; every method works on the GlobalValuesHolder passed in, so results
 * depend on its mode and answer fields at call time.
 */
public class specialKeyPress {
    /**


     @param RawExpression The final Result of pressing several keys
     @param keyText keys to be executed
     @param gvh GlobalValuesHolder instance
     @return get the latest componentExpression
     @see TextMakerFromKeyText
     @see ActivityDataStructure
     */
    public String nonModeSpecialKeyPress(String RawExpression,String keyText,GlobalValuesHolder gvh){
        //instance of all class needed
        TextMakerFromKeyText textMakerFromKeyText = new TextMakerFromKeyText();

        String componentExpression = "";
        String cursorPosFirstHalf = "";
        String cursorPosLastHalf = "";

        // gvh.cursorPosition must lie between 0 and the expression length or substring throws; for
        // "12+3" with cursor 2 the halves are "12" and "+3".
        cursorPosLastHalf = RawExpression.substring(gvh.cursorPosition,RawExpression.length());
        cursorPosFirstHalf = RawExpression.substring(0,gvh.cursorPosition);

        ActivityDataStructure ads = new ActivityDataStructure();

        switch (keyText){
            // to delete all values in a backward manner
            case "DEL":
            // get all list together
                ArrayList<Map<String,String>> dispalyTextArrayList = new ArrayList<>();
                // The maps are searched in this order and the first value found to end at the
                // cursor wins, so a token in ConversionList takes precedence over one in later
                // maps.
                dispalyTextArrayList.add(ads.ConversionList);
                dispalyTextArrayList.add(ads.displayTextSTO);
                dispalyTextArrayList.add(ads.displayTextShift);
                dispalyTextArrayList.add(ads.displayTextNoMode);
                dispalyTextArrayList.add(ads.ConstantList);
                dispalyTextArrayList.add(ads.displayTextAlpha);
                //Looping through the list
                for(int j = 0; j < dispalyTextArrayList.size() ; j++){
                   // get each of them as a HashMap
                   Map<String,String> displayText = dispalyTextArrayList.get(j);
                   //get the entry set
                   Set<Map.Entry<String,String>> mapSet = displayText.entrySet();
                   //get entry
                   for(Map.Entry<String,String> entry : mapSet){
                       String value = entry.getValue();
                       //remove a whole display token (up to 10 characters) ending at the cursor
                       for(int i = 10 ; i > 0; i--){
                           if(cursorPosFirstHalf.length()>=i) {
                               String lastChars = cursorPosFirstHalf.substring(cursorPosFirstHalf.length() - i, cursorPosFirstHalf.length());
                               if (value.equals(lastChars)) {
                                   componentExpression = cursorPosFirstHalf.substring(0, cursorPosFirstHalf.length() - i) + cursorPosLastHalf;
                                   return componentExpression;
                               }
                           }
                       }
                   }
                }
                //if char.length greater than 0
                if(cursorPosFirstHalf.length() > 0)
                //delete the character before the cursor and add back the 2nd half of the raw expression
                componentExpression = cursorPosFirstHalf.substring(0,cursorPosFirstHalf.length()-1) + cursorPosLastHalf;
                else
                componentExpression = cursorPosFirstHalf + cursorPosLastHalf;
                break;
            default:
                /**Every Time a key is press run this below code******/

                //after a result, start a new expression (prefixed with Ans for operators and stores)
                if(!gvh.currentAns.equals("")) {
                    if (!ads.AnsOpreratorCollection.containsKey(keyText)) {
                        if (ads.AnsStoreCollection.containsKey(keyText) && gvh.modeHolder == GlobalValuesHolder.mode.STO) {
                            cursorPosFirstHalf = "Ans";
                        } else {
                            cursorPosFirstHalf = "";
                        }
                    }else{
                        cursorPosFirstHalf = "Ans";
                    }
                    // Moves the cursor past the new prefix and key text plus one; e.g. "Ans"
                    // followed by a one-character operator gives 3 + 1 + 1 = 5.
                    gvh.cursorPosition = (cursorPosFirstHalf.length() + textMakerFromKeyText.GetText(keyText, gvh).length()) + 1;
                }
                //get the key value text with push text added
                String displayKeyText = textMakerFromKeyText.GetText(keyText, gvh);
                //add front expression with previous front textview expression
                componentExpression = cursorPosFirstHalf + displayKeyText;
                //concatenate the variables back
                componentExpression = componentExpression + cursorPosLastHalf;

                /**Every Time a key is press run this above code**********/

        }
        //return the rebuilt expression
        return componentExpression;
    }
    /**Manage the Conversion from decimal to fraction */
    public String ResultToFraction(GlobalValuesHolder gvh){
        String returnResult = "";
        String regexOnlyDigits = "[0-9]+";
        // Every part of this pattern is optional, so it also matches "", "-" or "."; the later
        // checks rely on the guard above to exclude the empty answer.
        String strFloatRegexForFraction = "[-+]?[0-9]*\\.?[0-9]*([eE][-+]?[0-9]*)?";
        String regEx1MixFraction = strFloatRegexForFraction + "[｣]" + strFloatRegexForFraction + "[｣]" + strFloatRegexForFraction;
        String regEx2Fraction = strFloatRegexForFraction + "[｣]" + strFloatRegexForFraction;
        String regExDegMinSec = strFloatRegexForFraction + "[°]" + strFloatRegexForFraction+"[′]"+strFloatRegexForFraction+"[′][′]";

        // Empty answers, "0", unsigned digit strings and anything in E notation skip conversion
        // and are returned unchanged.
        if(!gvh.currentAns.equals("") && !gvh.currentAns.equals("0") && !gvh.currentAns.matches(regexOnlyDigits) && gvh.currentAns.indexOf('E') == -1){
            /**
            Converting degrees-minutes-seconds to decimal before doing fraction
            */
            if(gvh.currentAns.matches(regExDegMinSec)){
                gvh.currentAns = ResultToAngle(gvh);
            }

            if(gvh.currentAns.matches("^"+strFloatRegexForFraction)) {
                //if result is a number this code runs
                //Converting to Locale Format
                DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                df.setMaximumFractionDigits(10);
                //split int and double
                String[] parts = df.format(Double.parseDouble(gvh.currentAns)).split("\\.");
                // A single part means a whole number such as "-5", which needs no fraction.
                if(parts.length < 2 || Long.parseLong(parts[1]) == 0){
                    returnResult = gvh.currentAns;
                }
                else{
                    //case where decimal parts length + int parts length > 10
                    if(parts[0].length() + parts[1].length() > 10) {
                        returnResult = gvh.currentAns;
                    }
                    else{
                        //reduce the fraction by common divisors
                        int denominator = (int)Math.pow(10f,parts[1].length());
                        int numerator = Integer.parseInt(parts[1]);
                        parts[1] = String.valueOf(numerator);
                        // Tries divisors downward from the numerator and restarts from the reduced
                        // numerator after each hit; for 0.75 the values 75 and 100 share 25,
                        // giving 3 and 4, and nothing below 3 divides both.
                        for (int i = numerator; i > 1; i--) {
                            if (numerator % i == 0 && denominator % i == 0) {
                                numerator = numerator / i;
                                denominator = denominator / i;
                                //reset i
                                i = numerator;
                            }
                        }
                        // The sign is taken off the whole part so it is written once in front,
                        // e.g. -0.75 gives "-3｣4".
                        if(parts[0].startsWith("-")) {
                            returnResult = "-";
                            parts[0] = parts[0].substring(1);
                        }
                        if(parts[0].equals("0")) {
                            returnResult = returnResult + numerator + "｣" + denominator;
                        }else{
                            // With a non-zero whole part, shift mode writes a mixed fraction (1.5
                            // gives "1｣1｣2") and normal mode an improper one (1 * 2 + 1 gives
                            // "3｣2").
                            if(gvh.modeHolder == GlobalValuesHolder.mode.shift){
                                returnResult = returnResult + parts[0] + "｣" + numerator + "｣" + denominator;
                            }else if(gvh.modeHolder == GlobalValuesHolder.mode.none){
                                returnResult = returnResult + (Integer.parseInt(parts[0]) * denominator + numerator) + "｣" + denominator;
                            }
                        }
                    }
                }
            }else if (gvh.currentAns.matches(regEx1MixFraction)) {
                String[] fractionParts = gvh.currentAns.split("｣");
                int part0 = Integer.parseInt(fractionParts[0]);
                int part1 = Integer.parseInt(fractionParts[1]);
                int part2 = Integer.parseInt(fractionParts[2]);
                // The whole part's sign is carried to the numerator, so "-1｣1｣2" gives -1 * 2 - 1
                // = -3 over 2: -1.5 in normal mode and "-3｣2" in shift mode.
                if(part0 < 0) part1 = -part1;
                if(gvh.modeHolder == GlobalValuesHolder.mode.none) {
                    returnResult = String.valueOf(((double)part2 * part0 + part1)/(double)part2);
                }else if(gvh.modeHolder == GlobalValuesHolder.mode.shift){
                    returnResult = (part2 * part0 + part1) + "｣" + part2;
                }
            }else if (gvh.currentAns.matches(regEx2Fraction)) {
                String[] fractionParts = gvh.currentAns.split("｣");
                int part0 = Integer.parseInt(fractionParts[0]);
                int part1 = Integer.parseInt(fractionParts[1]);
                if(gvh.modeHolder == GlobalValuesHolder.mode.none) {
                    returnResult = String.valueOf((double)part0 / part1);
                }else if(gvh.modeHolder == GlobalValuesHolder.mode.shift){
                    // In shift mode a proper fraction such as "1｣2" has integer quotient 0 and
                    // stays as it is; "7｣2" becomes "3｣1｣2" and "-7｣2" becomes "-3｣1｣2" because
                    // Math.abs drops the remainder's sign.
                    if(part0 / part1 == 0){
                        returnResult = gvh.currentAns;
                    }else {
                        returnResult = part0 / part1 + "｣" + Math.abs(part0 % part1) + "｣" + part1;
                    }
                }
            }
            //normal number result
            else {
                returnResult = gvh.currentAns;
            }
        }else{
            returnResult = gvh.currentAns;
        }

        return returnResult;
    }
    //Manage the Conversion from decimal to Angle
    public String ResultToAngle(GlobalValuesHolder gvh){
        String returnResult = "";

        String regexOnlyDigits = "[0-9]+";
        String strFloatRegexForFraction = "[-+]?[0-9]*\\.?[0-9]*([eE][-+]?[0-9]*)?";
        String regEx1forDeg = strFloatRegexForFraction + "[°]" + strFloatRegexForFraction+"[′]"+strFloatRegexForFraction+"[′][′]";
        String regEx1MixFraction = strFloatRegexForFraction + "[｣]" + strFloatRegexForFraction + "[｣]" + strFloatRegexForFraction;
        String regEx2Fraction = strFloatRegexForFraction + "[｣]" + strFloatRegexForFraction;

        // Empty and "0" answers are returned unchanged.
        if(!gvh.currentAns.equals("") && !gvh.currentAns.equals("0")){
            //if result is a whole number append zero minutes and seconds
            if(gvh.currentAns.matches(regexOnlyDigits)){
                // A plain unsigned whole number becomes zero minutes and seconds, e.g. "5" gives
                // "5°00′00′′".
                returnResult = gvh.currentAns + "°00′00′′";
            }
            else{
                /// Converting this Regex to Angle Regex========================================
                if(gvh.currentAns.matches(regEx1MixFraction) || gvh.currentAns.matches(regEx2Fraction)){
                    gvh.currentAns=ResultToFraction(gvh);
                }
                // ===========================================================================
                if(gvh.currentAns.matches(strFloatRegexForFraction)) {
                    Double result = Double.parseDouble(gvh.currentAns);
                    /**
                     * Decimal Degrees = Degrees + (Minutes/60) + (Seconds/3600)
                     Minutes = ( degree.decimal - degree.integer ) * 60
                     Seconds = ( minutes.decimal - minutes.integer ) * 60
                     */
                    DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                    // Each step keeps up to 7 fraction digits; the fractional part is multiplied
                    // by 60 twice, so 1.2575 gives "1°", then 0.2575 * 60 = 15.45 gives "15′",
                    // then 0.45 * 60 = 27 gives "27′′".
                    df.setMaximumFractionDigits(7);
                    String[] parts = df.format(result).split("\\.");
                    returnResult =  returnResult + parts[0] + "°";//Degree
                    // Without a fraction after any step the rest is filled with zeros, so 1.5
                    // gives "1°30′00′′".
                    if (parts.length > 1) {
                        //Minutes
                        parts = df.format(Double.parseDouble("0." + parts[1]) * 60).split("\\.");
                        returnResult = returnResult + parts[0] + "′";//Minute
                    } else {
                        returnResult = returnResult + "00′";//Minute
                    }
                    if (parts.length > 1) {
                        //Seconds
                        parts = df.format(Double.parseDouble("0." + parts[1]) * 60).split("\\.");
                        if (parts.length > 1) {
                            if (parts[1].length() >= 2) {
                                // Seconds are cut, not rounded, to two decimal places.
                                returnResult = returnResult + parts[0] + "." + parts[1].substring(0, 2) + "′′";//Seconds
                            } else {
                                returnResult = returnResult + parts[0] + "." + parts[1] + "′′";//Seconds
                            }
                        } else {
                            returnResult = returnResult + parts[0] + "′′";//Seconds
                        }
                    } else {
                        returnResult = returnResult + "00′′";//Seconds
                    }
                }else if((gvh.currentAns).matches("^"+regEx1forDeg)) {
                    String[] parts = gvh.currentAns.split("°");
                    returnResult = returnResult + parts[0];
                    // split drops trailing empty strings, so "30′36′′" splits on ′ into "30" and
                    // "36", and the seconds split below leaves "36".
                    parts = parts[1].split("′");
                    returnResult = String.valueOf( Double.parseDouble(returnResult) + Math.copySign(Double.parseDouble(parts[0])/60, Double.parseDouble(returnResult)) );
                    parts = parts[1].split("′′");
                    returnResult = String.valueOf( Double.parseDouble(returnResult) + Math.copySign(Double.parseDouble(parts[0])/3600, Double.parseDouble(returnResult)) );
                }
            }
        }else{
            returnResult = gvh.currentAns;
        }
        return returnResult;
    }

    public String ResultFormatter(GlobalValuesHolder gvh){
        String currentAns = "";

        if(!gvh.currentAns.equals("") && !gvh.currentAns.equals("0")){
            currentAns = gvh.currentAns;
            if(gvh.modeHolder == GlobalValuesHolder.mode.none) {
                // Only normal mode is reformatted; with three maximum and two minimum integer
                // digits DecimalFormat keeps the exponent a multiple of 3, so 12345 becomes
                // "12.345E3", and the default locale's symbols are used.
                DecimalFormat dm = new DecimalFormat("#00.##############E0");
                currentAns = dm.format (Double.parseDouble(gvh.currentAns));
            }
        }else{
            currentAns = gvh.currentAns;
        }
        return currentAns;
    }

    /**StoringVariables
     Stores Ans into one of the variables
     A,B,C,D,X,Y,M
     @see GlobalValuesHolder*/
    public void StoringVariables(String variableName,GlobalValuesHolder gvh){
        // Keys are the store labels with an arrow; any other name does nothing, and a gvh.Ans that
        // is not a number makes Double.parseDouble throw NumberFormatException.
        switch (variableName) {
            case "→A":
                gvh.A = Double.parseDouble(gvh.Ans);
                break;
            case "→B":
                gvh.B = Double.parseDouble(gvh.Ans);
                break;
            case "→C":
                gvh.C = Double.parseDouble(gvh.Ans);
                break;
            case "→D":
                gvh.D = Double.parseDouble(gvh.Ans);
                break;
            case "→X":
                gvh.X = Double.parseDouble(gvh.Ans);
                break;
            case "→Y":
                gvh.Y = Double.parseDouble(gvh.Ans);
                break;
            case "→M":
                gvh.M = Double.parseDouble(gvh.Ans);
                break;
            default:
                break;
        }
    }
}
