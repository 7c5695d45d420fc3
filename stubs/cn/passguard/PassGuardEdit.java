// Stand-in for the PassGuard secure-keyboard SDK's PassGuardEdit (not served here): a password field
// for digits that opens the keyboard when it gets focus. The SDK makes its ciphertext only under a
// licence it has verified; this stand-in cannot verify a licence, so it refuses every licence given
// to setLicense, and getAESCiphertext gives no ciphertext (an empty string). It makes no key and
// decodes nothing.
package cn.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class PassGuardEdit extends EditText {

    public static final int KEY_CHAOS_SWITCH_VIEW = 1;

    public PassGuardEdit(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The licence cannot be verified here, so it is refused.
     */
    public static void setLicense(String license) {
    }

    /** The key of the ciphertext, which is never made while the licence is refused. */
    public void setCipherKey(String cipherKey) {
    }

    public void useNumberPad(boolean numberPad) {
        setInputType(numberPad ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Key order of the SDK's own keyboard; the system keyboard used here keeps its order.
     */
    public void setReorder(int reorder) {
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setEncrypt(boolean encrypt) {
    }

    public void initPassGuardKeyBoard() {
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    StartPassGuardKeyBoard();
                }
            }
        });
    }

    public void StartPassGuardKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, 0);
        }
    }

    /**
     * No ciphertext without a verified licence.
     */
    public String getAESCiphertext() {
        return "";
    }
}
