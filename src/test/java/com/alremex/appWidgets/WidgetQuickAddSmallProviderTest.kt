/*
 * Drives the small quick-add widget under Robolectric. Each test saves a config JSON to shared
 * preferences, broadcasts a widget update and reads back the views the shadow AppWidgetManager
 * recorded. Other checks call WidgetsConfigProvider directly for defaults, caching and malformed
 * JSON.
 */
package com.alremex.appWidgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.alremex.R
import com.alremex.appWidgets.ui.quickAdd.WidgetQuickAddSmallProvider
import com.facebook.soloader.SoLoader
import com.google.gson.JsonSyntaxException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetQuickAddSmallProviderTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun soLoaderTestMode() = SoLoader.setInTestMode()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow records the views each widget id was given, so tests can read them back by id.
     */
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    /**
     * commit writes synchronously, so the next update or reload already sees the new JSON.
     */
    private fun saveConfig(json: String) {
        app.getSharedPreferences("group.com.alremex.getfityelm", Context.MODE_PRIVATE).edit()
            .putString("config_json", json).commit()
    }

    /** Sends the update as Android does, to the receiver that the manifest declares. */
    private fun update(ids: IntArray) {
        app.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        )
        // The broadcast is only queued; idling the main looper delivers it, so the widgets are
        // drawn before the assertions run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun createWidgets(count: Int) =
        widgets.createWidgets(WidgetQuickAddSmallProvider::class.java, R.layout.widget_quick_add_small, count)

    private fun View.visibilityOf(id: Int) = requireViewById<View>(id).visibility

    @Test
    fun updateDrawsEveryWidgetFromTheSavedConfig() {
        val ids = createWidgets(2)

        // A trainer sees the warning, and neither the add icon nor its container.
        saveConfig("""{"isTrainer":true}""")
        update(ids)
        for (id in ids) {
            val view = widgets.getViewFor(id)
            assertEquals(View.VISIBLE, view.visibilityOf(R.id.widget_trainer_warning))
            assertEquals(View.GONE, view.visibilityOf(R.id.widget_add_icon))
            assertEquals(View.GONE, view.visibilityOf(R.id.widget_add_icon_container))
        }

        saveConfig("""{"isBasicMember":true}""")
        update(ids)
        for (id in ids) {
            val view = widgets.getViewFor(id)
            val icon = view.requireViewById<ImageView>(R.id.widget_add_icon)
            assertEquals(View.GONE, view.visibilityOf(R.id.widget_trainer_warning))
            assertFalse(icon.isEnabled)
            // A basic member gets the add icon disabled and dimmed to 128 of 255 alpha.
            assertEquals(128, icon.imageAlpha)
        }

        // An empty object falls back to the defaults, so the icon is enabled and fully opaque
        // again.
        saveConfig("{}")
        update(ids)
        val icon = widgets.getViewFor(ids[0]).requireViewById<ImageView>(R.id.widget_add_icon)
        assertTrue(icon.isEnabled)
        assertEquals(255, icon.imageAlpha)
    }

    @Test
    fun tapOpensTheDeepLinkOfTheMember() {
        val ids = createWidgets(1)
        // A basic member opens the dashboard link; a gym app type with no member flag opens the
        // add-calendar link.
        for ((json, link) in listOf(
            """{"isBasicMember":true}""" to WidgetsConfigProvider.Action.actionOpenDash,
            """{"appType":"gym"}""" to WidgetsConfigProvider.Action.actionAddCalendar
        )) {
            saveConfig(json)
            update(ids)
            widgets.getViewFor(ids[0]).requireViewById<View>(R.id.widget_container).performClick()

            // Reading the next started activity removes it from the queue, so each pass sees only
            // its own click's intent.
            val started = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(link, started.dataString)
        }
    }

    @Test
    fun configDefaultsCachesAndRejectsMalformedJson() {
        assertEquals(WidgetsConfig(), WidgetsConfigProvider.appConfig(app, reload = true))

        saveConfig("""{"appType":"gym","isTrainer":true}""")
        // Without reload, the cached default stays even though new JSON was saved.
        assertEquals(WidgetsConfig(), WidgetsConfigProvider.appConfig(app))
        assertEquals(WidgetsConfig("gym", false, true), WidgetsConfigProvider.appConfig(app, reload = true))

        // Malformed JSON raises Gson's exception rather than giving a default config.
        assertThrows(JsonSyntaxException::class.java) { WidgetsConfigProvider.parseConfig("""{"isTrainer":}""") }
    }

    @Test
    fun builtInThemeIsLight() {
        assertEquals(WidgetsConfigProvider.Colors.whiteColor, WidgetsConfigProvider.backgroundColor(true))
        assertEquals(WidgetsConfigProvider.Colors.lightTextColor, WidgetsConfigProvider.textColor())
    }
}
