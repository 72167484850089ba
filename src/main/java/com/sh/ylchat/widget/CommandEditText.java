/*
 * Four-box code entry built from four single-character EditTexts inflated from a layout. Typing
 * one character moves focus to the next box, the delete key moves focus back, and focus changes
 * keep the cursor visible only in the box that was just notified. One shared TextWatcher, one key
 * listener and one focus listener are attached to all four boxes, and they share the inputnumber
 * and count fields. When the joined text of the four boxes reaches four characters, the keyboard
 * is hidden and the AlreadyInput callback is called if one is set.
 */
package com.sh.ylchat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sh.ylchat.R;

public class CommandEditText extends LinearLayout {

    /**
     * Public so callers can read or clear the boxes directly; getEditNumber joins them in this
     * order.
     */
    public EditText one_pwd, two_pwd, three_pwd, four_pwd;

    private TextWatcher tw_pwd; //自动输入监听
    public InputMethodManager imm; //输入法管理

    private onKeyListeners onkeylistener;
    private onFocusListeners onfocuslistener;

    /**
     * Last joined value of the four boxes; it is refreshed after each single-character change and
     * cleared when a delete moves focus back.
     */
    private String inputnumber = "";
    /**
     * Counts delete-key events so that only every second one moves focus back.
     */
    private int count = 0;

    public CommandEditText(Context context) {
        super(context);
        init(context);
    }

