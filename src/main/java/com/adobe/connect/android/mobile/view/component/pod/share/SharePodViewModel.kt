/*
 * Connects the UI of a share pod to a share pod model and turns the model's callbacks into
 * LiveData that views observe. initModel picks the current pod delegate, resets the per-content
 * LiveData, tears down any earlier model, then creates a new one through ModelFactory, registers
 * its listeners and connects it. For each content type (screen share, PPT, PDF, media, whiteboard,
 * custom pod) there is an initAndConnect method that initialises the content manager, subscribes a
 * handler and connects that manager. The handlers move values onto the main thread through
 * postValue, UiDispatcher or a main-looper Handler before views see them. initModel must run
 * first, because sharePodModel and mainHandler are lateinit and most methods use them directly.
 * SavedStateHandle keeps a per-pod "content started" flag and a single overlay flag.
 */
package com.adobe.connect.android.mobile.view.component.pod.share

import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.concurrency.UiDispatcher
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodViewModel
import com.adobe.connect.android.model.impl.descriptor.delegate.PodDelegate
import com.adobe.connect.android.model.impl.descriptor.sharepod.SharePodEvent
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.impl.model.pod.SharePodModel
import com.adobe.connect.android.model.interfaces.IRaiseHandStatusModel
import com.adobe.connect.android.model.interfaces.data_holder.IModelImageData
import com.adobe.connect.android.model.interfaces.pod.ISharePodModel
import com.adobe.connect.common.constants.ConnectionStatus
import com.adobe.connect.common.contentType.descriptor.ContentDisconnectDescriptor
import com.adobe.connect.common.contentType.descriptor.ScreenShareDescriptor
import com.adobe.connect.common.data.ShareState
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.devconsole.AppConfig
import com.adobe.connect.common.event.contentTypeEvent.CustomContentEvent
import com.adobe.connect.common.event.contentTypeEvent.PDFContentEvent
import com.adobe.connect.common.event.contentTypeEvent.PPTHTMLContentEvent
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.connect.common.media.descriptor.VideoData
import com.adobe.connect.common.share.CurrentPointerDescriptor
import com.adobe.connect.common.util.SharePodInteractionManager
import com.adobe.connect.common.util.TimberJ

import kotlin.collections.ArrayDeque

import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber

/**
 * The SavedStateHandle is used only by the save/get pairs near the end. Every other value lives in
 * the LiveData fields below, which start at neutral values.
 */
