/*
 * Turns one calculator key press into the three display lines (expression, message and answer),
 * and evaluates arithmetic text written with calculator symbols. MExpressionEvaluator branches on
 * the mode and sub-menu stored in the shared GlobalValuesHolder, edits the expression through
 * specialKeyPress, and for evaluation passes ExpressionValidator output plus "+0.0" to
 * MParentheses. Evaluation is pure string rewriting: MParentheses collapses innermost parentheses,
 * Separator handles comma arguments, MPlusMinus splits on + and −, MMultiplyDivision splits on ×
 * and ÷, and MUnaryOperators with the regex solvers replaces each function or postfix form with a
 * decimal string. The holder carries cursor, memories, Ans and the error code between calls, and
 * the mode is set back to none at the end of each call that returns normally.
 */
package com.Altevel.saty.calsi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Besides gvh, an instance keeps no per-expression state: the field patterns are built once per
 * instance and reused by the solver methods, while the trig-inverse, hyperbolic and abs solvers
 * compile their own pattern on each call.
 */
public class ExpressionEvaluator {
    /**
     * Assigned at the start of every MExpressionEvaluator call; MFactorial writes gvh.ErrorCode
     * through it, so the private solvers expect that assignment to have happened first.
     */
    GlobalValuesHolder gvh;
    /**
     * Used with String.matches, so it must cover the whole tested text. Every part is optional, so
     * "", "-", "." and "1.5e" all match. The scanners in MUnaryOperators extend a substring one
     * character at a time while it still matches, e.g. in "sin30" the forward scan reads "30".
     */
    String strFloatRegex = "^[-+]?[0-9]*\\.?[0-9]*([eE][-+]?[0-9]*)?";
    /**
     * Unanchored copy used to build the composite patterns; because it can match nothing, an
     * operand slot in those patterns may be empty.
     */
    String strFloatRegexForFraction = "[-+]?[0-9]*\\.?[0-9]*([eE][-+]?[0-9]*)?";
    /**
     * Requires a decimal point; the ...Not patterns use it to detect an operand that is still
     * written as a non-integer, such as "2.5".
     */
    String strFloatRegexMustFloat = "[-+]?[0-9]*\\.[0-9]*([eE][-+]?[0-9]*)?";
    /**
     * Mixed number a｣b｣c. FractionSolver tries it before the two-part form, so the first two
     * pieces are not read as a plain fraction.
     */
    Pattern patternMixFraction = Pattern.compile(strFloatRegexForFraction+"[｣]"+strFloatRegexForFraction+"[｣]"+strFloatRegexForFraction);
    Pattern patternFraction = Pattern.compile(strFloatRegexForFraction+"[｣]"+strFloatRegexForFraction);
    /**
     * The degree patterns end in $, so they only see a run of ° groups at the very end of the
     * operand text; DegMinSecSolver tries the longest form first.
     */
    Pattern patternDeg = Pattern.compile(strFloatRegexForFraction+"[°]$");
    Pattern patternDegMin = Pattern.compile(strFloatRegexForFraction+"[°]"+strFloatRegexForFraction+"[°]$");
    Pattern patternDegMinSec = Pattern.compile(strFloatRegexForFraction+"[°]"+strFloatRegexForFraction+"[°]"+strFloatRegexForFraction+"[°]$");
    /**
     * Four or more ° groups in a row; DegMinSecSolver turns the whole operand into "Error" when
     * this finds a match.
     */
    Pattern patternMoreThanDegMinSec = Pattern.compile(strFloatRegexForFraction+"[°]"+strFloatRegexForFraction+"[°]"+strFloatRegexForFraction+"[°]"+strFloatRegexForFraction+"[°]$");
    /**
     * Two-argument logarithm written as "log", then the base, a comma and the value, e.g.
     * "log2,8".
     */
    Pattern patternLogSolver = Pattern.compile("[l][o][g]"+strFloatRegexForFraction+","+strFloatRegexForFraction);
    /**
     * Σ, a body that may contain X, then lower and upper limits after commas. The two patterns
     * below use the same layout for ∫, and for d/dx with a single evaluation point.
     */
    Pattern patternSummationSolver = Pattern.compile("[Σ]+.+,"+strFloatRegexForFraction+","+strFloatRegexForFraction);
    Pattern patternIntegrationSolver = Pattern.compile("[∫]+.+,"+strFloatRegexForFraction+","+strFloatRegexForFraction);
    Pattern patternDifferentiationSolver = Pattern.compile("[d][/][d][x]+.+,"+strFloatRegexForFraction);

    /**
     * Permutation operands around ℙ. The Not variant needs a decimal point on both sides and is
     * checked after integral values have been rewritten without ".0".
     */
    Pattern patternPermutation = Pattern.compile(strFloatRegexForFraction+"ℙ"+strFloatRegexForFraction);
    Pattern patternPermutationNot = Pattern.compile(strFloatRegexMustFloat+"ℙ"+strFloatRegexMustFloat);

    /**
     * Same pair of patterns for combinations around ℂ.
     */
    Pattern patternCombination = Pattern.compile(strFloatRegexForFraction+"ℂ"+strFloatRegexForFraction);
    Pattern patternCombinationNot = Pattern.compile(strFloatRegexMustFloat+"ℂ"+strFloatRegexMustFloat);

    /**
     * Postfix factorial. The Not variant spots an operand that still has a decimal point after the
     * integral rewrite in FactorialSolver; the inverse, hyperbolic and abs solvers also test their
     * match against it.
     */
    Pattern patternFactorial = Pattern.compile(strFloatRegexForFraction+"!");
    Pattern patternFactorialNot = Pattern.compile(strFloatRegexMustFloat+"!");

    /**
     * ³√ followed by a number, and n followed by ⁿ√ and a number; these are read by CubeRoot and
     * nthRoot.
     */
    Pattern patternCubeRoot = Pattern.compile("[³][√]"+strFloatRegexForFraction);
    Pattern patternNthRoot = Pattern.compile(strFloatRegexForFraction+"[ⁿ][√]"+strFloatRegexForFraction);

    String patternCommaSeparator = strFloatRegexForFraction+","+strFloatRegexForFraction;

