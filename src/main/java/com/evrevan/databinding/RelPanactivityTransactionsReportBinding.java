/*
 * Binds the transactions report layout: inflate() builds the view tree, then bind() looks up eight
 * child views by id and hands them to the private constructor. A missing id stops bind() with an
 * exception that names that id. A root that is not a LinearLayout fails at the cast, so the layout
 * file and this class must change together.
 */
package com.evrevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evrevan.R;

/**
 * Binds the views of rel_panactivity_transactions_report to typed fields. An instance is only
 * built once every listed view has been found, so no field is ever null.
 */
public final class RelPanactivityTransactionsReportBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot() for setContentView or for adding to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText EditFromDate;

  @NonNull
  public final EditText EditToDate;

  @NonNull
  public final ImageView imageFromdate;

  @NonNull
  public final ImageView imageTodate;

  @NonNull
  public final LinearLayout layoutFromdate;

  @NonNull
  public final LinearLayout layoutTodate;

  @NonNull
  public final RecyclerView recycleTransactions;

  @NonNull
  public final TextView textNoContent;

  private RelPanactivityTransactionsReportBinding(@NonNull LinearLayout rootView, @NonNull EditText EditFromDate, @NonNull EditText EditToDate, @NonNull ImageView imageFromdate, @NonNull ImageView imageTodate, @NonNull LinearLayout layoutFromdate, @NonNull LinearLayout layoutTodate, @NonNull RecyclerView recycleTransactions, @NonNull TextView textNoContent) {
    this.rootView = rootView;
    this.EditFromDate = EditFromDate;
    this.EditToDate = EditToDate;
    this.imageFromdate = imageFromdate;
    this.imageTodate = imageTodate;
    this.layoutFromdate = layoutFromdate;
    this.layoutTodate = layoutTodate;
    this.recycleTransactions = recycleTransactions;
    this.textNoContent = textNoContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no LayoutParams for the root, so its layout_width and
   * layout_height take effect only once a container adds it.
   */
  @NonNull
  public static RelPanactivityTransactionsReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelPanactivityTransactionsReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, because attaching here would make
    // inflate() return the parent, and bind() needs the layout's own root. A true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.rel_panactivity_transactions_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelPanactivityTransactionsReportBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    // Each failed lookup breaks out of this block, which skips the constructor and reaches the
    // exception below.
    missingId: {
      id = R.id.EditFromDate;
      EditText EditFromDate = ViewBindings.findChildViewById(rootView, id);
      if (EditFromDate == null) {
        break missingId;
      }

      id = R.id.EditToDate;
      EditText EditToDate = ViewBindings.findChildViewById(rootView, id);
      if (EditToDate == null) {
        break missingId;
      }

      id = R.id.image_fromdate;
      ImageView imageFromdate = ViewBindings.findChildViewById(rootView, id);
      if (imageFromdate == null) {
        break missingId;
      }

      id = R.id.image_todate;
      ImageView imageTodate = ViewBindings.findChildViewById(rootView, id);
      if (imageTodate == null) {
        break missingId;
      }

      id = R.id.layout_fromdate;
      LinearLayout layoutFromdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutFromdate == null) {
        break missingId;
      }

      id = R.id.layout_todate;
      LinearLayout layoutTodate = ViewBindings.findChildViewById(rootView, id);
      if (layoutTodate == null) {
        break missingId;
      }

      id = R.id.recycle_transactions;
      RecyclerView recycleTransactions = ViewBindings.findChildViewById(rootView, id);
      if (recycleTransactions == null) {
        break missingId;
      }

      id = R.id.text_no_content;
      TextView textNoContent = ViewBindings.findChildViewById(rootView, id);
      if (textNoContent == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout.
      return new RelPanactivityTransactionsReportBinding((LinearLayout) rootView, EditFromDate, EditToDate, imageFromdate, imageTodate, layoutFromdate, layoutTodate, recycleTransactions, textNoContent);
    }
    // getResourceName turns the numeric id into its "package:type/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
