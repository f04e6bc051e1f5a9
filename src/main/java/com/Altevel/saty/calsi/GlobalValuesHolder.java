/*
 * Holds the calculator's shared state as the Application object: cursor position, last answer,
 * saved expressions, memory values, mode, sub-menu and error flags, and a history of
 * expression/result pairs. History keys count up from 0. stackKey is the next free key, and
 * stackCounter is the browsing position that the two getters move.
 */
package com.Altevel.saty.calsi;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GlobalValuesHolder extends Application {

    /**
     * Each value is a two-item list of expression and result.
     */
    private Map<Integer, ArrayList<String>> HistoryStack = new HashMap<>();
    int cursorPosition = 0;
    String Ans = "";                            //ANS
    String currentAns = "";                     //current ANS
    String beforeSubMenuInputExpression = "";   //before subMenu inputExpression
    int beforeSubMenuCursorPosition = 0;        //before subMenu cursorPosition
    String beforeErrorExpression = "";

    ArrayList<String> temp;

    //Memory values
    double A=0,B=0,C=0,D=0,X=0,Y=0,M=0;

    //Flags
    //tagHolders
    public enum mode{shift,alpah,RCL,STO,none}
    public mode modeHolder = mode.none;

    public enum subMenu{HYPSubMenu,ConstantMenu1,ConstantMenu2,
        ConversionMenu1,ConversionMenu2,Clear,ClearMemory,watingForAC,none}
    public subMenu subMenuHolder = subMenu.none;

    public enum Error{NegativeFactorial, SyntaxError, NoError}
    public Error ErrorCode = Error.NoError;

    private int stackKey = 0, stackCounter = 0;

    public void setExpressionStack(String lastExpression, String result) {
        ArrayList<String> TempAl = new ArrayList<String>();
        TempAl.add(lastExpression);
        TempAl.add(result);

        HistoryStack.put(stackKey, TempAl);

        stackKey++;
        // Points just past the newest entry. After three entries (keys 0 to 2) the counter is 3,
        // so Up returns key 2.
        stackCounter = stackKey;
    }


    public ArrayList<String> getOldHistory() {
        // Stops at 0, so repeated Up keeps returning the oldest entry.
        if (stackCounter!=0)
            stackCounter--;
        if (HistoryStack.size() > 0){
            this.cursorPosition = HistoryStack.get(stackCounter).get(0).length();
            // The list is copied, so changes by the caller leave the stored pair as it is.
            return (ArrayList<String>) HistoryStack.get(stackCounter).clone();
        }
        else
            return null;
    }

    public ArrayList<String> getNewHistory() {
        // Stops at the newest key.
        if (stackCounter < stackKey - 1)
            stackCounter++;
        // Just after a new entry the counter is stackKey, which has no key stored, so Down returns
        // null until Up has been used.
        if (HistoryStack.containsKey(stackCounter)){
            this.cursorPosition = HistoryStack.get(stackCounter).get(0).length();
            return (ArrayList<String>) HistoryStack.get(stackCounter).clone();
        }
        else
            return null;
    }
}