    double maxDoubleValue = 1e15; // Maximum value of a double before we start using scientific
    /**
     * Prints at most 14 fraction digits, drops trailing zeros and has no grouping, so 7.0 prints
     * as "7" and 0.49999999999999994 prints as "0.5". Because it is a DecimalFormat built from a
     * pattern, it uses the default locale's symbols.
     */
    DecimalFormat df = new DecimalFormat("#.##############");
    /**
     * Degrees per radian, about 57.2958. sin, cos and tan divide their argument by it, and the
     * inverse functions multiply their result by it, so angles are in degrees.
     */
    double DegreeCoff = (180/Math.PI);
    /**
     * Handles one key: keyText is the pressed key's label and inputExression is the current
     * expression. Returns {expression, message, answer}; slots no branch touches keep their
     * starting values, which are the expression and two empty strings. Returns null straight away
     * when "=" arrives while a sub-menu is open, or when the expression is "Math Error" in most
     * branches. Reads and writes mode, sub-menu, cursor, memories, Ans and error code in gvh.
     */
    public String[] MExpressionEvaluator(String keyText, String inputExression, GlobalValuesHolder gvh){
        // Must come first, because the evaluation helpers reach the holder through this field.
        this.gvh = gvh;
        // Kept so that a syntax error or a sub-menu entry can restore the text exactly as it came
        // in.
        String originalExpression = inputExression;
        String[] result = {inputExression,"","",}; //0:Expression,1:Temp Saying, 2:Anser
        //____________________________Mode None ______________________________________
        if(!keyText.equals("=") && gvh.modeHolder == GlobalValuesHolder.mode.none){
            // Mode none, any key except "=". AC with no sub-menu open blanks all three lines. AC
            // inside a sub-menu restores the expression and cursor saved when the menu opened,
            // closes it and clears gvh.currentAns. AC is tested before every sub-menu branch, so
            // it also leaves the Complete! screen.
            if( keyText.equals("AC") && gvh.subMenuHolder==GlobalValuesHolder.subMenu.none ){
                result[0] = ""; result[1] = ""; result[2] =""; }
            else if( keyText.equals("AC") ){
                result[0] = gvh.beforeSubMenuInputExpression; gvh.cursorPosition = gvh.beforeSubMenuCursorPosition; result[1] = ""; result[2] ="";
                gvh.subMenuHolder = GlobalValuesHolder.subMenu.none; gvh.currentAns="";
            }
            //____________________________HYP Sub Menu ______________________________________
            else if(gvh.subMenuHolder == GlobalValuesHolder.subMenu.HYPSubMenu ){
                // While the display shows "Math Error" the key is ignored by returning null. This
                // return comes before the mode reset at the end, so the current mode and sub-menu
                // stay as they are.
                if (inputExression.equals("Math Error")) return null;
                specialKeyPress spcKeypre = new specialKeyPress ();
                // The cursor is restored before insertion, so the chosen function text goes into
                // the saved expression at the saved position, e.g. "cosh(" for key 2. A key
                // outside 1 to 6 gives "" and redraws the menu.
                String s = HYPSubMenuSelector(keyText);
                gvh.cursorPosition = gvh.beforeSubMenuCursorPosition;
                if(!s.equals("")) { result[0] = spcKeypre.nonModeSpecialKeyPress(gvh.beforeSubMenuInputExpression, s, gvh); gvh.subMenuHolder = GlobalValuesHolder.subMenu.none; }
                else { result[0] = "1:sinh   2:cosh    3:tanh";     result[1] = "4:sinh⁻¹  5:cosh⁻¹  6:tanh⁻¹"; result[2] ="" ;}
            }
            //____________________________Constant________________________________________
            else if(gvh.subMenuHolder == GlobalValuesHolder.subMenu.ConstantMenu1 ){
                if (inputExression.equals("Math Error")) return null;
                // First digit of a two-digit constant number. A key that parses as an integer of
                // at most 4 is shown as "[d _]  " and moves to the second step; any other key
                // redraws the empty "[_ _]  " prompt.
                if(IsInteger(keyText)  && Integer.parseInt(keyText)<=4) { result[0] = "Constant"; result[1] = "Number 01~40"; result[2] ="[" +keyText+" _]  "; gvh.subMenuHolder = GlobalValuesHolder.subMenu.ConstantMenu2; }
                else                                                    { result[0] = "Constant"; result[1] = "Number 01~40"; result[2] ="[_ _]  " ; }
            }
            else if(gvh.subMenuHolder == GlobalValuesHolder.subMenu.ConstantMenu2 ){
                if (inputExression.equals("Math Error")) return null;
                specialKeyPress spcKeypre = new specialKeyPress ();
                gvh.cursorPosition = 0;
                // Fills the placeholder with the pressed key: if gvh.currentAns holds "[3 _]  "
                // and the key is 5, this gives "[3 5]" with the trailing double space removed.
                String ConstantNumber = gvh.currentAns.replaceAll ("_",keyText).replace ("  ","");
                // Trial insertion into an empty expression with the cursor at 0. A non-empty
                // return is taken to mean the number is accepted, and only then is the cursor
                // restored and the real insertion made into the saved expression. An empty return
                // keeps the menu open with the current prompt.
                String s = spcKeypre.nonModeSpecialKeyPress ("",ConstantNumber, gvh);
                gvh.cursorPosition = gvh.beforeSubMenuCursorPosition;
                if(!s.equals("")) { gvh.currentAns = ""; result[0] = spcKeypre.nonModeSpecialKeyPress(gvh.beforeSubMenuInputExpression, ConstantNumber, gvh); gvh.subMenuHolder = GlobalValuesHolder.subMenu.none; }
                else { result[0] = "Constant"; result[1] = "Number 01~40"; result[2] =gvh.currentAns ;}
            }
            //____________________________Conversion________________________________________
            else if(gvh.subMenuHolder == GlobalValuesHolder.subMenu.ConversionMenu1 ){
                if (inputExression.equals("Math Error")) return null;
                // Same two-step number entry as the Constant menu, under the Conversion title; the
                // completed code text goes to nonModeSpecialKeyPress in the same way.
                if(IsInteger(keyText)  && Integer.parseInt(keyText)<=4) { result[0] = "Conversion"; result[1] = "Number 01~40"; result[2] ="[" +keyText+" _]  "; gvh.subMenuHolder = GlobalValuesHolder.subMenu.ConversionMenu2; }
                else                                                    { result[0] = "Conversion"; result[1] = "Number 01~40"; result[2] ="[_ _]  " ; }
            }
            else if(gvh.subMenuHolder == GlobalValuesHolder.subMenu.ConversionMenu2 ){
                if (inputExression.equals("Math Error")) return null;
                specialKeyPress spcKeypre = new specialKeyPress ();
                gvh.cursorPosition = 0;
                String ConstantNumber = gvh.currentAns.replaceAll ("_",keyText).replace ("  ","");
                String s = spcKeypre.nonModeSpecialKeyPress ("",ConstantNumber, gvh);
                gvh.cursorPosition = gvh.beforeSubMenuCursorPosition;
                if(!s.equals("")) { gvh.currentAns = ""; result[0] = spcKeypre.nonModeSpecialKeyPress(gvh.beforeSubMenuInputExpression, ConstantNumber, gvh); gvh.subMenuHolder = GlobalValuesHolder.subMenu.none; }
                else { result[0] = "Conversion"; result[1] = "Number 01~40"; result[2] =gvh.currentAns ;}
            }
            //____________________________Clear________________________________________

            else if(gvh.subMenuHolder == GlobalValuesHolder.subMenu.Clear ){
                if (inputExression.equals("Math Error")) return null;
                // Keys 2 and 3 both lead to the memory confirmation; 1 and any other key redraw
                // the Clear prompt.
                if(IsInteger(keyText)  && (Integer.parseInt(keyText)==2 ||Integer.parseInt(keyText)==3)) {    result[0] = "Clear Memory?"; result[1] = "[1] :Yes    [AC] :Cancel";     gvh.subMenuHolder = GlobalValuesHolder.subMenu.ClearMemory;  }
                else                                                    { result[0] = "Clear?"; result[1] = "1:Setup 2:Memory 3:All"; }
            }
            else if(gvh.subMenuHolder == GlobalValuesHolder.subMenu.ClearMemory ){
                if (inputExression.equals("Math Error")) return null;
                if(IsInteger(keyText)  && Integer.parseInt(keyText)==1) {
                    // Confirmed with 1: zeroes M, Y, D, C, B and A, sets Ans to "0", then waits
                    // for AC, which the AC branch at the top handles.
                    gvh.M=0; gvh.Y=0; gvh.D=0; gvh.C=0;gvh.B=0; gvh.A=0; gvh.Ans="0";
                    result[0] = "Complete!"; result[1] = "Press [AC] key";     gvh.subMenuHolder = GlobalValuesHolder.subMenu.watingForAC;  }
                else                                                    { result[0] = "Clear Memory?"; result[1] = "[1] :Yes    [AC] :Cancel"; }
            }
            else if(gvh.subMenuHolder == GlobalValuesHolder.subMenu.watingForAC ){
                if (inputExression.equals("Math Error")) return null;
                // Every key except AC, which is caught earlier, keeps showing the completion
                // screen.
                result[0] = "Complete!"; result[1] = "Press [AC] key";
            }
            //____________________________Key Press________________________________________
            else if(keyText.equals("hyp")) { gvh.beforeSubMenuInputExpression = originalExpression; gvh.beforeSubMenuCursorPosition = gvh.cursorPosition; result[0] = "1:sinh   2:cosh    3:tanh";     result[1] = "4:sinh⁻¹  5:cosh⁻¹  6:tanh⁻¹"; result[2] ="" ;  gvh.subMenuHolder = GlobalValuesHolder.subMenu.HYPSubMenu; }
            else if (keyText.equals("S⇔D")) {
                if (inputExression.equals("Math Error")) return null;
                specialKeyPress spcKeypre = new specialKeyPress ();
                result[2] = spcKeypre.ResultToFraction(gvh);
            }
            else if ( keyText.equals ("° ′ ′′") && !gvh.currentAns.equals("")) {
                if (inputExression.equals("Math Error")) return null;
                specialKeyPress spcKeypre = new specialKeyPress ();
                result[2] = spcKeypre.ResultToAngle(gvh);
            }
            else if ( keyText.equals ("ENG") ) {
                if (inputExression.equals("Math Error")) return null;
                specialKeyPress spcKeypre = new specialKeyPress ();
                result[2] = spcKeypre.ResultFormatter(gvh);
            }
            else if ( keyText.equals("Μ＋") ) {
                // The expression is normalised and evaluated, the value becomes Ans and is added
                // to gvh.M, and the expression line gets the Μ＋ suffix that the "=" branch later
                // strips as two characters. Appending "+0.0" keeps the value and makes an empty
                // expression evaluate to "0".
                ExpressionValidator expModi = new ExpressionValidator ();
                String s = expModi.MExpressionModifier(inputExression,gvh );
                if(gvh.ErrorCode != GlobalValuesHolder.Error.SyntaxError ){
                    result[2] = MParentheses( s +"+0.0");
                    gvh.Ans = result[2];
                    gvh.M += Double.parseDouble (gvh.Ans);
                    result[0] = s +"Μ＋";
                }
            }
            else if (!keyText.equals("=") ) {
                // Any other key is handed to specialKeyPress, whose return becomes the new
                // expression.
                if (inputExression.equals("Math Error")) return null;
                specialKeyPress spcKeypre = new specialKeyPress ();
                result[0] = spcKeypre.nonModeSpecialKeyPress(inputExression, keyText, gvh);
            }

        }
        //____________________________Mode  Shift ______________________________________
        else if(!keyText.equals("=") && gvh.modeHolder == GlobalValuesHolder.mode.shift){
            // Shift mode: AC ends the whole process through System.exit. Μ＋ subtracts the value
            // from gvh.M and shows Μ－. Keys 7 and 8 save the expression and cursor and open the
            // Constant or Conversion number menus; key 9 opens the Clear menu without saving them.
            if ( keyText.equals("AC")  ) System.exit(0);
            else if (keyText.equals("S⇔D")) {
                if (inputExression.equals("Math Error")) return null;
                specialKeyPress spcKeypre = new specialKeyPress ();
                result[2] = spcKeypre.ResultToFraction(gvh);
            }
            else if ( keyText.equals ("° ′ ′′") && !gvh.currentAns.equals("")) {
                if (inputExression.equals("Math Error")) return null;
                specialKeyPress spcKeypre = new specialKeyPress ();
                result[2] = spcKeypre.ResultToAngle(gvh);
            }
            else if ( keyText.equals ("ENG") ) {
                if (inputExression.equals("Math Error")) return null;
                specialKeyPress spcKeypre = new specialKeyPress ();
                result[2] = spcKeypre.ResultFormatter(gvh);
            }
            else if ( keyText.equals("Μ＋") ) {
                ExpressionValidator expModi = new ExpressionValidator ();
                String s = expModi.MExpressionModifier(inputExression,gvh );
                if(gvh.ErrorCode != GlobalValuesHolder.Error.SyntaxError ){
                    result[2] = MParentheses( s +"+0.0");
                    gvh.Ans = result[2];
                    gvh.M -= Double.parseDouble (gvh.Ans);
                    result[0] = s +"Μ－";
                }
            }
            else if ( keyText.equals("7") ) { gvh.beforeSubMenuInputExpression = originalExpression; gvh.beforeSubMenuCursorPosition = gvh.cursorPosition;  result[0] = "Constant"; result[1] = "Number 01~40"; result[2] ="[_ _]  "; gvh.subMenuHolder = GlobalValuesHolder.subMenu.ConstantMenu1; }
            else if ( keyText.equals("8") ) { gvh.beforeSubMenuInputExpression = originalExpression; gvh.beforeSubMenuCursorPosition = gvh.cursorPosition;  result[0] = "Conversion"; result[1] = "Number 01~40"; result[2] ="[_ _]  "; gvh.subMenuHolder = GlobalValuesHolder.subMenu.ConversionMenu1; }
            else if ( keyText.equals("9") ) { gvh.subMenuHolder = GlobalValuesHolder.subMenu.Clear;  result[0] = "Clear?"; result[1] = "1:Setup 2:Memory 3:All"; }

            else if (!keyText.equals("=") ) {
                if (inputExression.equals("Math Error")) return null;
                specialKeyPress spcKeypre = new specialKeyPress ();
                result[0] = spcKeypre.nonModeSpecialKeyPress(inputExression, keyText, gvh);
            }
        }
        //____________________________Mode  Alpha ______________________________________
        else if(!keyText.equals("=") && gvh.modeHolder == GlobalValuesHolder.mode.alpah ){
            // Alpha mode only routes the key to specialKeyPress; the mode itself is cleared at the
            // end of this call.
            if (!keyText.equals("=") ) {
                if (inputExression.equals("Math Error")) return null;
                specialKeyPress spcKeypre = new specialKeyPress ();
                result[0] = spcKeypre.nonModeSpecialKeyPress(inputExression, keyText, gvh);
            }
        }
        //____________________________Mode  STO ______________________________________
        else if(!keyText.equals("=") && gvh.modeHolder == GlobalValuesHolder.mode.STO ){
            if (!keyText.equals("=") ) {
                if (inputExression.equals("Math Error")) return null;
                // STO needs a non-empty expression; with an empty one nothing changes and the
                // result keeps its starting values.
                if(!inputExression.equals("")){
                    specialKeyPress spcKeypre = new specialKeyPress ();
                    // Tries to append the arrow and the key. If specialKeyPress returns the
                    // expression unchanged, the key is not a storable variable and a message
                    // explains why.
                    String inputExressionTemp = spcKeypre.nonModeSpecialKeyPress(originalExpression, "→"+keyText, gvh);
                    if(!inputExressionTemp.equals(originalExpression)){
                        ExpressionValidator expModi = new ExpressionValidator ();
                        // Evaluates the expression as it was before the arrow was added.
                        String s = expModi.MExpressionModifier(inputExression,gvh );
                        if(gvh.ErrorCode != GlobalValuesHolder.Error.SyntaxError ){
                            result[2] = MParentheses( s +"+0.0");
                            gvh.Ans = result[2];
                            // The last two characters are the arrow and the variable, e.g. "→A"
                            // when the new expression is "2+3→A". StoringVariables gets that pair
                            // after Ans has been set to the value, which is "5" in this example.
                            String variableString = inputExressionTemp.substring( inputExressionTemp.length()-2,inputExressionTemp.length());
                            spcKeypre.StoringVariables(variableString, gvh);
                            result[0] = inputExressionTemp;
                            result[1] = "";
                        }
                    }
                    else{
                        result[0] = originalExpression;
                        // A ")" key is answered with its own message; all other rejected keys get
                        // "Not A Variable".
                        if(keyText.equals(")")) result[1] = "X Is A Function Variable";
                        else                    result[1] = "Not A Variable";
                        result[2] = "";
                    }
                }
            }
        }
        //____________________________Mode  RCL ______________________________________
        else if(!keyText.equals("=") && gvh.modeHolder == GlobalValuesHolder.mode.RCL ){
            if (!keyText.equals("=") ) {
                if (inputExression.equals("Math Error")) return null;
                specialKeyPress spcKeypre = new specialKeyPress ();
                result[0] = inputExression;
                // RCL: with an expression present and no current answer, the recalled key is only
                // inserted. Otherwise the new expression is evaluated at once so the answer line
                // shows its value, and an empty expression gives an empty answer.
                if(!inputExression.equals("") && gvh.currentAns.equals("") ){
                    result[0] = spcKeypre.nonModeSpecialKeyPress (inputExression, keyText, gvh);
                }
                else{result[0] = spcKeypre.nonModeSpecialKeyPress (inputExression, keyText, gvh);
                    ExpressionValidator expModi = new ExpressionValidator ();
                    String s = expModi.MExpressionModifier(result[0],gvh );
                    if(gvh.ErrorCode != GlobalValuesHolder.Error.SyntaxError ){
                        if(result[0].equals("")) result[2] = "";
                        else result[2] = MParentheses( s +"+0.0");
                        gvh.Ans = result[2];
                    }
                }
            }
        }
        //____________________________Mode  "=" ______________________________________
        else if(keyText.equals("=")){
            // "=" with a sub-menu open does nothing and returns null.
            if(gvh.subMenuHolder != GlobalValuesHolder.subMenu.none ) return null;
            if (!inputExression.equals("")) {
                ExpressionValidator expModi = new ExpressionValidator ();
                // Assignment form: "→" must be the second-to-last character. For example, "2×3→B"
                // evaluates "2×3" to "6", sets Ans and stores it with the pair "→B". An arrow
                // anywhere else only sets the message "Invalid Expression".
                if(inputExression.indexOf("→")!=-1){
                    int l = inputExression.length();
                    String s="";
                    if(inputExression.substring(l-2,l-1).equals("→")){
                        String variableStr = inputExression.substring(l-2,l);
                        s= expModi.MExpressionModifier(inputExression.substring(0, l-2),gvh );
                        if(gvh.ErrorCode != GlobalValuesHolder.Error.SyntaxError ){
                            result[2] = MParentheses( s +"+0.0");
                            gvh.Ans = result[2];
                            specialKeyPress spckey = new specialKeyPress ();
                            spckey.StoringVariables(variableStr,gvh);

                        }
                    }
                    else{
                        result[1] = "Invalid Expression";
                    }
                }
                else if(inputExression.indexOf("Μ＋")!=-1 ){
                    // Memory forms: the last two characters are dropped as the Μ＋ or Μ－ suffix,
                    // the rest is evaluated, and its value is added to or subtracted from gvh.M.
                    String s="";
                    int l = inputExression.length();
                    s= expModi.MExpressionModifier(inputExression.substring(0, l-2),gvh );
                    if(gvh.ErrorCode != GlobalValuesHolder.Error.SyntaxError ){
                        result[2] = MParentheses( s +"+0.0");
                        gvh.Ans = result[2];
                        gvh.M += Double.parseDouble (gvh.Ans);
                    }
                }
                else if(inputExression.indexOf("Μ－")!=-1 ){
                    String s="";
                    int l = inputExression.length();
                    s= expModi.MExpressionModifier(inputExression.substring(0, l-2),gvh );
                    if(gvh.ErrorCode != GlobalValuesHolder.Error.SyntaxError ){
                        result[2] = MParentheses( s +"+0.0");
                        gvh.Ans = result[2];
                        gvh.M -= Double.parseDouble (gvh.Ans);
                    }
                }
                else {
                    // Plain evaluation: the validator output plus "+0.0" goes through
                    // MParentheses, and the answer also becomes Ans.
                    String s= expModi.MExpressionModifier(inputExression,gvh );
                    if(gvh.ErrorCode != GlobalValuesHolder.Error.SyntaxError ){
                        result[2] = MParentheses( s +"+0.0");
                        gvh.Ans = result[2];
                    }
                }
            }
        }
        // A mode lasts for one key press; the early null returns above leave before this line.
        gvh.modeHolder = GlobalValuesHolder.mode.none;

        // Only SyntaxError is reported and cleared here, so the next call starts without it; the
        // original expression is shown again with the message and an empty answer. Other codes,
        // such as NegativeFactorial from MFactorial, are left in gvh.ErrorCode.
        if(gvh.ErrorCode == GlobalValuesHolder.Error.SyntaxError ){
            result[0] = originalExpression;
            result[1] = "Syntax Error !";
            result[2] = "";
            gvh.ErrorCode = GlobalValuesHolder.Error.NoError;
        }
        return result;
    }




