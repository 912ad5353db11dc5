/*
 * Checks and requests runtime permissions for an activity or a fragment, and turns the outcome
 * into toast messages. A caller sets the list with observe, and then run either performs the
 * action when every permission is held or passes through requestPermissionsRationale, which shows
 * a rationale or asks the system directly. requestPermissions picks a request code from the list.
 * The host passes the system's answer to one of the handleRequestResult methods, which build a
 * granted or denied message. The observed list lives in the companion object, so every instance
 * shares it and the last observe call wins.
 */
package com.adobe.connect.android.mobile.util.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.assembleAppInfoIntent
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.spectrum.spectrumtoast.SpectrumToastType

class Permissions(val activity: AppCompatActivity, val anchor: View = activity.window.decorView.rootView, val fragment: Fragment? = null) {
    companion object {
        const val PERMISSION_REQUEST_BLUETOOTH_CONNECT_SCAN = 2026
        const val PERMISSIONS_REQUEST_WRITE_STORAGE = 2027
        private const val PERMISSION_REQUEST_CODE_ALL = 2020
        const val PERMISSION_REQUEST_CODE_MIC = 2021
        const val PERMISSION_REQUEST_CODE_CAMERA = 2022
        const val PERMISSION_REQUEST_CODE_TELEPHONY = 2023
        const val PERMISSION_REQUEST_CODE_OTHER = 2024
        const val PERMISSION_REQUEST_CODE_MEDIA = 2025
        /**
         * This is null until the first observe or check. handleRequestResult indexes into it, so
         * it must still hold the requested list when the result arrives.
         */
        private var userPermissions: Array<out String>? = null

        // In WebRTC meetings microphone and camera are always requested together.
        private val rtc by lazy { AppConfig.getInstance().isWebRTCMeeting() }
        private val _MIC_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)
        /**
         * In a WebRTC meeting this returns the combined microphone and camera list, so a
         * microphone request also asks for the camera. The flag is read once, on first use.
         */
        val MIC_PERMISSIONS get() = if (rtc) _MEDIA_PERMISSIONS else _MIC_PERMISSIONS

        private val _CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
        val CAMERA_PERMISSIONS get() = if (rtc) _MEDIA_PERMISSIONS else _CAMERA_PERMISSIONS

        val TELEPHONY_PERMISSIONS = arrayOf(
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_PHONE_STATE
        )

        val FILES_STORAGE_PERMISSION
            get() = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

        /**
         * The order is microphone then camera, and ALL_PERMISSIONS appends the three telephony
         * entries for five in all. requestPermissions compares these arrays element by element, so
         * this order matters.
         */
        private val _MEDIA_PERMISSIONS = _MIC_PERMISSIONS + _CAMERA_PERMISSIONS
        val ALL_PERMISSIONS = _MEDIA_PERMISSIONS + TELEPHONY_PERMISSIONS

