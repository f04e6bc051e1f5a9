/*
 * Handles touches and clicks on the MainActivity calculator keys. On a touch-down it vibrates,
 * shows the pressed image and runs setting or reply-key actions at once. A later touch-up, or a
 * move off the key, calls onClick, which restores the normal image and runs the key's main work.
 * Basic and advanced keys send the key text and the top-line expression to ExpressionEvaluator and
 * write the three returned strings to the three display lines. Reply keys move the cursor or step
 * through history. Cursor, mode, sub-menu, error and history state is shared through caller.gvh,
 * and touchToken pairs each down with one click action.
 */
package com.Altevel.saty.calsi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * One instance can serve many keys, because btnTag, btnID and btn are overwritten on each event;
 * they describe only the key last touched.
 */
public class CstOnClkLis implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Parsed from the view's tag string by setBtnTyp, so the tag must be the exact name of an
	 * enumBtnTag constant.
	 */
	enumBtnTag btnTag;//ボタンの種別 基本キー、機能キー等
	Context context;
	/**
	 * Created once and reused for every evaluation this listener runs.
	 */
	ExpressionEvaluator objEV = new ExpressionEvaluator();
	EditText txtdisplayTopLine;
	TextView txtdisplaySecondLine;
	TextView txtdisplayLastLine;
    /**
     * Assigned only in onTouch, yet onClick, displayString and clickReplayBtns read it, so a click
     * is handled correctly only after a touch on the same key.
     */
    Button btn;
    int btnID;

    /**
     * True while no press is pending: ACTION_DOWN acts only when it is true and then clears it,
     * and the up/move branch acts only when it is false. onClick sets it back, so each press gives
     * at most one down action and one click action.
     */
    private boolean touchToken = true;
	Vibrator vibrator;//バイブレーター
	Intent intent;
	MainActivity caller;

	// コンストラクタ
	public CstOnClkLis(MainActivity Activity ,Context context, Intent intent) {
		this.intent = intent;
		caller =Activity;
		this.context = context;
		this.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}

    //クリック
	@Override
	public void onClick(View v) {
        // Re-read the tag and ID, since the last touch may have been on another key.
        this.setBtnTyp(v);
        // Re-arms the next ACTION_DOWN; without it every later down would be ignored.
        this.setTouchToken(true);

        switch (this.btnTag) {
            case btnSetting:
                btn.setBackgroundResource(R.drawable.settingbtn);
                break;
            case btnReply:
                // Undoes the direction image that EvtReplayBtnClick put on the main reply button
                // during the press.
                Button mainBtn = (Button) caller.findViewById(R.id.btnMainReply);
                mainBtn.setBackgroundResource(R.drawable.reply_normal);
                clickReplayBtns(this.btn);
                break;
            case btnAdvance:
                btn.setBackgroundResource(R.drawable.advbtnbackground);
                // Basic and advanced keys do their work here, on release, not on touch-down.
                displayString();
                break;
            case btnBasic:
                btn.setBackgroundResource(R.drawable.basicbtnbackground);
                displayString();
                break;
            case btnAdvStting:
                btn.setBackgroundResource(R.drawable.advbtnbackground);
                break;
            default:
        }

	}

    /**
     * ボタンタッチ（ボタンが押された時）
     */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        this.setBtnTyp(v);
        // Bounds are in parent coordinates, so the view-local event position is shifted by
        // getLeft/getTop before the test. Example: a key at left 100 with width 80 has right 180,
        // and a local x of 90 maps to 190, which is outside.
        Rect rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        // Every view given this listener is cast to Button here.
        btn = (Button) v;

		if (event.getActionMasked() == MotionEvent.ACTION_DOWN &&
                this.getTouchToken()) {
			if (vibrator.hasVibrator())
				vibrator.vibrate(20);
            switch(this.btnTag) {
                case btnSetting:
                    btn.setBackgroundResource(R.drawable.settingpressbtnbg);
                    // Setting keys act on touch-down, so mode changes show before the finger
                    // lifts.
                    this.EvtSettingBtnClick();
                    break;
                case btnReply:
                    this.EvtReplayBtnClick(this.btn);
                    break;
                case btnAdvance:
                    btn.setBackgroundResource(R.drawable.advpressbtnbg);
                    break;
                case btnBasic:
                    btn.setBackgroundResource(R.drawable.basicpressbtnbg);
                    break;
                case btnAdvStting:
                    btn.setBackgroundResource(R.drawable.advpressbtnbg);
                    this.EvtSettingBtnClick();
                    break;
            }
            // Marks the press as pending so repeated DOWN or MOVE events cannot run the actions
            // again.
            this.setTouchToken(false);
		}
		// イベント実行
		if ((event.getActionMasked() == MotionEvent.ACTION_UP && !this.getTouchToken()) ||
                (event.getActionMasked() == MotionEvent.ACTION_MOVE &&
                        !this.getTouchToken()) &&
                !rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
            this.onClick(v);
        }
		// Every event is reported as consumed.
		return true;
	}

    /**
     * ボタンタイプ選択
     */
	private void setBtnTyp(View v){
        btnID = v.getId();
        // A view with no tag, or a tag that names no enum constant, makes this throw.
        btnTag = enumBtnTag.valueOf(v.getTag().toString());
    }

    /**
     * ディスプレイ文字列
     */
	private void displayString(){
        // The display views are looked up again on each call instead of being kept from an earlier
        // call.
        txtdisplayTopLine = (EditText) caller.findViewById(R.id.txtdisplayTopLine);
        txtdisplaySecondLine = (TextView) caller.findViewById(R.id.txtdisplaySecondLine);
        String txtExpression = txtdisplayTopLine.getText().toString();
        txtdisplayLastLine = (TextView) caller.findViewById(R.id.txtdisplayLastLine);
        String txtPressedKey = btn.getText().toString();
        // Slots hold, in order, the new top-line expression, the second line and the result line,
        // as written below.
        String[] ss = {"","",""};

        //Save currentAns before going to modifier
        caller.gvh.currentAns = txtdisplayLastLine.getText().toString();

        try {
            // The evaluator receives the pressed key text, the current expression and the shared
            // state.
            ss = objEV.MExpressionEvaluator(txtPressedKey,txtExpression,caller.gvh);
            // A null result leaves the display unchanged and clears any pending mode.
            if (ss == null) {
                caller.gvh.modeHolder = GlobalValuesHolder.mode.none;
                return;
            }
            // A comma in the result string is treated as a math error. The expression is kept in
            // beforeErrorExpression so the left or right reply key can bring it back.
            if (ss[2].indexOf(",") != -1) {
                caller.gvh.beforeErrorExpression = txtExpression;
                txtdisplayTopLine.setText("Math Error");
                txtdisplayLastLine.setText("[◀][▶]  :Goto");
                txtdisplaySecondLine.setText("[AC]  : Cancel");
                return;
            }
            else {
                // Cleared on success so a later error screen cannot restore an older expression.
                caller.gvh.beforeErrorExpression = "";
            }
        }
        catch (Exception e) {
            // Any exception from evaluation shows the same error screen as a comma in the result.
            caller.gvh.beforeErrorExpression = txtExpression;
            txtdisplayTopLine.setText("Math Error");
            txtdisplayLastLine.setText("[◀][▶]  :Goto");
            txtdisplaySecondLine.setText("[AC]  : Cancel");

            return;
        }
        finally{
            // Runs on every exit from the try, including the early returns, so the mode labels
            // follow modeHolder after each evaluation.
            MSetModeTextViewVisibility();
        }

        txtdisplayTopLine.setText(ss[0]);
        //setting cursor position
        if (ss[0] != "") {
            // With no previous result the cursor moves by the growth of the expression. Example:
            // old expression length 4, cursor 2, new length 6 gives 2 + 6 - 4 = 4.
            if (caller.gvh.currentAns.equals("")) {
                int newCursorPostion = 0;
                // The growth is measured against the current text unless an expression was saved
                // before a sub-menu opened.
                if (caller.gvh.beforeSubMenuInputExpression.equals(""))
                    newCursorPostion = caller.gvh.cursorPosition + ss[0].length() - txtExpression.length();
                else {
                    // After a sub-menu closes, growth is measured against the saved expression,
                    // which is then cleared so it is used only once. While the sub-menu is open
                    // the cursor stays at 0.
                    if (caller.gvh.subMenuHolder == GlobalValuesHolder.subMenu.none) {
                        newCursorPostion = caller.gvh.cursorPosition + ss[0].length() - caller.gvh.beforeSubMenuInputExpression.length();
                        caller.gvh.beforeSubMenuInputExpression = "";
                    }
                }
                // Any position outside 0..length falls back to the end, so setSelection gets no
                // invalid index.
                if (newCursorPostion < 0 ||  newCursorPostion > ss[0].length())
                    txtdisplayTopLine.setSelection(ss[0].length());
                else
                    txtdisplayTopLine.setSelection(newCursorPostion);
            }
            else
                txtdisplayTopLine.setSelection(ss[0].length());

            // Stores the selection actually applied, which may be the end-of-text fallback.
            caller.gvh.cursorPosition = txtdisplayTopLine.getSelectionStart();
        }
        else{
            // An empty expression puts the cursor at 0.
            txtdisplayTopLine.setSelection(0);
            caller.gvh.cursorPosition = 0;
        }

        txtdisplaySecondLine.setText(ss[1]);
        txtdisplayLastLine.setText(ss[2]);

        //Updating stack if result is calculated
        if (txtdisplayLastLine.getText().equals("") || caller.gvh.subMenuHolder != GlobalValuesHolder.subMenu.none)return;
        // After a computed result the cursor goes to the end of the expression.
        caller.gvh.cursorPosition = ss[0].length();
        txtdisplayTopLine.setSelection(caller.gvh.cursorPosition);
        // Appends the expression/result pair and resets history browsing to just past this entry.
        caller.gvh.setExpressionStack(txtdisplayTopLine.getText().toString(),txtdisplayLastLine.getText().toString());
    }

    //----------------------------------------------------------------------------
    // Click Replay Button
    //----------------------------------------------------------------------------
    private void clickReplayBtns(Button btn) {
        // Reply keys do nothing while a sub-menu is open.
        if (caller.gvh.subMenuHolder != GlobalValuesHolder.subMenu.none)
        return;

        int btnId = btn.getId();

        txtdisplayTopLine = (EditText) caller.findViewById(R.id.txtdisplayTopLine);
        String txt1 = "" + txtdisplayTopLine.getText();
        txtdisplayLastLine = (TextView) caller.findViewById(R.id.txtdisplayLastLine);
        String txt2 = "" + txtdisplayLastLine.getText();
        txtdisplaySecondLine = (TextView) caller.findViewById(R.id.txtdisplaySecondLine);

        specialKeyPress spcKeypre = new specialKeyPress();
        // Kept so the cursor can be worked out from text lengths while the shown text stays as it
        // is.
        String originalInputText = txtdisplayTopLine.getText().toString(); //Save original text before changing
        String Modified;
        int originalCursorPostion ;

        switch(btnId){
            // The right key moves the cursor past one token. It puts the cursor at the end, then
            // applies DEL to a copy again and again until the copy is no longer than the old
            // cursor position; the text on screen never changes.
            case R.id.btnReplyRight:
                /******************************** when click right button ****************************/
                txtdisplayLastLine.setText("");
                if(!ErrorBeforeExpression(btnId)){
                    originalCursorPostion = caller.gvh.cursorPosition;
                    // Starts from the end so each deletion is measured from the tail of the text.
                    caller.gvh.cursorPosition = originalInputText.length();
                    txtdisplayTopLine.setSelection(caller.gvh.cursorPosition);
                    Modified = originalInputText;
                    String LatestModified;
                    while(true)
                    {
                        LatestModified = spcKeypre.nonModeSpecialKeyPress(Modified, "DEL", caller.gvh);

                        // If one deletion takes the copy below the old cursor, the loop stops with
                        // the cursor where the last pass left it.
                        if (LatestModified.length() < originalCursorPostion) break;
                        else if (LatestModified.length() == originalCursorPostion)
                        {
                            // When the copy reaches the old cursor exactly, the cursor is placed
                            // after the chunk just removed. Example: 7 characters, old cursor 3,
                            // and a DEL that leaves 3 gives 3 + 7 - 3 = 7.
                            caller.gvh.cursorPosition = originalCursorPostion + Modified.length() - LatestModified.length();
                            txtdisplayTopLine.setSelection(caller.gvh.cursorPosition);
                            break;
                        }
                        else
                        {
                            if (LatestModified != "")
                            {
                                // Keeps the cursor at the end of the shrinking copy: old end plus
                                // new length minus old length equals the new length.
                                txtdisplayTopLine.setSelection(caller.gvh.cursorPosition + LatestModified.length() - Modified.length());
                                caller.gvh.cursorPosition = txtdisplayTopLine.getSelectionStart();
                            }
                            else
                            {
                                txtdisplayTopLine.setSelection(0);
                                caller.gvh.cursorPosition = 0;
                            }
                        }
                        Modified = LatestModified;
                    }
                }
                break;


            // The left key applies one DEL to a copy and moves the cursor back by the number of
            // characters it removed, so it skips one whole token. Example: a DEL removing 4
            // characters moves the cursor from 7 to 3.
            case R.id.btnReplyLeft:
                /******************************** when click left button ****************************/

                txtdisplayLastLine.setText("");
                if(!ErrorBeforeExpression(btnId))
                {
                    Modified = spcKeypre.nonModeSpecialKeyPress(originalInputText,"DEL", caller.gvh);
                    int difference = originalInputText.length() - Modified.length();
                    caller.gvh.cursorPosition = caller.gvh.cursorPosition - difference;
                    txtdisplayTopLine.setSelection(caller.gvh.cursorPosition);
                }
                break;

            case R.id.btnReplyDown:
                /******************************** when click down button ****************************/
                if(!(txtdisplayTopLine.getText().toString().equals("Math Error")) && (!txt1.equals("") || txt2.endsWith("")))
                {
                    // getNewHistory steps to a newer entry and sets gvh.cursorPosition to that
                    // entry's expression length, which the selection below uses.
                    ArrayList<String> temp = caller.gvh.getNewHistory();
                    // Null means there is no entry to show, and the display is left as it is.
                    if(temp != null){
                        txtdisplayTopLine.setText(temp.get(0));
                        txtdisplayLastLine.setText(temp.get(1));
                        txtdisplaySecondLine.setText("");
                        txtdisplayTopLine.setSelection(caller.gvh.cursorPosition);
                    }
                }
                break;

            case R.id.btnReplyUp:
                /******************************** when click up button ****************************/
                if(!(txtdisplayTopLine.getText().toString().equals("Math Error")) && (!txt1.equals("") || txt2.endsWith("")))
                {
                    // getOldHistory steps to an older entry and sets the cursor to the end of its
                    // expression in the same way.
                    ArrayList<String> temp = caller.gvh.getOldHistory();
                    if(temp !=null){
                        txtdisplayTopLine.setText(temp.get(0));
                        txtdisplayLastLine.setText(temp.get(1));
                        txtdisplaySecondLine.setText("");
                        txtdisplayTopLine.setSelection(caller.gvh.cursorPosition);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Math Error表示中であれば、エラー前の式を復元し、
     * 左ボタンならカーソルを末尾、右ボタンなら先頭に置く。
     * @param LeftRight - 押されたボタンのID
     * @return 式を復元した場合はtrue
     */
    private boolean ErrorBeforeExpression(int LeftRight)
    {
        boolean restored = false;
        txtdisplayTopLine = (EditText) caller.findViewById(R.id.txtdisplayTopLine);
        if(txtdisplayTopLine.getText().toString().equals("Math Error"))
        {
            txtdisplaySecondLine = (TextView) caller.findViewById(R.id.txtdisplaySecondLine);
            txtdisplayLastLine = (TextView) caller.findViewById(R.id.txtdisplayLastLine);
            txtdisplayTopLine.setText(caller.gvh.beforeErrorExpression);
            txtdisplaySecondLine.setText("");
            txtdisplayLastLine.setText("");
            if (LeftRight == R.id.btnReplyLeft){
                caller.gvh.cursorPosition = caller.gvh.beforeErrorExpression.length();
            }
            else if (LeftRight == R.id.btnReplyRight){
                caller.gvh.cursorPosition = 0;
            }
            txtdisplayTopLine.setSelection(caller.gvh.cursorPosition);
            restored = true;
        }
        return restored;
    }

    /**
     *ボタンクリックアクション
     * @param btn - clicked button
     */
    private void EvtReplayBtnClick(Button btn){
        // Shows the pressed direction on the main reply button only during the press; onClick puts
        // back reply_normal.
        Button btnMainReplay = (Button) caller.findViewById(R.id.btnMainReply);
        int btnId = btn.getId();
        switch(btnId){
            case R.id.btnReplyRight:
                btnMainReplay.setBackgroundResource(R.drawable.reply_left);
                break;
            case R.id.btnReplyLeft:
                btnMainReplay.setBackgroundResource(R.drawable.reply_right);
                break;
            case R.id.btnReplyDown:
                btnMainReplay.setBackgroundResource(R.drawable.reply_up);
                break;
            case R.id.btnReplyUp:
                btnMainReplay.setBackgroundResource(R.drawable.reply_down);
                break;
        }
    }

    /**
     * ボタンクリックイベント
     */
    private void EvtSettingBtnClick(){
        // Setting keys work only with no sub-menu open, except the On key, which works at any
        // time.
        if(this.btnID == R.id.btnOn || caller.gvh.subMenuHolder == GlobalValuesHolder.subMenu.none) {
            /*****選択キー***************************/
            switch(this.btnID){
                case R.id.shift:
                    // Toggles shift: any other mode becomes shift, and the second check is reached
                    // only when the mode was already shift, which clears it.
                    if(caller.gvh.modeHolder != GlobalValuesHolder.mode.shift){
                        caller.gvh.modeHolder = GlobalValuesHolder.mode.shift;
                        break;
                    }
                    if(caller.gvh.modeHolder == GlobalValuesHolder.mode.shift)
                        caller.gvh.modeHolder = GlobalValuesHolder.mode.none;
                    break;

                case R.id.alpha:
                    // Alpha toggles the same way as shift.
                    if(caller.gvh.modeHolder != GlobalValuesHolder.mode.alpah){
                        caller.gvh.modeHolder = GlobalValuesHolder.mode.alpah;
                        break;
                    }
                    if(caller.gvh.modeHolder == GlobalValuesHolder.mode.alpah)
                        caller.gvh.modeHolder = GlobalValuesHolder.mode.none;
                    break;

                case R.id.RCL:

                    // After shift, RCL switches to STO mode; otherwise it toggles between RCL and
                    // none.
                    if(caller.gvh.modeHolder != GlobalValuesHolder.mode.shift){
                        if(caller.gvh.modeHolder != GlobalValuesHolder.mode.RCL){
                            caller.gvh.modeHolder = GlobalValuesHolder.mode.RCL;
                        }
                        else{
                            caller.gvh.modeHolder = GlobalValuesHolder.mode.none;
                        }
                        break;
                    }
                    if(caller.gvh.modeHolder == GlobalValuesHolder.mode.shift)
                        caller.gvh.modeHolder = GlobalValuesHolder.mode.STO;
                    break;

                case R.id.btnOn:
                    Toast.makeText(this.context, "Restart", Toast.LENGTH_SHORT).show();
                    // Restarts by starting the package's launch intent with CLEAR_TOP.
                    Intent i = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.context.startActivity(i);
                    break;
            }
            // Refreshes the mode labels after any change above.
            MSetModeTextViewVisibility();
        }
    }

    /**
     * モード表示ラベルをすべて隠し、現在のモード（SHIFT、ALPHA、STO、RCL）のラベルだけを表示する
     */
    private void MSetModeTextViewVisibility(){

        ((TextView) caller.findViewById(R.id.txtVewAlpha)).setVisibility(View.GONE);
        ((TextView) caller.findViewById(R.id.txtVewShift)).setVisibility(View.GONE);
        ((TextView) caller.findViewById(R.id.txtVewRCL)).setVisibility(View.GONE);
        ((TextView) caller.findViewById(R.id.txtVewSTO)).setVisibility(View.GONE);

        // A mode of none leaves all four labels hidden.
        switch (caller.gvh.modeHolder)
        {
            case shift:
                ((TextView) caller.findViewById(R.id.txtVewShift)).setVisibility(View.VISIBLE);
                break;
            case alpah:
                ((TextView) caller.findViewById(R.id.txtVewAlpha)).setVisibility(View.VISIBLE);
                break;
            case STO:
                ((TextView) caller.findViewById(R.id.txtVewSTO)).setVisibility(View.VISIBLE);
                break;
            case RCL:
                ((TextView) caller.findViewById(R.id.txtVewRCL)).setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setTouchToken(boolean val) {
        this.touchToken = val;
    }

    private boolean getTouchToken() {
        return this.touchToken;
    }


}