class SharePodViewModel(
    private val savedStateHandle: SavedStateHandle
) : PodViewModel() {
    /**
     * When true, custom-pod status and reaction events are dropped with nop instead of going to
     * the raise-hand model.
     */
    var isOverviewMode = false
    /**
     * Assigned in initModel. handleFreshData sends screen-share video frames through it, so it
     * throws if a frame arrives before initModel has run.
     */
    private lateinit var mainHandler: Handler

    /**
     * Starts in the init state. Later it receives title, icon and video updates, set directly on
     * the main thread or through postValue from callbacks.
     */
    override val stateMutable: MutableLiveData<PodState<Any>> by lazy { MutableLiveData<PodState<Any>>().apply { value = PodState.init("Initialize Share Pod") } }
    /**
     * Starts at SHARE_INIT with an empty data string. updateViewChangeEvent replaces it with the
     * single state and data string the model reports.
     */
    private val _shareState by lazy {
        MutableLiveData<ShareStateData>().apply {
            value = ShareStateData.getShareStateData(arrayOf(ShareState.SHARE_INIT), String.EMPTY)
        }
    }
    /**
     * Image width, image height, top margin and left margin, in that order. All are zero until
     * updateWebViewData is called.
     */
    private val _webViewLayoutState by lazy {
        MutableLiveData<WebViewData>().apply {
            value = WebViewData(0f, 0f, 0f, 0f)
        }
    }
    /**
     * Stays null until injectCacheObject is called. While it is null, loadPPTURL and
     * disconnectContentTypeMgr do nothing.
     */
    private var contentViewCache : ContentViewCache? = null
    val webViewLayoutState: LiveData<WebViewData> = _webViewLayoutState
    val shareState: LiveData<ShareStateData> = _shareState
    /**
     * Null until initModel picks a delegate. loadPPTURL and podIDClicked use !! on it, so they
     * need initModel to have chosen one.
     */
    private val _currentPodDelegate by lazy { MutableLiveData<IPod?>().apply { value = null } }


    val currentPodDelegate: LiveData<IPod?> = _currentPodDelegate
    /**
     * Receives either the "value" sub-object of a slide-instance call or the whole data of a
     * CONTENT_READY event.
     */
    private val _pptSOState by lazy { MutableLiveData<JSONObject>().apply { value = JSONObject() } }
    val pptSOState: LiveData<JSONObject> = _pptSOState

    private val _pptURL by lazy { MutableLiveData<JSONObject>().apply { value = JSONObject() } }
    val pptURL: LiveData<JSONObject> = _pptURL

    private val _pptSoSync by lazy { MutableLiveData<JSONObject>().apply { value = JSONObject() } }
    var pptSoSync: LiveData<JSONObject> = _pptSoSync


    /**
     * Set only from setPageOffsetValue, never from model events.
     */
    private val _pdfOffsetValueUnsync  by lazy { MutableLiveData<Float>().apply { value = 0f } }
    val pdfOffsetValueUnsync: LiveData<Float> = _pdfOffsetValueUnsync

    private val _pdfSOState by lazy { MutableLiveData<JSONObject>().apply { value = JSONObject() } }
    val pdfSOState: LiveData<JSONObject> = _pdfSOState



    private val _pdfURL by lazy { MutableLiveData<String>().apply { value = String.EMPTY } }
    val pdfURL: LiveData<String> = _pdfURL

    /**
     * Holds the PDF memento parsed into string key/value pairs. getPDFStateValue reads numbers out
     * of it.
     */
    private val _pdfSoSync by lazy { MutableLiveData<JSONObject>().apply { value = JSONObject() } }
    val pdfSoSync: LiveData<JSONObject> = _pdfSoSync

    private val _pdfIndividualData by lazy { MutableLiveData<Boolean>().apply { value = false } }
    val pdfIndividualData: LiveData<Boolean> = _pdfIndividualData


    private val _pdfLoading by lazy { MutableLiveData<Boolean>().apply { value = false } }
    var pdfLoading: LiveData<Boolean> = _pdfLoading

    private val _pdfContentReady by lazy { MutableLiveData<Boolean>().apply { value = false } }
    var pdfContentReady: LiveData<Boolean> = _pdfContentReady

    private val _pdfFileDownloaded by lazy { MutableLiveData<Boolean>().apply { value = false } }
    var pdfFileDownloaded: LiveData<Boolean> = _pdfFileDownloaded

    private val _pdfFileDownloadedFailed by lazy { MutableLiveData<Boolean>().apply { value = false } }
    var pdfFileDownloadedFailed: LiveData<Boolean> = _pdfFileDownloadedFailed

    /**
     * Replaced through postValue each time the model reports a pointer update, so the update may
     * come from any thread.
     */
    private val _sharePointerSync by lazy {
        MutableLiveData<CurrentPointerDescriptor>().apply {
            value = CurrentPointerDescriptor(false, 0.0, 0.0)
        }
    }
    var sharePointerSync: LiveData<CurrentPointerDescriptor> = _sharePointerSync

    /**
     * Starts with a null descriptor payload. updateScreenShareChangedEvent swaps in each manager
     * event on the UI thread.
     */
    private val _screenShareEvent by lazy {
        MutableLiveData<ScreenShareDescriptor>().apply {
            value = ScreenShareDescriptor(null)
        }
    }
    val screenShareEvent: LiveData<ScreenShareDescriptor> = _screenShareEvent

    private val _imageLoadedEvent by lazy {
        MutableLiveData<Boolean>().apply {
            value = false
        }
    }
    val imageLoadedEvent: LiveData<Boolean> = _imageLoadedEvent

    private val _mediaSOState by lazy { MutableLiveData<JSONObject>().apply { value = JSONObject() } }
    val mediaSOState: LiveData<JSONObject> = _mediaSOState

    /**
     * Exposes the same object as stateMutable, read-only.
     */
    override val state: LiveData<PodState<Any>> = stateMutable



    private lateinit var sharePodModel: ISharePodModel
    /**
     * Each whiteboard event is pushed to the front, so index 0 is always the newest. Observers
     * receive the whole deque, not a single event. It is seeded with one empty object.
     */
    private val _wbSoSync by lazy { MutableLiveData<ArrayDeque<JSONObject>>().apply { value = ArrayDeque<JSONObject>().apply { addFirst(JSONObject()) } } }
    var wbSoSync: LiveData<ArrayDeque<JSONObject>> = _wbSoSync

    /**
     * Built the same way as the whiteboard deque, but initModel does not reset it, so it keeps its
     * entries across pod switches.
     */
    private val _wbOverlaySoSync by lazy { MutableLiveData<ArrayDeque<JSONObject>>().apply { value = ArrayDeque<JSONObject>().apply { addFirst(JSONObject()) } } }
    val wbOverlaySoSync: LiveData<ArrayDeque<JSONObject>> = _wbOverlaySoSync


    /**
     * Holds a single {"url": ...} object, written by initAndConnectCPSO before the custom-pod
     * manager connects.
     */
    private val _cploadurl by lazy { MutableLiveData<JSONObject>().apply { value = JSONObject() } }
    var cploadurl : LiveData<JSONObject> = _cploadurl

    private val _cploadinitialparams by lazy { MutableLiveData<JSONObject>().apply { value = JSONObject() } }
    var cploadinitialparams : LiveData<JSONObject> = _cploadinitialparams

    private val _cpupdateparams by lazy { MutableLiveData<JSONObject>().apply { value = JSONObject() } }
    var cpupdateparams : LiveData<JSONObject> = _cpupdateparams

    private val _cpsyncevent by lazy { MutableLiveData<JSONObject>().apply { value = JSONObject() } }
    var cpsyncevent : LiveData<JSONObject> = _cpsyncevent

    private val _cphistorysyncevent by lazy { MutableLiveData<JSONObject>().apply { value = JSONObject() } }
    var cphistorysyncevent : LiveData<JSONObject> = _cphistorysyncevent

    private val _wbOverlayChanged by lazy { MutableLiveData<Boolean>().apply { value = false } }
    val wbOverlayChanged: LiveData<Boolean> = _wbOverlayChanged

    /**
     * Overwritten from the PDF_OVERLAYED flag on every PDF event that has a name. It becomes false
     * when that flag is missing.
     */
    var pdfOverlayed = false
    /**
     * Fetched again from ModelFactory on each custom-pod status or reaction event before it is
     * used.
     */
    private lateinit var raiseHandStatusModel: IRaiseHandStatusModel

    /**
     * Sets the interaction manager inherited from PodViewModel to the shared singleton instance.
     */
    init {
        interactionManager = SharePodInteractionManager.getInstance()
    }

    // Last custom pod event, used to skip duplicates
    var lastCustomPodEvent : JSONObject = JSONObject()

    /**
     * With no delegates this returns before changing anything. Otherwise it keeps the current
     * delegate if it is still in podDelegates, else it falls back to the first one. For example,
     * with delegates of ids 3 and 7 and current 7 still present, podId is 7; if 7 was removed or
     * nothing was chosen yet, the current delegate becomes the one with id 3. It then resets the
     * LiveData, disconnects any earlier model, and creates a new model with five listeners added
     * before connect().
     */
    override fun initModel() {
        Timber.i("PodIds: %s", podDelegates.toString())
        if (podDelegates.isEmpty()) return
        val podId = if (_currentPodDelegate.value != null && !checkCurrentPodIsDeleted()) {
            _currentPodDelegate.value!!.id
        } else {
            _currentPodDelegate.value = podDelegates.first()
            podDelegates.first().id
        }
        setActivePodId(podId)
        // Each message carries a VideoData from handleFreshData. Setting stateMutable here runs on
        // the main looper, where setValue is allowed.
        mainHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val obj = msg.obj
                stateMutable.value = PodState.updateVideo(obj)
            }
        }

        // Resets per-content values so views of the new pod do not show the previous pod's data.
        // _pdfSOState, _pdfURL, the PDF download and content-ready flags, _wbOverlaySoSync and the
        // pointer are left as they were.
        _shareState.value = ShareStateData.getShareStateData(arrayOf(ShareState.SHARE_INIT), String.EMPTY)
        _screenShareEvent.value = ScreenShareDescriptor(null)
        _pptSOState.value = JSONObject()
        _pptURL.value = JSONObject()
        _pptSoSync.value = JSONObject()
        _pdfLoading.value = false
        _pdfSoSync.value = JSONObject()
        _wbSoSync.value = ArrayDeque<JSONObject>().apply { addFirst(JSONObject()) }
        _pdfIndividualData.value = false
        _cploadurl.value = JSONObject()
        _cploadinitialparams.value = JSONObject()
        _cpupdateparams.value = JSONObject()
        _cpsyncevent.value = JSONObject()
        _cphistorysyncevent.value = JSONObject()
        _mediaSOState.value = JSONObject()


        // Absent on the first call. On later calls the old model loses this view model's listeners
        // and is disconnected before the field is replaced.
        if (this::sharePodModel.isInitialized) {
            sharePodModel.removeAllEventListeners(this)
            sharePodModel.disconnect()
        }

        sharePodModel = ModelFactory.getInstance().createSharePodModel(podId)
        // The listener payloads are cast to the concrete event types. The content-disconnect and
        // overlay listeners use !!, so a null payload throws.
        sharePodModel.addShareUpdateViewEvent(this) { updateViewChangeEvent(it as SharePodEvent<ShareState, String>) }
        sharePodModel.addShareTitleChangedEvent(this) { updateShareTitleChangeEvent(it as SharePodEvent<SharePodModel.EventType, String>) }
        sharePodModel.addOnContentTypeDisconnected(this) { disconnectContentTypeMgr(it!!) }
        sharePodModel.addOnOverlayChanged(this) { handleOverlayChange(it!!) }
        sharePodModel.addOnSharePointerUpdated(this) { handlePointerSync() }
        sharePodModel.connect()
    }

    /**
     * Uses postValue so the listener can run on whatever thread the model uses. It returns null to
     * satisfy the Void? result.
     */
    private fun handleOverlayChange(isOverlaid: Boolean): Void? {
        _wbOverlayChanged.postValue(isOverlaid)
        return null
    }

    private fun handlePointerSync(): Void? {
        _sharePointerSync.postValue(getCurrentPointerDescription())
        return null
    }

    fun injectCacheObject(cacheObject: ContentViewCache) {
        this.contentViewCache = cacheObject
    }

    /**
     * Wraps the single reported ShareState in an array, because ShareStateData is built from an
     * array of states plus a data string.
     */
    private fun updateViewChangeEvent(e: SharePodEvent<ShareState, String>): Void? {
        val shareData = e.value as String
        val shareState = e.eventName as ShareState
        _shareState.postValue(ShareStateData.getShareStateData(arrayOf(shareState), shareData))
        return null
    }

    private fun updateShareTitleChangeEvent(e: SharePodEvent<SharePodModel.EventType, String>): Void? {
        stateMutable.postValue(PodState.updatePodTitle(e.value))
        return null
    }

    /**
     * Reads the title for any pod id from the current model, so it needs initModel to have run.
     */
    fun getTitleForSharePod(id: Int): String {
        return sharePodModel.getPodTitle(id)
    }

    override fun requestTitle() {
        stateMutable.value = PodState.change(PodData(R.string.pod_share_title))
    }

    override fun requestIcon() {
        stateMutable.value =
            PodState.change(PodData(icon = R.drawable.share_icon))
    }

    /**
     * Performs the same teardown initModel does before replacing the model. It is a no-op if no
     * model was ever created.
     */
    override fun disconnectPodModel() {
        if (this::sharePodModel.isInitialized) {
            sharePodModel.removeAllEventListeners(this)
            sharePodModel.disconnect()
        }
    }

    /**
     * Returns null while _shareState has no value.
     */
    fun getCurrentShareState() = _shareState.value?.getPodStateValue()


    /**
     * Adds the video-data listener before the content-type manager is initialised, and the
     * screen-share event listener after it, then connects the screen-share manager.
     */
    fun initAndConnectScreenShareSO() {
        sharePodModel.addOnScreenShareVideoDataChanged(this, { handleFreshData(it) })
        sharePodModel.initContentTypeMgr()
        sharePodModel.addOnScreenShareMgrEvent(this, { updateScreenShareChangedEvent(it as ScreenShareDescriptor) })
        sharePodModel.connectScreenShareMgr()
    }
    /**
     * Routes each frame through mainHandler so stateMutable is updated only on the main thread.
     */
    private fun handleFreshData(videoData: VideoData): Void? {
        val message= Message()
        message.obj = videoData
        mainHandler.sendMessage(message)
        return null
    }
    /**
     * Sets the value inside UiDispatcher rather than with postValue, so the assignment itself runs
     * on the UI thread.
     */
    private fun updateScreenShareChangedEvent(screenEvent: ScreenShareDescriptor ): Void? {
        UiDispatcher().dispatch {
            _screenShareEvent.value = screenEvent
        }
        return null
    }

    fun isWebRTCMeeting() = sharePodModel.isWebRTCMeeting

    fun getScreenStreamInfo() = sharePodModel.getScreenStreamInfo()

    fun getSSView() = sharePodModel.getSSView()

    fun getScreenshareRenderingState() = sharePodModel.getScreenShareRenderingState()

    /**
     * Initialises the content-type manager before reading, as getPDFURLToLoad and
     * retrievePDFContent also do.
     */
    fun getImageURLToLoad(): IModelImageData {
        sharePodModel.initContentTypeMgr()
        return sharePodModel.getModelImageData()
    }

    fun getPDFURLToLoad(): String {
        sharePodModel.initContentTypeMgr()
        return sharePodModel.getPDFURLToLoad()
    }

    fun getCustomUrlSessionToLoad(): String {
        TimberJ.d(TAG,sharePodModel.getSessionCookieFromCustomManager())
        return sharePodModel.getSessionCookieFromCustomManager()

    }

    fun retrievePDFContent() {
        sharePodModel.initContentTypeMgr()
        sharePodModel.retrievePDFContent()
    }

    /**
     * Returns an empty string when the model reports no PDF, instead of asking it for content.
     */
    fun getPdfContent(): String {
        return if (!sharePodModel.isPDFAvailable) {
            String()
        } else sharePodModel.pdfContent()
    }

    /**
     * Returns an empty byte array, not null, when no PDF is available.
     */
    fun getPdfByteContent(): ByteArray {
        return if (!sharePodModel.isPDFAvailable) {
            byteArrayOf()
        } else sharePodModel.pdfContentBytes()
    }

    fun getCurrentPointerDescription() = sharePodModel.getCurrentPointerDescription()

    fun initAndConnectPPTSO() {
        sharePodModel.initContentTypeMgr()
        sharePodModel.addOnPPTMgrEvent(this,  { t-> updatePPTChangedEvent(t as JSONObject) } )
        sharePodModel.connectPPTMgr()
    }

    fun initAndConnectPDFSO() {
        sharePodModel.initContentTypeMgr()
        sharePodModel.addOnPDFMgrEvent(this,  { t-> updatePDFChangedEvent(t as JSONObject)} )
        sharePodModel.connectPDFMgr()
    }

    /**
     * Does nothing without a cache. If the cache already holds the PPT page for the current pod
     * id, it sends an {"type":"individualControlSync"} event through callPrEvent instead of
     * reloading. Otherwise it loads the URL into that pod's web view.
     */
    fun loadPPTURL(url: String) {
        contentViewCache?.run {
            if (isPPTURLLoaded(currentPodDelegate.value!!.id)) {
                val obj = JSONObject()
                obj.put("type", "individualControlSync")
                callPrEvent(obj)
            } else  loadPPTURLInWB(currentPodDelegate.value!!.id, url)
        }
    }

    /**
     * Events without EVENT_NAME are ignored. When the name is present, Data must be a JSONObject,
     * or the !! throws inside the dispatched block. Each handled event name feeds one PPT
     * LiveData.
     */
    private fun updatePPTChangedEvent(pptEvent: JSONObject): Void? {
        UiDispatcher().dispatch {
            if(pptEvent.opt("EVENT_NAME") != null) {
                val event = pptEvent.opt("EVENT_NAME") as PPTHTMLContentEvent
                val data : JSONObject = pptEvent.optJSONObject("Data")!!
                when (event) {
                    PPTHTMLContentEvent.LOAD_CONTENT -> {
                        _pptURL.value = data
                    }
                    PPTHTMLContentEvent.PPT_CONTENT_SO_SYNC -> {
                        _pptSoSync.value = data
                    }
                    PPTHTMLContentEvent.CALL_FN_ON_SLIDE_INSTANCE_WITH_PARAMS -> {
                        val value = data.optJSONObject("value")
                        _pptSOState.value = value
                    }
                    PPTHTMLContentEvent.CONTENT_READY -> {
                        _pptSOState.value = data
                    }
                    else -> {
                        Timber.w("Not Required this event: $event")
                    }
                }
            }
        }
        return null
    }

    /**
     * Works like the PPT handler, but also updates pdfOverlayed before choosing a branch. Events
     * other than sync, loading and the two download results are only logged.
     */
    private fun updatePDFChangedEvent(pdfEvent: JSONObject): Void? {
        Timber.d("PDF update event has triggered -> %s", pdfEvent)
        UiDispatcher().dispatch {
            if(pdfEvent.opt("EVENT_NAME") != null) {
                val event = pdfEvent.opt("EVENT_NAME") as PDFContentEvent
                val data : JSONObject = pdfEvent.optJSONObject("Data")!!
                pdfOverlayed = data.optBoolean("PDF_OVERLAYED")
                when (event) {
                    PDFContentEvent.PDF_CONTENT_SO_SYNC -> {
                        // The memento string is parsed only when the key is present and the string
                        // is non-empty. Otherwise _pdfSoSync keeps its previous value.
                        if(data.has("memento")) {
                            var memento = data.optString("memento")
                            if(memento.isNotEmpty() && memento.length > 0)
                            _pdfSoSync.value = prepareMementoObject(data.optString("memento"))
                        }
                    }
                    PDFContentEvent.LOADING_PDF_EVENT -> {
                        _pdfLoading.value = true
                    }
                    PDFContentEvent.PDF_FILE_DOWNLOADED -> {
                        // For download events, the nested "Data" entry must be a ByteArray. get
                        // throws if it is missing, and the cast throws if it has another type.
                        if((data.get("Data") as ByteArray).isNotEmpty())
                        {
                            _pdfFileDownloaded.value = true
                        } else {
                            Timber.w("PDF file content is empty, something went wrong.")
                        }
                    }
                    PDFContentEvent.PDF_FILE_DOWNLOAD_FAILED -> {
                        if((data.get("Data") as ByteArray).isEmpty())
                        {
                            _pdfFileDownloadedFailed.value = true
                        } else {
                            Timber.w("PDF file content is empty, something went wrong.")
                        }
                    }
                    else -> {
                        Timber.w("Not Required this event: $event")
                    }
                }
            }

        }
        return null
    }

    /**
     * Splits on "|" into pieces, then splits each piece on "-" and keeps it only when it yields
     * exactly two parts. For example, "page-3|zoom-1.5|x|a-b-c" gives {"page":"3","zoom":"1.5"}.
     * Values stay strings, and null input gives an empty object.
     */
    private fun prepareMementoObject(mementoData: String?): JSONObject {
        val mData = mementoData?.split("|")
        val mObj = JSONObject()
        mData?.let { pieces ->
            pieces.forEach {
                val keyValue = it.split("-")
                if(keyValue.size == 2) {
                    mObj.put(keyValue[0],keyValue[1])
                }
            }

        }
        return mObj
    }

    /**
     * Returns 0 when the key is absent. A present value is turned into a string and parsed, so
     * "1.5" gives 1.5f. A value that will not parse is reported through ErrorHandler and also
     * gives 0.
     */
    fun getPDFStateValue(name: String): Float {
        return try {
            if(pdfSoSync.value?.has(name) == true)
            pdfSoSync.value?.get(name).toString().toFloat()
            else
                0.0f
        } catch (e: Exception) {
            ErrorHandler.reportException("Exception while getting pdf state value for name" + name + "  and sync value as " + pdfSoSync.value?.get(name))
            0f
        }
    }

    fun setPageOffsetValue(value : Float) {
        _pdfOffsetValueUnsync.value = value
    }

    fun getSyncStateValue(): Boolean {
        return sharePodModel.isPDFSyncModeOn
    }

    fun callPrEvent(obj: JSONObject) {
        sharePodModel.callPrEvent(obj)
    }
    fun callCPEvent(obj: JSONObject) {
        sharePodModel.callCPEvent(obj)
    }
    /**
     * Sends the current share state as text. When _shareState has no value, the text is "null".
     */
    fun callWBEvent() {
        sharePodModel.callWBEvent(getCurrentShareState().toString())
    }

    /**
     * Uses postValue, so layout code on any thread may call it; observers see only the latest of
     * rapid updates.
     */
    fun updateWebViewData(imgWidth: Float, imgHeight: Float, marginTop: Float, marginLeft: Float) {
        _webViewLayoutState.postValue(WebViewData(imgWidth, imgHeight, marginTop, marginLeft))
    }


    /**
     * Acts only when a cache is set. It clears the PPT web view or the custom-content web view for
     * the pod id in the descriptor, depending on its content type.
     */
    private fun disconnectContentTypeMgr(prm :ContentDisconnectDescriptor): Void? {
        contentViewCache?.run {
            UiDispatcher().dispatch {
                prm?.run {
                    if(prm.getContentType() == ShareState.PPTLOADER)
                        contentViewCache?.clearWebView(prm.getPodID())
                    if(prm.getContentType() == ShareState.CUSTOM_CONTENT_EVENT)
                        contentViewCache?.clearCWV(prm.getPodID())
                }
            }
        }
        return null
    }

    fun isLatestPPTMobileFile(): Boolean {
        return sharePodModel.isLatestPPTMobileFile
    }

    fun initAndConnectMediaSO() {
        sharePodModel.initContentTypeMgr()
        sharePodModel.addOnMediaMgrEvent(this,{ t -> updateMediaChangedEvent(t as JSONObject) })
        sharePodModel.connectMediaPlayerMgr()
    }

    /**
     * Passes the whole media event to observers, with no filtering by event name.
     */
    private fun updateMediaChangedEvent(mediaEvent: JSONObject): Void? {
        UiDispatcher().dispatch {
            _mediaSOState.value = mediaEvent
        }
        return null
    }

    fun initAndConnectWBSO() {
        sharePodModel.initContentTypeMgr()
        sharePodModel.addOnTriggerWBEvent(this,{ t -> updateWBChangedEvent(t as JSONObject) })
        sharePodModel.connectWBMgr()
    }

    /**
     * Turning the overlay on adds a whiteboard listener that feeds the overlay deque instead of
     * the main one, then connects the overlay manager. Turning it off only disconnects the overlay
     * manager.
     */
    fun handleWBOverlay(isOverlaid: Boolean) {
        if (isOverlaid) {
            sharePodModel.addOnTriggerWBEvent(this,{ t -> handleWBOverlayEvent(t as JSONObject) })
            sharePodModel.connectOverlayManager()
        } else {
            sharePodModel.disconnectOverlayManager()
        }
    }

    /**
     * Takes a string copy of the event on the calling thread and parses a new JSONObject from it
     * on the UI thread. Reassigning the same deque then makes LiveData notify observers even
     * though the reference did not change.
     */
    private fun updateWBChangedEvent(event: JSONObject): Void? {
        val message = event.toString()
        UiDispatcher().dispatch {
            _wbSoSync.value?.addFirst(JSONObject(message))
            _wbSoSync.value = _wbSoSync.value
        }
        return null
    }

    private fun handleWBOverlayEvent(event: JSONObject): Void? {
        val message = event.toString()
        UiDispatcher().dispatch {
            _wbOverlaySoSync.value?.addFirst(JSONObject(message))
            _wbOverlaySoSync.value = _wbOverlaySoSync.value
        }
        return null
    }

    fun isCustomPodEnabled(): Boolean = sharePodModel.isCustomPodEnabled()




    /**
     * Publishes the custom-pod URL as {"url": ...} before the event listener is added and the
     * manager connects.
     */
    fun initAndConnectCPSO() {
        TimberJ.d(TAG,"----- initCPSO -------")
        sharePodModel.initContentTypeMgr()
        val url : String = sharePodModel.urlForCP()
        var urlJson = JSONObject()
        urlJson.put("url",url)
        _cploadurl.value = urlJson
        sharePodModel.addOnTriggerCPEvent(this,{ t -> updateCPChangedEvent(t as JSONObject) })
        sharePodModel.connectCPMgr()
    }

    /**
     * Deep equality where key order does not matter but array order does. Nested objects and
     * arrays recurse, and other values are compared with equals. For example, {"a":1,"b":[1,2]}
     * equals {"b":[1,2],"a":1}, but [1,2] does not equal [2,1]. An Int and a Long holding the same
     * number are not equal.
     */
    fun compareJsonObjects(json1: JSONObject, json2: JSONObject): Boolean {
        if (json1.length() != json2.length()) {
            return false // They don't have the same length, thus they are different.
        }
        val keysIt = json1.keys()
        while (keysIt.hasNext()) {
            val k = keysIt.next()
            if (!json2.has(k)) {
                return false // json2 is missing a key k
                // thus json2 is different from json1
            }
            val v1 = json1[k]
            val v2 = json2[k]
            if (v1 is JSONObject && v2 is JSONObject) {
                if (!compareJsonObjects(v1, v2)) {
                    return false
                }
            } else if (v1 is JSONArray && v2 is JSONArray) {
                if (!compareJsonArrays(v1, v2)) {
                    return false
                }
            } else if (v1 != v2) {
                return false
            }
        }
        return true
    }

    /**
     * Compares elements index by index, after checking that the lengths match, using the same
     * rules as compareJsonObjects.
     */
    fun compareJsonArrays(jsonArray1: JSONArray, jsonArray2: JSONArray): Boolean {
        if (jsonArray1.length() != jsonArray2.length()) {
            return false
        }
        var i = 0
        val l = jsonArray1.length()
        while (i < l) {
            val v1 = jsonArray1[i]
            val v2 = jsonArray2[i]
            if (v1 is JSONObject && v2 is JSONObject) {
                if (!compareJsonObjects(v1, v2)) {
                    return false
                }
            } else if (v1 is JSONArray && v2 is JSONArray) {
                if (!compareJsonArrays(v1, v2)) {
                    return false
                }
            } else if (v1 != v2) {
                return false
            }
            i++
        }
        return true
    }

    /**
     * Drops an event only when it deep-equals the one just before it, so a repeat after a
     * different event still passes. The comparison and the update of lastCustomPodEvent happen
     * before dispatch, on the calling thread, and the reference is stored rather than copied.
     */
    private fun updateCPChangedEvent(customPodevent: JSONObject): Void? {
        if (!compareJsonObjects(lastCustomPodEvent, customPodevent)) {
            lastCustomPodEvent = customPodevent
            UiDispatcher().dispatch {
                // An event without EVENT_NAME is silently ignored, though it has already replaced
                // lastCustomPodEvent.
                if(customPodevent.opt("EVENT_NAME") != null) {
                    val event = customPodevent.opt("EVENT_NAME") as CustomContentEvent
                    val data : JSONObject = customPodevent.optJSONObject("Data")!!
                    when (event) {
                        CustomContentEvent.CUSTOM_INIT_EVENT -> {
                            _cploadinitialparams.value = data
                        }
                        CustomContentEvent.NO_CALL -> {
                            _cphistorysyncevent.value = data
                        }
                        CustomContentEvent.CUSTOM_STATE_CHANGE_EVENT -> {
                            _cpupdateparams.value = data
                        }
                        CustomContentEvent.SYNC_CHANGE_EVENT -> {
                            _cpsyncevent.value = data
                        }
                        // bitVal and status must be stored as Int, or the casts throw. A true
                        // clearStatus resets that status, otherwise it is changed.
                        CustomContentEvent.CUSTOM_MY_STATUS_CHANGED -> {
                            if(!isOverviewMode) {
                                raiseHandStatusModel = ModelFactory.getInstance().getRaiseHandStatusModel()
                                val bitVal = data.get("bitVal") as Int
                                val status = data.get("status") as Int
                                if(data.optBoolean("clearStatus")) {
                                    raiseHandStatusModel.resetStatus(bitVal,status)
                                } else {
                                    raiseHandStatusModel.changeStatus(bitVal,status)
                                }
                            }else {
                                nop()
                            }
                        }
                        // reactionValue must be a String, or the cast throws. Reactions are
                        // forwarded only outside overview mode.
                        CustomContentEvent.CUSTOM_MY_REACTIONS_CHANGED -> {
                            if (!isOverviewMode) {
                                raiseHandStatusModel = ModelFactory.getInstance().getRaiseHandStatusModel()
                                val reactionValue = data.get("reactionValue") as String
                                raiseHandStatusModel.updateMyReactionsWhenTriggeredFromCustomPod(
                                    reactionValue)
                            } else{
                                nop()
                            }
                        }
                        else -> {
                            Timber.w("Not Required this event: $event")
                        }
                    }
                }
            }
        }
        return null
    }


    /**
     * Clicking the pod already shown does nothing. Otherwise the listeners are removed, the new
     * delegate is stored, and initModel rebuilds and reconnects the model for it. This throws if
     * no current delegate was chosen yet.
     */
    fun podIDClicked(ipod: IPod) {
        currentPodDelegate.value!!.run {
            if (id == ipod.id) return
            sharePodModel.removeAllEventListeners(this@SharePodViewModel)
            _currentPodDelegate.value = ipod
            initModel()
        }
    }

    /**
     * A null current delegate counts as not deleted. A non-null one is cast to PodDelegate, so any
     * other IPod implementation throws here.
     */
    fun checkCurrentPodIsDeleted() =
        when (_currentPodDelegate.value) {
            null -> {
                false
            }
            else -> {
                val currentDelegate = _currentPodDelegate.value
                !podDelegates.contains(currentDelegate as PodDelegate)
            }
        }

    /**
     * Reads the global connection status at call time rather than observing it.
     */
    fun isConnectionPoor(): Boolean =
        AppConfig.getInstance().connectionStatus == ConnectionStatus.CONNECTION_STATE_POOR


    /**
     * Uses postValue, so image loaders may report from a background thread.
     */
    fun onImageLoaded(isImageLoaded: Boolean) {
        _imageLoadedEvent.postValue(isImageLoaded)
    }

    /**
     * The map is keyed by pod id, with -1 when no pod is selected. For example, with pod 7 current
     * and a stored map {3=true}, saving false gives {3=true, 7=false}. The map is written back
     * with set after the change.
     */
    fun saveContentStarted(contentStarted: Boolean) {
        val podStateMap =
            savedStateHandle.get<HashMap<Int, Boolean>>(KEY_PPT_STARTED)
        val podId = _currentPodDelegate.value?.id ?: -1
        podStateMap?.let {
            it[podId] = contentStarted
            savedStateHandle.set(KEY_PPT_STARTED, podStateMap)
        } ?: run {
            savedStateHandle.set(KEY_PPT_STARTED, hashMapOf(podId to contentStarted))
        }
    }

    /**
     * Returns null when no map is stored or the current pod has no entry. Callers can tell "never
     * saved" apart from false.
     */
    fun getContentStarted(): Boolean? {
        val podStateMap =
            savedStateHandle.get<HashMap<Int, Boolean>>(KEY_PPT_STARTED)
        val podId = _currentPodDelegate.value?.id ?: -1
        return podStateMap?.let {
            it.entries.find { entry -> entry.key == podId }?.value
        }
    }

    /**
     * A single flag shared by all pods, unlike the per-pod map for content started.
     */
    fun saveContentOverlaid(contentOverlaid: Boolean) {
        savedStateHandle.set(KEY_CONTENT_OVERLAID, contentOverlaid)
    }

    fun getContentOverlaid(): Boolean? {
        return savedStateHandle.get(KEY_CONTENT_OVERLAID)
    }

    /**
     * Keys into savedStateHandle. KEY_PPT_STARTED maps to a pod-id-to-Boolean HashMap, and
     * KEY_CONTENT_OVERLAID maps to a single Boolean.
     */
    companion object {
        private const val KEY_SCREEN_SHARE_LOADED = "screen_share_loaded"
        private const val KEY_PPT_STARTED = "ppt_started"
        private const val KEY_IMAGE_LOADED = "image_loaded"
        private const val KEY_CONTENT_OVERLAID = "content_overlaid"
    }
}
