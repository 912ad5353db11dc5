/*
 * Shows per-stream timing and packet statistics in a RecyclerView, with one row layout for
 * subscribed streams and another for published ones. setData replaces the adapter's list of
 * LatencyInfo entries and refreshes every row. getItemViewType then maps each entry's
 * isPublishedStream flag to an enum ordinal, onCreateViewHolder inflates the layout for that
 * ordinal, and DevInfoViewHolder.bind fills that layout's TextViews. bind repeats the
 * isPublishedStream test, so the ids it looks up belong to the layout inflated for that entry's
 * type. Subscribed audio entries also show jitter buffer, sample drop and playback rate rows,
 * which are hidden for video.
 */
package com.adobe.connect.android.mobile.view.devconsole.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.adobe.connect.android.mobile.R
import com.adobe.connect.common.constants.MediaType
import com.adobe.connect.common.devconsole.LatencyInfo

import java.text.DecimalFormat

class DevInfoAdapter : RecyclerView.Adapter<DevInfoAdapter.DevInfoViewHolder>() {

    /**
     * The adapter's own list of entries. Only setData changes it, and each position handed to the
     * RecyclerView callbacks indexes into it.
     */
    private val list: MutableList<LatencyInfo> = mutableListOf()

    /**
     * Clears and refills the list instead of keeping the caller's list, so later changes to
     * listOfStreamInfo don't alter the rows. An empty input leaves no rows. notifyDataSetChanged
     * then rebinds every visible row, because no per-item change is computed.
     */
    fun setData(listOfStreamInfo: List<LatencyInfo>) {
        list.clear()
        list.addAll(listOfStreamInfo)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevInfoViewHolder {
        // viewType is an ordinal from getItemViewType. 0 (SUBSCRIBED_STREAM) inflates the
        // subscribed layout, and any other value, here 1 (PUBLISHED_STREAM), inflates the
        // published one. attachToRoot is false because the RecyclerView adds the view itself.
        return if (viewType == ViewTypes.SUBSCRIBED_STREAM.ordinal) DevInfoViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dev_console_sub_stream_item, parent, false)
        ) else
            DevInfoViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.dev_console_pub_stream_item, parent, false)
            )
    }

    /**
     * Binds the entry at position. The holder passed in was created for that entry's view type, so
     * bind's branch matches its layout.
     */
    override fun onBindViewHolder(holder: DevInfoViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Maps isPublishedStream to an ordinal: false gives 0 and true gives 1. The RecyclerView
     * reuses holders only among rows with the same view type, so a subscribed layout is never
     * rebound to a published entry.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!list[position].isPublishedStream) ViewTypes.SUBSCRIBED_STREAM.ordinal else ViewTypes.PUBLISHED_STREAM.ordinal
    }

    /**
     * ViewTypes for Sub / Pub streams
     */
    private enum class ViewTypes {
        /**
         * Only the ordinals of these constants are used, as the int view types 0 and 1.
         */
        SUBSCRIBED_STREAM, PUBLISHED_STREAM
    }

    /**
     * Holds one row view and writes an entry's statistics into it. The ids are looked up again on
     * every bind rather than cached in fields.
     */
    class DevInfoViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Taken once from the row view and used for getString, which fills the placeholders of
         * each string resource with the arguments that follow the id.
         */
        val context: Context = view.context
        fun bind(item: LatencyInfo) {
            // Always shows two digits after the point: 3.14159 becomes "3.14" and 0.5 becomes
            // "0.50". It is applied to the timing and interval values, while counts are passed
            // unformatted.
            val decimalFormat = DecimalFormat("0.00")

            // Subscribed entry. Every id in this branch is one of the subscribed layout's sub_ or
            // dev_ ids, and the else branch writes the pub_ ids.
            if (!item.isPublishedStream) {
                // The name and user rows use the same string resources as the published branch,
                // with different view ids.
                view.findViewById<TextView>(R.id.sub_stream_name).text =
                    context.getString(R.string.dev_stream_text, item.streamName)
                view.findViewById<TextView>(R.id.sub_stream_user).text =
                    context.getString(R.string.dev_user_name_text, item.userName)
                // The first group writes the avg-prefixed fields. The in_last_30s rows below write
                // the matching fields without the prefix, for example avgNetwork here and network
                // further down.
                view.findViewById<TextView>(R.id.sub_stream_network_delay).text =
                    context.getString(
                        R.string.dev_network_delay_text,
                        decimalFormat.format(item.avgNetwork)
                    )
                // This row and the other enqueue-in-buffer rows build their text with a Kotlin
                // string template instead of a string resource.
                view.findViewById<TextView>(R.id.sub_stream_enqueue_to_buffer_time).text =
                    "Enqueued to buffer time: ${decimalFormat.format(item.avgEnqueuingInBuffer)}"
                view.findViewById<TextView>(R.id.sub_stream_decoding_latency).text =
                    context.getString(
                        R.string.dev_decoder_delay_text,
                        decimalFormat.format(item.avgDecoding)
                    )
                view.findViewById<TextView>(R.id.sub_stream_enqueuing_latency).text =
                    context.getString(
                        R.string.dev_enqueuing_delay_text,
                        decimalFormat.format(item.avgEnqueuing)
                    )
                view.findViewById<TextView>(R.id.sub_stream_playing_latency).text =
                    context.getString(
                        R.string.dev_play_delay_text,
                        decimalFormat.format(item.avgPlaying)
                    )
                // Rows labelled in_last_30s show the non-avg fields, here network for the
                // avgNetwork row above. The same two-decimal format applies to both.
                view.findViewById<TextView>(R.id.sub_stream_network_delay_in_last_30s).text =
                    context.getString(
                        R.string.dev_network_delay_text_in_last_30s,
                        decimalFormat.format(item.network)
                    )
                view.findViewById<TextView>(R.id.sub_stream_enqueue_to_buffer_time_in_last_30s).text =
                    "Enqueued to buffer time in last 30: ${decimalFormat.format(item.enqueuingInBuffer)}"
                view.findViewById<TextView>(R.id.sub_stream_decoding_latency_in_last_30s).text =
                    context.getString(
                        R.string.dev_decoder_delay_text_in_last_30s,
                        decimalFormat.format(item.decoding)
                    )
                view.findViewById<TextView>(R.id.sub_stream_enqueuing_latency_in_last_30s).text =
                    context.getString(
                        R.string.dev_enqueuing_delay_text_in_last_30s,
                        decimalFormat.format(item.enqueuing)
                    )
                view.findViewById<TextView>(R.id.sub_stream_playing_latency_in_last_30s).text =
                    context.getString(
                        R.string.dev_play_delay_text_in_last_30s,
                        decimalFormat.format(item.playing)
                    )
                // From here on, packet counters are passed to getString as they are, without
                // DecimalFormat. tot-prefixed fields fill the overall rows and the others fill the
                // in_last_30s rows.
                view.findViewById<TextView>(R.id.sub_stream_total_number_of_packets_received).text =
                    context.getString(R.string.dev_total_packets_received, item.totPacketsReceived)
                // Built with a string template, like the enqueue-to-buffer time rows.
                view.findViewById<TextView>(R.id.sub_stream_total_packets_dropped_before_enqueue_in_buffer).text =
                    "Packet drop before enqueue in buffer: ${item.totPacketDroppedBeforeEnqueueInBuffer}"
                view.findViewById<TextView>(R.id.sub_stream_total_packets_dropped_before_decoding).text =
                    context.getString(
                        R.string.dev_total_packets_dropped_before_decoding,
                        item.totPacketDroppedBeforeDecode
                    )
                view.findViewById<TextView>(R.id.sub_stream_total_packets_dropped_before_enqueuing).text =
                    context.getString(
                        R.string.dev_total_packets_dropped_before_enqueuing,
                        item.totPacketsDroppedBeforeEnqueue
                    )
                view.findViewById<TextView>(R.id.sub_stream_total_packets_dropped_before_playing).text =
                    context.getString(
                        R.string.dev_total_packets_dropped_before_playing,
                        item.totPacketsDroppedBeforePlay
                    )
                view.findViewById<TextView>(R.id.sub_stream_total_packets_received_in_last_30s).text =
                    context.getString(
                        R.string.dev_total_packets_received_in_last_30s,
                        item.packetsReceived
                    )
                view.findViewById<TextView>(R.id.sub_stream_total_packets_dropped_before_enqueue_in_buffer_in_last_30s).text =
                    "Packet drop before enqueue in buffer in last 30s: ${item.packetDroppedBeforeEnqueueInBuffer}"
                view.findViewById<TextView>(R.id.sub_stream_total_packets_dropped_before_decoding_in_last_30s).text =
                    context.getString(
                        R.string.dev_total_packets_dropped_before_decoding_in_last_30s,
                        item.packetDroppedBeforeDecoding
                    )
                view.findViewById<TextView>(R.id.sub_stream_total_packets_dropped_before_enqueuing_in_last_30s).text =
                    context.getString(
                        R.string.dev_total_packets_dropped_before_enqueuing_in_last_30s,
                        item.packetsDroppedBeforeEnqueue
                    )
                view.findViewById<TextView>(R.id.sub_stream_total_packets_dropped_before_played_in_last_30s).text =
                    context.getString(
                        R.string.dev_total_packets_dropped_before_played_in_last_30s,
                        item.packetsDroppedBeforePlaying
                    )

                // The if is an expression. Each branch sets the audio-only rows, and its last
                // line, "audio" or "video", becomes mediaType, which the two max-interval rows
                // below insert into their text.
                val mediaType = if (item.mediaType == MediaType.AUDIO) {
                    // Visibility is set in both branches, not only hidden for video. A holder that
                    // showed an audio entry can be rebound to a video entry and would otherwise
                    // keep these rows visible.
                    view.findViewById<TextView>(R.id.sub_stream_total_number_of_samples_dropped_before_mixing).visibility =
                        View.VISIBLE
                    view.findViewById<TextView>(R.id.sub_stream_total_samples_dropped_before_mixing_in_last_30s).visibility =
                        View.VISIBLE
                    view.findViewById<TextView>(R.id.dev_max_jitter_buffer_length_in_last_30s).visibility =
                        View.VISIBLE
                    view.findViewById<TextView>(R.id.dev_max_jitter_buffer_overall).visibility =
                        View.VISIBLE
                    view.findViewById<TextView>(R.id.dev_min_jitter_buffer_length_in_last_30s).visibility =
                        View.VISIBLE
                    view.findViewById<TextView>(R.id.dev_min_jitter_buffer_overall).visibility =
                        View.VISIBLE
                    view.findViewById<TextView>(R.id.sub_stream_no_of_times_playback_rate_changed_in_last_30s).visibility =
                        View.VISIBLE
                    view.findViewById<TextView>(R.id.sub_stream_no_of_times_playback_rate_changed).visibility =
                        View.VISIBLE
                    // Texts are set only for audio. The video branch leaves the old text in the
                    // hidden rows, where it does not show while they are GONE.
                    view.findViewById<TextView>(R.id.sub_stream_total_number_of_samples_dropped_before_mixing).text =
                        context.getString(
                            R.string.dev_total_samples_dropped_before_mixing,
                            item.totSamplesDropped
                        )
                    view.findViewById<TextView>(R.id.sub_stream_total_samples_dropped_before_mixing_in_last_30s).text =
                        context.getString(
                            R.string.dev_total_samples_dropped_before_mixing_in_last_30s,
                            item.samplesDroppedBeforeMixing
                        )

                    // Each jitter buffer string takes two arguments, the length and then the
                    // length in ms, filling the resource's placeholders in that order.
                    view.findViewById<TextView>(R.id.dev_max_jitter_buffer_length_in_last_30s).text =
                        context.getString(
                            R.string.dev_latency_max_jitter_buffer_in_last_30s,
                            item.maxJitterBufferLen,
                            item.maxJitterBufferLenInMs
                        )
                    view.findViewById<TextView>(R.id.dev_max_jitter_buffer_overall).text =
                        context.getString(
                            R.string.dev_latency_max_jitter_overall,
                            item.maxJitterBufferLenOverall,
                            item.maxJitterBufferLenOverallInMs
                        )
                    view.findViewById<TextView>(R.id.dev_min_jitter_buffer_length_in_last_30s).text =
                        context.getString(
                            R.string.dev_latency_min_jitter_buffer_in_last_30s,
                            item.minJitterBufferLen,
                            item.minJitterBufferLenInMs
                        )
                    view.findViewById<TextView>(R.id.dev_min_jitter_buffer_overall).text =
                        context.getString(
                            R.string.dev_latency_min_jitter_overall,
                            item.minJitterBufferLenOverall,
                            item.minJitterBufferLenOverallInMs
                        )
                    // Both playback rate rows show how many times audio playback speed increased:
                    // the per-window count here and the tot-prefixed overall count next.
                    view.findViewById<TextView>(R.id.sub_stream_no_of_times_playback_rate_changed_in_last_30s).text =
                        context.getString(
                            R.string.dev_no_of_times_audio_playback_speed_increased_in_last_30s,
                            item.noOfTimesAudioPlaybackSpeedIncreased
                        )
                    view.findViewById<TextView>(R.id.sub_stream_no_of_times_playback_rate_changed).text =
                        context.getString(
                            R.string.dev_no_of_times_audio_playback_speed_increased,
                            item.totNoOfTimesAudioPlaybackSpeedIncreased
                        )
                    "audio"
                } else {
                    // Hidden for video with GONE, which, unlike INVISIBLE, also removes the rows'
                    // space from the layout.
                    view.findViewById<TextView>(R.id.sub_stream_total_number_of_samples_dropped_before_mixing).visibility =
                        View.GONE
                    view.findViewById<TextView>(R.id.sub_stream_total_samples_dropped_before_mixing_in_last_30s).visibility =
                        View.GONE
                    view.findViewById<TextView>(R.id.dev_max_jitter_buffer_length_in_last_30s).visibility =
                        View.GONE
                    view.findViewById<TextView>(R.id.dev_max_jitter_buffer_overall).visibility =
                        View.GONE
                    view.findViewById<TextView>(R.id.dev_min_jitter_buffer_length_in_last_30s).visibility =
                        View.GONE
                    view.findViewById<TextView>(R.id.dev_min_jitter_buffer_overall).visibility =
                        View.GONE
                    view.findViewById<TextView>(R.id.sub_stream_no_of_times_playback_rate_changed_in_last_30s).visibility =
                        View.GONE
                    view.findViewById<TextView>(R.id.sub_stream_no_of_times_playback_rate_changed).visibility =
                        View.GONE
                    "video"
                }

                // Set for both audio and video after the if, with mediaType filled in. For
                // example, "audio" and "12.50" for a maxIntervalBetweenRecOverall of 12.5.
                view.findViewById<TextView>(R.id.dev_sub_max_interval_in_rec_overall).text =
                    context.getString(
                        R.string.dev_sub_max_interval_in_rec_overall,
                        mediaType,
                        decimalFormat.format(item.maxIntervalBetweenRecOverall)
                    )
                // The same kind of row for the in_last_30s value, maxIntervalBetweenRec.
                view.findViewById<TextView>(R.id.dev_sub_max_interval_in_rec_in_last_30s).text =
                    context.getString(
                        R.string.dev_sub_max_interval_in_rec_in_last_30s,
                        mediaType,
                        decimalFormat.format(item.maxIntervalBetweenRec)
                    )
            } else {
                // Published entry. It uses only pub_ ids from the layout inflated for
                // PUBLISHED_STREAM, changes no visibility and does not read mediaType.
                view.findViewById<TextView>(R.id.pub_stream_name).text =
                    context.getString(R.string.dev_stream_text, item.streamName)
                view.findViewById<TextView>(R.id.pub_stream_user_name).text =
                    context.getString(R.string.dev_user_name_text, item.userName)
                // Captured and encoded counts are shown as they are: the tot-prefixed field in the
                // overall row and the plain field in the in_last_30s row.
                view.findViewById<TextView>(R.id.pub_stream_total_packets_captured).text =
                    context.getString(
                        R.string.dev_total_packets_captured,
                        item.totPacketsCaptured
                    )
                view.findViewById<TextView>(R.id.pub_stream_total_packets_captured_in_last_30s).text =
                    context.getString(
                        R.string.dev_total_packets_captured_in_last_30s,
                        item.packetsCaptured
                    )
                view.findViewById<TextView>(R.id.pub_stream_total_packets_encoded).text =
                    context.getString(R.string.dev_total_packets_encoded, item.totPacketsEncoded)
                view.findViewById<TextView>(R.id.pub_stream_total_packets_encoded_in_last_30s).text =
                    context.getString(
                        R.string.dev_total_packets_encoded_in_last_30s,
                        item.packetsEncoded
                    )
                // Timing values go through the same two-decimal format: avgPublishLatency for the
                // overall row and publishLatency for the last-30s row.
                view.findViewById<TextView>(R.id.pub_stream_overall_stream_latency).text =
                    context.getString(
                        R.string.dev_pub_overall_stream_latency,
                        decimalFormat.format(item.avgPublishLatency)
                    )
                view.findViewById<TextView>(R.id.pub_stream_latency_in_last_30s).text =
                    context.getString(
                        R.string.dev_pub_stream_latency_in_last_30s,
                        decimalFormat.format(item.publishLatency)
                    )
                // Encoding timing follows the same pattern: avgEncoding for the overall row and
                // encoding for the in_last_30s row.
                view.findViewById<TextView>(R.id.pub_stream_overall_latency_till_encoding).text =
                    context.getString(
                        R.string.dev_overall_latency_till_encoding,
                        decimalFormat.format(item.avgEncoding)
                    )
                view.findViewById<TextView>(R.id.pub_stream_latency_till_encoding_in_last_30s).text =
                    context.getString(
                        R.string.dev_latency_till_encoding_in_last_30s,
                        decimalFormat.format(item.encoding)
                    )
            }
        }
    }

}
