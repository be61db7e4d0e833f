/*
 * Wraps one inflated layout, layout_nsdl_pan_response, in an object whose final fields hold its
 * root LinearLayout, seven CardViews, one Button and seven TextViews. Callers either use inflate,
 * which builds the view tree and passes it to bind, or call bind directly on a tree built
 * elsewhere. bind looks up every child by resource id and calls the private constructor only after
 * all fifteen lookups succeed, so an instance exists only when every view was found. The fields
 * are assigned once and hold the same view objects as the tree under the root.
 */
package com.evrevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrevan.R;

public final class LayoutNsdlPanResponseBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to LinearLayout, so a tree whose top view is of
   * another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView CVAckNo;

  @NonNull
  public final CardView CVAmount;

  @NonNull
  public final CardView CVErrorMSG;

  @NonNull
  public final CardView CVStatus;

  @NonNull
  public final CardView CVSuccessMSG;

  @NonNull
  public final CardView CVTransactionID;

  @NonNull
  public final CardView CVTxnid;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final TextView textAckNo;

  @NonNull
  public final TextView textAmount;

  @NonNull
  public final TextView textErrormsg;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textSuccessMSG;

  @NonNull
  public final TextView textTransactionID;

  @NonNull
  public final TextView textTxnid;

  private LayoutNsdlPanResponseBinding(@NonNull LinearLayout rootView, @NonNull CardView CVAckNo,
      @NonNull CardView CVAmount, @NonNull CardView CVErrorMSG, @NonNull CardView CVStatus,
      @NonNull CardView CVSuccessMSG, @NonNull CardView CVTransactionID, @NonNull CardView CVTxnid,
      @NonNull Button btnDone, @NonNull TextView textAckNo, @NonNull TextView textAmount,
      @NonNull TextView textErrormsg, @NonNull TextView textStatus,
      @NonNull TextView textSuccessMSG, @NonNull TextView textTransactionID,
      @NonNull TextView textTxnid) {
    this.rootView = rootView;
    this.CVAckNo = CVAckNo;
    this.CVAmount = CVAmount;
    this.CVErrorMSG = CVErrorMSG;
    this.CVStatus = CVStatus;
    this.CVSuccessMSG = CVSuccessMSG;
    this.CVTransactionID = CVTransactionID;
    this.CVTxnid = CVTxnid;
    this.btnDone = btnDone;
    this.textAckNo = textAckNo;
    this.textAmount = textAmount;
    this.textErrormsg = textErrormsg;
    this.textStatus = textStatus;
    this.textSuccessMSG = textSuccessMSG;
    this.textTransactionID = textTransactionID;
    this.textTxnid = textTxnid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNsdlPanResponseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNsdlPanResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, while a
    // non-null parent still supplies layout params. Attaching is done by hand below, and that
    // dereferences parent, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_nsdl_pan_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNsdlPanResponseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this labeled block, which skips the return and lands on the
    // throw with id still holding the id just tried. Lookups run in field order, so only the first
    // absent view is reported. For example, a layout missing both CV_Amount and btn_done reports
    // CV_Amount.
    missingId: {
      id = R.id.CV_AckNo;
      // null means no matching view was found. The result is cast to the local's declared type, so
      // a view with this id but of another class throws ClassCastException here instead of
      // breaking out.
      CardView CVAckNo = ViewBindings.findChildViewById(rootView, id);
      if (CVAckNo == null) {
        break missingId;
      }

      id = R.id.CV_Amount;
      CardView CVAmount = ViewBindings.findChildViewById(rootView, id);
      if (CVAmount == null) {
        break missingId;
      }

      id = R.id.CV_ErrorMSG;
      CardView CVErrorMSG = ViewBindings.findChildViewById(rootView, id);
      if (CVErrorMSG == null) {
        break missingId;
      }

      id = R.id.CV_Status;
      CardView CVStatus = ViewBindings.findChildViewById(rootView, id);
      if (CVStatus == null) {
        break missingId;
      }

      id = R.id.CV_SuccessMSG;
      CardView CVSuccessMSG = ViewBindings.findChildViewById(rootView, id);
      if (CVSuccessMSG == null) {
        break missingId;
      }

      id = R.id.CV_TransactionID;
      CardView CVTransactionID = ViewBindings.findChildViewById(rootView, id);
      if (CVTransactionID == null) {
        break missingId;
      }

      id = R.id.CV_txnid;
      CardView CVTxnid = ViewBindings.findChildViewById(rootView, id);
      if (CVTxnid == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.text_AckNo;
      TextView textAckNo = ViewBindings.findChildViewById(rootView, id);
      if (textAckNo == null) {
        break missingId;
      }

      id = R.id.text_Amount;
      TextView textAmount = ViewBindings.findChildViewById(rootView, id);
      if (textAmount == null) {
        break missingId;
      }

      id = R.id.text_Errormsg;
      TextView textErrormsg = ViewBindings.findChildViewById(rootView, id);
      if (textErrormsg == null) {
        break missingId;
      }

      id = R.id.text_Status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.text_SuccessMSG;
      TextView textSuccessMSG = ViewBindings.findChildViewById(rootView, id);
      if (textSuccessMSG == null) {
        break missingId;
      }

      id = R.id.text_TransactionID;
      TextView textTransactionID = ViewBindings.findChildViewById(rootView, id);
      if (textTransactionID == null) {
        break missingId;
      }

      id = R.id.text_txnid;
      TextView textTxnid = ViewBindings.findChildViewById(rootView, id);
      if (textTxnid == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view.
      return new LayoutNsdlPanResponseBinding((LinearLayout) rootView, CVAckNo, CVAmount,
          CVErrorMSG, CVStatus, CVSuccessMSG, CVTransactionID, CVTxnid, btnDone, textAckNo,
          textAmount, textErrormsg, textStatus, textSuccessMSG, textTransactionID, textTxnid);
    }
    // getResourceName turns the integer id back into its full name, in the form package:id/entry.
    // If CV_ErrorMSG is the first view absent, the message ends with id/CV_ErrorMSG.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
