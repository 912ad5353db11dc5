package com.adobe.connect.android.mobile.view.meeting.fragment.setting.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.connect.android.mobile.R;
import com.adobe.connect.android.mobile.util.captions.CaptionColorCodes;

import java.util.List;

/**
 * Adapter for the RecyclerView to display a list of caption color codes.
 */
public class CaptionStyleAdapter extends RecyclerView.Adapter<CaptionStyleAdapter.CaptionColorViewHolder> {

    private final Context context;
    private final List<CaptionColorCodes> colorCodesList;
    /**
     * Final, so the tick never moves after construction; showing a different selection needs a new
     * adapter instance.
     */
    private final int selectedIndex;
    private final OnColorSelectedListener onColorSelectedListener;

    /**
     * Constructor for the CaptionStyleAdapter.
     *
     * @param context             The context used to access resources and inflate views.
     * @param colorCodesList      The list of CaptionColorCodes to be displayed in the RecyclerView.
     * @param selectedIndex       The index of the initially selected color code.
     * @param onColorSelectedListener The listener that will be notified when a color code is selected.
     */
    public CaptionStyleAdapter(Context context, List<CaptionColorCodes> colorCodesList,
                               int selectedIndex, OnColorSelectedListener onColorSelectedListener) {
        this.context = context;
        // The list is held by reference, so a caller's later changes show only after the adapter
        // is notified.
        this.colorCodesList = colorCodesList;
        this.onColorSelectedListener = onColorSelectedListener;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Create a new ViewHolder by inflating the layout for each item in the RecyclerView.
     *
     * @param parent   The ViewGroup that will contain the new ViewHolder's view.
     * @param viewType The view type of the new ViewHolder.
     * @return A new ViewHolder for the item type.
     */
    @NonNull
    @Override
    public CaptionColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.caption_item_text_size, parent, false);
        return new CaptionColorViewHolder(view);
    }

    /**
     * Bind data to the ViewHolder for a given position.
     *
     * @param holder   The ViewHolder to bind data to.
     * @param position The position of the item within the data set.
     */
    @Override
    public void onBindViewHolder(@NonNull CaptionColorViewHolder holder, int position) {
        // Position must lie within the list's range, or get() throws.
        holder.bind(colorCodesList.get(position), position);
    }

    /**
     * Get the total number of items in the RecyclerView data set.
     *
     * @return The total number of items in the data set.
     */
    @Override
    public int getItemCount() {
        return colorCodesList.size();
    }

    /**
     * Interface to define the listener for when a color code is selected.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(CaptionColorCodes colorCode, int position);
    }

    /**
     * ViewHolder class to represent each item in the RecyclerView.
     */
    public class CaptionColorViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        private final ImageView imageView;

        /**
         * Constructor for the CaptionColorViewHolder.
         *
         * @param itemView The view representing an individual item in the RecyclerView.
         */
        public CaptionColorViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text_size);
            imageView = itemView.findViewById(R.id.caption_item_tick_view);
        }

        /**
         * Bind data for a color code to the ViewHolder and set up click listener.
         *
         * @param colorCode The color code data to bind.
         * @param position  The position of the item within the data set.
         */
        public void bind(final CaptionColorCodes colorCode, final int position) {
            textView.setText(itemView.getContext().getString(colorCode.getDisplayAbbreviatedTextResource()));
            // Colors come from resource IDs in the color code and are resolved through the
            // adapter's context.
            textView.setTextColor(context.getResources().getColor(colorCode.getTextColor()));
            textView.setBackgroundColor(context.getResources().getColor(colorCode.getBackgroundColor()));

            // Both branches set visibility because recycled holders keep the previous row's tick
            // state. An index outside the list's range leaves every row without a tick.
            if (position == selectedIndex) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // The position is captured at bind time. The listener is called without a null check,
            // so a non-null listener must be supplied.
            itemView.setOnClickListener(view -> onColorSelectedListener.
                    onColorSelected(colorCode, position));
        }
    }
}
