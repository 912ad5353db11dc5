package com.adobe.connect.android.mobile.databinding

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.adobe.connect.android.mobile.DataBinderMapperImpl
import com.adobe.connect.android.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParser
import java.lang.reflect.Modifier

/**
 * Every data-binding layout of the build, in each of its resource variants, inflates through
 * DataBindingUtil into the Impl of that variant, with its bound views and included bindings in place.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBindingLayoutsTest {

    private val mapper = DataBinderMapperImpl()
    private val variants = mapOf("layout" to "", "layout-land" to "land", "layout-sw600dp" to "sw600dp-land")

    @Test
    fun eachLayoutInflatesIntoItsImplWithItsViews() {
        val layouts = R.layout::class.java.fields.associate { it.name to it.getInt(null) }
        // field name -> variants in which the field was null
        val nulls = mutableMapOf<String, MutableSet<String>>()
        val seen = mutableMapOf<String, MutableSet<String>>()
        var inflated = 0
        for ((dir, qualifiers) in variants) {
            RuntimeEnvironment.setQualifiers(qualifiers)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
                it.get().setTheme(R.style.AppTheme)
            }.setup().get()
            val parent = FrameLayout(activity)
            for ((name, id) in layouts) {
                if (mapper.getLayoutId("$dir/${name}_0") != id || !viewClassesLoad(activity, id)) continue
                val binding = DataBindingUtil.inflate<ViewDataBinding>(activity.layoutInflater, id, parent, false)
                val expected = name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding" +
                    dir.removePrefix("layout").split('-').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Impl"
                assertEquals("$dir/$name", expected, binding.javaClass.simpleName)
                assertTrue("$dir/$name", DataBindingUtil.getBinding<ViewDataBinding>(binding.root) === binding)
                for (field in binding.javaClass.superclass.declaredFields) {
                    if (!Modifier.isPublic(field.modifiers) || !Modifier.isFinal(field.modifiers)) continue
                    if (!View::class.java.isAssignableFrom(field.type) && !ViewDataBinding::class.java.isAssignableFrom(field.type)) continue
                    val key = "${binding.javaClass.superclass.simpleName}.${field.name}"
                    seen.getOrPut(key) { mutableSetOf() } += dir
                    if (field.get(binding) == null) nulls.getOrPut(key) { mutableSetOf() } += dir
                }
                inflated++
            }
        }
        // A field may be missing from a variant only when another variant of the layout has it.
        val missing = nulls.filter { (key, dirs) -> dirs.containsAll(seen.getValue(key)) }.keys
        assertTrue("fields bound in no variant: $missing", missing.isEmpty())
        assertTrue("no binding layouts found", inflated > 0)
    }

    /**
     * The layout's custom view classes, those of its includes too, are in the build, and it hosts no fragment
     * (a fragment needs the activity it is written for; the screens' tests cover those layouts).
     */
    private fun viewClassesLoad(context: Context, id: Int): Boolean {
        val parser = context.resources.getLayout(id)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            val include = parser.getAttributeResourceValue(null, "layout", 0)
            if (parser.name == "include" && !viewClassesLoad(context, include)) return false
            if ('.' in parser.name && runCatching { Class.forName(parser.name) }.isFailure) return false
            if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name") != null) return false
        }
        return true
    }
}
