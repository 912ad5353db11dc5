/*
 * Provides a spinner whose closed view shows a placeholder until an entry is picked, with quiet or
 * standard styling, an error look and an open state exposed as drawable states. setList copies the
 * entries, appends the placeholder as the last item and builds the adapter that matches the quiet
 * flag, selecting that placeholder. Both adapters report one item fewer than they hold, so the
 * dropdown never lists the placeholder, and they draw the placeholder only when it is the selected
 * item. performClick sets the open state; regaining window focus after the popup closes clears it,
 * and both changes call refreshDrawableState so onCreateDrawableState can merge the custom states.
 */
package com.adobe.spectrum.spectrumdropdown;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.res.ResourcesCompat;

import com.adobe.spectrum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link androidx.appcompat.widget.AppCompatSpinner} that represents a Spectrum Dropdown component.
 */
public class SpectrumDropdown extends AppCompatSpinner {

    /**
     * Single-element state sets passed to mergeDrawableStates in onCreateDrawableState, so
     * selectors can style the open and error looks.
     */
    private static final int[] STATE_OPEN  = {R.attr.spectrum_dropdown_state_open};
    private static final int[] STATE_ERROR = {R.attr.spectrum_dropdown_state_error};

    ColorStateList mTextColor;
    /**
     * Besides the error drawable state, this picks the error placeholder layout in both adapters'
     * getView.
     */
    private boolean          mError;
    /**
     * True from performClick until performClosedEvent; drives STATE_OPEN.
     */
    private boolean          mOpenInitiated;
    /**
     * Read only in setList, so it decides which adapter a new list gets; it is set only in the
     * constructor.
     */
    private boolean          mIsQuiet;
    private ArrayAdapter     mAdapter;
    /**
     * Appended by setList as the last list item; it is the empty string when the attribute is
     * absent.
     */
    private CharSequence     mPlaceholder;
    private Drawable         chevronDrawable;
    private Typeface         mTextFont;
    private Typeface         mPlaceholderFont;
    /**
     * After setList, the last element is always the placeholder, and the current adapter holds
     * this same list object, so the adapters' mList and list lookups read it directly.
     */
    private List<CharSequence> mList;

    /**
     * Instantiates a new Spectrum dropdown.
     *
     * @param context the context
     * @see #SpectrumDropdown(Context, AttributeSet)
     */
    public SpectrumDropdown(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Spectrum dropdown.
     *
     * @param context the context
     * @param attrs   the attribute set
     * @see #SpectrumDropdown(Context, AttributeSet, int)
     */
    public SpectrumDropdown(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.defaultStyleDropdown);
    }