    /**
     * Evaluates text that may hold parentheses by collapsing one pair at a time, and returns the
     * formatted number, or "" when the text cannot be paired up. With no parentheses the text goes
     * straight to MPlusMinus. With more "(" than ")", the missing ")" are appended and the method
     * calls itself; with more ")" it returns "". Example: "2(3+4)+0.0" becomes "2×7+0.0" and then
     * "14".
     */
    private String MParentheses(String RawExpression){
        ArrayList<Integer> startParenthesesIndex = new ArrayList (  );
        ArrayList<Integer> endParenthesesIndex = new ArrayList (  );
        String result;
        // Index lists of every "(" and ")" in left-to-right order. They are rebuilt after each
        // rewrite because replacing a span shifts all later indices.
        for (int i = 0; i < RawExpression.length(); i++) {
            if (RawExpression.charAt( i ) == '(') {
                startParenthesesIndex.add( i );
            } else if (RawExpression.charAt( i ) == ')') {
                endParenthesesIndex.add( i );
            }
        }
        if (startParenthesesIndex.size() == 0 && endParenthesesIndex.size() == 0) result = MPlusMinus(RawExpression);
        else if (startParenthesesIndex.size() - endParenthesesIndex.size() == 0) {
            StringBuffer stringBuffer = new StringBuffer (RawExpression);
            int endParenthesesIndexSize, startParenthesesIndexSize;
            int TempEndParenthesesIndex;
            String TempResult, TempStr ;
            for (  endParenthesesIndexSize =0 ; endParenthesesIndex.size() != 0 ; endParenthesesIndexSize++  ) {
                // The leftmost ")" closes the nearest "(" before it, so the pair found this way
                // has no other parentheses inside.
                TempEndParenthesesIndex = endParenthesesIndex.get( 0 );
                TempStr = "0";
                // Scans "(" positions from the right for the last one before the ")". If the scan
                // reaches index 0 without a hit, the method returns "".
                for (int i= startParenthesesIndex.size()-1 ; i>=0; i--) {
                    if  (startParenthesesIndex.get( i ) < TempEndParenthesesIndex) {
                        TempStr = startParenthesesIndex.get( i ) +"";
                        startParenthesesIndex.remove( i );
                        break;
                    }
                    if(i==0) return "";
                }
                startParenthesesIndexSize = Integer.parseInt( TempStr );
                // The content between the pair is evaluated on its own, so inner results reach the
                // outer level as plain numbers.
                TempResult = Separator( stringBuffer.substring( startParenthesesIndexSize + 1, TempEndParenthesesIndex ) );
                // A digit right before "(" means implied multiplication, so the result is prefixed
                // with ×: "2(3+4)" turns into "2×7".
                if (startParenthesesIndexSize > 0 &&  ("" + stringBuffer.charAt( startParenthesesIndexSize - 1 )).matches( "[0-9].*" ))
                    TempResult = "×" + TempResult;
                // A digit right after ")" makes the whole evaluation return "", e.g. for "(2)3".
                if ( stringBuffer.length() > TempEndParenthesesIndex + 1  &&  ("" + stringBuffer.charAt( TempEndParenthesesIndex + 1 )).matches( "\\d" ) ) return "";
                // Replaces the span from "(" through ")" inclusive with the evaluated text; the
                // index lists are then rebuilt from the new string.
                stringBuffer = stringBuffer.replace( startParenthesesIndexSize, TempEndParenthesesIndex + 1, TempResult );
                RawExpression = stringBuffer.toString();
                startParenthesesIndex.clear();
                endParenthesesIndex.clear();
                for (int i = 0; i < RawExpression.length(); i++) {
                    if (RawExpression.charAt( i ) == '(')
                        startParenthesesIndex.add( i );
                    else if (RawExpression.charAt( i ) == ')')
                        endParenthesesIndex.add( i );
                }
            }
            // Once no parentheses remain, the whole text is evaluated through Separator.
            result = Separator( RawExpression);
        }
        else if (startParenthesesIndex.size() > endParenthesesIndex.size()) {
            // Example: "2×(3+4" gets one ")" appended and is evaluated as "2×(3+4)".
            for (int i = 0; i < startParenthesesIndex.size() - endParenthesesIndex.size(); i++)
                RawExpression = RawExpression + ")";
            result = MParentheses( RawExpression );
        } else result = "";
        return result;
    }

