/*
 * Builds the fixed lookup tables for a calculator keypad. For each input mode they give the text a
 * key label puts on the display. Other tables list the tokens that get a "×" in front, the keys
 * that act on Ans, and two numbered menus (constants and unit conversions) with the value text for
 * each entry. The package-private constructor fills everything in one pass, calling one private
 * put helper per table. The menu tables map codes like "[0 6]" to bracketed names, and the value
 * tables map regular expressions that match those names to expression text. All maps are public
 * and mutable, so any code holding the instance can read or change them.
 */
package com.Altevel.saty.calsi;

import java.util.HashMap;
import java.util.Map;

/**
 * Nothing is static, so each new instance builds and owns its own copy of every table.
 */
public class ActivityDataStructure {
	// maps from key labels to the text shown on the display, per input mode
	public Map<String, String> displayTextNoMode = new HashMap<String, String>();
	public Map<String, String> displayTextShift = new HashMap<String, String>();
	public Map<String, String> displayTextAlpha = new HashMap<String, String>();
	/**
	 * Keys here carry a leading "→", so they are distinct strings from the plain key labels used
	 * in the other mode maps.
	 */
	public Map<String, String> displayTextSTO = new HashMap<String, String>();
	/**
	 * Each value is its key with "×" put in front of it.
	 */
	public Map<String, String> ExpressionModifierCollection = new HashMap<String, String>();
	public Map<String, String> AnsOpreratorCollection = new HashMap<String, String>();
	/**
	 * Filled only by a putAll from displayTextSTO in the constructor, so it holds the same pairs
	 * in a separate map object.
	 */
	public Map<String, String> AnsStoreCollection = new HashMap<String, String>();
	public Map<String, String> displayTextRCL = new HashMap<String, String>();
	/**
	 * Menu code to bracketed constant name; the names are what the ConstantValueList patterns
	 * match.
	 */
	public Map<String, String> ConstantList = new HashMap<String, String>();
	public Map<String, String> ConversionList = new HashMap<String, String>();
	/**
	 * Keys are regular expression source strings rather than display text, so a plain get with a
	 * constant name such as "[h]" finds nothing; only the pattern string itself is a key.
	 */
	public Map<String, String> ConstantValueList = new HashMap<String, String>();
	public Map<String, String> ConversionValueList = new HashMap<String, String>();


