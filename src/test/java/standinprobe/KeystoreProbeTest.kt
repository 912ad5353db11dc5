package standinprobe

import android.app.Application
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.AndroidKeyStoreProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeystoreProbeTest {
    @Test
    fun probe() {
        AndroidKeyStoreProvider.install()
        val ctx = RuntimeEnvironment.getApplication()
        val key = MasterKey.Builder(ctx).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        val prefs = EncryptedSharedPreferences.create(ctx, "probe", key,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        prefs.edit().putString("a", "b").commit()
        val prefs2 = EncryptedSharedPreferences.create(ctx, "probe", MasterKey.Builder(ctx).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        assertEquals("b", prefs2.getString("a", null))
        // TLS to the stand-in under Robolectric
        val server = standin.MeetingServer.start(standin.MeetingServer.defaultDataFile())
        println("BASE " + server.baseUrl())
        println("FEED " + java.net.URL("https://mobile.connect.example/mobile/mobile-app-versions.json").readText().take(40))
        val client = com.adobe.connect.manager.util.networking.UnsafeOkHttpClient.getUnsafeOkHttpClient(mutableListOf(), okhttp3.logging.HttpLoggingInterceptor.Level.NONE)
        println("OK " + client.newCall(okhttp3.Request.Builder().url(server.baseUrl() + "?mode=xml").build()).execute().body!!.string().take(60))
        server.stop()
    }
}
