/*
 * An ArrayAdapter for SpectrumSelectListItem rows that shows either a caller-supplied view or an
 * inflated text or thumbnail row. It then styles each row as disabled, selected or unselected.
 * Colors are read once from the BottomSheet_ListItem style in the constructor, and the selected
 * index is set from outside and compared on each getView. getCount, getView and isEnabled all read
 * mList, which setItems can replace.
 */
package com.adobe.spectrum.spectrumselectlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.spectrum.R;

import java.util.List;

public class SpectrumSelectListAdapter extends ArrayAdapter<SpectrumSelectListItem> {

    private List<SpectrumSelectListItem> mList;
    private final Context mContext;
    private ColorStateList mSelectedCsl;
    private ColorStateList mUnselectedCsl;
    private ColorStateList mSelectedIcon;
    private ColorStateList mDisabledText;
    /**
     * -1 selects nothing; SpectrumSelectList sets it on click and clears it when the previous
     * selection is hidden.
     */
    private int mSelectedPos = -1;

    public SpectrumSelectListAdapter(Context context, int resource, List<SpectrumSelectListItem> objects) {
        super(context, 0, objects);
        mContext = context;
        mList = objects;

        int[] attrs = {
                R.attr.spectrum_selectlist_icon_color,
                android.R.attr.textColorHighlight,
                android.R.attr.textColor,
                R.attr.spectrum_selectlist_text_color,
                R.attr.spectrum_selectlist_text_color_disabled
        };

        // Indices follow the attrs array: 0 is the icon tint, 1 is textColorHighlight for selected
        // text, 3 is the select-list text color for unselected text, and 4 is the disabled text
        // color.
        TypedArray typedArray = mContext.obtainStyledAttributes(R.style.BottomSheet_ListItem, attrs);

        if (typedArray.getIndexCount() > 0) {
            mSelectedIcon = typedArray.getColorStateList(0);
            mSelectedIcon = typedArray.getColorStateList(0);
            mSelectedCsl = typedArray.getColorStateList(1);
            mSelectedCsl = typedArray.getColorStateList(1);
            mUnselectedCsl = typedArray.getColorStateList(3);
            mUnselectedCsl = typedArray.getColorStateList(3);
            mDisabledText = typedArray.getColorStateList(4);
            mDisabledText = typedArray.getColorStateList(4);
        }
        typedArray.recycle();
    }

    public void setSelectedPos(int index) {
        mSelectedPos = index;
    }

    private int getSelectedPos() {
        return mSelectedPos;
    }

    public void setItems(List<SpectrumSelectListItem> objects) {
        // Only swaps the list reference; the caller must notify the adapter for rows to redraw.
        mList = objects;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final SpectrumSelectListItem item = mList.get(position);
        View thisView;

        // A fresh row is inflated on every call and convertView is not reused, while an item built
        // with a view is returned as that same view; an image value of -1, the item default, picks
        // the text-only layout.
        if (item.getView() == null) {
            if (item.getImageView() == -1) {
                thisView = LayoutInflater.from(mContext).inflate(R.layout.adobe_spectrum_selectlist_default, null);
            } else {
                thisView = LayoutInflater.from(mContext).inflate(R.layout.adobe_spectrum_selectlist_thumbnail_small, null);
                ImageView thumbnail = thisView.findViewById(R.id.imageList);
                thumbnail.setImageResource(item.getImageView());
            }
        } else {
            thisView = item.getView();
        }

        TextView textView = thisView.findViewById(R.id.title);
        boolean isDisabled = item.getDisabled();

        if (isDisabled) {
            setItemAsDisabled(thisView);
        } else {
            setItemSelection(position, thisView);
        }


        // Text is set only on inflated rows; custom views keep their own content.
        if (textView != null) {
            if (item.getView() == null) {
                textView.setText(item.getString());
            }
        }

        return thisView;
    }

    private void setItemAsDisabled(View thisView) {
        // The null checks let a custom view lack the title, thumbnail or checkmark; the thumbnail
        // is dimmed to image alpha 76 on the 0 to 255 scale.
        TextView textView = thisView.findViewById(R.id.title);
        ImageView thumbnail = thisView.findViewById(R.id.imageList);
        ImageView checkmark = thisView.findViewById(R.id.checkmark);
        if (textView != null) {
            textView.setTextColor(mDisabledText);
        }
        if (thumbnail != null) {
            thumbnail.setImageAlpha(76);
        }
        if (checkmark != null) {
            checkmark.setVisibility(View.GONE);
        }
    }

    private void setItemSelection(int position, View thisView) {
        TextView textView = thisView.findViewById(R.id.title);
        ImageView checkmark = thisView.findViewById(R.id.checkmark);
        // Example: with selected position 1 and item 1 having showCheckmark false, row 1 gets the
        // selected color but its checkmark stays hidden, while row 0 gets the unselected color.
        if (position == getSelectedPos()) {
            if (textView != null) {
                textView.setTextColor(mSelectedCsl);
            }
            if (checkmark != null) {
                if (mList.get(position).getShowCheckmark()) {
                    checkmark.setImageTintList(mSelectedIcon);
                    checkmark.setVisibility(View.VISIBLE);
                } else {
                    checkmark.setVisibility(View.GONE);
                }
            }
        } else {
            if (textView != null) {
                textView.setTextColor(mUnselectedCsl);
            }
            if (checkmark != null) {
                checkmark.setVisibility(View.GONE);
            }
        }
    }

    public void addItem(SpectrumSelectListItem item) {
        add(item);
    }


    public void removeItem(SpectrumSelectListItem item) {
        remove(item);
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled items return false, which the list uses to treat those rows as not clickable.
        final SpectrumSelectListItem item = mList.get(position);
        return (!item.getDisabled());
    }
}
