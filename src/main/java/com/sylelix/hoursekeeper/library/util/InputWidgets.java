package com.sylelix.hoursekeeper.library.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Small factories for the listeners, watchers and filters the input screens share.
 */
public class InputWidgets {

    private InputWidgets() {
    }

    /**
     * 是否显示密码: checked shows the password as plain text, unchecked hides it again. The
     * cursor stays at the end of the text.
     */
    public static CompoundButton.OnCheckedChangeListener createPasswordToggleListener(final EditText passwordInput) {
        return (buttonView, isChecked) -> {
            if (isChecked) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // The cursor is moved to the end after each swap, so typing continues after the last
            // character.
            passwordInput.setSelection(passwordInput.getText().length());
        };
    }

    /**
     * Enables the button (full opacity) only while every given field holds some text; otherwise
     * the button is disabled and dimmed to 0.3, the same look the screens start with.
     */
    public static TextWatcher createRequiredFieldWatcher(final View button, final EditText... fields) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean allFilled = true;
                for (EditText field : fields) {
                    // Text of only spaces counts as empty, so "  " keeps the button disabled.
                    if (field.getText() == null || field.getText().toString().trim().length() == 0) {
                        allFilled = false;
                        break;
                    }
                }
                button.setEnabled(allFilled);
                button.setAlpha(allFilled ? 1.0f : 0.3f);
            }
        };
    }

    /**
     * Caps the number typed into the field at max: a larger value is replaced by max, with the
     * cursor moved to the end.
     */
    public static TextWatcher createMaxValueWatcher(final Context context, final int max, final EditText input) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.length() == 0) {
                    return;
                }
                long value;
                try {
                    // Any text that Long cannot parse, a lone minus sign included, goes to the
                    // catch below and is then replaced by max.
                    value = Long.parseLong(text);
                } catch (NumberFormatException e) {
                    // Too long for a long: certainly above the cap.
                    value = Long.MAX_VALUE;
                }
                // Comparing as long keeps values beyond int range correct, e.g. "99999999999"
                // against a max of 100.
                if (value > max) {
                    String capped = String.valueOf(max);
                    // setText runs this watcher again, but the new text equals max, so the second
                    // pass changes nothing and the loop ends.
                    input.setText(capped);
                    input.setSelection(capped.length());
                }
            }
        };
    }

    /**
     * Lets through letters (Chinese characters included) and digits only; spaces, punctuation and
     * emoji are dropped. Used for names of locks, users, fingerprints and cards.
     */
    public static InputFilter createAlphanumericFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // kept stays null while every character so far is allowed. On the first rejected
                // character the allowed prefix is copied in, and later allowed characters are
                // appended, so "ab!c" becomes "abc".
                StringBuilder kept = null;
                int i = start;
                while (i < end) {
                    // Stepping by code point judges a surrogate pair (most emoji) as one
                    // character, so it is dropped whole and never split in half.
                    int codePoint = Character.codePointAt(source, i);
                    int length = Character.charCount(codePoint);
                    boolean allowed = Character.isLetterOrDigit(codePoint);
                    if (!allowed && kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    } else if (allowed && kept != null) {
                        kept.appendCodePoint(codePoint);
                    }
                    i += length;
                }
                // null keeps the source unchanged
                return kept;
            }
        };
    }

    /**
     * Lets through the digits 0-9 only.
     */
    public static InputFilter createDigitsFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Only the ASCII digits pass, so "12a3" becomes "123"; Character.isDigit would
                    // also admit digits of other scripts.
                    boolean allowed = c >= '0' && c <= '9';
                    if (!allowed && kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    } else if (allowed && kept != null) {
                        kept.append(c);
                    }
                }
                return kept;
            }
        };
    }
}
