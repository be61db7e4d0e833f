/*
 * Wraps the layout rel_panactivity_main, holding only its root ConstraintLayout because no child
 * views are bound. inflate builds the tree and passes it to bind, which checks and casts the root.
 */
package com.evrevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrevan.R;

import java.util.Objects;

public final class RelPanactivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private RelPanactivityMainBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelPanactivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelPanactivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root comes back, then added to parent by hand, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rel_panactivity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelPanactivityMainBinding bind(@NonNull View rootView) {
    // Fails at once with a NullPointerException whose message is rootView. A root that is not a
    // ConstraintLayout fails on the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    return new RelPanactivityMainBinding((ConstraintLayout) rootView);
  }
}
