/*
 * An EditText that acts as an input sink: its wrapped input connection forwards each committed
 * text to native code through OSNative.sendInputToNative, then empties the field. Events go to an
 * optional Handler set by setMessageHandler: MESSAGE_SET_FILTER carries the current text under
 * DATA_FILTER_STRING on each text change, and MESSAGE_CLEAR_FILTER follows a send or
 * clearComposing. Delete key presses are applied to the buffer directly before the key is passed
 * on. The static fields time_key and last_string_key are shared by every instance and suppress
 * resending identical text within five seconds.
 */
package com.garmin.android.apps.gmobilext;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InvisibleEditText extends EditText implements TextWatcher {
    private static String TAG = "GMobileXT-InvisibleEditText";
    public static final int MESSAGE_DISPLAY_KEYBOARD = 1001;
    public static final int MESSAGE_CLEAR_FILTER = 1003;
    public static final int MESSAGE_SET_FILTER = 1004;
    public static final String DATA_DISPLAY_KEYBOARD = "data_display_keyboard";
    public static final String DATA_FILTER_STRING = "data_filter_string";
    private Handler mMsgHandler = null;
    private EditTextInputConnection mInputConnection;
	/**
	 * Time of the last send in milliseconds; because it is static, all instances share it.
	 */
	private static long time_key = 0;
	/**
	 * Together with time_key, it causes a repeat of the same text within 5000 ms to be dropped.
	 */
	private static String last_string_key = "";
    private class EditTextInputConnection extends InputConnectionWrapper {
        private EditText mText;
        public EditTextInputConnection(InputConnection target, boolean mutable, EditText editText) {
            super(target, mutable);
            mText = editText;
            // Returning false for every key lets key events continue to the default handling.
            mText.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return false;
                }
            });
        }
        /**
         * On a DEL press with more than one character, deletes the character before the cursor and
         * returns false without forwarding the key; with exactly one character, clears it through
         * commitText and then forwards the key; with an empty field, or for any other event, it
         * only forwards the key.
         */
        public boolean sendKeyEvent(KeyEvent event) {
            boolean bret = false;
            int iAction = event.getAction();
            if (KeyEvent.ACTION_DOWN == iAction && KeyEvent.KEYCODE_DEL == event.getKeyCode()) {
                ExtractedTextRequest req = new ExtractedTextRequest();
                req.token = 0;
                req.flags = InputConnection.GET_TEXT_WITH_STYLES;
                req.hintMaxLines = 10;//lines
                req.hintMaxChars = 500;//char nums
                ExtractedText eText = getExtractedText(req,InputConnection.GET_EXTRACTED_TEXT_MONITOR);
                // The batch groups finishing the composition and deleting, so the input method
                // sees a single update.
                this.beginBatchEdit();
                this.finishComposingText();
                if (eText.text.toString().length()>1) {
                    this.deleteSurroundingText(1, 0);
                    this.endBatchEdit();
                    return bret;
                }
                else if (eText.text.toString().length()==1) {
                    // A single character is marked as composing and cleared by committing empty
                    // text over it, which goes through the commitText override below.
                    this.setComposingRegion(0, 1);
                    this.commitText("", 0);
                }
                this.endBatchEdit();
            }
            bret = super.sendKeyEvent(event);
            return bret;
        }
        /**
         * After the commit, reads the whole field text, sends it if it is non-empty and not a
         * recent duplicate, and then clears the field. Example: "a" committed at t=1000 is sent;
         * "a" again at t=3000 is skipped; "a" at t=6000 is sent, because 5000 ms have passed.
         */
        public boolean commitText(CharSequence text, int newCursorPosition) {
            boolean bret = super.commitText(text, newCursorPosition);
            ExtractedTextRequest req = new ExtractedTextRequest();
            req.token = 0;
            req.flags = InputConnection.GET_TEXT_WITH_STYLES;
            req.hintMaxLines = 10;//lines
            req.hintMaxChars = 500;//char nums
            ExtractedText eText = getExtractedText(req,InputConnection.GET_EXTRACTED_TEXT_MONITOR);
            if (eText.text.toString().length()>0) {
				long time_check = System.currentTimeMillis();
				// Skip the same text committed again within 5 seconds
				if( time_check <= 0 ||
						!eText.text.toString().equals(last_string_key) ||
						(time_check - time_key >= 5000)  ){

					OSNative.sendInputToNative(eText.text.toString(), 0, 0);
					time_key = System.currentTimeMillis();
					last_string_key = eText.text.toString();
					Message msg = new Message();
					msg.what = MESSAGE_CLEAR_FILTER;
					if (mMsgHandler != null) {
						mMsgHandler.sendMessage(msg);
					}
				}
            }
            // Runs after every commit, whether the text was sent or skipped, so the next
            // extraction holds only new input; it also triggers onTextChanged with an empty
            // string.
            mText.setText("");
            return bret;
        }
    }
    public void setMessageHandler(Handler handler) {
        mMsgHandler = handler;
    }
    public InvisibleEditText(Context context) {
        super(context);
    }
    public InvisibleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public InvisibleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Each new connection replaces mInputConnection, which clearComposing and endComposingText
     * operate on.
     */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection con = super.onCreateInputConnection(outAttrs);
        mInputConnection = new EditTextInputConnection(con, true, this);
        return mInputConnection;
    }
    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    public void showInputMethod() {
        InputMethodManager imm = getInputMethodManager();
        if (imm != null) {
            // This toggles rather than only showing, so the result depends on the keyboard's
            // current state.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
    public void hideInputMethod() {
        InputMethodManager imm = getInputMethodManager();
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
    /**
     * MESSAGE_CLEAR_FILTER is posted even when no input connection has been created yet.
     */
    public void clearComposing() {
        if (mInputConnection != null) {
            mInputConnection.finishComposingText();
        }
        Message msg = new Message();
        msg.what = MESSAGE_CLEAR_FILTER;
        if (mMsgHandler != null) {
            mMsgHandler.sendMessage(msg);
        }
    }
    /**
     * Sends the field text without the duplicate check or the clearing done in commitText, and
     * requires onCreateInputConnection to have run, because mInputConnection is used without a
     * null check.
     */
    public void endComposingText() {
        ExtractedTextRequest req = new ExtractedTextRequest();
        req.token = 0;
        req.flags = InputConnection.GET_TEXT_WITH_STYLES;
        req.hintMaxLines = 10;//lines
        req.hintMaxChars = 500;//char nums
        ExtractedText eText = mInputConnection.getExtractedText(req,InputConnection.GET_EXTRACTED_TEXT_MONITOR);
        if (eText.text.toString().length()>0) {
            OSNative.sendInputToNative(eText.text.toString(), 0, 0);
            Message msg = new Message();
            msg.what = MESSAGE_CLEAR_FILTER;
            if (mMsgHandler != null) {
                mMsgHandler.sendMessage(msg);
            }
        }
    }
    public void afterTextChanged(Editable s) {
    }
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
    }
    /**
     * Called for every change, including the setText("") in commitText, so the handler receives an
     * empty filter string after each commit.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        Message msg = new Message();
        msg.what = MESSAGE_SET_FILTER;
        Bundle bundle = new Bundle();
        bundle.putString(DATA_FILTER_STRING, s.toString());
        msg.setData(bundle);
        if (mMsgHandler != null) {
            mMsgHandler.sendMessage(msg);
        }
    }
}
