/*
 * Binds the data_modification_change_activity layout to four typed child views plus its
 * LinearLayout root. inflate creates the tree and bind resolves the children in a fixed order.
 * bind returns a new instance only when all four are present and otherwise throws a
 * NullPointerException naming the first absent one.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.R;

public final class DataModificationChangeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout adChangeActivity;

    @NonNull
    public final EditText changePerson;

    @NonNull
    public final TextView feedback;

    /**
     * bind assigns the view found under title_bar to this RelativeTitleBar type, so a view of
     * another class there throws ClassCastException.
     */
    @NonNull
    public final RelativeTitleBar titleBar;

    /**
     * Reachable only from bind, which guarantees each argument is non-null.
     */
    private DataModificationChangeBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout adChangeActivity, @NonNull EditText changePerson, @NonNull TextView feedback,
            @NonNull RelativeTitleBar titleBar) {
        this.rootView = rootView;
        this.adChangeActivity = adChangeActivity;
        this.changePerson = changePerson;
        this.feedback = feedback;
        this.titleBar = titleBar;
    }

    @NonNull
    public static DataModificationChangeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment; the returned root is left detached for
        // the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DataModificationChangeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always passed as false here, so the step below is the single place the
        // root joins parent.
        View root = inflater.inflate(R.layout.data_modification_change_activity, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here with NullPointerException.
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
    public static DataModificationChangeBinding bind(@NonNull View rootView) {
        // Each lookup records the name reported if that view is missing.
        String missingId;
        // Only the return inside this block leaves normally; each break skips it.
        missingId: {
            missingId = "adChangeActivity";
            LinearLayout adChangeActivity = rootView.findViewById(R.id.ad_change_activity);
            if (adChangeActivity == null) {
                break missingId;
            }

            missingId = "changePerson";
            EditText changePerson = rootView.findViewById(R.id.change_person);
            if (changePerson == null) {
                break missingId;
            }

            missingId = "feedback";
            TextView feedback = rootView.findViewById(R.id.feedback);
            if (feedback == null) {
                break missingId;
            }

            missingId = "titleBar";
            RelativeTitleBar titleBar = rootView.findViewById(R.id.title_bar);
            if (titleBar == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after all four lookups have succeeded.
            return new DataModificationChangeBinding((LinearLayout) rootView, adChangeActivity,
                    changePerson, feedback, titleBar);
        }
        // If feedback is absent, the message is "Missing required view with ID: feedback", and the
        // later titleBar lookup never runs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