    /**
     * Evaluates text free of parentheses that may hold comma arguments, and returns the text with
     * each argument reduced.
     */
    private String Separator(String rawExpressionInsideBrekets){
        String[] separatorParts;
        // Text containing X is first given to the Σ/∫/d/dx solver. If that changes nothing, the
        // text is returned as it is, so X survives for a later substitution.
        if ( rawExpressionInsideBrekets.indexOf("X")!=-1) {
            String summationResult = SummationSolver(rawExpressionInsideBrekets);
            if(summationResult.equals(rawExpressionInsideBrekets))   return  rawExpressionInsideBrekets;
            else                              rawExpressionInsideBrekets = summationResult;
        }
        // Two-argument logs and series are resolved before splitting, so their own commas do not
        // become argument separators.
        rawExpressionInsideBrekets = logSolver(rawExpressionInsideBrekets);
        rawExpressionInsideBrekets = SummationSolver(rawExpressionInsideBrekets);
        separatorParts = rawExpressionInsideBrekets.split(",");
        // One part is evaluated whole. Two parts are each evaluated and joined with a comma. With
        // three parts the first is kept as written and only the last two are evaluated. More parts
        // go to MPlusMinus as one text.
        if      (separatorParts.length ==1) return MPlusMinus(rawExpressionInsideBrekets);
        else if (separatorParts.length ==2) return MPlusMinus(separatorParts[0])+","+ MPlusMinus(separatorParts[1]);
        else if (separatorParts.length ==3) return separatorParts[0]+","+ MPlusMinus(separatorParts[1])+","+ MPlusMinus(separatorParts[2]);
        else return MPlusMinus(rawExpressionInsideBrekets);

    }
    /**
     * Lowest-precedence level: sums and differences of terms, folded left to right, with the total
     * formatted by MCheckMaxValue. Only "+" and the minus sign U+2212 separate terms; an ASCII "-"
     * stays attached to a number as its sign.
     */
    private String MPlusMinus(String plusMinusExpression){
        String result = "";
        String[] StrPlus = plusMinusExpression.split("\\+");
        for (int i = 0; i < StrPlus.length; i++) {
            // Appending "−0.0" gives every piece a final subtraction, so each term, even a lone
            // one, comes back through Double arithmetic as parseable text.
            String[] StrMinus = (StrPlus[i]+"\u22120.0").split ("\\u2212");
            for (int j = 0; j < StrMinus.length; j++) {
                // Empty pieces stand for zero, which covers leading signs: "−5" splits into "",
                // "5" and "0.0" and gives 0 − 5 − 0 = -5.0.
                if(StrMinus[j].equals("")) StrMinus[j] = "0.0";
                StrMinus[j] = MMultiplyDivision(StrMinus[j]);
                if (j==0)   StrPlus[i] = StrMinus[0];
                else {
                    Double dblResult = Double.parseDouble( StrPlus[i] ) - Double.parseDouble( StrMinus[j] );
                    String strResult = String.valueOf( dblResult );
                    StrPlus[i] = strResult;
                }
            }
            if( i==0)   result = StrPlus[0];
            else {
                Double dblResult = Double.parseDouble( result ) + Double.parseDouble( StrPlus[i] );
                String strResult = String.valueOf( dblResult );
                result = strResult;
            }
        }
        // Example: "3+4" runs as (3 − 0.0) + (4 − 0.0) = 7.0 and is printed as "7".
        return MCheckMaxValue(result);
    }
    /**
     * Middle precedence: splits on × (U+00D7), then each factor on ÷ (U+00F7), evaluates every
     * operand through MUnaryOperators and folds left. "8÷2×3" is read as (8÷2)×3 = 12.0. A lone
     * operand is returned exactly as MUnaryOperators left it.
     */
    private String MMultiplyDivision(String StrMultiplyDivision){
        String result = "";

        String[] StrMultiply = StrMultiplyDivision.split ("\u00d7");
        for (int i = 0; i < StrMultiply.length; i++) {
            String[] StrDivide = StrMultiply[i].split ("\u00f7");
            for (int j = 0; j < StrDivide.length; j++) {
                StrDivide[j] = MUnaryOperators(StrDivide[j]);
                if (j==0)   StrMultiply[i] = StrDivide[0];
                else {
                    // Division follows double rules, so dividing by zero yields Infinity or NaN
                    // rather than an exception; MCheckMaxValue later prints Infinity as
                    // "Infinity".
                    Double dblResult = Double.parseDouble( StrMultiply[i] )/ Double.parseDouble( StrDivide[j] );
                    String strResult = String.valueOf( dblResult );
                    StrMultiply[i] = strResult;
                }
            }
            if( i==0)   result = StrMultiply[0];
            else {
                Double dblResult = Double.parseDouble( result )*Double.parseDouble( StrMultiply[i] );
                String strResult = String.valueOf( dblResult );
                result = strResult;
            }

        }
        return result;
    }
    /**
     * Reduces one operand text to a number. It runs the prefix and postfix solvers in a fixed
     * order, then a character scan for √, ⁻¹, the power-2 and power-3 markers, ^, sin, tan, cos,
     * log and ln, and finally resolves fractions.
     */
    private String MUnaryOperators(String StrDivde){
        // Order matters. Inverse functions run before plain ones, so "sinh⁻¹" is gone before Sinh
        // looks for "sinh", and "sin⁻¹" is gone before the scan treats "⁻¹" as a reciprocal. The
        // hyperbolic functions also run before the scan, which would otherwise read the "sin" of
        // "sinh".
        StrDivde = DegMinSecSolver(StrDivde);
        StrDivde = logSolver(StrDivde);
        StrDivde = SummationSolver(StrDivde);
        StrDivde = PSolver(StrDivde);
        StrDivde = CSolver(StrDivde);
        StrDivde = FactorialSolver(StrDivde);
        StrDivde = SinInverse(StrDivde);
        StrDivde = CosInverse(StrDivde);
        StrDivde = TanInverse(StrDivde);
        StrDivde = Mod(StrDivde);
        StrDivde = SinhInverse(StrDivde);
        StrDivde = CoshInverse(StrDivde);
        StrDivde = TanhInverse(StrDivde);
        StrDivde = Sinh(StrDivde);
        StrDivde = Cosh(StrDivde);
        StrDivde = Tanh(StrDivde);
        StrDivde = CubeRoot(StrDivde);
        StrDivde = nthRoot(StrDivde);
        StringBuffer stringBuffer = new StringBuffer (StrDivde);

        // Each branch rewrites the text and resets i, so the scan passes over the new text again;
        // the loop ends once a pass finds no operator.
        for (int i = 0; i < StrDivde.length(); i++) {
            if(("" + StrDivde.charAt( i )).matches( "√" )  ){
                int startPoint = i;
                // Forward scan: i grows while the text after √ still matches strFloatRegex, so
                // "√16" reads "16" and becomes "4".
                for( i = i+1; i<StrDivde.length() && StrDivde.substring( startPoint+1,i+1 ).matches( strFloatRegex ); i++) ;
                Double dblResult = java.lang.Math.sqrt( Double.parseDouble( StrDivde.substring( startPoint + 1, i ) ) );
                String strResult = df.format(dblResult);
                stringBuffer = stringBuffer.replace( startPoint, i, strResult );
                StrDivde = stringBuffer.toString();
                i = 0;
            }
            else if(i+2<=StrDivde.length() && (StrDivde.substring( i,i+2 )).matches( "⁻¹" )  ){
                int startPoint = i;
                for( i = i-1; i>=0 &&  StrDivde.substring( i,startPoint ).matches( strFloatRegex ); i--) ;
                Double dblResult =  java.lang.Math.pow(Double.parseDouble(   StrDivde.substring( i + 1, startPoint )  ), -1 );
                String strResult = df.format(dblResult);
                stringBuffer = stringBuffer.replace(  i + 1, startPoint+2, strResult );
                StrDivde = stringBuffer.toString();
                i = 0;
            }

            else if(i+1<=StrDivde.length() && (StrDivde.substring( i,i+1 )).matches( "\u2072" )  ){
                int startPoint = i;
                for( i = i-1; i>=0 &&  StrDivde.substring( i,startPoint ).matches( strFloatRegex ); i--) ;
                Double dblResult =  java.lang.Math.pow(Double.parseDouble(   StrDivde.substring( i + 1, startPoint )  ), 2 );
                String strResult = df.format(dblResult);
                stringBuffer = stringBuffer.replace(  i + 1, startPoint+1, strResult );
                StrDivde = stringBuffer.toString();
                i = 0;
            }
            else if(i+1<=StrDivde.length() && (StrDivde.substring( i,i+1 )).matches( "\u2073" )  ){
                int startPoint = i;
                for( i = i-1; i>=0 &&  StrDivde.substring( i,startPoint ).matches( strFloatRegex ); i--) ;
                Double dblResult =  java.lang.Math.pow(Double.parseDouble(   StrDivde.substring( i + 1, startPoint )  ), 3 );
                String strResult = df.format(dblResult);
                stringBuffer = stringBuffer.replace(  i + 1, startPoint+1, strResult );
                StrDivde = stringBuffer.toString();
                i = 0;
            }
            else if( i+1<=StrDivde.length() && (StrDivde.substring( i,i+1 )).equals( "^" ) ) {
                // The base is scanned backwards and the exponent forwards: "2^10" gives 1024.0. It
                // is written with String.valueOf rather than df and replaces base, caret and
                // exponent.
                int startPooint = i;
                for(  i = i - 1; i >= 0 && StrDivde.substring( i, startPooint ).matches( strFloatRegex ); i--) ;
                Double base = Double.parseDouble(   StrDivde.substring( i + 1, startPooint ) );
                int basePoint = i + 1;
                for( i = startPooint;i< StrDivde.length() && StrDivde.substring( startPooint+1,i+1 ).matches( strFloatRegex ); i++) ;
                Double pow = Double.parseDouble(   StrDivde.substring( startPooint+1, i ) );
                Double dblResult =  java.lang.Math.pow( base, pow );
                String strResult = String.valueOf( dblResult );
                stringBuffer = stringBuffer.replace(  basePoint, i, strResult );
                StrDivde = stringBuffer.toString();
                i = 0;
            }
            else if(  i >=2 &&  StrDivde.substring( i-2,i+1 ).equals( "sin" )  ){
                // Trig takes degrees: "sin30" divides 30 by DegreeCoff, gets 0.49999999999999994,
                // and df prints "0.5". The replaced span starts two characters before i, at the
                // "s".
                int startPoint = i;
                for( i = i+1; i<StrDivde.length() && StrDivde.substring( startPoint+1,i+1 ).matches( strFloatRegex ); i++) ;
                Double dblResult =  java.lang.Math.sin(Double.parseDouble(   StrDivde.substring( startPoint + 1, i )  )/DegreeCoff );
                String strResult = df.format(dblResult);
                stringBuffer = stringBuffer.replace( startPoint - 2, i, strResult );
                StrDivde = stringBuffer.toString();
                i = 0;
            }
            else if(  i >=2 && StrDivde.substring( i-2,i+1 ).equals( "tan" ) ){
                // Tangent in degrees, with the same scan and replacement as sin.
                int startPoint = i;
                for( i = i+1; i<StrDivde.length() && StrDivde.substring( startPoint+1,i+1 ).matches( strFloatRegex ); i++) ;
                Double dblResult =  java.lang.Math.tan(Double.parseDouble(   StrDivde.substring( startPoint + 1, i )  )/DegreeCoff );
                String strResult = df.format(dblResult);
                stringBuffer = stringBuffer.replace( startPoint - 2, i, strResult );
                StrDivde = stringBuffer.toString();
                i = 0;
            }
            else if(  i >=2 && StrDivde.substring( i-2,i+1 ).equals( "cos" )  ){
                // Cosine in degrees, with the same scan and replacement as sin.
                int startPoint = i;
                for( i = i+1; i<StrDivde.length() && StrDivde.substring( startPoint+1,i+1 ).matches( strFloatRegex ); i++) ;
                Double dblResult =  java.lang.Math.cos(Double.parseDouble(   StrDivde.substring( startPoint + 1, i )  )/DegreeCoff );
                String strResult = df.format(dblResult);
                stringBuffer = stringBuffer.replace( startPoint - 2, i, strResult );
                StrDivde = stringBuffer.toString();
                i = 0;
            }
            else if(  i >=2 && StrDivde.substring( i-2,i+1 ).equals( "log" )  ){
                // One-argument log is base 10, so "log100" becomes "2"; the comma form was already
                // handled by logSolver.
                int startPoint = i;
                for( i = i+1; i<StrDivde.length() && StrDivde.substring( startPoint+1,i+1 ).matches( strFloatRegex ); i++) ;
                Double dblResult =  java.lang.Math.log10(Double.parseDouble(   StrDivde.substring( startPoint + 1, i )  ) );
                String strResult = df.format(dblResult);
                stringBuffer = stringBuffer.replace( startPoint - 2, i, strResult );
                StrDivde = stringBuffer.toString();
                i = 0;
            }
            else if(  i >=1 && StrDivde.substring( i-1,i+1 ).equals( "ln" )  ){
                // Natural log. The name is two characters long, so the replaced span starts one
                // character before i.
                int startPoint = i;
                for( i = i+1; i<StrDivde.length() && StrDivde.substring( startPoint+1,i+1 ).matches( strFloatRegex ); i++) ;
                Double dblResult =  java.lang.Math.log(Double.parseDouble(   StrDivde.substring( startPoint + 1, i )  ) );
                String strResult = df.format(dblResult);
                stringBuffer = stringBuffer.replace( startPoint -1 , i, strResult );
                StrDivde = stringBuffer.toString();
                i = 0;
            }

        }
        // Fractions are resolved last, after any surrounding function text has been removed.
        StrDivde = FractionSolver(StrDivde);
        return StrDivde ;
    }

