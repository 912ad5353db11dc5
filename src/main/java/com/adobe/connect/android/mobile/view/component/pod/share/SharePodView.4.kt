package com.adobe.connect.android.mobile.view.component.pod.share

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.media3.common.Player
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.share.sharepod.SharePodListClickViewInterface
import com.adobe.connect.android.platform.media.contentmedia.WhiteboardWebView
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.util.TimberJ
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import timber.log.Timber

class SharePodView(context: Context, attrs: AttributeSet? = null) :
    PodView<SharePodViewModel>(context, attrs), SharePodListClickViewInterface,
    Player.Listener {
    private var isContentStarted: Boolean = false
    private var isContentOverlaid: Boolean = false
    private lateinit var customPodWebView : WebView
    private var isCustomPodFoundinCache = false
    private lateinit var overlayWebView: WhiteboardWebView
    private var pptSyncOn: Boolean = false
    private var currentContentWidth: Double = 0.0
    private var currentContentHeight: Double = 0.0
    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun handleCustomUrl(data:JSONObject) {
        if (!::customPodWebView.isInitialized) return
        val host = Uri.parse(AppConfig.getInstance().getMeetingUrl()).host
        val customPodUrl = data.optString("url")
            if (!isCustomPodFoundinCache && customPodUrl.isNotEmpty()) {
                TimberJ.d(TAG, " loading the url of customPod to the iframe of webview")
                val customPodSession = viewModel.getCustomUrlSessionToLoad()
                val htmlContnet =
                    "<html>\n" +
                            "    <head>\n" +
                            "        <meta name='viewport'\n" +
                            "            content='width=device-width,initial-scale=1.0,text/html,charset=utf-8'>\n" +
                            "    </head>\n" +
                            "    <body>\n" +
                            "        <iframe src='${TextUtils.htmlEncode(customPodUrl)}'\n" +
                            "                role='application'\n" +
                            "                frameborder='0' title='Custom Pod'\n" +
                            "                sandbox='allow-scripts allow-same-origin allow-forms allow-modals'\n" +
                            "                style='border: none; max-height: 100%; max-width: 100%; width : 100% ; height : 100%'\n" +
                            "                name='syncConnector'\n" +
                            "                id='customPod'>\n" +
                            "        </iframe>\n" +
                            "        <script src='file:///android_asset/Custom.js'>\n" +
                            "         </script>\n" +
                            "  </body>\n" +
                            "  </html>"

                val jsCustomData = context.assets.open("Custom.js").bufferedReader().use { it.readText() }

                WebView.setWebContentsDebuggingEnabled(true)
                customPodWebView.addJavascriptInterface(
                    WebAppInterface(viewModel),
                    "Mobile"
                )
                customPodWebView.requestFocus()
                customPodWebView.setInitialScale(1)
                customPodWebView.settings.domStorageEnabled = true
                customPodWebView.settings.javaScriptEnabled = true
                customPodWebView.settings.allowContentAccess = true
                customPodWebView.settings.allowFileAccess = true
                customPodWebView.settings.allowFileAccessFromFileURLs = true
                customPodWebView.settings.loadWithOverviewMode = true
                customPodWebView.settings.useWideViewPort = true
                customPodWebView.settings.builtInZoomControls = true
                customPodWebView.settings.displayZoomControls = false
                customPodWebView.settings.mediaPlaybackRequiresUserGesture = false
                customPodWebView.settings.setPluginState(WebSettings.PluginState.ON);
                customPodWebView.settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                customPodWebView.webViewClient = object : WebViewClient() {}
                CookieManager.getInstance().setAcceptCookie(true)
                CookieManager.getInstance().setCookie(customPodUrl, "BREEZESESSION=$customPodSession")
                customPodWebView.isFocusableInTouchMode = true
                customPodWebView.isFocusable = true
                customPodWebView.isHapticFeedbackEnabled = true
                customPodWebView.isClickable = true
                customPodWebView.requestFocus(FOCUS_DOWN)
                customPodWebView.setOnTouchListener { view, motionEvent ->
                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP ->
                            if (!view.hasFocus()) {
                                view.requestFocus()
                            }
                    }
                    false
                }
                customPodWebView.loadDataWithBaseURL("https://${host}", htmlContnet, "text/html", "utf-8", null)
            }
    }



    private fun loadInitialParams(data:JSONObject) {
        if (!::customPodWebView.isInitialized) return
        if(data.length() != 0) {
           // Skip data that was already applied to the cached web view
           if(data == ContentViewCache.getInstance(context.applicationContext).getLastJsonValueForCustomPod(viewModel.currentPodDelegate.value!!.getId())){
               return
           }
            customPodWebView?.evaluateJavascript("loadParams($data);",null)
            customPodWebView?.evaluateJavascript("invoke('config',{});",null)
            if (::customPodWebView.isInitialized) {
                ContentViewCache.getInstance(context.applicationContext).addcustomWV(viewModel.currentPodDelegate.value!!.getId(),customPodWebView,data)
            }
        }
    }

   private fun updateCustomParams(data: JSONObject){
        if (!::customPodWebView.isInitialized) return
       if(data.length() != 0) {
           if(data == ContentViewCache.getInstance(context.applicationContext).getLastJsonValueForCustomPod(viewModel.currentPodDelegate.value!!.getId())){
               return
           }
           val config = data.optString("config")
           val args = data.optJSONObject("args")
           var method = args?.optString("type")
           if(config.length > 0) {
               customPodWebView?.evaluateJavascript("updateParams(${toJsonLiteral(config)});", null)
               if(method != null && method.length>0){
                   customPodWebView?.evaluateJavascript("invoke(${JSONObject.quote(method)},${args});",null)
               }
            } else if(config.length == 0 && args != null && method !=null&& method.length>0) {
                TimberJ.d(TAG,"invoke called for the $method method from updateParams fucntion")
                customPodWebView?.evaluateJavascript("invoke(${JSONObject.quote(method)},${args});", null)
           }
           if (::customPodWebView.isInitialized) {
               ContentViewCache.getInstance(context.applicationContext).addcustomWV(viewModel.currentPodDelegate.value!!.getId(),customPodWebView,data)
           }
       }
    }
   private fun toJsonLiteral(value: String): String {
       return try {
           when (val parsed = JSONTokener(value).nextValue()) {
               is String -> JSONObject.quote(parsed)
               else -> parsed.toString()
           }
       } catch (e: JSONException) {
           JSONObject.quote(value)
       }
   }

   private fun syncHistory(data: JSONObject){
        if (!::customPodWebView.isInitialized) return
       if(data.length() != 0) {
           if(data == ContentViewCache.getInstance(context.applicationContext).getLastJsonValueForCustomPod(viewModel.currentPodDelegate.value!!.getId())){
               return
           }
           val args = data.optJSONObject("args")
           val method = args?.optString("type")
           TimberJ.d(TAG,"invoke called for the $method method from syncHistory function")
           if(method != null) {
               customPodWebView?.evaluateJavascript("invoke(${JSONObject.quote(method)},${args});", null)
           }
           if (::customPodWebView.isInitialized) {
               ContentViewCache.getInstance(context.applicationContext).addcustomWV(viewModel.currentPodDelegate.value!!.getId(),customPodWebView,data)
           }
       }
    }

    private fun updatesyncParams(data: JSONObject){
        if (!::customPodWebView.isInitialized) return
        if(data.length() != 0) {
            if (data == ContentViewCache.getInstance(context.applicationContext).getLastJsonValueForCustomPod(
                    viewModel.currentPodDelegate.value!!.getId()
                )
            ) {

                return
            }
            var obj = data.optJSONObject("args")
            if (obj != null) {
                var jsonObject = obj.optJSONObject("syncModeChanged")
                   var temp = "invoke('syncModeChanged',$jsonObject);"
                    customPodWebView.evaluateJavascript(temp, null)
               }
            if (::customPodWebView.isInitialized) {
                ContentViewCache.getInstance(context.applicationContext).addcustomWV(viewModel.currentPodDelegate.value!!.getId(),customPodWebView, data)
            }
        }
    }


    class WebAppInterface(private val model : SharePodViewModel) {
        @JavascriptInterface
        fun fire(json: String) {
            val obj = JSONObject(json)
           model.callCPEvent(obj)
        }
    }
    private fun handleWbOverlayChanged(isOverlaid: Boolean) {
        isContentOverlaid = isOverlaid
        Timber.i(TAG, "is Content Overlaid$isContentOverlaid")
        viewModel.saveContentOverlaid(isContentOverlaid)
        initOverlayView()
        initContentLayout()

        if (isContentStarted) {
            if(overlayWebView.type == WhiteboardWebView.OverlayType.PPT){
                if(pptSyncOn){
                    findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(true)
                }else{
                    findViewById<ZoomableView>(R.id.pptContentLayout).setTouchEnabled(false)
                }
            }
            initWBOverlay(isOverlaid)
            handleWBOverlayURL(isOverlaid, overlayWebView.type)
            viewModel.handleWBOverlay(isOverlaid)
        }
    }

    private fun alignConstraints(
        contentLayout: ConstraintLayout,
        contentView: View,
        overlayView: WebView?
    ) {
        (overlayView?.layoutParams as ConstraintLayout.LayoutParams).apply {
            dimensionRatio = "${currentContentWidth.toInt()}:${currentContentHeight.toInt()}"
            overlayView.layoutParams = this
        }
        (contentView.layoutParams as ConstraintLayout.LayoutParams).apply {
            dimensionRatio = "${currentContentWidth.toInt()}:${currentContentHeight.toInt()}"
            contentView.layoutParams = this
        }
        ConstraintSet().apply {
            clone(contentLayout)
            connect(contentView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(contentView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(contentView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(contentView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            connect(overlayView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(overlayView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(overlayView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(overlayView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }.applyTo(contentLayout)
    }
}
