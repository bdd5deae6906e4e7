/*
 * View binding for a single permission row layout, exposing its icon and text views as typed
 * fields. The inflate overloads inflate the layout and hand the root to bind, which finds both
 * children by id. bind then builds the binding, or throws naming the first id it could not find.
 */
package com.pelveren.android.base.permission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveren.android.base.permission.R;

public final class PermissionxPermissionItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView permissionIcon;

    @NonNull
    public final TextView permissionText;

    private PermissionxPermissionItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView permissionIcon, @NonNull TextView permissionText) {
        this.rootView = rootView;
        this.permissionIcon = permissionIcon;
        this.permissionText = permissionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissionxPermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionxPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added to parent afterwards when attachToParent is
        // true, so parent must be non-null in that case.
        View root = inflater.inflate(R.layout.permissionx_permission_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionxPermissionItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // id is set before each lookup, so a missing permissionIcon is the one reported and
            // permissionText is not searched.
            id = R.id.permissionIcon;
            ImageView permissionIcon = ViewBindings.findChildViewById(rootView, id);
            if (permissionIcon == null) {
                break missingId;
            }

            id = R.id.permissionText;
            TextView permissionText = ViewBindings.findChildViewById(rootView, id);
            if (permissionText == null) {
                break missingId;
            }

            // Casting the root to LinearLayout means a root of any other view type fails here with
            // ClassCastException.
            return new PermissionxPermissionItemBinding((LinearLayout) rootView, permissionIcon,
                    permissionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The full resource name is appended to the message of a NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