    /**
     * Replaces the first mixed fraction, or the first simple fraction when there is no mixed one,
     * with its decimal value, and repeats until neither pattern matches.
     */
    private String FractionSolver(String StrDivde){
        Matcher matcher = patternMixFraction.matcher( StrDivde );
        if(matcher.find()) {
            String match = matcher.group(0);
            String[] fractionParts = match.split("｣");
            // a｣b｣c is a + b/c with b taking a's sign: "-1｣1｣2" gives (-2 + -1) / 2 = -1.5.
            String temp =String.valueOf((  Double.parseDouble( fractionParts[0] ) *  Double.parseDouble( fractionParts[2] ) +  Math.copySign( Double.parseDouble( fractionParts[1] ), Double.parseDouble( fractionParts[0] ) )) / Double.parseDouble( fractionParts[2] ));
            StrDivde =  FractionSolver( StrDivde.replace( match, temp ) );
        }
        else {
            matcher = patternFraction.matcher( StrDivde );
            if(matcher.find()) {
                String match = matcher.group(0);
                String[] fractionParts = match.split("｣");
                // a｣b is a/b, so "3｣4" gives 0.75.
                String temp =String.valueOf(Double.parseDouble( fractionParts[0] ) / Double.parseDouble( fractionParts[1] ));
                StrDivde =  FractionSolver( StrDivde.replace( match, temp ) ) ;
            }
        }
        return StrDivde;
    }