    /**
     * Instantiates a new Spectrum dropdown.
     *
     * @param context  the context
     * @param attrs    the attribute set
     * @param defStyle the default style resource
     */
    public SpectrumDropdown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The default style attribute is passed through and no fallback style resource is given;
        // the array is recycled in the finally block even if reading fails.
        final TypedArray array =
                context.obtainStyledAttributes(attrs, R.styleable.SpectrumDropdown, defStyle, 0);
        try {
            mIsQuiet = array.getBoolean(R.styleable.SpectrumDropdown_spectrum_dropdown_quiet, false);

            if (array.hasValue(R.styleable.SpectrumDropdown_spectrum_dropdown_placeholder)) {
                mPlaceholder =
                        array.getString(R.styleable.SpectrumDropdown_spectrum_dropdown_placeholder);
            } else {
                mPlaceholder = "";
            }

            // Entries are read before the error flag because setError edits mList in place and
            // rebuilds the adapter from it.
            if (array.hasValue(R.styleable.SpectrumDropdown_android_entries)) {
                // The entries are copied into a list; setList copies it again and appends the
                // placeholder to its copy.
                setList(asList(array.getTextArray(R.styleable.SpectrumDropdown_android_entries)));
            }

            if (array.hasValue(R.styleable.SpectrumDropdown_android_enabled)) {
                setEnabled(array.getBoolean(R.styleable.SpectrumDropdown_android_enabled, true));
            }

            // setError is called only for true; since mError starts false, the call passes its
            // change check and rebuilds the adapter with the error placeholder.
            if (array.getBoolean(R.styleable.SpectrumDropdown_spectrum_dropdown_error, false)) {
                setError(true);
            }

            // Fonts are assigned after setList, but the adapters read mTextFont and
            // mPlaceholderFont when rows are drawn, so the values read here still reach every row.
            if (array.hasValue(R.styleable.SpectrumDropdown_android_fontFamily)) {
                mTextFont =
                        ResourcesCompat.getFont(context, array.getResourceId(R.styleable.SpectrumDropdown_android_fontFamily, -1));
            }

            if (array.hasValue(R.styleable.SpectrumDropdown_spectrum_dropdown_placeholder_font)) {
                mPlaceholderFont =
                        ResourcesCompat.getFont(context, array.getResourceId(R.styleable.SpectrumDropdown_spectrum_dropdown_placeholder_font, -1));
            }

            // Only QuietAdapter draws this chevron; StandardAdapter uses its own chevron drawable
            // resource.
            if (array.hasValue(R.styleable.SpectrumDropdown_android_drawableRight)) {
                chevronDrawable = array.getDrawable(R.styleable.SpectrumDropdown_android_drawableRight);
            }

        } finally {
            // Returns the TypedArray to the framework; it must not be read after this.
            array.recycle();
        }
    }

    /**
     * Returns the sequences as a new ArrayList.
     */
    private List<CharSequence> asList(CharSequence[] sequences) {
        List<CharSequence> list = new ArrayList<>();
        // Copies element by element into a growable list, so the result can take the placeholder
        // and later removals.
        for (int i = 0; i < sequences.length; i++) {
            list.add(sequences[i]);
        }
        return list;
    }

    /**
     * Sets whether or not the SpectrumDropdown is in an error state.
     *
     * @param error indicates the error state of the SpectrumDropdown.
     */
    public void setError(boolean error) {
        // Acts only on a real change, so repeating the current value neither rebuilds the adapter
        // nor drops the placeholder twice.
        if (mError != error) {
            mError = error;
            // Drop the trailing placeholder; setList appends it again
            mList.remove(mList.size() - 1);
            // A new adapter is built so getView sees the new mError when choosing the placeholder
            // layout; setList also reselects the placeholder, so toggling the error clears any
            // chosen entry.
            setList(mList);
            // Makes onCreateDrawableState run again so STATE_ERROR is added or removed.
            refreshDrawableState();
        }
    }

    /**
     * Returns whether or not the SpectrumDropdown is in an error state.
     */
    public boolean getError() {
        return mError;
    }

    /**
     * Sets the dropdown list options.
     *
     * @param list indicates the list options for the SpectrumDropdown.
     */
    public void setList(List<CharSequence> list) {
        // The list passed in is copied and the placeholder is appended to the copy, so a caller's
        // list, fixed-size or not, is left as it was.
        mList = new ArrayList<>();
        if (list != null) {
            mList.addAll(list);
        }
        // Appended after the caller's items so its index equals the adapters' reported count.
        mList.add(mPlaceholder);
        if (mIsQuiet) {
            mAdapter = new QuietAdapter(getContext(), mList);
        } else {
            mAdapter = new StandardAdapter(getContext(), mList);
        }
        setAdapter(mAdapter);
        // The adapter count leaves out the placeholder, so this selects it: for entries A, B, C
        // the list is A, B, C, placeholder, getCount returns 3 and index 3 is the placeholder.
        setSelection(mAdapter.getCount());
    }

    /**
     * Returns the list of items of the SpectrumDropdown.
     *
     * @return the SpectrumDropdown list items.
     */
    public List<CharSequence> getList() {
        // The trailing placeholder element is left out, so the list can be passed back to setList.
        return mList == null ? null : new ArrayList<>(mList.subList(0, mList.size() - 1));
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are requested so both custom states fit; mergeDrawableStates writes into
        // spare room in the array and does not grow it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

        if (mOpenInitiated) {
            mergeDrawableStates(drawableState, STATE_OPEN);
        }

        if (mError) {
            mergeDrawableStates(drawableState, STATE_ERROR);
        }

        return drawableState;
    }

    @Override
    public boolean performClick() {
        // The open state is set before super opens the popup so the view already draws as open.
        mOpenInitiated = true;
        refreshDrawableState();

        return super.performClick();
    }

    /**
     * Executes the closed state event, clearing the open state of the dropdown.
     */
    public void performClosedEvent() {
        mOpenInitiated = false;
        refreshDrawableState();
    }

    /**
     * Returns whether or not the SpectrumDropdown was opened.
     *
     * @return {@code true} if the dropdown was opened, {@code false} otherwise.
     */
    public boolean hasBeenOpened() {
        return mOpenInitiated;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // While the popup shows, this window loses focus; getting it back after the popup is
        // dismissed means the dropdown has closed.
        if (hasBeenOpened() && hasWindowFocus) {
            performClosedEvent();
        }
    }

    /**
     * Standard styling: the closed view shows the selected entry with a chevron drawn as its check
     * mark, and the dropdown marks the selected row with a check mark.
     */
    class StandardAdapter extends ArrayAdapter<CharSequence> {

        private LayoutInflater layoutInflater;
        /**
         * Reassigned on every getCustom call to the holder of the row being bound; it is not tied
         * to one row.
         */
        private ViewHolder     holder;

        StandardAdapter(Context context, List<CharSequence> list) {
            super(context, R.layout.adobe_spectrum_dropdown_standard_row_layout, R.id.checkedTextView, list);
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // The trailing placeholder item is not counted
        @Override
        public int getCount() {
            int count = super.getCount();
            // Worked case: A, B, C plus placeholder makes 4 items and reports 3; an empty adapter
            // stays 0 instead of going to -1.
            return count > 0 ? count - 1 : count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Equal to the reported count only when the placeholder is selected, because the
            // dropdown list never asks for that position.
            if (position == getCount()) {
                View view;
                if (mError) {
                    // The placeholder view is inflated fresh each time and never taken from
                    // convertView, so it carries no ViewHolder tag.
                    view = layoutInflater.inflate(
                            R.layout.adobe_spectrum_dropdown_standard_error_placeholder_layout, parent, false);
                } else {
                    view = layoutInflater.inflate(
                            R.layout.adobe_spectrum_dropdown_standard_placeholder_layout, parent, false);
                }
                CheckedTextView placeholderText = (CheckedTextView) view.findViewById(R.id.checkedTextView);
                // Index getCount() is the last element, which is the placeholder.
                placeholderText.setText(mList.get(getCount()));
                placeholderText.setTextAppearance(getContext(), R.style.SpectrumDropdown_CheckedTextView_Placeholder);
                placeholderText.setTextAppearance(getContext(), R.style.SpectrumDropdown_CheckedTextView_Placeholder);
                placeholderText.setTypeface(mPlaceholderFont);
                return view;
            }
            return getCustom(position, convertView, parent, false);
        }

        /**
         * Shared by the closed view and the dropdown rows; isDropDown picks the row layout and how
         * the selected item is marked.
         */
        private View getCustom(int position, View convertView, ViewGroup parent, boolean isDropDown) {
            // A new view gets a ViewHolder stored as its tag; a recycled view reuses its tag so
            // findViewById runs once per view.
            if (convertView == null) {
                if (isDropDown) {
                    convertView = layoutInflater.inflate(
                            R.layout.adobe_spectrum_dropdown_select_list_layout, parent, false);
                } else {
                    convertView = layoutInflater.inflate(
                            R.layout.adobe_spectrum_dropdown_standard_row_layout, parent, false);
                }
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.checkedTextView.setText(mList.get(position));
            // Cleared first so a recycled row that was checked does not stay checked; only the
            // selected dropdown row sets it again.
            holder.checkedTextView.setChecked(false);
            // Selection is compared against the adapter position, so exactly the chosen entry gets
            // the selected look.
            if (position == getSelectedItemPosition()) {
                if (isDropDown) {
                    holder.checkedTextView.setCheckMarkDrawable(getResources().getDrawable(R.drawable.adobe_spectrum_dropdown_checkmark));
                    holder.checkedTextView.setChecked(true);
                } else {
                    // In the closed view the chevron is drawn through the check-mark drawable slot
                    // instead of a compound drawable.
                    holder.checkedTextView.setCheckMarkDrawable(getResources().getDrawable(R.drawable.adobe_spectrum_chevron_down));
                }
                holder.checkedTextView.setTextAppearance(getContext(), R.style.SpectrumDropdown_CheckedTextView);
                holder.checkedTextView.setTextAppearance(getContext(), R.style.SpectrumDropdown_CheckedTextView);
                holder.checkedTextView.setTypeface(mTextFont);
            } else {
                // A recycled view may still show the selected row's check mark and text style;
                // the row layout's defaults are put back.
                holder.checkedTextView.setCheckMarkDrawable(null);
                holder.checkedTextView.setTextAppearance(getContext(), android.R.style.TextAppearance_Material);
                holder.checkedTextView.setTypeface(mTextFont);
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustom(position, convertView, parent, true);
        }
    }

    /**
     * Quiet styling: the closed view shows the selected entry with chevronDrawable as a right
     * compound drawable, and the dropdown marks the selected row with a check mark.
     */
    class QuietAdapter extends ArrayAdapter<CharSequence> {
        private List<CharSequence> list;
        private LayoutInflater layoutInflater;
        private Resources      resources;
        private ViewHolder     holder;
        private int drawablePadding;

        QuietAdapter(Context context, List<CharSequence> list) {
            super(context, R.layout.adobe_spectrum_dropdown_standard_row_layout, R.id.checkedTextView, list);
            // This is the same list object as mList, so edits made by setError are seen here.
            this.list = list;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            resources = getResources();
            // getDimension returns pixels; the cast drops the fraction before it is used as
            // compound-drawable padding.
            drawablePadding = (int) resources.getDimension(R.dimen.spectrum_dropdown_default_dimensions_icon_margin_left);
        }

        // The trailing placeholder item is not counted
        @Override
        public int getCount() {
            int count = super.getCount();
            return count > 0 ? count - 1 : count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == getCount()) {
                View view;
                CheckedTextView placeholderTextView;
                // For the error placeholder only the text and typeface are set here; its
                // appearance comes from the error layout.
                if (mError) {
                    view = layoutInflater.inflate(
                            R.layout.adobe_spectrum_dropdown_quiet_error_placeholder_layout, parent, false);
                    placeholderTextView = (CheckedTextView) view.findViewById(R.id.checkedTextView);
                    placeholderTextView.setText(list.get(getCount()));
                } else {
                    view = layoutInflater.inflate(
                            R.layout.adobe_spectrum_dropdown_quiet_placeholder_layout, parent, false);
                    placeholderTextView = (CheckedTextView) view.findViewById(R.id.checkedTextView);
                    placeholderTextView.setText(list.get(getCount()));
                    placeholderTextView.setTextAppearance(getContext(), R.style.SpectrumDropdown_CheckedTextView_Placeholder);
                    placeholderTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, chevronDrawable, null);
                    placeholderTextView.setCompoundDrawablePadding(drawablePadding);
                }
                placeholderTextView.setTypeface(mPlaceholderFont);
                return view;
            }
            // The closed view always binds the selected entry, whatever position the spinner
            // passes in.
            return getDropDownViewUtil(getSelectedItemPosition(), convertView, parent, false);
        }

        /**
         * Shared by the closed view and the dropdown rows; isDropDown picks the quiet row layout
         * and how the selected item is marked.
         */
        private View getDropDownViewUtil(int position, View convertView, ViewGroup parent, boolean isDropDown) {
            if (convertView == null) {
                if (isDropDown) {
                    convertView = layoutInflater.inflate(
                            R.layout.adobe_spectrum_dropdown_quiet_select_list_layout, parent, false);
                } else {
                    convertView = layoutInflater.inflate(
                            R.layout.adobe_spectrum_dropdown_quiet_row_layout, parent, false);
                }
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text is set for every row before the selected or unselected styling below.
            holder.checkedTextView.setText(list.get(position));
            if (position == getSelectedItemPosition()) {
                if (isDropDown) {
                    holder.checkedTextView.setCheckMarkDrawable(getResources().getDrawable(R.drawable.adobe_spectrum_dropdown_checkmark));
                } else {
                    // In the closed view the chevron goes to the right of the text; the padding
                    // set next spaces it from the text.
                    holder.checkedTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, chevronDrawable, null);
                }
                holder.checkedTextView.setCompoundDrawablePadding(drawablePadding);
                holder.checkedTextView.setTextAppearance(getContext(), R.style.SpectrumDropdown_CheckedTextView);
                holder.checkedTextView.setTypeface(mTextFont);
            } else {
                // A recycled view may still show the selected row's check mark, padding and text
                // style; the row layout's defaults are put back.
                holder.checkedTextView.setCheckMarkDrawable(null);
                // Zero padding matches the unselected rows, which carry no compound drawable from
                // this branch.
                holder.checkedTextView.setCompoundDrawablePadding(0);
                holder.checkedTextView.setTextAppearance(getContext(), android.R.style.TextAppearance_Material);
                holder.checkedTextView.setTypeface(mTextFont);
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown rows use their own position, unlike getView, so each entry shows its own
            // text.
            return getDropDownViewUtil(position, convertView, parent, true);
        }
    }

    /**
     * Caches the row's CheckedTextView so recycled views skip the lookup; both adapters store it
     * as the view tag.
     */
    class ViewHolder {

        CheckedTextView checkedTextView;

        ViewHolder(View view) {
            checkedTextView = (CheckedTextView) view.findViewById(R.id.checkedTextView);
            // mTextFont is applied when the holder is made, and the adapters apply it again each
            // time they bind a row.
            checkedTextView.setTypeface(mTextFont);
        }
    }
}