    public CommandEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_command_edittext, this);

        one_pwd = findViewById(R.id.et_first);
        two_pwd = findViewById(R.id.et_second);
        three_pwd = findViewById(R.id.et_third);
        four_pwd = findViewById(R.id.et_fours);

        // Focus is requested here before the focus listener is attached, so the cursor of the
        // first box is set by hand instead of by onFocusListeners.
        one_pwd.setFocusable(true);
        one_pwd.setFocusableInTouchMode(true);
        one_pwd.requestFocus();//开始获取焦点
        one_pwd.setCursorVisible(true);

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        onkeylistener = new onKeyListeners();
        onfocuslistener = new onFocusListeners();

        // Must run before the addTextChangedListener calls, otherwise tw_pwd would still be null
        // when it is registered.
        editPwdWatcher();

        one_pwd.addTextChangedListener(tw_pwd);
        two_pwd.addTextChangedListener(tw_pwd);
        three_pwd.addTextChangedListener(tw_pwd);
        four_pwd.addTextChangedListener(tw_pwd);


        one_pwd.setOnFocusChangeListener(onfocuslistener);
        two_pwd.setOnFocusChangeListener(onfocuslistener);
        three_pwd.setOnFocusChangeListener(onfocuslistener);
        four_pwd.setOnFocusChangeListener(onfocuslistener);

        one_pwd.setOnKeyListener(onkeylistener);
        two_pwd.setOnKeyListener(onkeylistener);
        three_pwd.setOnKeyListener(onkeylistener);
        four_pwd.setOnKeyListener(onkeylistener);
    }

    private void editPwdWatcher() {
        tw_pwd = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a change that leaves the edited box with exactly one character does
                // anything; clearing a box to length 0 is ignored. Because the same watcher serves
                // all four boxes, the focused box decides which box comes next, not s.
                if (s.toString().length() == 1) {
                    if (one_pwd.isFocused()) {
                        two_pwd.setFocusable(true);
                        two_pwd.setFocusableInTouchMode(true);
                        two_pwd.requestFocus();

                        one_pwd.setCursorVisible(false);
                        two_pwd.setCursorVisible(true);
                    } else if (two_pwd.isFocused()) {
                        three_pwd.setFocusable(true);
                        three_pwd.setFocusableInTouchMode(true);
                        three_pwd.requestFocus();

                        two_pwd.setCursorVisible(false);
                        three_pwd.setCursorVisible(true);
                    } else if (three_pwd.isFocused()) {
                        four_pwd.setFocusable(true);
                        four_pwd.setFocusableInTouchMode(true);
                        four_pwd.requestFocus();

                        three_pwd.setCursorVisible(false);
                        four_pwd.setCursorVisible(true);
                    } else {
                        four_pwd.setCursorVisible(false);
                    }

                    // Example: boxes holding "1","2","3","" join to "123", length 3, so nothing
                    // fires; once the fourth box gets "4" the join is "1234" and completion runs.
                    inputnumber = getEditNumber();
                    if (inputnumber != null && inputnumber.length() == 4) {
                        // Uses the fourth box's window token; all four boxes live in the same
                        // window.
                        imm.hideSoftInputFromWindow(four_pwd.getWindowToken(), 0);   //强制隐藏键盘

                        if (alreadyInput != null) {
                            alreadyInput.inputComplet();
                        }
                    }
                }
            }
        };
    }

    /**
     * Concatenates the boxes from first to fourth; empty boxes add nothing, so the length is the
     * total number of characters, not the index of a box.
     */
    public String getEditNumber() {
        String onepwd = one_pwd.getText().toString();
        String twopwd = two_pwd.getText().toString();
        String threepwd = three_pwd.getText().toString();
        String fourspwd = four_pwd.getText().toString();
        onepwd = onepwd + twopwd;
        onepwd = onepwd + threepwd;
        onepwd = onepwd + fourspwd;
        return onepwd;
    }

    class onKeyListeners implements OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Each KEYCODE_DEL event increments count. Example: count goes 0→1 and the method
            // returns at once; on the next event count goes 1→2, is reset to 0, and focus moves
            // back one box, e.g. from the fourth to the third. Every path returns false, so the
            // EditText still performs the deletion itself.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                count++;
                if (count < 2) {
                    return false;
                }
                count = 0;
                inputnumber = "";
                // The first box has no branch, so a delete there leaves focus where it is.
                if (four_pwd.isFocused()) {
                    three_pwd.setFocusable(true);
                    three_pwd.setFocusableInTouchMode(true);
                    three_pwd.requestFocus();
                } else if (three_pwd.isFocused()) {
                    two_pwd.setFocusable(true);
                    two_pwd.setFocusableInTouchMode(true);
                    two_pwd.requestFocus();
                } else if (two_pwd.isFocused()) {
                    one_pwd.setFocusable(true);
                    one_pwd.setFocusableInTouchMode(true);
                    one_pwd.requestFocus();
                }
            }
            return false;
        }
    }

    class onFocusListeners implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Ignores hasFocus, so a box's case also runs when that box loses focus; each case
            // shows the cursor only in the box with that id.
            switch (v.getId()) {
                case R.id.et_first:
                    one_pwd.setCursorVisible(true);
                    two_pwd.setCursorVisible(false);
                    three_pwd.setCursorVisible(false);
                    four_pwd.setCursorVisible(false);
                    break;
                case R.id.et_second:
                    two_pwd.setCursorVisible(true);
                    one_pwd.setCursorVisible(false);
                    three_pwd.setCursorVisible(false);
                    four_pwd.setCursorVisible(false);
                    break;
                case R.id.et_third:
                    three_pwd.setCursorVisible(true);
                    two_pwd.setCursorVisible(false);
                    one_pwd.setCursorVisible(false);
                    four_pwd.setCursorVisible(false);
                    break;
                case R.id.et_fours:
                    four_pwd.setCursorVisible(true);
                    two_pwd.setCursorVisible(false);
                    three_pwd.setCursorVisible(false);
                    one_pwd.setCursorVisible(false);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Optional completion listener; while it is null, reaching four characters only hides the
     * keyboard.
     */
    private AlreadyInput alreadyInput;

    public void setAlreadyInput(AlreadyInput alreadyInput) {
        this.alreadyInput = alreadyInput;
    }

    /**
     * Called from the TextWatcher once the four boxes join to four characters.
     */
    public interface AlreadyInput {
        void inputComplet();
    }

}
