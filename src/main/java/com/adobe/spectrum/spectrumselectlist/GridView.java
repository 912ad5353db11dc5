/*
 * A deprecated list adapter that renders SpectrumTrayItem rows as text-only or thumbnail rows. It
 * marks one selected row with a tinted checkmark and highlight color, and grays out rows flagged
 * in a disabled-position map. SpectrumSelectList builds it in setListItems and pushes the variant,
 * selected position and disabled map through the setters before attaching it. getView and
 * isEnabled read that state on each call. The variant and one copy of the map reference are static
 * and shared by all instances; rendering uses the per-instance copy.
 */
package com.adobe.spectrum.spectrumselectlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.spectrum.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class GridView extends ArrayAdapter<SpectrumTrayItem> {

    /**
     * Static, so it holds whichever map the last setDisabledPosition call on any instance passed.
     */
    public static HashMap<Integer, Boolean> mDisabledPos;
    private ColorStateList mSelectedCsl;
    /**
     * Shared by every instance, so setVariant on any adapter changes the layout chosen for rows
     * inflated afterwards by all of them.
     */
    public static SpectrumSelectListVariant mSpectrumSelectListVariant = SpectrumSelectListVariant.SELECTLIST;
    private ColorStateList mSelectedIcon;
    private Context mContext;
    private List<SpectrumTrayItem> mList;
    private List<Integer> mItemList = new ArrayList<>();
    private int mCheckResId;
    private ColorStateList mCslUnselected;
    private ColorStateList mDisabledText;
    /**
     * -1 means no row is selected; getView compares each position against it.
     */
    private int selectedPosition = -1;
    private boolean isDisabledSet = false;
    private HashMap<Integer, Boolean> mOwnDisabledPos;

    public GridView(Context context, int resource, List<SpectrumTrayItem> objects) {
        super(context, 0, objects);
        mContext = context;
        mList = objects;
        int[] attrs = new int[]{
                android.R.attr.textColorHighlight,
                android.R.attr.textColor,
                R.attr.spectrum_selectlist_text_color,
                R.attr.spectrum_selectlist_icon_color,
                R.attr.spectrum_selectlist_text_color_disabled
        };

        // Indices follow the attrs array: 0 is textColorHighlight for selected text, 2 is the
        // select-list text color for unselected rows, and 4 is the disabled text color; the icon
        // tint is read in getView instead.
        TypedArray a = getContext().obtainStyledAttributes(R.style.BottomSheet_ListItem, attrs);
        if (a.getIndexCount() > 0) {
            mSelectedCsl = a.getColorStateList(0);
            mSelectedCsl = a.getColorStateList(0);
            mCslUnselected = a.getColorStateList(2);
            mCslUnselected = a.getColorStateList(2);
            mDisabledText = a.getColorStateList(4);
            mDisabledText = a.getColorStateList(4);
        }
        a.recycle();

    }

    /**
     * Only stores the index; rows change only after the caller calls notifyDataSetChanged, as
     * SpectrumSelectList does on click.
     */
    public void setSelectedPos(int idx) {
        selectedPosition = idx;
    }

    public int getSelectedPos() {
        return selectedPosition;
    }

    public static void setVariant(SpectrumSelectListVariant spectrumSelectListVariant) {
        mSpectrumSelectListVariant = spectrumSelectListVariant;
    }

    /**
     * Both fields receive the same map object, so later changes to the caller's map show up in
     * getView and isEnabled from now on.
     */
    public void setDisabledPosition(HashMap<Integer, Boolean> disabledPositions) {
        mDisabledPos = disabledPositions;
        mOwnDisabledPos = disabledPositions;
        isDisabledSet = true;
    }

    public static HashMap<Integer, Boolean> getDisabledPosition() {
        return mDisabledPos;
    }

    public SpectrumSelectListVariant getVariant() {
        return mSpectrumSelectListVariant;
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View convertView, @NonNull ViewGroup parent) {
        final SpectrumTrayItem item = mList.get(i);
        int[] attrs = new int[]{
                R.attr.spectrum_selectlist_icon_color,
        };

        // The checkmark tint is re-read from the BottomSheet_ListItem style on every getView call.
        TypedArray a = getContext().obtainStyledAttributes(R.style.BottomSheet_ListItem, attrs);
        if (a.getIndexCount() > 0) {
            mSelectedIcon = a.getColorStateList(0);
        }

        // Layout is chosen only when a new row is inflated; a recycled convertView keeps the
        // layout it was inflated with.
        if (convertView == null) {
            if (getVariant() == SpectrumSelectListVariant.SELECTLIST) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adobe_spectrum_selectlist_default, null);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adobe_spectrum_selectlist_thumbnail_small, null);
            }
            // The inflated background is kept in the tag so that a row shown disabled, whose
            // background is cleared to color 0, can get it back when reused for an enabled
            // position.
            convertView.setTag(convertView.getBackground());
        }
        // Alpha is reset to opaque because a recycled row may have been dimmed as disabled.
        if (getVariant() != SpectrumSelectListVariant.SELECTLIST) {
            ImageView thumbnail = convertView.findViewById(R.id.imageList);
            thumbnail.setImageResource(item.getImageView());
            thumbnail.setAlpha(255);
        }

        ImageView checkmark = (ImageView) convertView.findViewById(R.id.checkmark);
        TextView textView = convertView.findViewById(R.id.title);

        // Once a map is set, a position without a key in it counts as enabled.
        if (isDisabledSet) {

            if (!Boolean.TRUE.equals(mOwnDisabledPos.get(i))) {
                convertView.setBackground((Drawable) convertView.getTag());
                if (i == getSelectedPos()) {
                    checkmark.setImageTintList(mSelectedIcon);
                    textView.setTextColor(mSelectedCsl);
                    checkmark.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(mCslUnselected);
                    checkmark.setVisibility(View.GONE);
                }
            } else {
                // Disabled rows get a transparent background, no checkmark and the disabled text
                // color; thumbnails drop to alpha 76 on the 0 to 255 scale.
                convertView.setBackgroundColor(0);
                checkmark.setVisibility(View.GONE);
                textView.setTextColor(mDisabledText);
                if (getVariant() == SpectrumSelectListVariant.THUMBNAIL_SMALL) {
                    ImageView thumbnail = convertView.findViewById(R.id.imageList);
                    thumbnail.setImageResource(item.getImageView());
                    thumbnail.setAlpha(76);

                }
            }
        } else {
            // Example: with selectedPosition 2, row 2 gets the highlight color and a visible
            // tinted checkmark, while rows 0 and 1 get the unselected color and a hidden
            // checkmark.
            if (i == getSelectedPos()) {
                checkmark.setImageTintList(mSelectedIcon);
                textView.setTextColor(mSelectedCsl);
                checkmark.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(mCslUnselected);
                checkmark.setVisibility(View.GONE);
            }
        }
        textView.setText(item.get());

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Example: with map {1: true, 2: false}, position 1 returns false and is not clickable,
        // while 2 and any position missing from the map return true; without a map every position
        // is enabled.
        if (isDisabledSet) {
            if (Boolean.TRUE.equals(mOwnDisabledPos.get(position))) {
                return false;
            }
        }
        return true;
    }
}