        val BLUETOOTH_PERMISSIONS = arrayOf(
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN
        )
    }

    /**
     * An empty vararg falls back to ALL_PERMISSIONS, and any other arguments are copied into a new
     * array. It returns this so that run or check can be chained.
     */
    fun observe(vararg permissions: String = ALL_PERMISSIONS): Permissions {
        userPermissions = if (permissions.isEmpty()) ALL_PERMISSIONS else arrayOf(*permissions)
        return this
    }

    /**
     * By default onDeny is the rationale toast, whose OK button goes on to the system request.
     */
    fun run(onDeny: (message: String) -> Unit = onShowRationale, onAction: () -> Unit) {
        if (check()) {
            onAction()
        } else {
            requestPermissionsRationale(onDeny)
        }
    }

    /**
     * The grants array is matched by index against the last observed list, so it must follow that
     * list's order. An empty array is an interrupted request, which neither grants nor denies.
     */
    fun handleRequestResult(
        requestCode: Int,
        grants: IntArray,
        onGrant: (message: String) -> Unit = onGrantRequest,
        onDeny: (message: String) -> Unit = onDenyRequest
    ) {
        if (grants.isEmpty()) return
        val deniedIndexes = mutableListOf<Int>()

        var deny = false
        grants.forEachIndexed { index: Int, result: Int ->
            if (result == PackageManager.PERMISSION_DENIED) {
                deniedIndexes.add(index)
            }

            // deny becomes true once any entry is denied, and it stays true.
            deny = deny || result == PackageManager.PERMISSION_DENIED
        }

        if (deny) {
            val permissionsDeniedString = StringBuilder()

            var denyPhonePermission = false
            var denyMicPermission = false
            var denyCameraPermission = false

            deniedIndexes.forEach {
                // Each denied index is mapped back to userPermissions. Denied entries not listed
                // here, such as Bluetooth or storage, add no name to the message.
                when (userPermissions!![it]) {
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ANSWER_PHONE_CALLS -> denyPhonePermission = true
                    Manifest.permission.RECORD_AUDIO -> denyMicPermission = true
                    Manifest.permission.CAMERA -> denyCameraPermission = true
                }
            }

            // Example: if READ_PHONE_STATE and CAMERA are denied, the text is the phone string,
            // then ", ", then the media string.
            if (denyPhonePermission) {
                permissionsDeniedString.append(activity.getString(R.string.permission_phone))
            }

            if (denyMicPermission) {
                if (permissionsDeniedString.isNotEmpty()) {
                    permissionsDeniedString.append(", ")
                }
                permissionsDeniedString.append(activity.getString(R.string.permission_media))
            }

            if (denyCameraPermission) {
                if (permissionsDeniedString.isNotEmpty()) {
                    permissionsDeniedString.append(", ")
                }
                permissionsDeniedString.append(activity.getString(R.string.permission_media))
            }

            // If only unlisted permissions were denied, the inserted text is empty, but the
            // template is still filled and onDeny still runs.
            val deniedMessage = activity.getString(R.string.permissions_denied, permissionsDeniedString)
            onDeny(deniedMessage)
        } else {
            // On a full grant, the message names the group through the request code that
            // requestPermissions chose from the list. Any other code gets the custom request text.
            val permissionString = when (requestCode) {
                PERMISSION_REQUEST_CODE_ALL -> R.string.permission_all_needed
                PERMISSION_REQUEST_CODE_MIC -> R.string.permission_microphone
                PERMISSION_REQUEST_CODE_CAMERA -> R.string.permission_camera
                PERMISSION_REQUEST_CODE_TELEPHONY -> R.string.permission_phone
                PERMISSION_REQUEST_CODE_MEDIA -> R.string.permission_media
                else -> R.string.permission_custom_request
            }

            val grantedMessage = activity.getString(
                R.string.permissions_granted,
                activity.getString(permissionString)
            )

            onGrant(grantedMessage)
        }
    }

    /**
     * Any result other than granted counts as a denial. An empty grants array leaves allGranted
     * true, and nothing is called on success.
     */
    fun handleRequestResultForBlueTooth(
        requestCode: Int,
        grants: IntArray,
        context: Context,
        onDeny: (message: String) -> Unit = onDenyRequestBluetooth
    ) {
        var allGranted = true
        grants.forEachIndexed { _: Int, result: Int ->
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted =false
            }
        }

        if(!allGranted){
            val deniedMessage = activity.getString(R.string.permissions_denied_bluetooth, StringBuilder(activity.getString(R.string.permission_bluetooth)))
            onDeny(deniedMessage)
        }
    }

    /**
     * This uses the same all-or-nothing test as the Bluetooth handler, but with the storage
     * message and by default the negative app-info toast.
     */
    fun handleRequestResultForFileStorage(
        requestCode: Int,
        grants: IntArray,
        context: Context,
        onDeny: (message: String) -> Unit = onDenyRequest
    ) {
        var allGranted = true
        grants.forEachIndexed { _: Int, result: Int ->
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted =false
            }
        }

        if(!allGranted){
            val deniedMessage = activity.getString(R.string.permissions_denied_write_storage)
            onDeny(deniedMessage)
        }
    }

    /**
     * With no observed list, it first observes all five media and telephony permissions. It
     * returns false at the first permission not granted, and true only when every one is granted.
     */
    fun check(): Boolean {
        if (userPermissions == null) observe(*ALL_PERMISSIONS)

        userPermissions!!.forEach { userPermission ->
            if (activity.checkSelfPermission(userPermission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    /**
     * The OK action calls requestPermissions, which reads requestRationalPermissions.
     * requestPermissionsRationale assigns that field before it produces this message.
     */
    private val onShowRationale: (message: String) -> Unit = { message: String ->
        activity.showToast(
            anchor,
            SpectrumToastType.NEUTRAL,
            message,
            android.R.string.ok,
            { requestPermissions() })
    }

    val onGrantRequest: (message: String) -> Unit = { message: String ->
        activity.showToast(anchor, SpectrumToastType.POSITIVE, message)
    }

    /**
     * This is a negative toast whose action opens the app's system settings page, where the user
     * can change the permissions.
     */
    private val onDenyRequest: (message: String) -> Unit = { message: String ->
        activity.showToast(anchor, SpectrumToastType.NEGATIVE, message, R.string.permissions_open_app_info, onOpenAppInfo)
    }

    /**
     * This is the same app-info action as onDenyRequest, but shown as a neutral toast.
     */
    private val onDenyRequestBluetooth: (message: String) -> Unit = { message: String ->
        activity.showToast(anchor, SpectrumToastType.NEUTRAL, message, R.string.permissions_open_app_info, onOpenAppInfo)
    }

    private val onOpenAppInfo = {
        activity.startActivity(Intent().assembleAppInfoIntent(activity.packageName))
    }

    /**
     * Being lateinit, this throws if it is read by requestPermissions before
     * requestPermissionsRationale has assigned it.
     */
    private lateinit var requestRationalPermissions: Array<out String>

    /**
     * This snapshots the observed list, so a later observe call does not change what the pending
     * OK action requests.
     */
    private fun requestPermissionsRationale(onDeny: (message: String) -> Unit) {
        requestRationalPermissions = userPermissions!!
        var anyPermissionRationaleVisible = false

        requestRationalPermissions.forEach {
            // Android returns true here for a permission the user denied earlier and can still be
            // asked for. If no permission qualifies, the system dialog is requested straight away.
            anyPermissionRationaleVisible = anyPermissionRationaleVisible ||
                    activity.shouldShowRequestPermissionRationale(it)
        }

        if (anyPermissionRationaleVisible) {
            // This builds the template and a newline, then one bullet line per permission, with no
            // newline after the last one. Example: a single microphone request outside WebRTC
            // gives the template, a newline, and then "• " plus the audio rationale.
            val sb = StringBuilder(activity.getString(R.string.permissions_rationale_template))
            sb.append("\n")
            var index = 0
            requestRationalPermissions.forEach {
                sb.append("• ").append(getPermissionRationale(permission = it))
                if (++index < requestRationalPermissions.size) {
                    sb.append("\n")
                }
            }

            // The Bluetooth pair and the single storage permission replace the whole bullet list
            // with their own fixed text.
            if( requestRationalPermissions.size ==2 && requestRationalPermissions.contains(Manifest.permission.BLUETOOTH_CONNECT) && requestRationalPermissions.contains(
                    Manifest.permission.BLUETOOTH_SCAN)){
                sb.clear()
                sb.append(activity.getString(R.string.permissions_rationale_template_bluetooth))
            }

            if(requestRationalPermissions.size ==1 && requestRationalPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                sb.clear()
                sb.append( activity.getString(R.string.permissions_rationale_write_storage))
            }

            // With the default handler, this text appears in a toast whose OK button goes on to
            // requestPermissions.
            onDeny(sb.toString())
        } else {
            requestPermissions()
        }
    }

    @SuppressLint("InlinedApi")
    internal fun requestPermissions() {
        // The comparison is element by element in order, so the same permissions in another order
        // fall through to PERMISSION_REQUEST_CODE_OTHER. ALL is tested first, and a list that
        // matches none of the known sets also gets OTHER.
        val requestCode = when {
            ALL_PERMISSIONS contentDeepEquals requestRationalPermissions -> PERMISSION_REQUEST_CODE_ALL
            _MEDIA_PERMISSIONS contentDeepEquals requestRationalPermissions -> PERMISSION_REQUEST_CODE_MEDIA
            _MIC_PERMISSIONS contentDeepEquals requestRationalPermissions -> PERMISSION_REQUEST_CODE_MIC
            _CAMERA_PERMISSIONS contentDeepEquals requestRationalPermissions -> PERMISSION_REQUEST_CODE_CAMERA
            TELEPHONY_PERMISSIONS contentDeepEquals requestRationalPermissions -> PERMISSION_REQUEST_CODE_TELEPHONY
            BLUETOOTH_PERMISSIONS contentDeepEquals requestRationalPermissions -> PERMISSION_REQUEST_BLUETOOTH_CONNECT_SCAN
            FILES_STORAGE_PERMISSION contentDeepEquals requestRationalPermissions -> PERMISSIONS_REQUEST_WRITE_STORAGE
            else -> PERMISSION_REQUEST_CODE_OTHER
        }.exhaustive

        // With a fragment, the system delivers the result to the fragment's callback instead of
        // the activity's, so the handler must be called from there.
        if (fragment != null) {
            fragment.requestPermissions(requestRationalPermissions, requestCode)
        }else{
            ActivityCompat.requestPermissions(activity, requestRationalPermissions, requestCode)
        }
    }

    /**
     * Permissions not listed here fall back to the lowercased permission string itself, so
     * BLUETOOTH_SCAN shows as android.permission.bluetooth_scan.
     */
    private fun getPermissionRationale(permission: String) = when (permission) {
        Manifest.permission.ANSWER_PHONE_CALLS -> activity.getString(R.string.rationale_answer_call)
        Manifest.permission.READ_PHONE_STATE -> activity.getString(R.string.rationale_call_state)
        Manifest.permission.CALL_PHONE -> activity.getString(R.string.rationale_phone_call)
        Manifest.permission.RECORD_AUDIO -> activity.getString(R.string.rationale_record_audio)
        Manifest.permission.CAMERA -> activity.getString(R.string.rationale_capture_video)
        else -> permission.lowercase()
    }
}
