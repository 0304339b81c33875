/*
 * Binds the country_code_item layout to typed fields. inflate builds the view tree from the layout
 * resource and hands it to bind. bind looks up the code and name text views and wraps them
 * together with the LinearLayout root. Callers then read codeText and nameText directly instead of
 * calling findViewById. A layout lacking either view makes bind throw rather than return a partial
 * binding.
 */
package com.sylelix.hoursekeeper.library.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.library.R;

/**
 * Entry item country code
 */
public final class CountryCodeItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final TextView codeText;

    @androidx.annotation.NonNull
    public final TextView nameText;

    private CountryCodeItemBinding(@androidx.annotation.NonNull LinearLayout rootView,
                                   @androidx.annotation.NonNull TextView codeText,
                                   @androidx.annotation.NonNull TextView nameText) {
        this.rootView = rootView;
        this.codeText = codeText;
        this.nameText = nameText;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static CountryCodeItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CountryCodeItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                 @androidx.annotation.Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout parameters for the
        // parent's type; attaching is done explicitly below. When attachToParent is true, parent
        // must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.country_code_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static CountryCodeItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // name of the first missing view, reported when a lookup fails
        String id;
        missingId:
        {
            id = "code";
            TextView codeText = rootView.findViewById(R.id.code);
            if (codeText == null) {
                break missingId;
            }

            id = "name";
            TextView nameText = rootView.findViewById(R.id.name);
            if (nameText == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new CountryCodeItemBinding((LinearLayout) rootView, codeText, nameText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