    /**
     * Converts a trailing degree-minute-second group to decimal degrees and repeats until no
     * trailing ° is left; four or more groups turn the text into "Error".
     */
    private String  DegMinSecSolver(String inpStr){
        Matcher matcherDeg = patternDeg.matcher(inpStr  );
        Matcher matcherDegMin = patternDegMin.matcher(inpStr );
        Matcher matcherDegMinSec = patternDegMinSec.matcher(inpStr );

        // The checks go from longest to shortest because a shorter pattern also matches the tail
        // of a longer group: on "1°30°" the degree-only pattern alone would match just "30°".
        if (patternMoreThanDegMinSec.matcher(inpStr).find()) inpStr = "Error";
        else if(matcherDegMinSec.find()) {
            // d°m°s° is d + (m/60 + s/3600) with the sign of d, so "1°30°36°" gives 1 + 0.5 +
            // 0.01, about 1.51.
            String match = matcherDegMinSec.group( 0 );
            String[] part = match.split( "°" );
            Double part0 = Double.parseDouble( part[0] );
            Double part1 = Double.parseDouble( part[1] );
            Double part2 = Double.parseDouble( part[2] );
            String temp = String.valueOf(part0+Math.copySign((part1/60)+(part2/3600), part0));
            inpStr = inpStr.replace( match, temp );
            inpStr =  DegMinSecSolver( inpStr );
        }
        else if(matcherDegMin.find()) {
            // d°m° is d + m/60 with the sign of d, so "-2°30°" gives -2.5.
            String match = matcherDegMin.group( 0 );
            String[] part = match.split( "°" );
            Double part0 = Double.parseDouble( part[0] );
            Double part1 = Double.parseDouble( part[1] );
            String temp = String.valueOf(part0+Math.copySign(part1/60, part0));
            inpStr = inpStr.replace( match, temp );
            inpStr =  DegMinSecSolver( inpStr );
        }
        else if (matcherDeg.find()) {
            // A lone d° just drops the mark, so "45°" becomes "45.0".
            String match = matcherDeg.group( 0 );
            String[] part = match.split( "°" );
            Double part0 = Double.parseDouble( part[0] );
            String temp = String.valueOf(part0);
            inpStr = inpStr.replace( match, temp );
            inpStr =  DegMinSecSolver( inpStr );
        }
        return inpStr; }
    /**
     * Replaces "log", base, comma and value with log10(value)/log10(base), e.g. "log2,8" gives 3
     * up to rounding, and repeats for further matches. The base is the first comma part with its
     * three-letter prefix cut off.
     */
    private String logSolver(String rawExpression) {
        Matcher matcher = patternLogSolver.matcher( rawExpression );
        if (matcher.find()) {
            String match = matcher.group( 0 );
            String[] logParts = match.split( "," );
            String temp = String.valueOf( java.lang.Math.log10( Double.parseDouble( logParts[1] ) ) / java.lang.Math.log10( Double.parseDouble( logParts[0].substring( 3 ) ) ));
            rawExpression = rawExpression.replace( match, temp );
            rawExpression = logSolver( rawExpression );
        }
        return rawExpression;
    }

