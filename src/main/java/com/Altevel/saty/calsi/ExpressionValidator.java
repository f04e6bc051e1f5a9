package com.Altevel.saty.calsi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionValidator {

    /**
     * convents input expression to standard format for calculation
     * Constants and conversions are expanded first, then the functions in
     * ExpressionModifierCollection; each replacement re-runs the modifier recursively.
     * Memory variables and symbols are substituted last.
     * @param RawExpression - raw expressin given by user at input
     * @return - return modefied expression, or the input unchanged when its syntax is invalid
     */
    public String MExpressionModifier(String RawExpression, GlobalValuesHolder gvh)
    {
        // An invalid expression comes back unchanged. Each nested call checks the rewritten form
        // again.
        if (SyntaxChecker(RawExpression,gvh) ==false) return RawExpression;/////////调用分析语法函数

        ActivityDataStructure ads = new ActivityDataStructure();
        Map<String, String> temp = new HashMap<String, String>();

        for (int i =0; i < 2; i++)
        {
            if (i==0) temp = ads.ConstantValueList;
            if (i==1) temp = ads.ConversionValueList;
            for (Map.Entry<String, String> entry : temp.entrySet()) {
                String key = entry.getKey();

                // Matches the key right after one character that is a digit, letter, °, ] or |.
                // The key is compiled as a regular expression, so any metacharacter in it acts as
                // regex syntax.
                Pattern p = Pattern.compile("[0-9|°|[a-z]|[A-Z]|\\]]"+key);
                Matcher m = p.matcher(RawExpression);
                Pattern p1 = Pattern.compile(key);
                boolean a = m.find();
                // Only the first such match is rewritten. The preceding character is kept and × is
                // inserted, so "2" before a key becomes "2×" followed by its value. The recursive
                // call handles the remaining occurrences.
                if (a == true)
                {
                    //in case of related expression
                    RawExpression = RawExpression.substring(0, m.start() + 1) + "×" + entry.getValue() + RawExpression.substring(m.end());

                    //nested check
                    RawExpression = MExpressionModifier(RawExpression, gvh);
                }
                else if (p1.matcher(RawExpression).find())
                {
                    //in case of a constant alone or after an operator
                    RawExpression = MExpressionModifier(p1.matcher(RawExpression).replaceAll(entry.getValue()), gvh);
                }

            }
        }

        for (Map.Entry<String, String> entry : ads.ExpressionModifierCollection.entrySet()) {

            String key = entry.getKey();
            // Same preceding-character rule as above, but here the value replaces the key with no
            // × inserted.
            Pattern p = Pattern.compile("[0-9|°|[a-z]|[A-Z]|\\]]"+key);

            Matcher m = p.matcher(RawExpression);
            boolean a = m.find();
            if (a == true)
            {
                //in case of related expression
                RawExpression = RawExpression.substring(0, m.start() + 1) + entry.getValue() + RawExpression.substring(m.end());

                //nested check
                RawExpression = MExpressionModifier(RawExpression, gvh);
            }
        }

        // "Ans" must be replaced before "A", or its first letter would become A's value.
        RawExpression = RawExpression.replace("Ans", gvh.Ans);
        RawExpression = RawExpression.replace("A", String.valueOf(gvh.A));
        RawExpression = RawExpression.replace("B", String.valueOf(gvh.B));
        RawExpression = RawExpression.replace("C", String.valueOf(gvh.C));
        RawExpression = RawExpression.replace("D", String.valueOf(gvh.D));
        RawExpression = RawExpression.replace("Y", String.valueOf(gvh.Y));
        RawExpression = RawExpression.replace("M", String.valueOf(gvh.M));

        RawExpression = RawExpression.replace("x1o", "10^");
        RawExpression = RawExpression.replace("π", String.valueOf(Math.PI));
        RawExpression = RawExpression.replace("e", String.valueOf(Math.exp(1.0)));
        RawExpression = RawExpression.replace("%", "0.01");

        return RawExpression;
    }

    /**
     * Rejects expressions where a number directly follows a postfix operator,
     * closing bracket, variable or constant, and sets the syntax error code.
     * @param RawExpression - 計算する与えられた式
     * @return     -   構文検証の場合は真、または偽
     */
    private boolean SyntaxChecker(String RawExpression, GlobalValuesHolder gvh){

        // Rejects e.g. "5!3" or "(2)3": a listed postfix symbol or ")" directly followed by a
        // digit, a point or a variable letter.
        Pattern p = Pattern.compile("[¹|!|\\u2072|%|\\)]+[0-9|A|B|C|D|E|F|X|Y|\\.]");//operator or bracket followed by a number or variable
        // Rejects e.g. "Ans5" or "π2": Ans or a variable or constant character directly followed
        // by a digit or a point.
        Pattern p1 = Pattern.compile("([|A|B|C|D|E|F|X|Y|e|π|\\]]|Ans)+[0-9|\\.]");//variable or constant followed by a number

        Matcher m = p.matcher(RawExpression);
        Matcher m1 = p1.matcher(RawExpression);

        if ((m.find() == true) || m1.find() == true)
        {
            // ErrorCode is only set here; this class never clears it.
            gvh.ErrorCode = GlobalValuesHolder.Error.SyntaxError;
            return false;
        }
        else
            return true;
    }
}
