/*
 * Wraps the layout rel_panactivity_nsdl_pan in an object holding its root ScrollView and
 * thirty-seven child views as final fields: two CardViews, two RadioButtons and a RadioGroup, a
 * RelativeLayout, an ImageView, a Button, eight EditTexts, four FrameLayouts, five Spinners and
 * twelve TextViews. inflate builds the tree and passes it to bind. bind looks up each child by
 * resource id in a fixed order and calls the private constructor only after every lookup succeeds.
 * The first absent id ends binding with a NullPointerException that names it. The fields are
 * assigned once and refer to the same views that sit in the tree under the root.
 */
package com.evrevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrevan.R;

public final class RelPanactivityNsdlPanBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to ScrollView only when it builds the instance,
   * after all child lookups. A top view of another class therefore fails with ClassCastException
   * only once every child has been found.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView CvReports;

  /**
   * Both radio buttons are bound on their own ids. bind checks only that each id exists, not that
   * the buttons sit inside RadioGroup.
   */
  @NonNull
  public final RadioButton RBWithSing;

  @NonNull
  public final RadioButton RBWithoutSing;

  @NonNull
  public final RelativeLayout RLCArd;

  /**
   * This field has the same name as the widget class. Inside this class, a name such as
   * RadioGroup.X used in an expression resolves through the field, not the class, so write
   * android.widget.RadioGroup to reach the class's static members.
   */
  @NonNull
  public final RadioGroup RadioGroup;

  @NonNull
  public final ImageView btnAeps;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CardView card;

  /**
   * Declared as TextView, unlike the eight edit fields typed EditText, so callers get only
   * TextView methods from it without a cast.
   */
  @NonNull
  public final TextView editDOB;

  @NonNull
  public final EditText editEmailid;

  @NonNull
  public final EditText editFirst;

  @NonNull
  public final EditText editLast;

  @NonNull
  public final EditText editMiddle;

  @NonNull
  public final EditText editMobile;

  @NonNull
  public final EditText editNameasperadhar;

  @NonNull
  public final EditText editNametobeprint;

  @NonNull
  public final EditText editPlace;

  @NonNull
  public final FrameLayout frame1;

  @NonNull
  public final FrameLayout frame2;

  @NonNull
  public final FrameLayout frame3;

  @NonNull
  public final FrameLayout frameasperadhar;

  @NonNull
  public final Spinner spinnerApptype;

  @NonNull
  public final Spinner spinnerCategory;

  @NonNull
  public final Spinner spinnerGender;

  @NonNull
  public final Spinner spinnerPancardtype;

  @NonNull
  public final Spinner spinnerTitle;

  @NonNull
  public final TextView textCatogory;

  @NonNull
  public final TextView textFirmname;

  @NonNull
  public final TextView textGender;

  @NonNull
  public final TextView textMob;

  @NonNull
  public final TextView textMobile;

  @NonNull
  public final TextView textNametobeprint;

  @NonNull
  public final TextView textNote;

  @NonNull
  public final TextView textPancadtype;

  @NonNull
  public final TextView textSpinnerapptype;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvVersion;

  private RelPanactivityNsdlPanBinding(@NonNull ScrollView rootView, @NonNull CardView CvReports,
      @NonNull RadioButton RBWithSing, @NonNull RadioButton RBWithoutSing,
      @NonNull RelativeLayout RLCArd, @NonNull RadioGroup RadioGroup, @NonNull ImageView btnAeps,
      @NonNull Button btnSubmit, @NonNull CardView card, @NonNull TextView editDOB,
      @NonNull EditText editEmailid, @NonNull EditText editFirst, @NonNull EditText editLast,
      @NonNull EditText editMiddle, @NonNull EditText editMobile,
      @NonNull EditText editNameasperadhar, @NonNull EditText editNametobeprint,
      @NonNull EditText editPlace, @NonNull FrameLayout frame1, @NonNull FrameLayout frame2,
      @NonNull FrameLayout frame3, @NonNull FrameLayout frameasperadhar,
      @NonNull Spinner spinnerApptype, @NonNull Spinner spinnerCategory,
      @NonNull Spinner spinnerGender, @NonNull Spinner spinnerPancardtype,
      @NonNull Spinner spinnerTitle, @NonNull TextView textCatogory, @NonNull TextView textFirmname,
      @NonNull TextView textGender, @NonNull TextView textMob, @NonNull TextView textMobile,
      @NonNull TextView textNametobeprint, @NonNull TextView textNote,
      @NonNull TextView textPancadtype, @NonNull TextView textSpinnerapptype,
      @NonNull TextView textTitle, @NonNull TextView tvVersion) {
    // Plain reference assignments: each field is the very view in the tree, so changes made
    // through a field show on screen.
    this.rootView = rootView;
    this.CvReports = CvReports;
    this.RBWithSing = RBWithSing;
    this.RBWithoutSing = RBWithoutSing;
    this.RLCArd = RLCArd;
    this.RadioGroup = RadioGroup;
    this.btnAeps = btnAeps;
    this.btnSubmit = btnSubmit;
    this.card = card;
    this.editDOB = editDOB;
    this.editEmailid = editEmailid;
    this.editFirst = editFirst;
    this.editLast = editLast;
    this.editMiddle = editMiddle;
    this.editMobile = editMobile;
    this.editNameasperadhar = editNameasperadhar;
    this.editNametobeprint = editNametobeprint;
    this.editPlace = editPlace;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.frame3 = frame3;
    this.frameasperadhar = frameasperadhar;
    this.spinnerApptype = spinnerApptype;
    this.spinnerCategory = spinnerCategory;
    this.spinnerGender = spinnerGender;
    this.spinnerPancardtype = spinnerPancardtype;
    this.spinnerTitle = spinnerTitle;
    this.textCatogory = textCatogory;
    this.textFirmname = textFirmname;
    this.textGender = textGender;
    this.textMob = textMob;
    this.textMobile = textMobile;
    this.textNametobeprint = textNametobeprint;
    this.textNote = textNote;
    this.textPancadtype = textPancadtype;
    this.textSpinnerapptype = textSpinnerapptype;
    this.textTitle = textTitle;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RelPanactivityNsdlPanBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelPanactivityNsdlPanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent. It is
    // attached by hand below, which dereferences parent, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.rel_panactivity_nsdl_pan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelPanactivityNsdlPanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks to the throw below with id set to the id just tried. Lookups follow
    // field order, so if both card and tv_version are absent, card is the one reported and
    // tv_version shows up only after card is restored.
    missingId: {
      id = R.id.Cv_Reports;
      // The result is cast to the local's declared type, so a view with this id but of another
      // class throws ClassCastException here rather than being reported as missing.
      CardView CvReports = ViewBindings.findChildViewById(rootView, id);
      if (CvReports == null) {
        break missingId;
      }

      id = R.id.RB_WithSing;
      RadioButton RBWithSing = ViewBindings.findChildViewById(rootView, id);
      if (RBWithSing == null) {
        break missingId;
      }

      id = R.id.RB_WithoutSing;
      RadioButton RBWithoutSing = ViewBindings.findChildViewById(rootView, id);
      if (RBWithoutSing == null) {
        break missingId;
      }

      id = R.id.RLCArd;
      RelativeLayout RLCArd = ViewBindings.findChildViewById(rootView, id);
      if (RLCArd == null) {
        break missingId;
      }

      id = R.id.RadioGroup;
      RadioGroup RadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (RadioGroup == null) {
        break missingId;
      }

      id = R.id.btn_aeps;
      ImageView btnAeps = ViewBindings.findChildViewById(rootView, id);
      if (btnAeps == null) {
        break missingId;
      }

      id = R.id.btn_Submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // Looked up as TextView, so an EditText with this id also binds, since EditText extends
      // TextView.
      id = R.id.edit_DOB;
      TextView editDOB = ViewBindings.findChildViewById(rootView, id);
      if (editDOB == null) {
        break missingId;
      }

      id = R.id.edit_emailid;
      EditText editEmailid = ViewBindings.findChildViewById(rootView, id);
      if (editEmailid == null) {
        break missingId;
      }

      id = R.id.edit_first;
      EditText editFirst = ViewBindings.findChildViewById(rootView, id);
      if (editFirst == null) {
        break missingId;
      }

      id = R.id.edit_last;
      EditText editLast = ViewBindings.findChildViewById(rootView, id);
      if (editLast == null) {
        break missingId;
      }

      id = R.id.edit_middle;
      EditText editMiddle = ViewBindings.findChildViewById(rootView, id);
      if (editMiddle == null) {
        break missingId;
      }

      id = R.id.edit_mobile;
      EditText editMobile = ViewBindings.findChildViewById(rootView, id);
      if (editMobile == null) {
        break missingId;
      }

      id = R.id.edit_Nameasperadhar;
      EditText editNameasperadhar = ViewBindings.findChildViewById(rootView, id);
      if (editNameasperadhar == null) {
        break missingId;
      }

      id = R.id.edit_Nametobeprint;
      EditText editNametobeprint = ViewBindings.findChildViewById(rootView, id);
      if (editNametobeprint == null) {
        break missingId;
      }

      id = R.id.edit_place;
      EditText editPlace = ViewBindings.findChildViewById(rootView, id);
      if (editPlace == null) {
        break missingId;
      }

      // frame1, frame2, frame3 and frameasperadhar are each required. An absent one stops binding
      // like any other id, and bind does not look at their children.
      id = R.id.frame1;
      FrameLayout frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = R.id.frame2;
      FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = R.id.frame3;
      FrameLayout frame3 = ViewBindings.findChildViewById(rootView, id);
      if (frame3 == null) {
        break missingId;
      }

      id = R.id.frameasperadhar;
      FrameLayout frameasperadhar = ViewBindings.findChildViewById(rootView, id);
      if (frameasperadhar == null) {
        break missingId;
      }

      // bind sets no adapter or selection on any of the five spinners. It only finds them.
      id = R.id.spinner_apptype;
      Spinner spinnerApptype = ViewBindings.findChildViewById(rootView, id);
      if (spinnerApptype == null) {
        break missingId;
      }

      id = R.id.spinner_category;
      Spinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.spinner_gender;
      Spinner spinnerGender = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGender == null) {
        break missingId;
      }

      id = R.id.spinner_pancardtype;
      Spinner spinnerPancardtype = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPancardtype == null) {
        break missingId;
      }

      id = R.id.spinner_title;
      Spinner spinnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTitle == null) {
        break missingId;
      }

      id = R.id.text_catogory;
      TextView textCatogory = ViewBindings.findChildViewById(rootView, id);
      if (textCatogory == null) {
        break missingId;
      }

      id = R.id.text_firmname;
      TextView textFirmname = ViewBindings.findChildViewById(rootView, id);
      if (textFirmname == null) {
        break missingId;
      }

      id = R.id.text_gender;
      TextView textGender = ViewBindings.findChildViewById(rootView, id);
      if (textGender == null) {
        break missingId;
      }

      // text_mob and text_mobile are distinct ids, each looked up separately, so both must exist
      // in the layout.
      id = R.id.text_mob;
      TextView textMob = ViewBindings.findChildViewById(rootView, id);
      if (textMob == null) {
        break missingId;
      }

      id = R.id.text_mobile;
      TextView textMobile = ViewBindings.findChildViewById(rootView, id);
      if (textMobile == null) {
        break missingId;
      }

      id = R.id.text_Nametobeprint;
      TextView textNametobeprint = ViewBindings.findChildViewById(rootView, id);
      if (textNametobeprint == null) {
        break missingId;
      }

      id = R.id.text_note;
      TextView textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      id = R.id.text_pancadtype;
      TextView textPancadtype = ViewBindings.findChildViewById(rootView, id);
      if (textPancadtype == null) {
        break missingId;
      }

      id = R.id.text_spinnerapptype;
      TextView textSpinnerapptype = ViewBindings.findChildViewById(rootView, id);
      if (textSpinnerapptype == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Last lookup. A failure here means every earlier view was found.
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The ScrollView cast happens here, once all children are found. The argument order must
      // match the constructor's parameter order exactly.
      return new RelPanactivityNsdlPanBinding((ScrollView) rootView, CvReports, RBWithSing,
          RBWithoutSing, RLCArd, RadioGroup, btnAeps, btnSubmit, card, editDOB, editEmailid,
          editFirst, editLast, editMiddle, editMobile, editNameasperadhar, editNametobeprint,
          editPlace, frame1, frame2, frame3, frameasperadhar, spinnerApptype, spinnerCategory,
          spinnerGender, spinnerPancardtype, spinnerTitle, textCatogory, textFirmname, textGender,
          textMob, textMobile, textNametobeprint, textNote, textPancadtype, textSpinnerapptype,
          textTitle, tvVersion);
    }
    // getResourceName maps the failing id back to its full name, in the form package:id/entry. If
    // tv_version is the only view absent, the message ends with id/tv_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