    /**
     * Runs the Σ rewrite, then the ∫ rewrite, then the d/dx rewrite, each at most once per call,
     * and returns the text with each matched span replaced by its value. X in a body is replaced
     * by text for the current value before the body is evaluated.
     */
    private  String SummationSolver(String rawExpression){
        Matcher matcher = patternSummationSolver.matcher( rawExpression );
        if (matcher.find()) {
            String match = matcher.group( 0 );
            // Keeps only the first three comma parts of the match, so the replaced span is the
            // body and the lower and upper limits.
            match =  match.split(",")[0] + ","+match.split(",")[1] + ","+match.split(",")[2] ;
            String[] submationParts = match.split( "," );
            // Limits are evaluated, formatted by MCheckMaxValue and parsed as int, so "1+1" gives
            // 2; a limit that does not print as a whole number makes parseInt throw.
            int lowerLimit = Integer.parseInt( MPlusMinus( submationParts[1] ) );
            int upperLimit = Integer.parseInt( MPlusMinus( submationParts[2] ) );
            Double result = (double)0;
            // Inclusive loop: "ΣX×2,1,3" sums 2 + 4 + 6 = 12.0. A lower limit above the upper
            // limit gives 0.0.
            for(int i=lowerLimit ; i<= upperLimit ; i++)
                result +=Double.parseDouble( MPlusMinus( (submationParts[0].split( "Σ" ))[1].replaceAll( "X",Integer.toString(i) ) ) );
            rawExpression = rawExpression.replace( match, result.toString() );
        }

        matcher = patternIntegrationSolver.matcher( rawExpression );
        if (matcher.find()) {
            String match = matcher.group( 0 );
            match =  match.split(",")[0] + ","+match.split(",")[1] + ","+match.split(",")[2] ;
            String[] submationParts = match.split( "," );
            double lowerLimit = Double.parseDouble( MPlusMinus( submationParts[1] ) );
            double upperLimit = Double.parseDouble( MPlusMinus( submationParts[2] ) );
            Double result = (double)0;
            // Composite Simpson's rule on 250 equal slices; each slice adds width/6 × (f(left) +
            // f(right) + 4 f(middle)). "∫X,0,1" comes out close to 0.5. Unlike Σ, the limits may
            // be any decimal numbers.
            double stepSize = (upperLimit - lowerLimit) / 250;
            double lowerSubLimit =  lowerLimit ;
            double upperSubLimit =  lowerSubLimit +  stepSize;
            for(int i = 1 ; i <= 250 ; i++){
                // X becomes Double.toString of the point, which can use E notation such as
                // "1.0E-4"; Double.parseDouble in the lower levels accepts that form.
                String funAValue = MPlusMinus(  (submationParts[0].split( "∫" )) [1].replaceAll( "X", Double.toString(upperSubLimit)) );
                String funBValue = MPlusMinus((  (submationParts[0].split( "∫" )) [1].replaceAll( "X",Double.toString(lowerSubLimit)) ) );
                String funAPlusBDivideTowValue = MPlusMinus( (submationParts[0].split( "∫" )) [1].replaceAll( "X",Double.toString( (upperSubLimit+lowerSubLimit)/2 ) ));
                result += ((upperSubLimit - lowerSubLimit)/6) * (Double.parseDouble( funAValue ) + Double.parseDouble( funBValue ) + 4*(Double.parseDouble( funAPlusBDivideTowValue ) )) ;
                lowerSubLimit = upperSubLimit;
                upperSubLimit +=  stepSize;
            }
            rawExpression = rawExpression.replace( match, result.toString() );
        }


        // Numerical derivative of the body at one point.
        matcher = patternDifferentiationSolver.matcher( rawExpression );
        if (matcher.find()) {
            String match = matcher.group( 0 );
            match =  match.split(",")[0] + ","+match.split(",")[1];
            String[] submationParts = match.split( "," );
            double diffrentiationPoint = Double.parseDouble( MPlusMinus( submationParts[1] ) );
            Double result = (double)0;
            // The function is everything after the first "x", i.e. the text following "d/dx".
            String function = submationParts[0].split("x")[1];
            // Central difference (f(X+h) − f(X−h)) ÷ (2h), with h = 10^(-k) kept as text. X is
            // then replaced by the point, and k by each exponent tried below.
            String differentiationFunction = "("+function.replaceAll( "X","(X+10^(-k))" ) +"−"+function.replaceAll( "X","(X−10^(-k))" )+")÷(2(10^(-k)))";
            differentiationFunction = differentiationFunction.replaceAll( "X", String.valueOf( diffrentiationPoint) ) ;

            for(int i = 2 ; i <= 80 ; i++){
                // For k from 2 up to 80, D(k-1), D(k) and D(k+1) are evaluated with MParentheses
                // and read back as float. The first k where the next change is no smaller than the
                // previous one supplies D(k); if no k qualifies, the result stays 0.0.
                double DnMinus1 = Float.parseFloat( MParentheses(  differentiationFunction.replace( "k", String.valueOf( i-1 ) )  ));
                double Dn = Float.parseFloat(  MParentheses ( differentiationFunction.replace( "k", String.valueOf( i ) ) )  );
                double DnPlus1 = Float.parseFloat(  MParentheses ( differentiationFunction.replace( "k", String.valueOf( i+1 ) )  ));
                if(java.lang.Math.abs(DnPlus1-Dn) >= java.lang.Math.abs( Dn-DnMinus1 ) ) {
                    result = Dn ;
                    break;
                }
            }
            rawExpression = rawExpression.replace( match, result.toString() );
            // Returns at once after the derivative; the final return covers the other outcomes.
            return rawExpression;
        }

        return rawExpression;
    }
    /**
     * nPr: replaces the first "nℙr" with n!/(n−r)! and repeats. Integral operands are first
     * rewritten without ".0", so the Not pattern only sees operands that really carry fractions.
     * When n < r the text is left as it is.
     */
    private String PSolver(String rawExpression){
        Matcher matcher = patternPermutation.matcher( rawExpression );
        if (matcher.find()) {
            String match = matcher.group( 0 );
            String tempMatch = match;
            Double factorialValue1 = Double.parseDouble( tempMatch.split( "ℙ" )[0] );
            Double factorialValue2 = Double.parseDouble( tempMatch.split( "ℙ" )[1] );
            String firstPart = factorialValue1 + "ℙ";
            String SecondPart = factorialValue2 + "";

            if(factorialValue1 == factorialValue1.intValue()) firstPart = factorialValue1.intValue() + "ℙ";
            if(factorialValue2 == factorialValue2.intValue()) SecondPart = ""+factorialValue2.intValue();
            tempMatch =  firstPart + SecondPart;

            Matcher notMatch = patternPermutationNot.matcher( tempMatch );
            if (!notMatch.find()) {
                String[] rawExpressionParts = tempMatch.split( "ℙ" );
                Integer part1 = Integer.parseInt( rawExpressionParts[0] );
                Integer part2 = Integer.parseInt( rawExpressionParts[1] );
                if(part1>=part2) {
                    // MFactorial(n, n−r) multiplies n down to n−r+1, so "5ℙ2" gives 5 × 4 = 20.0.
                    String temp = String.valueOf(    MFactorial( part1,(part1.intValue() - part2.intValue()) ) );
                    rawExpression = rawExpression.replace( match, temp );
                    rawExpression = PSolver( rawExpression );
                }
            }
        }
        return rawExpression;
    }
    /**
     * nCr: like PSolver, but the result is also divided by r!.
     */
    private String CSolver(String rawExpression){
        Matcher matcher = patternCombination.matcher( rawExpression );
        if (matcher.find()) {
            String match = matcher.group( 0 );
            String tempMatch = match;

            Double factorialValue1 = Double.parseDouble( tempMatch.split( "ℂ" )[0] );
            Double factorialValue2 = Double.parseDouble( tempMatch.split( "ℂ" )[1] );
            String firstPart = factorialValue1 + "ℂ";
            String SecondPart = factorialValue2 + "";

            if(factorialValue1 == factorialValue1.intValue()) firstPart = factorialValue1.intValue() + "ℂ";
            if(factorialValue2 == factorialValue2.intValue()) SecondPart = ""+factorialValue2.intValue();
                    tempMatch =  firstPart + SecondPart;

            Matcher notMatch = patternCombinationNot.matcher( tempMatch );
            if (!notMatch.find()) {
                String[] rawExpressionParts = tempMatch.split( "ℂ" );
                Integer part1 = Integer.parseInt( rawExpressionParts[0] );
                Integer part2 = Integer.parseInt( rawExpressionParts[1] );
                if(part1>=part2) {
                    // "5ℂ2" gives MFactorial(5, 3) / MFactorial(2, 0) = 20 / 2 = 10.0.
                    String temp = String.valueOf(   ( MFactorial( part1,(part1.intValue() - part2.intValue()) ))/( MFactorial( part2,0 ) )   );
                    rawExpression = rawExpression.replace( match, temp );
                    rawExpression = CSolver( rawExpression );
                }
            }
        }
        return rawExpression;
    }
    /**
     * ³√x: positive x uses pow(x, 1/3). Zero and negative x take the negated root of |x|, so
     * "³√-8" gives about -2 and "³√0" gives "-0.0". Repeats for each match.
     */
    private String CubeRoot(String rawExpression){
        Matcher matcher = patternCubeRoot.matcher( rawExpression );
        if (matcher.find()) {
            String match = matcher.group( 0 );
            Double part2 = Double.parseDouble( match.split( "√" )[1] );
            String temp;
            if (part2 >0)
                temp = String.valueOf(java.lang.Math.pow(part2,0.3333333333333333));
            else temp  = String.valueOf(-1*java.lang.Math.pow(Math.abs( part2 ),0.3333333333333333));

            rawExpression = rawExpression.replace( match, temp );
            rawExpression = CubeRoot( rawExpression );
        }
        return rawExpression;
    }
    /**
     * nⁿ√x: positive x uses pow(x, 1/n). For x ≤ 0, an n with n % 2 == 1 gives the negated root of
     * |x|, so "3ⁿ√-27" gives about -3; any other n writes "Error" into the text.
     */
    private String nthRoot(String rawExpression){
        Matcher matcher = patternNthRoot.matcher( rawExpression );
        if (matcher.find()) {
            String match = matcher.group( 0 );
            String[] rawExpressionParts = match.split( "ⁿ√" );
            Double part1 = Double.parseDouble( rawExpressionParts[0] );
            Double part2 = Double.parseDouble( rawExpressionParts[1] );
            String temp;
            if (part2 >0)
                temp = String.valueOf  (java.lang.Math.pow( part2, 1/part1 ));
            else {
                if(part1%2 ==1)
                    temp = String.valueOf(-1*java.lang.Math.pow( Math.abs( part2 ), 1/part1 ));
                else temp = "Error";
            }
            rawExpression = rawExpression.replace( match, temp );
            rawExpression = nthRoot( rawExpression );
        }
        return rawExpression;
    }
    /**
     * n!: an integral operand such as "4.0" is rewritten as "4" first, and the whole match is then
     * replaced by n! from MFactorial, so "4.0!" becomes "24.0". An operand that still carries a
     * fraction is left as written.
     */
    private String FactorialSolver(String rawExpression){
        Matcher matcher = patternFactorial.matcher( rawExpression );
        if (matcher.find()) {
            String match = matcher.group( 0 );
            String tempMatch = match;
            Double factorialValue = Double.parseDouble( tempMatch.split( "!" )[0] );
            if(factorialValue == factorialValue.intValue()) tempMatch = factorialValue.intValue() + "!";
            Matcher notMatch = patternFactorialNot.matcher( tempMatch );
            if (!notMatch.find()) {
                String[] rawExpressionParts = tempMatch.split( "!" );
                Integer part1 = Integer.parseInt( rawExpressionParts[0] );
                String temp = String.valueOf(  MFactorial( part1, 0 ) );
                rawExpression = rawExpression.replace( match, temp );
                rawExpression = FactorialSolver( rawExpression );
            }
        }
        return rawExpression;
    }
    /**
     * sin⁻¹x in degrees: asin of the number after "¹", times DegreeCoff, so "sin⁻¹0.5" gives about
     * 30. Repeats while matches are rewritten.
     */
    private String SinInverse(String rawExpression){
        Pattern patternFunction = Pattern.compile("[s][i][n][⁻][¹]"+strFloatRegexForFraction);
        Matcher matcher = patternFunction.matcher( rawExpression );
        if(matcher.find() ) {
            String match = matcher.group( 0 );
            Matcher notMatch = patternFactorialNot.matcher( match );
            if(!notMatch.find()) {
                Double part2 = Double.parseDouble( match.split( "¹" )[1] );
                String temp = String.valueOf( DegreeCoff*Math.asin( part2 ) );
                rawExpression = rawExpression.replace( match, temp );
                rawExpression = SinInverse( rawExpression );
            }
        }
        return rawExpression;
    }
    /**
     * acos in degrees: "cos⁻¹0" gives about 90, and an argument outside -1 to 1 yields NaN.
     */
    private String CosInverse(String rawExpression){
        Pattern patternFunction = Pattern.compile("[c][o][s][⁻][¹]"+strFloatRegexForFraction);
        Matcher matcher = patternFunction.matcher( rawExpression );
        if(matcher.find() ) {
            String match = matcher.group( 0 );
            Matcher notMatch = patternFactorialNot.matcher( match );
            if(!notMatch.find()) {
                Double part2 = Double.parseDouble( match.split( "¹" )[1] );
                String temp = String.valueOf( DegreeCoff*Math.acos( part2 ) );
                rawExpression = rawExpression.replace( match, temp );
                rawExpression = CosInverse( rawExpression );
            }
        }
        return rawExpression;
    }
    /**
     * atan in degrees: "tan⁻¹1" gives about 45.
     */
    private String TanInverse(String rawExpression){
        Pattern patternFunction = Pattern.compile("[t][a][n][⁻][¹]"+strFloatRegexForFraction);
        Matcher matcher = patternFunction.matcher( rawExpression );
        if(matcher.find() ) {
            String match = matcher.group( 0 );
            Matcher notMatch = patternFactorialNot.matcher( match );
            if(!notMatch.find()) {
                Double part2 = Double.parseDouble( match.split( "¹" )[1] );
                String temp = String.valueOf( DegreeCoff*Math.atan( part2 ) );
                rawExpression = rawExpression.replace( match, temp );
                rawExpression = TanInverse( rawExpression );
            }
        }
        return rawExpression;
    }
    /**
     * sinh of the number after the "h", with no degree conversion; Cosh and Tanh below follow the
     * same form.
     */
    private String Sinh(String rawExpression){
        Pattern patternFunction = Pattern.compile("[s][i][n][h]"+strFloatRegexForFraction);
        Matcher matcher = patternFunction.matcher( rawExpression );
        if(matcher.find() ) {
            String match = matcher.group( 0 );
            Matcher notMatch = patternFactorialNot.matcher( match );
            if(!notMatch.find()) {
                // Splitting on "h" leaves the name before it and the number after it: "sinh2"
                // gives "sin" and "2".
                Double part2 = Double.parseDouble( match.split( "h" )[1] );
                String temp = String.valueOf( Math.sinh(part2 ) );
                rawExpression = rawExpression.replace( match, temp );
                rawExpression = Sinh( rawExpression );
            }
        }
        return rawExpression;
    }
    /**
     * cosh with the same layout, so "cosh0" gives 1.0.
     */
    private String Cosh(String rawExpression){
        Pattern patternFunction = Pattern.compile("[c][o][s][h]"+strFloatRegexForFraction);
        Matcher matcher = patternFunction.matcher( rawExpression );
        if(matcher.find() ) {
            String match = matcher.group( 0 );
            Matcher notMatch = patternFactorialNot.matcher( match );
            if(!notMatch.find()) {
                Double part2 = Double.parseDouble( match.split( "h" )[1] );
                String temp = String.valueOf( Math.cosh(part2 ) );
                rawExpression = rawExpression.replace( match, temp );
                rawExpression = Cosh( rawExpression );
            }
        }
        return rawExpression;
    }
    /**
     * tanh with the same layout, so "tanh0" gives 0.0.
     */
    private String Tanh(String rawExpression){
        Pattern patternFunction = Pattern.compile("[t][a][n][h]"+strFloatRegexForFraction);
        Matcher matcher = patternFunction.matcher( rawExpression );
        if(matcher.find() ) {
            String match = matcher.group( 0 );
            Matcher notMatch = patternFactorialNot.matcher( match );
            if(!notMatch.find()) {
                Double part2 = Double.parseDouble( match.split( "h" )[1] );
                String temp = String.valueOf( Math.tanh(part2 ) );
                rawExpression = rawExpression.replace( match, temp );
                rawExpression = Tanh( rawExpression );
            }
        }
        return rawExpression;
    }
    /**
     * Inverse sinh by the log formula ln(x + √(x² + 1)), so "sinh⁻¹0" gives 0.0.
     */
    private String SinhInverse(String rawExpression){
        Pattern patternFunction = Pattern.compile("[s][i][n][h][⁻][¹]"+strFloatRegexForFraction);
        Matcher matcher = patternFunction.matcher( rawExpression );
        if(matcher.find() ) {
            String match = matcher.group( 0 );
            Matcher notMatch = patternFactorialNot.matcher( match );
            if(!notMatch.find()) {
                Double part2 = Double.parseDouble( match.split( "¹" )[1] );
                String temp = String.valueOf( Math.log( part2 +Math.sqrt(  Math.pow( part2, 2  )+1 ) )   );
                rawExpression = rawExpression.replace( match, temp );
                rawExpression = SinhInverse( rawExpression );
            }
        }
        return rawExpression;
    }
    /**
     * Inverse cosh as ln(x + √(x² − 1)). "cosh⁻¹1" gives 0.0, and x below 1 gives NaN from the
     * square root.
     */
    private String CoshInverse(String rawExpression){
        Pattern patternFunction = Pattern.compile("[c][o][s][h][⁻][¹]"+strFloatRegexForFraction);
        Matcher matcher = patternFunction.matcher( rawExpression );
        if(matcher.find() ) {
            String match = matcher.group( 0 );
            Matcher notMatch = patternFactorialNot.matcher( match );
            if(!notMatch.find()) {
                Double part2 = Double.parseDouble( match.split( "¹" )[1] );
                String temp = String.valueOf( Math.log( part2 +Math.sqrt(  Math.pow( part2, 2  )-1 ) ));
                rawExpression = rawExpression.replace( match, temp );
                rawExpression = CoshInverse( rawExpression );
            }
        }
        return rawExpression;
    }
    /**
     * Inverse tanh as ½ ln((1 + x)/(1 − x)). "tanh⁻¹0" gives 0.0, and x = 1 gives Infinity.
     */
    private String TanhInverse(String rawExpression){
        Pattern patternFunction = Pattern.compile("[t][a][n][h][⁻][¹]"+strFloatRegexForFraction);
        Matcher matcher = patternFunction.matcher( rawExpression );
        if(matcher.find() ) {
            String match = matcher.group( 0 );
            Matcher notMatch = patternFactorialNot.matcher( match );
            if(!notMatch.find()) {
                Double part2 = Double.parseDouble( match.split( "¹" )[1] );
                String temp = String.valueOf( 0.5*Math.log( ( 1 +part2 ) /(1 -part2) ));
                rawExpression = rawExpression.replace( match, temp );
                rawExpression = TanhInverse( rawExpression );
            }
        }
        return rawExpression;
    }
    /**
     * Replaces "abs" followed by a number with its absolute value, e.g. "abs-3" gives "3.0"; the
     * split on "s" separates the name from the number.
     */
    private String Mod(String rawExpression){
        Pattern patternFunction = Pattern.compile("[a][b][s]"+strFloatRegexForFraction);
        Matcher matcher = patternFunction.matcher( rawExpression );
        if(matcher.find() ) {
            String match = matcher.group( 0 );
            Matcher notMatch = patternFactorialNot.matcher( match );
            if(!notMatch.find()) {
                Double part2 = Double.parseDouble( match.split( "s" )[1] );
                String temp = String.valueOf( Math.abs(part2 ) );
                rawExpression = rawExpression.replace( match, temp );
                rawExpression = Mod( rawExpression );
            }
        }
        return rawExpression;
    }
    /**
     * Product of input, input−1 and so on down to last+1, by recursion that stops when input
     * equals last: MFactorial(5, 3) = 5 × 4 = 20 and MFactorial(4, 0) = 24. A negative input sets
     * gvh.ErrorCode to NegativeFactorial and yields 0. PSolver and CSolver call it only with
     * integers and last ≤ input.
     */
    private double MFactorial(double input, double last ) {
        double d=0;
        if(input<0) gvh.ErrorCode = GlobalValuesHolder.Error.NegativeFactorial;
        else      d =  ( input ==last ) ? 1 : MFactorial( input - 1, last ) * input;
        return d;
    }
    /**
     * Formats the result of MPlusMinus. A leading "-" is taken off first and put back in front of
     * whatever follows. Infinity stays "Infinity". Values above 1 and below 1e15, or at most 1 and
     * above 1e-10 in size, print through df; zero prints "0"; anything else prints in Double's own
     * form, e.g. 2.0E15. Text that is not a number, such as "NaN", yields "".
     */
    private String  MCheckMaxValue(String inpStr){
        String strResult = "";
        if(("" + inpStr.charAt( 0 )).equals( "-" )) {
            strResult = "-";
            inpStr = inpStr.substring( 1, inpStr.length() );
        }
        if (inpStr.equals( "∞" ) || inpStr.equals( "Infinity" ))          strResult+= "Infinity";
        else if (inpStr.equals( "-∞" ) || inpStr.equals( "-Infinity" ))   strResult+= "-Infinity";
        else if (inpStr.matches( strFloatRegex ) ) {
            Double dblResult = Double.parseDouble( inpStr );
            // Small values with more than 13 fraction digits keep Double's full text, so 1.0/3
            // prints as "0.3333333333333333" instead of being cut to 14 digits by df.
            if(java.lang.Math.abs(dblResult) <1 && inpStr.split( "\\." )[1].length() >13 )
               strResult+= dblResult;
            else {
                // Example: 1e-11 is below 1e15 × 10^-25 = 1e-10, so it skips df and prints as
                // "1.0E-11".
                if ((dblResult < java.lang.Math.abs(maxDoubleValue) && java.lang.Math.abs( dblResult )>1) || (java.lang.Math.abs( dblResult )<=1 && java.lang.Math.abs( dblResult )> maxDoubleValue * java.lang.Math.pow(10,-25))   ) {
                    strResult+= df.format( dblResult );
                }
                else if (dblResult == 0) strResult+= "0";
                else                     strResult+= dblResult;
            }
        }
        return strResult;
    }



    /**
     * Maps keys 1 to 6 to the function text to insert, ending with an opening parenthesis. Any
     * other key gives "", which the HYP branch treats as no choice.
     */
    private String HYPSubMenuSelector(String keytext ){
        String result = "";
        switch (keytext){
            case "1": result = "sinh("; break;
            case "2": result = "cosh("; break;
            case "3": result = "tanh("; break;
            case "4": result = "sinh⁻¹("; break;
            case "5": result = "cosh⁻¹("; break;
            case "6": result = "tanh⁻¹("; break;
            default: break;
        }
        return result;
    }
    /**
     * True when Integer.parseInt accepts the text, so signed values such as "-1" count while "1.5"
     * and "" do not.
     */
    private  boolean IsInteger( String text){
        boolean z=false;
        try {  Integer.parseInt( text );  z = true; }
        catch (NumberFormatException e){  }
        return z;
    }



}
