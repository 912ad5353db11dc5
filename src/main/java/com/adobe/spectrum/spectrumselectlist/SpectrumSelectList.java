/*
 * A grid-based select list that attaches an adapter, acts as its own item-click listener and keeps
 * the selected position across adapters. setItems is the current path: it builds or refreshes a
 * SpectrumSelectListAdapter and sets mIsNew, so clicks go to SpectrumSelectListItemListener. The
 * deprecated setListItems overloads build the legacy GridView adapter from strings, optionally
 * with thumbnails, and send clicks to SpectrumSelectListListener. For those, disableItem supplies
 * a disabled-position map beforehand. Each click updates the stored position and the active
 * adapter before calling the listener.
 */
package com.adobe.spectrum.spectrumselectlist;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.adobe.spectrum.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpectrumSelectList extends android.widget.GridView implements AdapterView.OnItemClickListener {
    private Context mContext;
    private SpectrumSelectListItemListener mSpectrumSelectListItemListener;
    private List<String> mList = new ArrayList<>();
    private final List<SpectrumTrayItem> mItemList = new ArrayList<>();
    /**
     * Static and shared by every instance; setListItems hands it to the legacy adapter and may
     * reset it to SELECTLIST.
     */
    private static SpectrumSelectListVariant mSpectrumSelectListVariant = SpectrumSelectListVariant.SELECTLIST;
    /**
     * Static, so every SpectrumSelectList shares one selected position, and a list built later
     * starts with the previous selection unless setHidePreviousSelection(true) is used with
     * setItems.
     */
    private static int selectedPosition = -1;
    private GridView mSpectrumSelectList;
    private Drawable mSelector;
    private int[] mDisablePosition = new int[0];
    /**
     * Set by setItems; once true, onItemClick takes the new-adapter branch ahead of the disabled
     * and legacy ones.
     */
    private boolean mIsNew = false;
    private boolean mIsDisabled = false;
    private List<SpectrumSelectListItem> mSpectrumSelectListItem;
    private SpectrumSelectListAdapter spectrumSelectListAdapter;
    private boolean mHidePreviousSelection = false;

    public SpectrumSelectList(Context context) {
        super(context);
        mContext = context;
    }

    public SpectrumSelectList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpectrumSelectList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Deprecated
    public static void setVariant(SpectrumSelectListVariant spectrumTrayVariant) {
        mSpectrumSelectListVariant = spectrumTrayVariant;
    }

    @Deprecated
    public SpectrumSelectListVariant getVariant() {
        return mSpectrumSelectListVariant;
    }

    public void setListener(SpectrumSelectListItemListener listener) {
        mSpectrumSelectListItemListener = listener;
    }

    /**
     * The legacy adapter is updated only when it exists and the index is non-negative.
     * SpectrumSelectListAdapter picks up the stored value on the next setItems call, and neither
     * adapter redraws until notified.
     */
    public void setSelectedPosition(int index) {
        if (mSpectrumSelectList != null && index >= 0)
            mSpectrumSelectList.setSelectedPos(index);
        selectedPosition = index;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Map from position to disabled flag, one for each instance.
     */
    private final HashMap<Integer, Boolean> mDisabledPositions = new HashMap<>();

    /**
     * Fills the map for each position from 0 to total - 1. For example, total 4 and positions {1,
     * 3} give {0: false, 1: true, 2: false, 3: true}. Positions at or beyond total get no entry,
     * and nothing changes when more positions than total are passed. setListItems hands the map to
     * the adapter only if this ran first.
     */
    @Deprecated
    public void disableItem(int total, int[] disablePosition) {
        if (disablePosition.length <= total) {
            mIsDisabled = true;
            mDisablePosition = disablePosition;
            for (int i = 0; i < total; i++) {
                boolean isDisabled = false;
                for (int k : mDisablePosition) {
                    if (i == k) {
                        mDisabledPositions.put(i, true);
                        isDisabled = true;
                    }
                }

                if (!isDisabled) {
                    mDisabledPositions.put(i, false);
                }
            }
        }
    }

    @Deprecated
    public HashMap<Integer, Boolean> getDisablePosition() {
        return mDisabledPositions;
    }

    @Deprecated
    public void setListener(SpectrumSelectListListener listener) {
        mSpectrumSelectListListener = listener;
    }

    public void addItem(SpectrumSelectListItem item) {
        // spectrumSelectListAdapter is created in setItems, so that must run before addItem or
        // removeItem.
        spectrumSelectListAdapter.addItem(item);
    }

    public void removeItem(SpectrumSelectListItem item) {
        spectrumSelectListAdapter.removeItem(item);
    }

    @Deprecated
    public void setListItems(Context context, List<String> item) {
        try {
            // THUMBNAIL_SMALL is refused: the exception is caught below, a toast is shown, the
            // shared variant falls back to SELECTLIST and the activity is recreated, which needs
            // mContext to be an Activity.
            if (mSpectrumSelectListVariant == SpectrumSelectListVariant.THUMBNAIL_SMALL) {
                mContext = context;
                mList = item;
                throw new UnsupportedOperationException("Variant not supported");
            } else {
                mContext = context;
                mList = item;
                int[] attrs = {android.R.attr.drawable};
                TypedArray typedArray = mContext.obtainStyledAttributes(R.style.Selectlist_Selector, attrs);

                if (typedArray.getIndexCount() > 0) {
                    mSelector = typedArray.getDrawable(0);
                }
                typedArray.recycle();

                // Rows are appended to mItemList, which this method does not clear, so the adapter
                // receives every string passed so far.
                for (int i = 0; i < item.size(); i++) {
                    String s = item.get(i);
                    mItemList.add(new SpectrumTrayItem(s));
                }
                // State is pushed into the new adapter before it is attached and notified, so the
                // first draw already shows the selection and disabled rows.
                mSpectrumSelectList = new GridView(context, 0, mItemList);
                mSpectrumSelectList.setVariant(mSpectrumSelectListVariant);
                if (selectedPosition != -1) {
                    mSpectrumSelectList.setSelectedPos(selectedPosition);
                }
                if (mDisablePosition.length > 0) {
                    mSpectrumSelectList.setDisabledPosition(getDisablePosition());

                }
                setSelector(mSelector);
                setAdapter(mSpectrumSelectList);
                setOnItemClickListener(this);
                mSpectrumSelectList.notifyDataSetChanged();
            }
        } catch (UnsupportedOperationException exception) {
            Toast.makeText(mContext, "Please pass the drawable or select the other variant", Toast.LENGTH_LONG).show();
            mSpectrumSelectListVariant = SpectrumSelectListVariant.SELECTLIST;
            ((Activity) mContext).recreate();
        }
    }

    @Deprecated
    public void setListItems(Context context, List<String> item, List<Integer> thumbnail) {
        mContext = context;
        mList = item;
        try {
            // thumbnail needs at least as many entries as item, since each row reads the thumbnail
            // at its own index; a null list leads to the toast and activity recreate in the catch
            // below.
            if (thumbnail != null) {
                int[] attrs = {android.R.attr.drawable};
                TypedArray typedArray = context.obtainStyledAttributes(R.style.Selectlist_Selector, attrs);

                if (typedArray.getIndexCount() > 0) {
                    mSelector = typedArray.getDrawable(0);
                }
                typedArray.recycle();

                for (int i = 0; i < item.size(); i++) {
                    String s = item.get(i);
                    Integer t = thumbnail.get(i);
                    mItemList.add(new SpectrumTrayItem(s, t));
                }
                mSpectrumSelectList = new GridView(context, 0, mItemList);
                mSpectrumSelectList.setVariant(mSpectrumSelectListVariant);
                if (mDisablePosition.length > 0) {
                    mSpectrumSelectList.setDisabledPosition(getDisablePosition());
                }
                if (selectedPosition != -1) {
                    mSpectrumSelectList.setSelectedPos(selectedPosition);
                }

                setSelector(mSelector);
                setAdapter(mSpectrumSelectList);
                setOnItemClickListener(this);
                mSpectrumSelectList.notifyDataSetChanged();

            } else {
                throw new NullPointerException("Drawable is null");
            }
        } catch (NullPointerException exception) {
            Toast.makeText(mContext, "Please pass the drawable", Toast.LENGTH_LONG).show();
            ((Activity) mContext).recreate();
        }
    }

    public void setItems(Context context, List<SpectrumSelectListItem> item) {
        // mIsNew is set before the null check, so later clicks use the new-listener branch
        // whatever item is.
        mIsNew = true;
        mSpectrumSelectListItem = item;
        if (item != null) {
            int[] attrs = {android.R.attr.drawable};

            TypedArray typedArray = context.obtainStyledAttributes(R.style.Selectlist_Selector, attrs);
            if (typedArray.getIndexCount() > 0) {
                mSelector = typedArray.getDrawable(0);
            }
            typedArray.recycle();

            // The adapter is created once; later calls only replace the list it reads.
            if (spectrumSelectListAdapter == null) {
                spectrumSelectListAdapter = new SpectrumSelectListAdapter(context, 0, item);
            } else {
                spectrumSelectListAdapter.setItems(item);
            }
            // The shared selected position is restored onto the adapter unless hiding was
            // requested.
            if (!getHidePreviousSelection()) {
                if (selectedPosition != -1) {
                    spectrumSelectListAdapter.setSelectedPos(selectedPosition);
                }
            }
            setSelector(mSelector);
            setAdapter(spectrumSelectListAdapter);
            setOnItemClickListener(this);
            spectrumSelectListAdapter.notifyDataSetChanged();
        }
    }

    public void setHidePreviousSelection(boolean hidePreviousSelection) {
        mHidePreviousSelection = hidePreviousSelection;
        // Turning hiding on clears the adapter's selection to -1 without notifying it; turning it
        // off restores nothing until setItems runs again.
        if (mHidePreviousSelection) {
            if(spectrumSelectListAdapter != null ) {
                spectrumSelectListAdapter.setSelectedPos(-1);
            }
        }
    }

    public boolean getHidePreviousSelection() {
        return mHidePreviousSelection;
    }

    @Nullable
    public List<SpectrumSelectListItem> getItems () {
        return mSpectrumSelectListItem;
    }

    public SpectrumSelectListItemListener getListener() {
        return mSpectrumSelectListItemListener;
    }

    private SpectrumSelectListListener mSpectrumSelectListListener;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mIsNew) {
            selectedPosition = position;
            if (spectrumSelectListAdapter != null) {
                spectrumSelectListAdapter.setSelectedPos(position);
                spectrumSelectListAdapter.notifyDataSetChanged();
            }
            // The listener is called without a null check, so
            // setListener(SpectrumSelectListItemListener) must have been called first.
            mSpectrumSelectListItemListener.onItemSelect(parent, view, position, id);
        } else if (mIsDisabled) {
            // The shared position is recorded even for a disabled row, but the adapter and the
            // legacy listener are updated only for enabled ones.
            selectedPosition = position;
            // A position without a key in mDisabledPositions counts as enabled.
            if (!Boolean.TRUE.equals(mDisabledPositions.get(position))) {
                if (mSpectrumSelectList != null) {
                    mSpectrumSelectList.setSelectedPos(position);
                    mSpectrumSelectList.notifyDataSetChanged();
                }
                mSpectrumSelectListListener.onItemSelect(parent, view, position, id);
            }
        } else {
            // Legacy path without a disabled map: every click selects the row and calls the
            // deprecated listener.
            if (mSpectrumSelectList != null) {
                mSpectrumSelectList.setSelectedPos(position);
                mSpectrumSelectList.notifyDataSetChanged();
            }
            mSpectrumSelectListListener.onItemSelect(parent, view, position, id);
        }
    }
}
