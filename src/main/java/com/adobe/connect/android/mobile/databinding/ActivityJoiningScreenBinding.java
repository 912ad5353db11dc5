/*
 * Declares typed references to the 26 views of the activity_joining_screen layout, which the rest
 * of the app reaches through this abstract type. Two subclasses, ActivityJoiningScreenBindingImpl
 * and ActivityJoiningScreenBindingSw600dpImpl, locate the views and pass them to the protected
 * constructor in one fixed order. Every inflate and bind overload ends in a ViewDataBinding helper
 * called with R.layout.activity_joining_screen, which builds one of those subclasses. The
 * overloads without a component use DataBindingUtil's default one.
 */
package com.adobe.connect.android.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.adobe.connect.android.mobile.R;
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton;

public abstract class ActivityJoiningScreenBinding extends ViewDataBinding {
  @NonNull
  public final SpectrumActionButton buttonCancel;

  @NonNull
  public final SpectrumActionButton buttonContinue;

  @NonNull
  public final AppCompatImageView cameraIcon;

  @NonNull
  public final AppCompatTextView cameraInfo;

  @NonNull
  public final LinearLayoutCompat cameraLayout;

  @NonNull
  public final AppCompatImageView cameraOffIcon;

  @NonNull
  public final ConstraintLayout cameraOffLayout;

  @NonNull
  public final AppCompatTextView cameraOffText;

  /**
   * A CameraX PreviewView, the view a camera stream is drawn into; both subclasses fill it from
   * slot 7.
   */
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final Switch cameraToggle;

  /**
   * Both subclasses fill this from slot 0, the layout root, so it is the same view that getRoot()
   * returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView disclaimerText;

  @NonNull
  public final View divider1;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatImageView lensState;

  @NonNull
  public final AppCompatTextView meetingName;

  @NonNull
  public final AppCompatImageView micIcon;

  @NonNull
  public final AppCompatTextView micInfo;

  @NonNull
  public final LinearLayoutCompat micLayout;

  @NonNull
  public final Switch micToggle;

  /**
   * Not the layout root despite its name: subclasses take it from slot 1, a child found by id,
   * while coordinatorLayout holds slot 0.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView speakerIcon;

  @NonNull
  public final AppCompatTextView speakerInfo;

  @NonNull
  public final LinearLayoutCompat speakerLayout;

  @NonNull
  public final Switch speakerToggle;

  /**
   * Parameters follow alphabetical order of field name, not layout order. Several share a type
   * (three Switch, seven AppCompatTextView, five AppCompatImageView), so a misplaced argument in a
   * subclass would compile yet bind the wrong view.
   */
  protected ActivityJoiningScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpectrumActionButton buttonCancel, SpectrumActionButton buttonContinue,
      AppCompatImageView cameraIcon, AppCompatTextView cameraInfo,
      LinearLayoutCompat cameraLayout, AppCompatImageView cameraOffIcon,
      ConstraintLayout cameraOffLayout, AppCompatTextView cameraOffText, PreviewView cameraPreview,
      Switch cameraToggle, CoordinatorLayout coordinatorLayout, AppCompatTextView descriptionText,
      AppCompatTextView disclaimerText, View divider1, FrameLayout fragmentContainer,
      AppCompatImageView lensState, AppCompatTextView meetingName, AppCompatImageView micIcon,
      AppCompatTextView micInfo, LinearLayoutCompat micLayout, Switch micToggle,
      ConstraintLayout rootLayout, AppCompatImageView speakerIcon, AppCompatTextView speakerInfo,
      LinearLayoutCompat speakerLayout, Switch speakerToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonContinue = buttonContinue;
    this.cameraIcon = cameraIcon;
    this.cameraInfo = cameraInfo;
    this.cameraLayout = cameraLayout;
    this.cameraOffIcon = cameraOffIcon;
    this.cameraOffLayout = cameraOffLayout;
    this.cameraOffText = cameraOffText;
    this.cameraPreview = cameraPreview;
    this.cameraToggle = cameraToggle;
    this.coordinatorLayout = coordinatorLayout;
    this.descriptionText = descriptionText;
    this.disclaimerText = disclaimerText;
    this.divider1 = divider1;
    this.fragmentContainer = fragmentContainer;
    this.lensState = lensState;
    this.meetingName = meetingName;
    this.micIcon = micIcon;
    this.micInfo = micInfo;
    this.micLayout = micLayout;
    this.micToggle = micToggle;
    this.rootLayout = rootLayout;
    this.speakerIcon = speakerIcon;
    this.speakerInfo = speakerInfo;
    this.speakerLayout = speakerLayout;
    this.speakerToggle = speakerToggle;
  }

  @NonNull
  public static ActivityJoiningScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which stays null unless one was set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityJoiningScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Which subclass comes back depends on which variant of activity_joining_screen the inflater
    // resolved; callers see only this abstract type and its fields.
    return ViewDataBinding.<ActivityJoiningScreenBinding>inflateInternal(inflater, R.layout.activity_joining_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityJoiningScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityJoiningScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not
    // applied to a container until the caller adds getRoot() somewhere.
    return ViewDataBinding.<ActivityJoiningScreenBinding>inflateInternal(inflater, R.layout.activity_joining_screen, null, false, component);
  }

  public static ActivityJoiningScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityJoiningScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view inflated from activity_joining_screen; the cast is valid only for a view from
    // that layout.
    return (ActivityJoiningScreenBinding)bind(component, view, R.layout.activity_joining_screen);
  }
}