	/**
	 * Package-private, so only classes in this package can construct it. The order of the puts
	 * matters in one place: the STO table must be filled before it is copied into
	 * AnsStoreCollection.
	 */
	ActivityDataStructure(){
		// mapping for no mode
		setDisplayTextNoMode("√","√(");
		// The value omits the leading x, so only the superscript 2 is inserted after whatever is
		// already on the display.
		setDisplayTextNoMode("x\u2072","\u2072");
		setDisplayTextNoMode("x\u207b\u00b9","\u207b\u00b9");
		// Unlike the square and inverse keys, this one opens a group with "^(" that later input
		// completes.
		setDisplayTextNoMode("x\u207f","^(");
		setDisplayTextNoMode("( \u2010 )","-");
		setDisplayTextNoMode("x1o\u207f","x1o");
		setDisplayTextNoMode("sin","sin(");
		setDisplayTextNoMode("cos","cos(");
		setDisplayTextNoMode("tan","tan(");
		setDisplayTextNoMode("log","log(");
		setDisplayTextNoMode("ln","ln(");
		setDisplayTextNoMode("ᵇ/c","｣");
		setDisplayTextNoMode("Ans","Ans");
		setDisplayTextNoMode("\u00b0 \u2032 \u2032\u2032","°");
		// This key gives the same "log(" text as the plain log key, so in this mode the two are
		// indistinguishable by their output.
		setDisplayTextNoMode("log ₓy","log(");
		setDisplayTextNoMode("∫","∫(");
		setDisplayTextNoMode("sinh(","sinh(");
		setDisplayTextNoMode("cosh(","cosh(");
		setDisplayTextNoMode("tanh(","tanh(");
		setDisplayTextNoMode("sinh\u207b\u00b9(","sinh\u207b\u00b9(");
		setDisplayTextNoMode("cosh\u207b\u00b9(","cosh\u207b\u00b9(");
		setDisplayTextNoMode("tanh\u207b\u00b9(","tanh\u207b\u00b9(");
		setDisplayTextNoMode("\u039c\uff0b","\u039c\uff0b");

		// mapping for SHIFT mode
		setDisplayTextShift("sin","sin\u207b\u00b9(");
		setDisplayTextShift("cos","cos\u207b\u00b9(");
		setDisplayTextShift("tan","tan\u207b\u00b9(");
		// In SHIFT the close-parenthesis key yields a comma instead.
		setDisplayTextShift(")",",");
		setDisplayTextShift("x1o\u207f","\u03c0");
		setDisplayTextShift("×","\u2119");
		setDisplayTextShift("÷","\u2102");
		setDisplayTextShift("x\u207b\u00b9","!");
		setDisplayTextShift("hyp","abs(");
		setDisplayTextShift("(","%");
		setDisplayTextShift("ln","e^(");
		setDisplayTextShift("log","10^(");
		setDisplayTextShift("x\u2072","\u2073");
		setDisplayTextShift("√","³√(");
		setDisplayTextShift("x\u207f","ⁿ√(");
		// The key label is shifted from the fullwidth plus form to the fullwidth minus form,
		// keeping the same leading character.
		setDisplayTextShift("\u039c\uff0b","\u039c\uff0d");
		setDisplayTextShift("log ₓy","Σ(");
		setDisplayTextShift("∫","d/dx(");

		// mapping for ALPHA mode
		setDisplayTextAlpha("( \u2010 )","A");
		setDisplayTextAlpha("\u00b0 \u2032 \u2032\u2032","B");
		setDisplayTextAlpha("hyp","C");
		setDisplayTextAlpha("sin","D");
		setDisplayTextAlpha("\u039c\uff0b","M");
		setDisplayTextAlpha(")","X");
		setDisplayTextAlpha("S⇔D","Y");
		setDisplayTextAlpha("x1o\u207f","e");

		// mapping for STO mode
		setDisplayTextSTO("→( \u2010 )","→A");
		setDisplayTextSTO("→\u00b0 \u2032 \u2032\u2032","→B");
		setDisplayTextSTO("→hyp","→C");
		setDisplayTextSTO("→sin","→D");
		setDisplayTextSTO("→\u039c\uff0b","→M");
		setDisplayTextSTO("→S⇔D","→Y");

		// mapping for RCL mode
		setDisplayTextRCL("( \u2010 )","A");
		setDisplayTextRCL("\u00b0 \u2032 \u2032\u2032","B");
		setDisplayTextRCL("hyp","C");
		setDisplayTextRCL("sin","D");
		setDisplayTextRCL("\u039c\uff0b","M");
		setDisplayTextRCL(")","X");
		setDisplayTextRCL("S⇔D","Y");

		// replacements that put a "×" in front of the letters below
		setExpressionModifierCollection("x1o","×x1o");
		setExpressionModifierCollection("sin","×sin");
		setExpressionModifierCollection("cos","×cos");
		setExpressionModifierCollection("tan","×tan");
		setExpressionModifierCollection("log","×log");
		setExpressionModifierCollection("ln","×ln");
		setExpressionModifierCollection("Ans","×Ans");
		setExpressionModifierCollection("√","×√");
		setExpressionModifierCollection("∫","×∫");
		setExpressionModifierCollection("π","×π");
		setExpressionModifierCollection("abs","×abs");
		setExpressionModifierCollection("%","×%");
		setExpressionModifierCollection("e","×e");
		setExpressionModifierCollection("³√","×³√");
		setExpressionModifierCollection("A","×A");
		setExpressionModifierCollection("B","×B");
		setExpressionModifierCollection("C","×C");
		setExpressionModifierCollection("D","×D");
		setExpressionModifierCollection("X","×X");
		setExpressionModifierCollection("Σ","×Σ");

		// operators that act on Ans
		setAnsOpreratorCollection("x\u2072","\u2072");
		setAnsOpreratorCollection("x\u207b\u00b9","\u207b\u00b9");
		setAnsOpreratorCollection("x\u207f","^(");
		setAnsOpreratorCollection("×","×");
		setAnsOpreratorCollection("÷","÷");
		setAnsOpreratorCollection("\u2212","\u2212");
		setAnsOpreratorCollection("+","+");
		setAnsOpreratorCollection("ᵇ/c","｣");
		// putAll copies the mappings present at this moment. Later puts into displayTextSTO do not
		// reach AnsStoreCollection, and the reverse also holds.
		AnsStoreCollection.putAll(displayTextSTO);


		// constant list
		setConstantList("[0 1]","[mₚ]");
		setConstantList("[0 2]","[mₙ]");
		setConstantList("[0 3]","[mₑ]");
		setConstantList("[0 4]","[mμ]");
		setConstantList("[0 5]","[a₀]");
		setConstantList("[0 6]","[h]");
		setConstantList("[0 7]","[μN]");
		setConstantList("[0 8]","[μB]");
		setConstantList("[0 9]","[ħ]");
		setConstantList("[1 0]","[α]");
		setConstantList("[1 1]","[rₑ]");
		setConstantList("[1 2]","[λc]");
		setConstantList("[1 3]","[ɣₚ]");
		setConstantList("[1 4]","[λc,p]");
		setConstantList("[1 5]","[λc,n]");
		setConstantList("[1 6]","[R∞]");
		setConstantList("[1 7]","[u]");
		setConstantList("[1 8]","[μₚ]");
		setConstantList("[1 9]","[μₑ]");
		setConstantList("[2 0]","[μₙ]");
		setConstantList("[2 1]","[μμ]");
		setConstantList("[2 2]","[F]");
		setConstantList("[2 3]","[e]");
		setConstantList("[2 4]","[NA]");
		setConstantList("[2 5]","[k]");
		setConstantList("[2 6]","[Vₘ]");
		setConstantList("[2 7]","[R]");
		setConstantList("[2 8]","[C₀]");
		setConstantList("[2 9]","[C₁]");
		setConstantList("[3 0]","[C₂]");
		setConstantList("[3 1]","[σ]");
		setConstantList("[3 2]","[ε₀]");
		setConstantList("[3 3]","[μ₀]");
		setConstantList("[3 4]","[ϕ₀]");
		setConstantList("[3 5]","[g]");
		setConstantList("[3 6]","[G₀]");
		setConstantList("[3 7]","[Z₀]");
		setConstantList("[3 8]","[t]");
		setConstantList("[3 9]","[G]");
		setConstantList("[4 0]","[atm]");

		// constant values in SI units, keyed by regular expression
		setConstantValueList("[\\[][m][ₚ][\\]]","1.672621777×10^-27");
		setConstantValueList("[\\[][m][ₙ][\\]]","1.674927351×10^-27 ");
		setConstantValueList("[\\[][m][ₑ][\\]]","9109.382910×10^-34");
		setConstantValueList("[\\[][m][μ][\\]]","1.883531594×10^-28");
		setConstantValueList("[\\[][a][₀][\\]]","5.2917721092×10^-11");
		setConstantValueList("[\\[][h][\\]]","6.62606957×10^-34");
		setConstantValueList("[\\[][μ][N][\\]]","5.05078353×10^-27");
		setConstantValueList("[\\[][μ][B][\\]]","9274.00968×10^-27");
		setConstantValueList("[\\[][ħ][\\]]","1.054571726×10^-34");
		setConstantValueList("[\\[][α][\\]]","7.2973525698×10^-3");
		setConstantValueList("[\\[][r][ₑ][\\]]","2.8179403267×10^-15");
		setConstantValueList("[\\[][λ][c][\\]]","2.4263102367×10^-12");
		setConstantValueList("[\\[][ɣ][ₚ][\\]]","2.675221900×10^8");
		// The comma sits outside any class and matches itself, so this pattern matches "[λc,p]"
		// from the menu.
		setConstantValueList("[\\[][λ][c],[p][\\]]","1321409.85396×10^-21");
		setConstantValueList("[\\[][λ][c],[n][\\]]","1319590904.81×10^-24");
		// This value and a few others below are plain decimals with no ×10^ part.
		setConstantValueList("[\\[][R][∞][\\]]","10973731.568508");
		setConstantValueList("[\\[][u][\\]]","1.660538921×10^-27");
		setConstantValueList("[\\[][μ][ₚ][\\]]","1.41060678×10^-26");
		setConstantValueList("[\\[][μ][ₑ][\\]]","-928.4764620×10^-26");
		setConstantValueList("[\\[][μ][ₙ][\\]]","-0.96623650×10^-26");
		setConstantValueList("[\\[][μ][μ][\\]]","-4.49044826×10^-26");
		setConstantValueList("[\\[][F][\\]]","96485.3365");
		setConstantValueList("[\\[][e][\\]]","1.60217656×10^-19");
		setConstantValueList("[\\[][N][A][\\]]","6.02214129×10^23");
		setConstantValueList("[\\[][k][\\]]","1380.6488×10^-26");
		setConstantValueList("[\\[][V][ₘ][\\]]","2.2413968×10^-2");
		setConstantValueList("[\\[][R][\\]]","8.3144621");
		setConstantValueList("[\\[][C][₀][\\]]","299792458");
		setConstantValueList("[\\[][C][₁][\\]]","3.74177153×10^-16");
		setConstantValueList("[\\[][C][₂][\\]]","1.4387770×10^-2");
		setConstantValueList("[\\[][σ][\\]]","5.670373×10^-8");
		setConstantValueList("[\\[][ε][₀][\\]]","8854187.817×10^-18");
		setConstantValueList("[\\[][μ][₀][\\]]","1.25663706×10^-6");
		setConstantValueList("[\\[][ϕ][₀][\\]]","2.067833758×10^-15");
		setConstantValueList("[\\[][g][\\]]","9.80665");
		setConstantValueList("[\\[][G][₀][\\]]","7.7480917346×10^-5");
		setConstantValueList("[\\[][Z][₀][\\]]","376.730313461");
		setConstantValueList("[\\[][t][\\]]","273.15");
		setConstantValueList("[\\[][G][\\]]","6.67384×10^-11");
		// The closing "]" required after "m" means this pattern matches "[atm]" but not the
		// conversion menu's "[atm⇒Pa]".
		setConstantValueList("[\\[][a][t][m][\\]]","101325");

		// conversion list
		setConversionListList("[0 1]","[in⇒cm]");
		setConversionListList("[0 2]","[cm⇒in]");
		setConversionListList("[0 3]","[ft⇒m]");
		setConversionListList("[0 4]","[m⇒ft]");
		setConversionListList("[0 5]","[yd⇒m]");
		setConversionListList("[0 6]","[m⇒yd]");
		setConversionListList("[0 7]","[mile⇒km]");
		setConversionListList("[0 8]","[km⇒mile]");
		setConversionListList("[0 9]","[n mile⇒m]");
		setConversionListList("[1 0]","[m⇒n mile]");
		setConversionListList("[1 1]","[acre⇒m\u2072]");
		setConversionListList("[1 2]","[m\u2072⇒acre]");
		setConversionListList("[1 3]","[gal(US)⇒l]");
		setConversionListList("[1 4]","[l⇒gal(US)]");
		setConversionListList("[1 5]","[gal(UK)⇒l]");
		setConversionListList("[1 6]","[l⇒gal(UK)]");
		setConversionListList("[1 7]","[pc⇒km]");
		setConversionListList("[1 8]","[km⇒pc]");
		setConversionListList("[1 9]","[km/h⇒m/s]");
		setConversionListList("[2 0]","[m/s⇒km/h]");
		setConversionListList("[2 1]","[oz⇒g]");
		setConversionListList("[2 2]","[g⇒oz]");
		setConversionListList("[2 3]","[lb⇒kg]");
		setConversionListList("[2 4]","[kg⇒lb]");
		setConversionListList("[2 5]","[atm⇒Pa]");
		setConversionListList("[2 6]","[Pa⇒atm]");
		setConversionListList("[2 7]","[mmHg⇒Pa]");
		setConversionListList("[2 8]","[Pa⇒mmHg]");
		setConversionListList("[2 9]","[hp⇒kW]");
		setConversionListList("[3 0]","[kW⇒hp]");
		setConversionListList("[3 1]","[kgf/cm\u2072⇒Pa]");
		setConversionListList("[3 2]","[Pa⇒kgf/cm\u2072]");
		setConversionListList("[3 3]","[kgf.m⇒J]");
		setConversionListList("[3 4]","[J⇒kgf.m]");
		setConversionListList("[3 5]","[lbf/in\u2072⇒kPa]");
		setConversionListList("[3 6]","[kPa⇒lbf/in\u2072]");
		setConversionListList("[3 7]","[°F⇒°C]");
		setConversionListList("[3 8]","[°C⇒°F]");
		setConversionListList("[3 9]","[J⇒cal]");
		setConversionListList("[4 0]","[cal⇒J]");

		// conversion factors, with the temperature offsets, keyed by regular expression
		setConversionValueList("[\\[][i][n][⇒][c][m][\\]]","2.54");
		// The reverse entry is written as a reciprocal expression, 1÷2.54 (about 0.3937), rather
		// than as a precomputed decimal.
		setConversionValueList("[\\[][c][m][⇒][i][n][\\]]","1÷2.54");
		setConversionValueList("[\\[][f][t][⇒][m][\\]]","0.3048");
		setConversionValueList("[\\[][m][⇒][f][t][\\]]","1÷0.3048");
		setConversionValueList("[\\[][y][d][⇒][m][\\]]","0.9144");
		setConversionValueList("[\\[][m][⇒][y][d][\\]]","1÷0.9144");
		setConversionValueList("[\\[][m][i][l][e][⇒][k][m][\\]]","1.609344");
		setConversionValueList("[\\[][k][m][⇒][m][i][l][e][\\]]","1÷1.609344");
		// The "[ ]" class matches the space inside "n mile".
		setConversionValueList("[\\[][n][ ][m][i][l][e][⇒][m][\\]]","1852");
		setConversionValueList("[\\[][m][⇒][n][ ][m][i][l][e][\\]]","1÷1852");
		// U+2072 in a class matches the same superscript character used in the menu label
		// "[acre⇒m²]".
		setConversionValueList("[\\[][a][c][r][e][⇒][m][\u2072][\\]]","4046.856");
		setConversionValueList("[\\[][m][\u2072][⇒][a][c][r][e][\\]]","1÷4046.856");
		// Parentheses inside a class are literal, so "[(]" and "[)]" match the brackets of
		// "gal(US)".
		setConversionValueList("[\\[][g][a][l][(][U][S][)][⇒][l][\\]]","3.785412");
		setConversionValueList("[\\[][l][⇒][g][a][l][(][U][S][)][\\]]","1÷3.785412");
		setConversionValueList("[\\[][g][a][l][(][U][K][)][⇒][l][\\]]","4.54609");
		setConversionValueList("[\\[][l][⇒][g][a][l][(][U][K][)][\\]]","1÷4.54609");
		setConversionValueList("[\\[][p][c][⇒][k][m][\\]]","3.085678×10^13");
		setConversionValueList("[\\[][k][m][⇒][p][c][\\]]","1÷3.085678×10^-13");
		// 1 km/h is 1000 m per 3600 s, which is 5÷18 m/s; the reverse entry is 18÷5.
		setConversionValueList("[\\[][k][m][/][h][⇒][m][/][s][\\]]","5÷18");
		setConversionValueList("[\\[][m][/][s][⇒][k][m][/][h][\\]]","18÷5");
		setConversionValueList("[\\[][o][z][⇒][g][\\]]","28.34952");
		setConversionValueList("[\\[][g][⇒][o][z][\\]]","1÷28.34952");
		setConversionValueList("[\\[][l][b][⇒][k][g][\\]]","0.4535924");
		setConversionValueList("[\\[][k][g][⇒][l][b][\\]]","1÷0.4535924");
		setConversionValueList("[\\[][a][t][m][⇒][P][a][\\]]","101325");
		setConversionValueList("[\\[][P][a][⇒][a][t][m][\\]]","1÷101325");
		// HashMap keeps no insertion order, so listing the mmHg pair in the opposite order from
		// the menu has no effect on the map.
		setConversionValueList("[\\[][P][a][⇒][m][m][H][g][\\]]","7.50061505×10^-3");
		setConversionValueList("[\\[][m][m][H][g][⇒][P][a][\\]]","10^3÷7.50061505");
		setConversionValueList("[\\[][h][p][⇒][k][W][\\]]","0.7457");
		setConversionValueList("[\\[][k][W][⇒][h][p][\\]]","1÷0.7457");
		setConversionValueList("[\\[][k][g][f][/][c][m][\u2072][⇒][P][a][\\]]","98066.5");
		setConversionValueList("[\\[][P][a][⇒][k][g][f][/][c][m][\u2072][\\]]","1÷98066.5");
		// "[.]" matches only a literal dot, not any character.
		setConversionValueList("[\\[][k][g][f][.][m][⇒][J][\\]]","9.80665");
		setConversionValueList("[\\[][J][⇒][k][g][f][.][m][\\]]","1÷9.80665");
		setConversionValueList("[\\[][l][b][f][/][i][n][\u2072][⇒][k][P][a][\\]]","6.894757");
		setConversionValueList("[\\[][k][P][a][⇒][l][b][f][/][i][n][\u2072][\\]]","1÷6.894757");
		// These two values carry an added term, unlike the plain factors above. Read as
		// input×5÷9−160÷9, this equals (input−32)×5÷9: for example, 212 gives (1908−160)÷9 = 100.
		setConversionValueList("[\\[][°][F][⇒][°][C][\\]]","5÷9\u2212160÷9");
		setConversionValueList("[\\[][°][C][⇒][°][F][\\]]","9÷5+32");
		setConversionValueList("[\\[][c][a][l][⇒][J][\\]]","4.1858");
		setConversionValueList("[\\[][J][⇒][c][a][l][\\]]","1÷4.1858");
	}


