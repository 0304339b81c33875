/*
 * Gives typed access to the two Buttons of the dialog_language layout and its LinearLayout root.
 * The inflate overloads build the tree and hand it to bind. bind finds btChinese, then btEnglish,
 * and throws a NullPointerException naming whichever is missing first.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

public final class DialogLanguageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btChinese;

    @NonNull
    public final Button btEnglish;

    /**
     * Only bind calls this, after both lookups returned non-null. Both parameters are Buttons, so
     * argument order decides which field each one lands in.
     */
    private DialogLanguageBinding(@NonNull LinearLayout rootView, @NonNull Button btChinese,
            @NonNull Button btEnglish) {
        this.rootView = rootView;
        this.btChinese = btChinese;
        this.btEnglish = btEnglish;
    }

    @NonNull
    public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached; parent, if given, only informs its layout parameters.
        View root = inflater.inflate(R.layout.dialog_language, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLanguageBinding bind(@NonNull View rootView) {
        // Each lookup records the name reported if that view is missing.
        String missingId;
        // A missing bt_chinese breaks out before bt_english is ever looked up.
        missingId: {
            missingId = "btChinese";
            Button btChinese = rootView.findViewById(R.id.bt_chinese);
            if (btChinese == null) {
                break missingId;
            }

            missingId = "btEnglish";
            Button btEnglish = rootView.findViewById(R.id.bt_english);
            if (btEnglish == null) {
                break missingId;
            }

            return new DialogLanguageBinding((LinearLayout) rootView, btChinese, btEnglish);
        }
        // Example: with only bt_english missing, the message reads "Missing required view with ID:
        // btEnglish".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
