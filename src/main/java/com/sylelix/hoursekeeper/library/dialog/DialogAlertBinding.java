/*
 * Gives typed access to the eight views of the dialog_alert layout under a LinearLayout root: two
 * buttons, a check box, title, message and remarks texts, a center line view and a scroll view.
 * inflate creates the view tree and passes it to bind. bind resolves each view by its resource ID
 * in a fixed order and stops at the first one absent. The resulting object holds the same view
 * instances for its lifetime, so changing a field's text or listener affects the shown views
 * directly.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

public final class DialogAlertBinding implements ViewBinding {
    /**
     * Root of the inflated tree; private, and handed out by getRoot as the view a caller shows.
     */
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final Button cancelButton;

    @androidx.annotation.NonNull
    public final Button confirmButton;

    @androidx.annotation.NonNull
    public final CheckBox checkBox;

    @androidx.annotation.NonNull
    public final TextView msgText;

    @androidx.annotation.NonNull
    public final TextView remarksText;

    @androidx.annotation.NonNull
    public final TextView titleText;

    @androidx.annotation.NonNull
    public final View lineCenter;

    @androidx.annotation.NonNull
    public final ScrollView scrollView;

    private DialogAlertBinding(@androidx.annotation.NonNull LinearLayout rootView,
                               @androidx.annotation.NonNull Button cancelButton,
                               @androidx.annotation.NonNull Button confirmButton,
                               @androidx.annotation.NonNull CheckBox checkBox,
                               @androidx.annotation.NonNull TextView msgText,
                               @androidx.annotation.NonNull TextView remarksText,
                               @androidx.annotation.NonNull TextView titleText,
                               @androidx.annotation.NonNull View lineCenter,
                               @androidx.annotation.NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.checkBox = checkBox;
        this.msgText = msgText;
        this.remarksText = remarksText;
        this.titleText = titleText;
        this.lineCenter = lineCenter;
        this.scrollView = scrollView;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogAlertBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Single-argument form: no parent and no attachment, so the root keeps default layout
        // parameters until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogAlertBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                             @androidx.annotation.Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The parent is used only to derive layout parameters here; attachment happens in the next
        // step and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogAlertBinding bind(@androidx.annotation.NonNull View rootView) {
        // name of the first missing view, reported when a lookup fails
        String id;
        missingId:
        {
            // Lookups run in declaration order. If, for example, both btn_confirm and dialog_title
            // are absent, the exception names btnConfirm because its check fails first.
            id = "btnCancel";
            Button cancelButton = rootView.findViewById(R.id.btn_cancel);
            if (cancelButton == null) {
                break missingId;
            }

            id = "btnConfirm";
            Button confirmButton = rootView.findViewById(R.id.btn_confirm);
            if (confirmButton == null) {
                break missingId;
            }

            id = "checkbox";
            CheckBox checkBox = rootView.findViewById(R.id.checkbox);
            if (checkBox == null) {
                break missingId;
            }

            id = "dialogMsg";
            TextView msgText = rootView.findViewById(R.id.dialog_msg);
            if (msgText == null) {
                break missingId;
            }

            id = "dialogRemarks";
            TextView remarksText = rootView.findViewById(R.id.dialog_remarks);
            if (remarksText == null) {
                break missingId;
            }

            id = "dialogTitle";
            TextView titleText = rootView.findViewById(R.id.dialog_title);
            if (titleText == null) {
                break missingId;
            }

            id = "lineCenter";
            View lineCenter = rootView.findViewById(R.id.line_center);
            if (lineCenter == null) {
                break missingId;
            }

            id = "scrollView";
            ScrollView scrollView = rootView.findViewById(R.id.scrollView);
            if (scrollView == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; the root must be a LinearLayout or the
            // cast throws ClassCastException.
            return new DialogAlertBinding((LinearLayout) rootView, cancelButton, confirmButton,
                    checkBox, msgText, remarksText, titleText, lineCenter, scrollView);
        }
        // The view's camel-case name is appended to the message, for example "Missing required
        // view with ID: scrollView".
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
