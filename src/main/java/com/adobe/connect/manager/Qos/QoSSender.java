/*
 * Collects per-stream packet samples pushed by QoSTracker callbacks and periodically sends them as
 * QoS events to the New Relic Insights collector. initialise must run first: it creates the queues
 * and registers every callback. The tracker-start callback then launches a single-thread scheduler
 * that runs addQosData every qoSLogAccount.frequency seconds. Each run turns each stream's samples
 * into one-second summary events, optionally averages them in batches, stamps them with session
 * and preference values, and drains the stream from the queue. Each event is then posted
 * asynchronously. A socket timeout pauses posting for five minutes. Nearly all methods synchronize
 * on this instance, so sampling and draining never interleave.
 */
package com.adobe.connect.manager.Qos;

import com.adobe.connect.common.Qos.QoSTracker;
import com.adobe.connect.common.analytics.Qos.data.ConnectionStatus;
import com.adobe.connect.common.analytics.Qos.data.QoSEventDetails;
import com.adobe.connect.common.analytics.Qos.data.QoSLogAccount;
import com.adobe.connect.common.analytics.Qos.data.QosEvent;
import com.adobe.connect.common.analytics.Qos.data.StreamDataParameter;
import com.adobe.connect.common.analytics.Qos.data.UserQoSData;
import com.adobe.connect.common.constants.StreamType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.PreferenceTypeEnum;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.SharePrefInfo;
import com.adobe.connect.manager.contract.descriptor.preferenceInfo.VideoPrefInfo;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;
import com.adobe.connect.manager.util.networking.NewRelicService;
import com.adobe.connect.manager.util.networking.RetrofitClientFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QoSSender implements IQoSSender {

  /**
   * Pause after a socket timeout: 5 * 60 * 1000 = 300000 ms.
   */
  private final static int TIME_PAUSE_EVENT_CALLS_MS = 5 * 60 * 1000;
  private static final String TAG = QoSSender.class.getSimpleName();
  /**
   * Appended to NEW_RELIC_HOST to form the full post URL for every event.
   */
  private static final String NEW_RELIC_EVENT = "events/";
  private static final String CAMERA_WIDE_SCREEN = "widescreen";

  private static final String NEW_RELIC_HOST = "https://insights-collector.newrelic.com/v1/accounts/";
  private UserQoSData userQoSData;
  private QoSLogAccount qoSLogAccount;
  private int qualitySlider;
  private String cameraAspectRatio;
  private int imageQuality;
  private String videoLayout;
  /**
   * Stays empty until trackerStarted parses the connection URL.
   */
  private String edgeServer ="";
  private String originServer="";
  private ArrayList<ConnectionStatus> connectionData;
  /**
   * Audio breaks reported since the last addQosData run; addQosData copies it into the first event
   * it builds and then resets it to 0.
   */
  private int nBreaks = 0;
  private NewRelicService newRelicService;

  /**
   * Keyed by imageQuality, 1 to 5; any other key gives a null videoQuality on camera events.
   */
  private final HashMap<Integer, String> cameraQuality = new HashMap<Integer, String>(){{
    put(1, "Low");
    put(2,"Medium");
    put(3,"Standard");
    put(4,"High");
    put(5,"HD");
  }};

  /**
   * Keyed by qualitySlider, 0 to 3; any other key makes addQosData write "NA".
   */
  private final HashMap<Integer, String> screenshareQuality = new HashMap<Integer, String>() {{
    put(0, "Low");
    put(1, "Medium");
    put(2, "Standard");
    put(3, "High");
  }};

  /**
   * Null until trackerStarted and again after stopTimer, so a non-null value means the periodic
   * task is scheduled.
   */
  ScheduledExecutorService qOSDataExecutor;
  /**
   * Stream id mapped to that stream's samples in arrival order; the addStream methods append, and
   * addQosData removes each stream it processes.
   */
  private ConcurrentHashMap<String, ArrayList<QoSEventDetails>> requestQueue;
  /**
   * Rebuilt for every stream inside addQosData, so events already copied into pendingEvents are
   * not affected by later clears.
   */
  private CopyOnWriteArrayList<QoSEventDetails> videoQualityInfo;
  /**
   * Written from the Retrofit failure callback thread and read in pushDataToQoSLogAccount.
   */
  private boolean isAPICallPaused = false;
  private long lastFailedTimestamp = 0L;
  private Gson eventDetailsGson;
  private IPreferenceManager preferenceManager;

  /**
   * Internal timing fields stripped from the JSON before it is posted.
   */
  private final ArrayList<String> excludeListOfParameter = new ArrayList<String>() {{
    add("packetinternalTimeStamp");
    add("timestampBeforeDecoding");
    add("timestampAfterDecoding");
  }};


  @Override
  public synchronized void initialise(UserQoSData userQoSData, QoSLogAccount qoSLogAccount, int qualitySlider, String cameraAspectRatio, int imageQuality,String videoLayout,IPreferenceManager preferenceManager) {
    this.userQoSData = userQoSData;
    this.qoSLogAccount = qoSLogAccount;
    this.qualitySlider = qualitySlider;
    this.cameraAspectRatio = cameraAspectRatio;
    this.imageQuality = imageQuality;
    this.videoLayout = videoLayout;
    // Each call starts with fresh collections, so samples queued before a re-initialise are
    // dropped.
    requestQueue = new ConcurrentHashMap<>();
    videoQualityInfo = new CopyOnWriteArrayList<>();
    connectionData = new ArrayList<>();
    this.preferenceManager = preferenceManager;
    eventDetailsGson = new Gson();

    // Both decode callbacks go to addStreamDecodedData and both encode callbacks go to
    // addStreamData; start and stop drive the scheduler's lifecycle.
    QoSTracker.getInstance().addOnConnectionTrackerInit(this, this::trackerStarted);
    QoSTracker.getInstance().addOnConnectionTrackerStop(this, this::stopTimer);
    QoSTracker.getInstance().addOnTrackConnectionStatus(this, this::trackConnectionStatus);
    QoSTracker.getInstance().addOnDatAudioBreakCount(this, this::addAudioBreak);
    QoSTracker.getInstance().addOnDataStreamRemoved(this, this::deleteStreamAtId);
    QoSTracker.getInstance().addOnDataVideoDecodeReceived(this, this::addStreamDecodedData);
    QoSTracker.getInstance().addOnDataAudioDecodeReceived(this, this::addStreamDecodedData);
    QoSTracker.getInstance().addOnDataAudioEncodeReceived(this, this::addStreamData);
    QoSTracker.getInstance().addOnDataVideoEncodeReceived(this, this::addStreamData);

    preferenceManager.onSharePreferencesChanged(this, this::onSharePreferenceChanged);
    preferenceManager.onVideoPreferencesChanged(this, this::onVideoPreferencesChanged);
  }

  private Void trackerStarted(Integer virtualClock) {
    synchronized (this) {
      if(qOSDataExecutor != null){
        TimberJ.e(TAG,"QOS Sender thread has already been started");
      } else {
        qOSDataExecutor = Executors.newSingleThreadScheduledExecutor();
        // The task is wrapped in try/catch because a scheduled executor silently cancels a
        // fixed-rate task after any uncaught exception. The initial delay is 0, but addQosData
        // locks this same monitor, so the first run waits until this block has set the server
        // names and newRelicService.
        qOSDataExecutor.scheduleAtFixedRate(() -> {
          try {
            addQosData();
          } catch (Exception e) {
            TimberJ.e(TAG,"Error occurred while executing addQosData in a thread ", e);
          }
        }, 0, qoSLogAccount.frequency, TimeUnit.SECONDS);
        initialiseServerNames();
        TimberJ.d(TAG, "Qos Sender has been initialized with values " + qoSLogAccount.toString());
        newRelicService = RetrofitClientFactory.prepareClientForNewRelic(qoSLogAccount.qosServerKey, qoSLogAccount.qosServerAccountId);
      }
    }
    return null;
  }

  /**
   * Both names come from one connection URL: the edge part is before the first '?' and the origin
   * part after it.
   */
  private void initialiseServerNames() {
    edgeServer = getEdgeServer(AppConfig.getInstance().getConnectionUrl());
    originServer = getOriginServer(AppConfig.getInstance().getConnectionUrl());
  }

  /**
   * A sample closes a window when its wall-clock arrival is more than 1000 ms after the previous
   * window's close. That sample becomes the summary event, carrying the totals of the samples
   * before it, not its own values. Example: samples arrive at 0, 300, 700 and 1200 ms with 100
   * bytes each. The first three accumulate frames=3 and 300 bytes. The 1200 ms sample becomes the
   * event with frames=3, bits=2400, and latency equal to its packet timestamp minus the first
   * sample's. Samples after the last closing sample are dropped when the stream is removed.
   */
  private synchronized void addQosData() {

    // Events from every stream are gathered here and posted only after all streams are drained.
    ArrayList<QoSEventDetails> pendingEvents = new ArrayList<>();
    // ConcurrentHashMap iteration tolerates removing the current key inside the loop.
    for( Map.Entry<String, ArrayList<QoSEventDetails>> streamIdToEvents : requestQueue.entrySet()) {
      String streamId = streamIdToEvents.getKey();
      ArrayList<QoSEventDetails> streamIdDetails = new ArrayList<>();
      long previousInternalTimeStamp = 0L;
      long previousEventTimeStamp = 0L;

      // If the first sample has no packet timestamp, both baselines stay 0. The second sample then
      // closes a window at once, since any epoch time minus 0 exceeds 1000.
      if (streamIdToEvents.getValue().size() > 0) {
        if (streamIdToEvents.getValue().get(0) != null && streamIdToEvents.getValue().get(0).packetinternalTimeStamp > 0) {
          previousInternalTimeStamp = streamIdToEvents.getValue().get(0).packetinternalTimeStamp;
          previousEventTimeStamp = streamIdToEvents.getValue().get(0).eventTimeStamp;
        }
      }

      int totalFrames = 0, totalFrameOut = 0, totalBitsPerSecond = 0, totalDecodingTime = 0;

      for (QoSEventDetails qoSEventDetails : streamIdToEvents.getValue()) {
        if (totalFrames != 0 && (qoSEventDetails.eventTimeStamp - previousEventTimeStamp > 1000)) {

            // totalFrameOut equals totalFrames here, and totalFrames is non-zero by the branch
            // condition, so this cannot divide by zero.
            int averageDecodingTime = totalDecodingTime / totalFrameOut;
            long latency = qoSEventDetails.packetinternalTimeStamp - previousInternalTimeStamp;

            // getting last packet timestamp to calculate latency
            previousInternalTimeStamp = qoSEventDetails.packetinternalTimeStamp;

            qoSEventDetails.eventType = QosEvent.ANDROID_QOS.toString();
            qoSEventDetails.videoId = streamId;
            qoSEventDetails.frames = totalFrames;
            qoSEventDetails.framesOut = totalFrameOut;
            //bits per second calculation
            qoSEventDetails.bits = totalBitsPerSecond * 8;
            qoSEventDetails.latency = latency;
            qoSEventDetails.avgDecodingTime = averageDecodingTime;
            streamIdDetails.add(qoSEventDetails);
            previousEventTimeStamp = qoSEventDetails.eventTimeStamp;

            //reset aggregations
            totalDecodingTime = totalBitsPerSecond = totalFrames = totalFrameOut = 0;
          }


         else {
          totalFrames++;
          totalDecodingTime += qoSEventDetails.decodingTime;
          totalFrameOut++;
          totalBitsPerSecond += qoSEventDetails.packetSizeBytes;
        }
      }
      // The count is taken before removal and shrinks as streams are drained: with three queued
      // streams, the first gets 3, the next 2, the last 1.
      int noOfStream = requestQueue.size();
      requestQueue.remove(streamId);

      videoQualityInfo = new CopyOnWriteArrayList<>();
      // A granularity of 0 sends every window event unchanged; otherwise events are averaged in
      // batches of that size.
      if (qoSLogAccount.granularity != 0) {
        dataAggregator(streamIdDetails);
      } else {
        videoQualityInfo.addAll(streamIdDetails);
      }

      for(QoSEventDetails qosDetails: videoQualityInfo) {
        qosDetails.eventType = QosEvent.ANDROID_QOS.toString();
        qosDetails.userId = userQoSData.userId;
        qosDetails.roomScoId = userQoSData.roomScoId;
        qosDetails.os = userQoSData.os;
        // With limit 2 the host splits only at its first dot, so the label before that dot becomes
        // the cluster name.
        String[] clusterName = userQoSData.adminHost.split("\\.", 2);
        if (clusterName.length > 0) {
          qosDetails.cluster = clusterName[0];
        } else {
          qosDetails.cluster = userQoSData.adminHost;
        }
        qosDetails.meetingUrl = AppConfig.getInstance().getMeetingUrl();
        qosDetails.connectionUrl = AppConfig.getInstance().getConnectionUrl();
        qosDetails.connectionType = userQoSData.connectionType;
        qosDetails.accId = userQoSData.accountId;

        if (qosDetails.streamType.equals(StreamType.SCREEN_SHARE.toString())) {
          qosDetails.screenShareQuality = screenshareQuality.get(qualitySlider) != null ? screenshareQuality.get(qualitySlider) : "NA";
        } else if (qosDetails.streamType.equals(StreamType.CAMERA_VOIP.toString())) {
          // Any aspect ratio other than "widescreen" is reported as "4:3".
          qosDetails.cameraAspectRatio = cameraAspectRatio.equals(CAMERA_WIDE_SCREEN) ? "16:9" : "4:3";
          qosDetails.videoQuality = cameraQuality.get(imageQuality);
          qosDetails.videoLayout = videoLayout;
        }
        qosDetails.audioBreaksCount = nBreaks;
        qosDetails.edgeServer = edgeServer;
        qosDetails.originServer = originServer;
        nBreaks = 0;
        qosDetails.noOfStreams = noOfStream;
      }
      pendingEvents.addAll(videoQualityInfo);
    }

    for(QoSEventDetails qosEventDetails : pendingEvents){
      pushDataToQoSLogAccount(qosEventDetails);
    }
    videoQualityInfo.clear();
  }

  private String getEdgeServer(String connectionUrl) {
        if(connectionUrl == null){
            return "";
        }
        try {
            String[] url = connectionUrl.split("\\?");
            if (url.length > 0){
                TimberJ.d(TAG, "Edge Server Url %s ", url[0]);
                return url[0].substring(url[0].lastIndexOf("//") + 2, url[0].indexOf("."));
            }
        } catch(Exception e){
            TimberJ.d(TAG, "Error occurred while extracting AMS edge server name %s ",e);
        }
        return "";
    }

    private String getOriginServer(String connectionUrl) {
      if(connectionUrl == null){
        return "";
      }
      try {
        String[] url = connectionUrl.split("\\?");
        if (url.length > 1) {
          TimberJ.d(TAG, "Origin Server Url %s", url[1]);
          return url[1].substring(url[1].lastIndexOf("//") + 2, url[1].lastIndexOf(":"));
        }
      } catch (Exception e) {
        TimberJ.d(TAG, "Error occurred while extracting AMS origin server name %s ", e);
      }
      return "";
    }


  /**
   * After mergeData folds a batch into a new event, the listed fields are divided by the batch
   * size with integer truncation. For example, a merged frames value of 10 over 3 events becomes
   * 3. An empty input still comes back as one empty batch, which is why eventSize is checked
   * before dividing.
   */
  private void dataAggregator(ArrayList<QoSEventDetails> qosDetails) {
    // split the events into batches of granularity size and average each batch
    ArrayList<ArrayList<QoSEventDetails>> batchedQosDetails = getBatchCount(qosDetails, qoSLogAccount.granularity);
    for (ArrayList<QoSEventDetails> events : batchedQosDetails) {
      int eventSize = events.size();
      QoSEventDetails eventDetails = new QoSEventDetails();
      for (QoSEventDetails event : events) {
        QoSEventDetails.mergeData(eventDetails, event);
      }
      if (eventSize > 0) {
        eventDetails.frames /= eventSize;
        eventDetails.framesOut /= eventSize;
        eventDetails.bits /= eventSize;
        eventDetails.latency /= eventSize;
        eventDetails.avgDecodingTime /= eventSize;
        eventDetails.decodedWidth /= eventSize;
        eventDetails.decodedHeight /= eventSize;
        eventDetails.decodedByteLength /= eventSize;
        eventDetails.packetSizeBytes /= eventSize;
      }
      //add in list
      videoQualityInfo.add(eventDetails);
    }
  }

  /**
   * Splits the list into consecutive chunks of batchSize, the last one possibly shorter. For 7
   * events and size 3, the chunks are [0,3), [3,6) and [6,7). A list no longer than batchSize is
   * returned as the same object, not copied.
   */
  private ArrayList<ArrayList<QoSEventDetails>> getBatchCount(ArrayList<QoSEventDetails> qosListDetails, int batchSize) {
    int batchCount = 0;

    ArrayList<ArrayList<QoSEventDetails>> batchedList = new ArrayList<>();
    if (qosListDetails.size() <= batchSize) {
      batchedList.add(qosListDetails);
      return batchedList;
    }
    int totalSize = qosListDetails.size();

    while (batchCount < totalSize) {
      int endIndex = Math.min(batchCount + batchSize, totalSize); // Ensure endIndex does not exceed totalSize
      ArrayList<QoSEventDetails> subList = new ArrayList<>(qosListDetails.subList(batchCount, endIndex));
      batchedList.add(subList);
      batchCount += batchSize;
    }

    return batchedList;
  }

  private void pushDataToQoSLogAccount(QoSEventDetails eventDetails) {
    try{
      // after a timeout, skip sending until the pause period has passed
      if(isAPICallPaused) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastFailedTimestamp < TIME_PAUSE_EVENT_CALLS_MS) {
          return;
        } else {
          isAPICallPaused = false;
          lastFailedTimestamp = 0;
        }
      }
      // Serialising through Gson and then JSONObject lets the excluded keys be removed by name.
      JSONObject reqObj = new JSONObject(eventDetailsGson.toJson(eventDetails));
      for(String excludeParameter: excludeListOfParameter){
        reqObj.remove(excludeParameter);
      }
      RequestBody request = RequestBody.create(MediaType.parse("application/json"), reqObj.toString());
      Call<ResponseBody> call = newRelicService.sendData(NEW_RELIC_HOST + NEW_RELIC_EVENT, request);
      // enqueue returns at once; the callbacks run later on Retrofit's thread, so failures only
      // log here.
      call.enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          if (response.isSuccessful()) {
            TimberJ.d(TAG, "Qos data dispatched successfully");
          }else {
            TimberJ.e(TAG, "Qos data couldn't be sent successfully");
          }

        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
          // Only a timeout, matched by class simple name, starts the pause; other failures just
          // log.
          if(t.getClass().getSimpleName().contains("SocketTimeoutException")) {
            isAPICallPaused = true;
            lastFailedTimestamp = System.currentTimeMillis();
          }
          TimberJ.e(TAG, "Error in dispatching Qos data: %s", t.getMessage());
        }
      });

    } catch (Exception e){
      TimberJ.e(TAG, "Error occurred while sending data to Qos server: %s", e.getMessage());
    }
  }

  @Override
  public Void trackConnectionStatus(Pair<Integer, Long> connection) {
    synchronized (this){
      // Connection status is recorded only while at least one stream has queued samples.
      if(requestQueue != null && requestQueue.size() > 0) {
        connectionData.add(new ConnectionStatus(connection.getValue1(), connection.getValue2()));
      }
    }
    return null;
  }

  @Override
  public synchronized Void addStreamDecodedData(StreamDataParameter parameter) {

    // Calling addStreamData first appends a sample for this decoded packet, so decode reports also
    // count as frames. It also creates the stream's list if it was missing.
    addStreamData(parameter);
    String streamId = parameter.getStreamId();
    ArrayList<QoSEventDetails> decodedData = requestQueue.get(streamId);
    if(decodedData == null){
      return null;
    }
    int streamCount = requestQueue.size();
    int indexToupdate = -1;
    if(streamCount > 0) {
      for (int idx = 0; idx < decodedData.size(); idx++) {
        // Takes the earliest sample with the same packet timestamp, which may be an earlier encode
        // sample or the one just appended.
        if (parameter.packetTimestamp == decodedData.get(idx).packetinternalTimeStamp) {
          indexToupdate = idx;
          break;
        }
      }
    }

    if(indexToupdate >= 0) {
      // Decode results are attached only to a sample whose pre-decode time was recorded as
      // non-zero.
      if(decodedData.get(indexToupdate) != null && decodedData.get(indexToupdate).timestampBeforeDecoding != 0) {

        decodedData.get(indexToupdate).timestampAfterDecoding = parameter.timeOfEncodingOrDecoding;
        decodedData.get(indexToupdate).decodingTime = parameter.timeTakenEncodingDecoding;
        decodedData.get(indexToupdate).decodedWidth =   parameter.getDecodedWidth();
        decodedData.get(indexToupdate).decodedHeight = parameter.getDecodedHeight();
        decodedData.get(indexToupdate).decodedByteLength = parameter.getByteLength();

      }
    }
    requestQueue.put(streamId, decodedData);
    return null;
  }

  @Override
  public synchronized Void addStreamData(StreamDataParameter qosData){
    if( qosData == null){
      TimberJ.d(TAG, "Stream data passed to should not be null");
      return null;
    }
    String streamId = qosData.streamId;
    if(requestQueue.get(streamId) == null){
      requestQueue.put(streamId, new ArrayList<>());
    }

    TimberJ.d(TAG, "Current number of events for this stream Id : %s, size: %s", streamId, requestQueue.get(streamId).size());
    ArrayList<QoSEventDetails> listOfDetails = requestQueue.get(streamId);
    QoSEventDetails details = new QoSEventDetails();
    details.eventType = QosEvent.ANDROID_QOS.toString();
    details.packetinternalTimeStamp = qosData.packetTimestamp;
    details.packetSizeBytes = qosData.byteLength;
    // Arrival wall-clock time; addQosData compares these values to cut one-second windows.
    details.eventTimeStamp = System.currentTimeMillis();
    details.timestampBeforeDecoding = Math.abs(qosData.getTimeOfEncodingOrDecoding());
    // A missing stream type becomes "" so the equals checks in addQosData have a non-null
    // receiver.
    details.streamType = qosData.getStreamType() != null ?  qosData.getStreamType() : "";
    listOfDetails.add(details);
    requestQueue.put(streamId, listOfDetails);
    return null;
  }

  /**
   * Guarded by the same monitor as addQosData, which reads and resets the count.
   */
  public Void addAudioBreak(Void nothing){
    synchronized (this){
      nBreaks++;
    }
    return null;
  }
  /**
   * Any samples queued for the stream are discarded without being sent.
   */
  public synchronized Void deleteStreamAtId(String streamId){
    if(streamId == null){
      TimberJ.d(TAG, "Stream Id should not be null");
      return null;
    }
    requestQueue.remove(streamId);
    return null;
  }

  /**
   * shutdown lets a run in progress finish. Nulling the field lets a later tracker start create a
   * new scheduler. The registered callbacks stay in place.
   */
  private synchronized Void stopTimer(Void nothing){
    try {
      if (qOSDataExecutor != null) {
        TimberJ.i(TAG,"Stopping Qos sender data thread");
        qOSDataExecutor.shutdown();
        qOSDataExecutor = null;
      }
    } catch (Exception e){
      TimberJ.e(TAG, "Exception while trying to stop Qos sender thread", e);
    }
    return null;
  }

  /**
   * Each field is overwritten only if it already holds a value: a non-null aspect ratio or layout,
   * or a non-zero quality. A field initialised as null or 0 therefore never changes here.
   */
  public Void onVideoPreferencesChanged(PreferenceInfo preferenceInfo) {

    if(preferenceManager == null){
      return null;
    }
    VideoPrefInfo videoPreferenceData = (VideoPrefInfo)preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_VIDEO);
    if(cameraAspectRatio != null){
      cameraAspectRatio = videoPreferenceData.getCameraAspectRatio();
    }
    if(imageQuality != 0){
      imageQuality = videoPreferenceData.getCameraType();
    }
    if(videoLayout != null){
      videoLayout = videoPreferenceData.getVideoLayout();
    }
    return null;
  }

  /**
   * Unlike the video handler, this always replaces qualitySlider with the latest share preference.
   */
  private synchronized Void onSharePreferenceChanged(PreferenceInfo preferenceInfo) {
    if(preferenceManager == null){
      return null;
    }
    SharePrefInfo sharePreferenceData = (SharePrefInfo)preferenceManager.getPreferenceData(PreferenceTypeEnum.PREFERENCE_TYPE_SHARE);
    qualitySlider = sharePreferenceData.getQualitySlider();
    return null;
  }
}
