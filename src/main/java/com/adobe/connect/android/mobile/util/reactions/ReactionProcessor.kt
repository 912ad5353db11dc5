package com.adobe.connect.android.mobile.util.reactions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * A class for processing reactions in a buffered way.
 *
 * This class allows you to add reaction events to a buffer, process them one at a time with a
 * configurable delay, and drop any overflowing events. The processing occurs in a separate coroutine
 * using Dispatchers.IO.
 *
 *@param coroutineScope The coroutine scope to use for launching coroutines.
 *@param onReactionProcessed The callback receiving the drawable resource Id of each processed reaction.
 *@param bufferSize The maximum number of reaction events to buffer. Defaults to 20.
 *@param intervalMs The delay in milliseconds between processing each reaction. Defaults to 500.
 */

class ReactionProcessor(
  private val coroutineScope: CoroutineScope,
  private val onReactionProcessed: (Int) -> Unit,
  private val bufferSize: Int = 20,
  private val intervalMs: Long = 500L,
) {
  /**
   * Without replay, an emit that happens before the collector below subscribes has no subscriber
   * and is not kept.
   */
  private val reactionFlow = MutableSharedFlow<String>()

  init {
    // Runs after reactionFlow is initialised because property initialisers and init blocks run in
    // declaration order. Moving this block above the property would collect a null flow.
    startReactionProcessor()
  }

  /**
   * Adds a reaction event to the processing buffer.
   *
   * @param reaction The reaction event string.
   */
  fun addItem(reaction: String) {
    // Each reaction gets its own coroutine on a multi-threaded dispatcher, so rapid calls may
    // reach the flow out of order.
    coroutineScope.launch(Dispatchers.IO) {
      reactionFlow.emit(reaction)
    }
  }

  /**
   * Launches a background coroutine to process buffered reactions.
   * Each reaction is processed with a configurable delay and passed to the onReactionProcessed callback.
   */
  private fun startReactionProcessor() {
    coroutineScope.launch(Dispatchers.IO) {
      // Up to bufferSize reactions wait here. Once the buffer is full, newer ones are dropped, so
      // the oldest queued reactions are still shown.
      reactionFlow.buffer(
        bufferSize,
        BufferOverflow.DROP_LATEST
      ).onEach {
        processItem(it)
        // The delay paces output to at most one reaction per intervalMs. With the defaults, a full
        // buffer of 20 takes about 10 s to drain.
        delay(intervalMs)
      }.collect()
    }
  }

  /**
   * Converts the reaction to drawable resource Id and passes it to onReactionProcessed callback
   *
   * @param reaction The reaction event string
   */
  private fun processItem(reaction: String) {
    // Unknown strings are skipped, but their delay still runs. The callback is invoked on
    // Dispatchers.IO, not the main thread.
    ReactionUtils.mapper[reaction]?.let {
      onReactionProcessed(it)
    }
  }
}
