/*
 * Declares factories that return callbacks: one produces an AudioOption, one consumes it.
 */
package com.adobe.connect.android.mobile.base

import android.os.Bundle
import com.adobe.connect.common.constants.AudioOption

interface ActionProvider {

    fun actionJoined():()->AudioOption

    fun actionContinue(args: Bundle = Bundle()): (AudioOption) -> Unit
}
