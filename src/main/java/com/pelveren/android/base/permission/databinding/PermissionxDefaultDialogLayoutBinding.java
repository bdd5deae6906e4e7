/*
 * View binding for the default permission dialog layout, exposing its message text, positive and
 * negative buttons with their layouts, and the permissions container as typed fields. Both inflate
 * overloads go through bind, which looks up each required child by id and either builds the
 * binding or throws. The constructor is private and only bind calls it, so a binding never holds a
 * null view.
 */
package com.pelveren.android.base.permission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveren.android.base.permission.R;

public final class PermissionxDefaultDialogLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Backed by the view with id messageText; the message and both button fields have names that
     * differ from their layout ids.
     */
    @NonNull
    public final TextView messageView;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final LinearLayout negativeLayout;

    @NonNull
    public final LinearLayout permissionsLayout;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final LinearLayout positiveLayout;

    private PermissionxDefaultDialogLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView messageView, @NonNull Button negativeButton,
            @NonNull LinearLayout negativeLayout, @NonNull LinearLayout permissionsLayout,
            @NonNull Button positiveButton, @NonNull LinearLayout positiveLayout) {
        this.rootView = rootView;
        this.messageView = messageView;
        this.negativeButton = negativeButton;
        this.negativeLayout = negativeLayout;
        this.permissionsLayout = permissionsLayout;
        this.positiveButton = positiveButton;
        this.positiveLayout = positiveLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissionxDefaultDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached, so the caller must add it to a
        // view hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionxDefaultDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached and then added by hand; parent must be non-null
        // whenever attachToParent is true, since addView is called on it.
        View root = inflater.inflate(R.layout.permissionx_default_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionxDefaultDialogLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // id is set before each lookup, so a break leaves id holding the first missing view's id;
        // for example, if negativeBtn is absent the error names negativeBtn and the later lookups
        // never run.
        missingId: {
            id = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.negativeBtn;
            Button negativeBtn = ViewBindings.findChildViewById(rootView, id);
            if (negativeBtn == null) {
                break missingId;
            }

            id = R.id.negativeLayout;
            LinearLayout negativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (negativeLayout == null) {
                break missingId;
            }

            id = R.id.permissionsLayout;
            LinearLayout permissionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (permissionsLayout == null) {
                break missingId;
            }

            id = R.id.positiveBtn;
            Button positiveBtn = ViewBindings.findChildViewById(rootView, id);
            if (positiveBtn == null) {
                break missingId;
            }

            id = R.id.positiveLayout;
            LinearLayout positiveLayout = ViewBindings.findChildViewById(rootView, id);
            if (positiveLayout == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so passing a root of another view type fails here
            // with ClassCastException.
            return new PermissionxDefaultDialogLayoutBinding((LinearLayout) rootView, messageText,
                    negativeBtn, negativeLayout, permissionsLayout, positiveBtn, positiveLayout);
        }
        // getResourceName turns the numeric id into its package:type/name form for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