	/**
	 * Each put helper stores one pair in its own map. A second call with the same key replaces the
	 * earlier value, and the trailing return has no effect.
	 */
	private void setDisplayTextNoMode(String keyText ,  String DisplyText){
		//put display text for no mode
		displayTextNoMode.put(keyText, DisplyText);
		return;
	}


	/**
	 * Writes only to displayTextShift; a key absent here is unaffected by its no-mode entry.
	 */
	private void setDisplayTextShift(String keyText ,  String DisplyText){
		//put display text for SHIFT mode
		displayTextShift.put(keyText, DisplyText);
		return;
	}
	private void setDisplayTextAlpha(String keyText ,  String DisplyText){
		//put display text for ALPHA mode
		displayTextAlpha.put(keyText, DisplyText);
		return;
	}


	/**
	 * Keys passed here include the leading arrow.
	 */
	private void setDisplayTextSTO(String keyText ,  String DisplyText){
		//put display text for STO mode
		displayTextSTO.put(keyText, DisplyText);
		return;
	}


	private void setDisplayTextRCL(String keyText ,  String DisplyText){
		//put display text for RCL mode
		displayTextRCL.put(keyText, DisplyText);
		return;
	}


	/**
	 * Stores the "×"-prefixed form of a token.
	 */
	private void setExpressionModifierCollection(String displayedText,String modifiedText){
		//put data to insert modifier when there are letters in special case
		ExpressionModifierCollection.put(displayedText,modifiedText);
		return;
	}

