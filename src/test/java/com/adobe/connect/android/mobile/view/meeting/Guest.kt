package com.adobe.connect.android.mobile.view.meeting

import org.json.JSONArray
import org.json.JSONObject
import standin.MeetingServer
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * A guest on another device who asks to enter [room] of [server]: the launch page's ticket, then the meeting
 * application, where it also follows the shared objects named in [follows].
 */
internal class Guest(server: MeetingServer, room: String, name: String, vararg follows: String) {
    private val lines = CopyOnWriteArrayList<String>()
    private val out: java.io.OutputStream

    init {
        val page = (URL(server.roomUrl(room) + "?mode=xml&guestName=" + name.replace(' ', '+')).openConnection() as HttpURLConnection)
            .apply { requestMethod = "POST"; doOutput = true; outputStream.close() }.inputStream.reader().readText()
        val swf = URLDecoder.decode(page, "UTF-8")
        fun param(key: String) = Regex("[?&]$key=([^&<]+)").find(swf)!!.groupValues[1]
        val socket = Socket("meet.example.test", param("protos").removePrefix("rtmp:").toInt())
        out = socket.getOutputStream()
        out.write((JSONObject().put("op", "connect").put("ticket", param("ticket"))
            .put("url", "rtmp://meet.example.test/meetingas3app/${param("account_id")}/${param("sco-id")}/").toString() + "\n").toByteArray())
        for (so in follows) out.write((JSONObject().put("op", "soConnect").put("name", so).toString() + "\n").toByteArray())
        // The link ends when the server stops: quietly, as an uncaught error ends the app's process (and the tests').
        thread(isDaemon = true) { runCatching { socket.getInputStream().bufferedReader().forEachLine { lines.add(it) } } }
    }

    /** Calls [method] of the meeting application with [params], as the guest's client does. */
    fun call(method: String, vararg params: Any) = out.write((JSONObject().put("op", "call")
        .put("call", JSONObject().put("method-name", method).put("params", JSONArray(params)).toString()).toString() + "\n").toByteArray())

    /** Whether the meeting application sent this guest a line that holds [text]. */
    fun heard(text: String) = lines.any { it.contains(text) }
}
