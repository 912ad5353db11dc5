/*
 * Drives the schedule screen from a ScheduleFragmentViewModel. Two LiveData values, the
 * initialization state and the calendar state, decide which of five included sub-layouts are
 * visible, whether the edit-calendar icon is clickable, and which drawable it shows. Setting the
 * view model, or a change in either observed LiveData, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes a snapshot of those bits, clears them, reads the LiveData
 * values and writes the view properties. mDirtyFlags is shared state guarded by synchronizing on
 * this. The lifecycle owner, invalidation and pending-binding checks are forwarded to the five
 * included bindings.
 */
package com.adobe.connect.android.mobile.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule.ScheduleCalendarState;
import com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule.ScheduleFragmentViewModel;
import com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule.ScheduleInitializationState;

public class FragmentScheduleBindingImpl extends FragmentScheduleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are twelve binding slots in all. Slot 2, the container FrameLayout, hosts the five
        // included layouts at slots 3 to 7, in the same order as the layout names and resource ids
        // listed here.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(2, 
            new String[] {"fragment_schedule_layout_add_calendar", "fragment_schedule_layout_calendar_no_events", "fragment_schedule_layout_calendar_with_events", "fragment_schedule_layout_initializing", "fragment_schedule_layout_calendar_error"},
            new int[] {3, 4, 5, 6, 7},
            new int[] {R.layout.fragment_schedule_layout_add_calendar, R.layout.fragment_schedule_layout_calendar_no_events, R.layout.fragment_schedule_layout_calendar_with_events, R.layout.fragment_schedule_layout_initializing, R.layout.fragment_schedule_layout_calendar_error});
        // Views that have ids but no binding expressions get slots 8 to 11, so the base class can
        // still hand them to the constructor as typed fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_container, 8);
        sViewsWithIds.put(R.id.fragment_schedule_relative_layout, 9);
        sViewsWithIds.put(R.id.schedule_title, 10);
        sViewsWithIds.put(R.id.schedule_swipe_refresh, 11);
    }

    public FragmentScheduleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 12-element array indexed by the slot
        // numbers above; the private constructor then casts each slot to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentScheduleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of local observable fields, ids 0 to 6, that onFieldChange dispatches
        // on. Slot 0 is the root CoordinatorLayout and slot 1 is the edit-calendar image.
        super(bindingComponent, root, 7
            , (AppCompatImageView) bindings[1]
            , (ConstraintLayout) bindings[8]
            , (RelativeLayout) bindings[9]
            , (FragmentScheduleLayoutAddCalendarBinding) bindings[3]
            , (FragmentScheduleLayoutCalendarErrorBinding) bindings[7]
            , (FragmentScheduleLayoutInitializingBinding) bindings[6]
            , (FragmentScheduleLayoutCalendarNoEventsBinding) bindings[4]
            , (FragmentScheduleLayoutCalendarWithEventsBinding) bindings[5]
            , (FrameLayout) bindings[2]
            , (CoordinatorLayout) bindings[0]
            , (SwipeRefreshLayout) bindings[11]
            , (AppCompatTextView) bindings[10]
            );
        // The tags used to find these views during mapBindings are cleared once the views are held
        // in fields. setContainedBinding links each include so that its changes reach
        // onFieldChange here.
        this.editCalendar.setTag(null);
        setContainedBinding(this.layoutAddCalendar);
        setContainedBinding(this.layoutCalendarError);
        setContainedBinding(this.layoutCalendarInitializing);
        setContainedBinding(this.layoutCalendarNoEvents);
        setContainedBinding(this.layoutCalendarWithEvents);
        this.scheduleContainer.setTag(null);
        this.scheduleCoordinatorLayout.setTag(null);
        setRootTag(root);
        // The first bind runs with only the full-invalidation bit set, which replaces the all-ones
        // starting value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 8 on its own is enough, because both top-level masks in executeBindings
                // (0x1a8 and 0x188) contain it, so every expression is recomputed.
                mDirtyFlags = 0x100L;
        }
        // Each include keeps its own dirty bits, so each one has to be invalidated separately.
        layoutAddCalendar.invalidateAll();
        layoutCalendarNoEvents.invalidateAll();
        layoutCalendarWithEvents.invalidateAll();
        layoutCalendarInitializing.invalidateAll();
        layoutCalendarError.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own bits are checked first. Any include with pending work also makes
            // this binding pending, since executeBindings runs the includes' bindings at its end.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutAddCalendar.hasPendingBindings()) {
            return true;
        }
        if (layoutCalendarNoEvents.hasPendingBindings()) {
            return true;
        }
        if (layoutCalendarWithEvents.hasPendingBindings()) {
            return true;
        }
        if (layoutCalendarInitializing.hasPendingBindings()) {
            return true;
        }
        if (layoutCalendarError.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id of the state-binding variable. Any other id is reported as unknown by
        // returning false, and nothing is stored.
        if (3 == variableId) {
            setStateBinding((ScheduleFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStateBinding(@Nullable ScheduleFragmentViewModel StateBinding) {
        // The field is written outside the lock; only the dirty word is guarded. Bit 7 (0x80) is
        // in both 0x1a8 and 0x188, so a new view model makes executeBindings fetch both LiveData
        // objects again and move the observers onto them.
        this.mStateBinding = StateBinding;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Notifies property listeners for id 3, then schedules executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passing the same owner to every include ties the LiveData observed here and in the
        // sub-layouts to one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        layoutAddCalendar.setLifecycleOwner(lifecycleOwner);
        layoutCalendarNoEvents.setLifecycleOwner(lifecycleOwner);
        layoutCalendarWithEvents.setLifecycleOwner(lifecycleOwner);
        layoutCalendarInitializing.setLifecycleOwner(lifecycleOwner);
        layoutCalendarError.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0, 1, 2, 4 and 6 are included bindings; 3 is the initialization-state
        // LiveData and 5 is the calendar-state LiveData. Returning true tells the base class a
        // rebind is needed, and an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutCalendarInitializing((FragmentScheduleLayoutInitializingBinding) object, fieldId);
            case 1 :
                return onChangeLayoutCalendarWithEvents((FragmentScheduleLayoutCalendarWithEventsBinding) object, fieldId);
            case 2 :
                return onChangeLayoutCalendarNoEvents((FragmentScheduleLayoutCalendarNoEventsBinding) object, fieldId);
            case 3 :
                return onChangeStateBindingInitializationState((LiveData<ScheduleInitializationState>) object, fieldId);
            case 4 :
                return onChangeLayoutAddCalendar((FragmentScheduleLayoutAddCalendarBinding) object, fieldId);
            case 5 :
                return onChangeStateBindingState((LiveData<ScheduleCalendarState>) object, fieldId);
            case 6 :
                return onChangeLayoutCalendarError((FragmentScheduleLayoutCalendarErrorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutCalendarInitializing(FragmentScheduleLayoutInitializingBinding LayoutCalendarInitializing, int fieldId) {
        // Field id 0 stands for a change to the whole object. Any other field id is ignored and
        // returns false, leaving the dirty bits untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutCalendarWithEvents(FragmentScheduleLayoutCalendarWithEventsBinding LayoutCalendarWithEvents, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutCalendarNoEvents(FragmentScheduleLayoutCalendarNoEventsBinding LayoutCalendarNoEvents, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateBindingInitializationState(LiveData<ScheduleInitializationState> StateBindingInitializationState, int fieldId) {
        // Bit 3 (0x8) is in both 0x1a8 and 0x188, so a new initialization state recomputes every
        // visibility, the error layout's included.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutAddCalendar(FragmentScheduleLayoutAddCalendarBinding LayoutAddCalendar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateBindingState(LiveData<ScheduleCalendarState> StateBindingState, int fieldId) {
        // Bit 5 (0x20) is in 0x1a8 but not in 0x188, so a calendar-state change recomputes every
        // view value except the error layout's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutCalendarError(FragmentScheduleLayoutCalendarErrorBinding LayoutCalendarError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    // Bits 0-6 mark the included layouts and observed LiveData, bit 7 the view model,
    // bit 8 a full invalidation; higher bits record which branches need evaluating.
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // therefore sets fresh bits and triggers another pass, instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScheduleFragmentViewModel stateBinding = mStateBinding;
        LiveData<ScheduleInitializationState> stateBindingInitializationState = null;
        ScheduleInitializationState stateBindingInitializationStateGetValue = null;
        boolean viewModelStateIsINITIALIZED = false;
        boolean viewModelStateIsINITIALIZING = false;
        int errorVisibility = 0;

        // 0x1a8 is bits 3, 5, 7 and 8: an initialization-state change, a calendar-state change, a
        // new view model, or a full invalidation.
        if ((dirtyFlags & 0x1a8L) != 0) {
                if (stateBinding != null) {
                    // read stateBinding.initializationState
                    stateBindingInitializationState = stateBinding.getInitializationState();
                }
                // Registers this LiveData as local field 3, replacing any earlier registration, so
                // its changes reach onChangeStateBindingInitializationState. A null view model or
                // LiveData leaves the value null, and every comparison below is then false.
                updateLiveDataRegistration(3, stateBindingInitializationState);

                if (stateBindingInitializationState != null) {
                    // read stateBinding.initializationState.getValue()
                    stateBindingInitializationStateGetValue = stateBindingInitializationState.getValue();
                }

                // read ViewModel.State == ScheduleInitializationState.INITIALIZED
                viewModelStateIsINITIALIZED = (stateBindingInitializationStateGetValue) == (ScheduleInitializationState.INITIALIZED);
                // read ViewModel.State == ScheduleInitializationState.INITIALIZING
                viewModelStateIsINITIALIZING = (stateBindingInitializationStateGetValue) == (ScheduleInitializationState.INITIALIZING);
            // These are branch bits for INITIALIZED. 0x4101400 is bits 10, 12, 20 and 26, which
            // later allow the calendar-state comparisons; 0x2080a00 is bits 9, 11, 19 and 25, for
            // the false arms.
            if((dirtyFlags & 0x1a8L) != 0) {
                if(viewModelStateIsINITIALIZED) {
                        dirtyFlags |= 0x4101400L;
                }
                else {
                        dirtyFlags |= 0x2080a00L;
                }
            }
                // Bit 30 marks INITIALIZING and bit 29 (0x20000000) marks its negation. Bit 29
                // later enables the null check on the calendar state.
                if((dirtyFlags & 0x1a8L) != 0) {
                    if(viewModelStateIsINITIALIZING) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
            // A null initialization state counts as not failed, so the error layout is hidden
            // until INITIALIZATION_FAILED is observed.
            if ((dirtyFlags & 0x188L) != 0) {
                // read ViewModel.State == ScheduleInitializationState.INITIALIZATION_FAILED
                boolean viewModelStateIsINITIALIZATION_FAILED = (stateBindingInitializationStateGetValue) == (ScheduleInitializationState.INITIALIZATION_FAILED);
                if(viewModelStateIsINITIALIZATION_FAILED) {
                        dirtyFlags |= 0x1000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000L;
                }
                // read ViewModel.State == ScheduleInitializationState.INITIALIZATION_FAILED ? View.VISIBLE : View.GONE
                errorVisibility = ((viewModelStateIsINITIALIZATION_FAILED) ? (View.VISIBLE) : (View.GONE));
            }
        }

        LiveData<ScheduleCalendarState> stateBindingState = null;
        ScheduleCalendarState stateBindingStateGetValue = null;
        boolean viewModelStateIsCALENDAR_NO_EVENTS = false;
        boolean stateBindingStateIsCALENDAR_WITH_EVENTS = false;
        boolean stateBindingStateIsNull = false;
        boolean stateBindingStateIsCALENDAR_ADD = false;
        // 0x24101400 holds bits 10, 12, 20 and 26 (the INITIALIZED arm) plus bit 29 (not
        // INITIALIZING). The calendar state is therefore read and observed as local field 5 in
        // every case except INITIALIZING.
        if ((dirtyFlags & 0x24101400L) != 0) {
                if (stateBinding != null) {
                    // read stateBinding.State
                    stateBindingState = stateBinding.getState();
                }
                updateLiveDataRegistration(5, stateBindingState);

                if (stateBindingState != null) {
                    // read stateBinding.State.getValue()
                    stateBindingStateGetValue = stateBindingState.getValue();
                }

            // Bits 10 and 12 exist only on the INITIALIZED arm, so NO_EVENTS stays false
            // otherwise. Bits 38 and 37 then record which arm of the edit-enabled expression
            // applies.
            if((dirtyFlags & 0x1400L) != 0) {
                // read ViewModel.ScheduleCurrentState == ScheduleCalendarState.CALENDAR_NO_EVENTS
                viewModelStateIsCALENDAR_NO_EVENTS = (stateBindingStateGetValue) == (ScheduleCalendarState.CALENDAR_NO_EVENTS);
                if((dirtyFlags & 0x1000L) != 0) {
                    if(viewModelStateIsCALENDAR_NO_EVENTS) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }
            }
                // read ViewModel.ScheduleCurrentState == ScheduleCalendarState.CALENDAR_WITH_EVENTS
                stateBindingStateIsCALENDAR_WITH_EVENTS = ((dirtyFlags & 0x100000L) != 0) && (stateBindingStateGetValue) == (ScheduleCalendarState.CALENDAR_WITH_EVENTS);
                // Bit 29 means not INITIALIZING. A null calendar state then sets bit 24
                // (0x1000000), which enables the block that can show the initializing layout.
                // Example: with both LiveData values null, INITIALIZED and INITIALIZING are both
                // false, so bit 29 is set, the state is found null, and bit 24 follows.
                if((dirtyFlags & 0x20000000L) != 0) {
                    // read ViewModel.ScheduleCurrentState == null
                    stateBindingStateIsNull = (stateBindingStateGetValue) == null;
                    if(stateBindingStateIsNull) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                // read ViewModel.ScheduleCurrentState == ScheduleCalendarState.CALENDAR_ADD
                stateBindingStateIsCALENDAR_ADD = ((dirtyFlags & 0x4000000L) != 0) && (stateBindingStateGetValue) == (ScheduleCalendarState.CALENDAR_ADD);
        }

        boolean initializedAndNoEvents = false;
        int addVisibility = 0;
        int noEventsVisibility = 0;
        int withEventsVisibility = 0;
        // Each of these three visibilities requires INITIALIZED. For example, INITIALIZED with
        // CALENDAR_ADD gives addVisibility VISIBLE and the other two GONE; any other
        // initialization state hides all three.
        if ((dirtyFlags & 0x1a8L) != 0) {
            // read ViewModel.State == ScheduleInitializationState.INITIALIZED ? ViewModel.ScheduleCurrentState == ScheduleCalendarState.CALENDAR_NO_EVENTS : false
            initializedAndNoEvents = (viewModelStateIsINITIALIZED) ? (viewModelStateIsCALENDAR_NO_EVENTS) : (false);
            // read ViewModel.State == ScheduleInitializationState.INITIALIZED ? ViewModel.ScheduleCurrentState == ScheduleCalendarState.CALENDAR_WITH_EVENTS : false
            boolean initializedAndWithEvents = (viewModelStateIsINITIALIZED) ? (stateBindingStateIsCALENDAR_WITH_EVENTS) : (false);
            // read ViewModel.State == ScheduleInitializationState.INITIALIZED ? ViewModel.ScheduleCurrentState == ScheduleCalendarState.CALENDAR_ADD : false
            stateBindingStateIsCALENDAR_ADD = (viewModelStateIsINITIALIZED) ? (stateBindingStateIsCALENDAR_ADD) : (false);
            // Bit 31 (0x80000000) is set when the state is not initialized-with-no-events. It lets
            // a later block compute WITH_EVENTS for the false arm of the clickable expression.
            if(initializedAndNoEvents) {
                    dirtyFlags |= 0x100400000L;
            }
            else {
                    dirtyFlags |= 0x80200000L;
            }
            if(initializedAndWithEvents) {
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }
            if(stateBindingStateIsCALENDAR_ADD) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
            addVisibility = (stateBindingStateIsCALENDAR_ADD) ? (View.VISIBLE) : (View.GONE);
            noEventsVisibility = (initializedAndNoEvents) ? (View.VISIBLE) : (View.GONE);
            withEventsVisibility = (initializedAndWithEvents) ? (View.VISIBLE) : (View.GONE);
        }

        boolean showInitializing = false;
        // Bit 24 is only set when the state is not INITIALIZING and the calendar state is null.
        // The initializing layout is then wanted unless initialization failed, reading the live
        // value and falling back to the earlier snapshot.
        if (((dirtyFlags & 0x1000000L) != 0)) {
                if (stateBinding != null) {
                    // read stateBinding.initializationState
                    stateBindingInitializationState = stateBinding.getInitializationState();
                }
                updateLiveDataRegistration(3, stateBindingInitializationState);

                // read ViewModel.State != ScheduleInitializationState.INITIALIZATION_FAILED
                showInitializing = (stateBindingInitializationState != null ? stateBindingInitializationState.getValue() : stateBindingInitializationStateGetValue) != (ScheduleInitializationState.INITIALIZATION_FAILED);
        }
        // 0x2080000000 is bit 37 (not NO_EVENTS) and bit 31. This WITH_EVENTS read has no
        // INITIALIZED guard, so editCalendarClickable ends up true when the state is INITIALIZED
        // with CALENDAR_NO_EVENTS, or whenever the calendar state is CALENDAR_WITH_EVENTS.
        if (((dirtyFlags & 0x2080000000L) != 0)) {
                if (stateBinding != null) {
                    // read stateBinding.State
                    stateBindingState = stateBinding.getState();
                }
                updateLiveDataRegistration(5, stateBindingState);

                if (stateBindingState != null) {
                    // read stateBinding.State.getValue()
                    stateBindingStateGetValue = stateBindingState.getValue();
                }

                // read ViewModel.ScheduleCurrentState == ScheduleCalendarState.CALENDAR_WITH_EVENTS
                stateBindingStateIsCALENDAR_WITH_EVENTS = (stateBindingStateGetValue) == (ScheduleCalendarState.CALENDAR_WITH_EVENTS);
        }
        // Keeps the result of the bit-24 block only when bit 29 and a null calendar state both
        // hold; otherwise that result is dropped.
        if (((dirtyFlags & 0x20000000L) == 0) || !stateBindingStateIsNull) {
            showInitializing = false;
        }

        // read ViewModel.State == ScheduleInitializationState.INITIALIZED ? ViewModel.ScheduleCurrentState == ScheduleCalendarState.CALENDAR_NO_EVENTS : false ? true : ViewModel.ScheduleCurrentState == ScheduleCalendarState.CALENDAR_WITH_EVENTS
        boolean editCalendarClickable = ((dirtyFlags & 0x1a8L) != 0) ? ((initializedAndNoEvents) ? true : (stateBindingStateIsCALENDAR_WITH_EVENTS)) : false;
        // Unlike clickable, enabled is only computed on the INITIALIZED path (bit 12) and is
        // forced false below whenever the state is not INITIALIZED. It alone picks the enabled or
        // disabled edit drawable.
        boolean editCalendarEnabled = false;
        if (((dirtyFlags & 0x1000L) != 0)) {
                // read ViewModel.ScheduleCurrentState == ScheduleCalendarState.CALENDAR_NO_EVENTS ? true : ViewModel.ScheduleCurrentState == ScheduleCalendarState.CALENDAR_WITH_EVENTS
                editCalendarEnabled = (viewModelStateIsCALENDAR_NO_EVENTS) ? true : (stateBindingStateIsCALENDAR_WITH_EVENTS);
        }

        Drawable editCalendarDrawable = null;
        // The drawable is resolved through AppCompatResources with the image view's own context.
        // When this mask is clear the drawable stays null, but it is never applied then, because
        // the setter runs under the same mask.
        if (((dirtyFlags & 0x1a8L) != 0)) {
            if (!viewModelStateIsINITIALIZED) {
                editCalendarEnabled = false;
            }
            // INITIALIZING always shows the initializing layout, overriding whatever the bit-24
            // block decided.
            if (viewModelStateIsINITIALIZING) {
                showInitializing = true;
            }
            if(editCalendarEnabled) {
                    dirtyFlags |= 0x40000L;
            }
            else {
                    dirtyFlags |= 0x20000L;
            }
            if(showInitializing) {
                    dirtyFlags |= 0x10000000L;
            }
            else {
                    dirtyFlags |= 0x8000000L;
            }
            Context context = editCalendar.getContext();
            editCalendarDrawable = AppCompatResources.getDrawable(context, editCalendarEnabled ? R.drawable.schedule_calendar_edit_enabled : R.drawable.schedule_calendar_edit_disabled);
        }
        else {
            showInitializing = false;
        }

        boolean viewModelStateIsCALENDAR_LOADING = false;
        // Bit 27 (0x8000000) is set whenever showInitializing is false. The calendar state is then
        // checked for CALENDAR_LOADING, using the live value when the LiveData exists.
        if (((dirtyFlags & 0x8000000L) != 0)) {
                if (stateBinding != null) {
                    // read stateBinding.State
                    stateBindingState = stateBinding.getState();
                }
                updateLiveDataRegistration(5, stateBindingState);

                // read ViewModel.ScheduleCurrentState == ScheduleCalendarState.CALENDAR_LOADING
                viewModelStateIsCALENDAR_LOADING = (stateBindingState != null ? stateBindingState.getValue() : stateBindingStateGetValue) == (ScheduleCalendarState.CALENDAR_LOADING);
        }

        // The initializing layout is shown when showInitializing holds or the state is
        // CALENDAR_LOADING. Example: INITIALIZED with CALENDAR_LOADING leaves showInitializing
        // false, sets bit 27, finds LOADING, and shows the layout; INITIALIZED with CALENDAR_ADD
        // hides it.
        boolean initializingShown = true;
        int initializingVisibility = View.VISIBLE;
        if ((dirtyFlags & 0x1a8L) != 0) {
            if (!showInitializing) {
                initializingShown = viewModelStateIsCALENDAR_LOADING;
            }
            if(initializingShown) {
                    dirtyFlags |= 0x400000000L;
            }
            else {
                    dirtyFlags |= 0x200000000L;
            }
            if (!initializingShown) {
                initializingVisibility = View.GONE;
            }
        }

        // Views are only written under the same masks that computed their values, so the defaults,
        // such as the null drawable or zero visibilities, never reach the views.
        if ((dirtyFlags & 0x1a8L) != 0) {
            // api target 1

            ImageViewBindingAdapter.setImageDrawable(this.editCalendar, editCalendarDrawable);
            this.editCalendar.setClickable(editCalendarClickable);
            this.layoutAddCalendar.getRoot().setVisibility(addVisibility);
            this.layoutCalendarInitializing.getRoot().setVisibility(initializingVisibility);
            this.layoutCalendarNoEvents.getRoot().setVisibility(noEventsVisibility);
            this.layoutCalendarWithEvents.getRoot().setVisibility(withEventsVisibility);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // api target 1

            this.layoutCalendarError.getRoot().setVisibility(errorVisibility);
        }
        // Each include then runs its own pending bindings against its own dirty bits, after this
        // binding has set their root visibility.
        executeBindingsOn(layoutAddCalendar);
        executeBindingsOn(layoutCalendarNoEvents);
        executeBindingsOn(layoutCalendarWithEvents);
        executeBindingsOn(layoutCalendarInitializing);
        executeBindingsOn(layoutCalendarError);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