	/**
	 * Stores into AnsOpreratorCollection only; AnsStoreCollection is filled separately by putAll.
	 */
	private void setAnsOpreratorCollection(String displayedText,String modifiedText){
		//put data for an operator that acts on Ans
		AnsOpreratorCollection.put(displayedText,modifiedText);
		return;
	}


	/**
	 * Menu code in, bracketed constant name out.
	 */
	private void setConstantList(String displayedText,String modifiedText){
		//put data to define constant list
		ConstantList.put(displayedText,modifiedText);
		return;
	}

	/**
	 * Menu code in, bracketed conversion name out.
	 */
	private void setConversionListList(String displayedText,String modifiedText){
		//put data to define conversion list
		ConversionList.put(displayedText,modifiedText);
		return;
	}

	/**
	 * The first argument is a regex source string that matches a bracketed constant name, not the
	 * name itself.
	 */
	private void setConstantValueList(String displayedText,String modifiedText){
		//put data to define value of constants in SI unit
		ConstantValueList.put(displayedText,modifiedText);
		return;
	}

	/**
	 * The first argument is a regex source string for a conversion name; the second is the
	 * factor's expression text.
	 */
	private void setConversionValueList(String displayedText,String modifiedText){
		//put data to define conversion factor
		ConversionValueList.put(displayedText,modifiedText);
		return;
	}
}
