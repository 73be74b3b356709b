/*
 * Supplies settings and colours to the home-screen widgets. appConfig reads a JSON string from
 * shared preferences, parses it with Gson into WidgetsConfig and caches it in config. appTheme
 * parses the built-in theme string on first use and caches it in theme. The colour helpers choose
 * from Colors depending on whether that theme is dark. The branded background also reads the
 * cached config, so it sees appType only after appConfig has run once. Action holds the deep-link
 * URIs that widget providers attach to clicks.
 */
package com.alremex.appWidgets

import android.content.Context
import android.graphics.Color
import com.google.gson.GsonBuilder

object WidgetsConfigProvider {
    object Colors {
        val defaultBrandColor = Color.parseColor("#4DB4EA")
        val whiteColor = Color.parseColor("#FFFFFF")
        val warningDarkColor = Color.parseColor("#FFFFFF")
        val darkBackgroundColor = Color.parseColor("#121212")
        val lightTextColor = Color.parseColor("#303133")
        val lightSecondaryTextColor = Color.parseColor("#797C80")
    }

    /**
     * Deep-link strings handed to widget click intents; for example, the quick-add widget picks
     * actionOpenDash or actionAddCalendar.
     */
    object Action {
        const val actionAddAppt = "alremex://widget.appointment.add"
        const val actionOpenAppt = "alremex://widget.appointment.open"
        const val actionOpenNutrition = "alremex://widget.nutrition.open"
        const val actionAddMeal = "alremex://widget.meal.open"
        const val actionAddWorkout = "alremex://widget.workout.add"
        const val actionAddCardio = "alremex://widget.cardio.add"
        const val actionAddCalendar = "alremex://widget.calendar.add"
        const val actionOpenDash = "alremex://widget.dash.open"
        const val actionAddClient = "alremex://widget.clients.add"
        const val actionAddBodyStat = "alremex://widget.body_stats.add"
        const val actionOpenMessenger = "alremex://widget.messenger.open"
        const val actionOpenSteps = "alremex://widget.steps.open"
        const val actionOpenCalories = "alremex://widget.caloric_burn.open"
    }

    /**
     * Name of the SharedPreferences file holding the "config_json" key, opened with MODE_PRIVATE.
     */
    private const val PREF_GROUP = "group.com.alremex.getfityelm"

    /**
     * Returns the cached config unless reload is true. Otherwise it rereads "config_json" and
     * falls back to "{}" when the key is missing. It then parses the string and replaces the
     * cache, so later calls without reload return this new object.
     */
    fun appConfig(context: Context, reload: Boolean = false): WidgetsConfig {
        val cfg = config
        if (cfg != null && !reload) {
            return cfg
        }

        val configJsonStr = context.getSharedPreferences(PREF_GROUP, Context.MODE_PRIVATE)
            .getString("config_json", "{}")

        return parseConfig(configJsonStr ?: "{}").also { config = it }
    }

    /**
     * Builds a fresh Gson per call; malformed JSON makes fromJson throw, and the exception reaches
     * the caller of appConfig.
     */
    fun parseConfig(configJson: String): WidgetsConfig = GsonBuilder()
        .create()
        .fromJson(configJson, WidgetsConfig::class.java)

    /**
     * Parses appThemeStub only on the first call. The result is never reloaded, so every widget
     * sees the same built-in theme for the life of the process.
     */
    fun appTheme(): WidgetsTheme {
        val appTheme = theme
        if (appTheme != null) {
            return appTheme
        }

        return GsonBuilder()
            .create()
            .fromJson(appThemeStub, WidgetsTheme::class.java)
            .also { theme = it }
    }

    // Built-in theme used by the widgets
    private const val appThemeStub = "{\"colorPalette\":{\"red\":\"#C93325\",\"blue\":\"#0078AA\",\"green\":\"#76BD23\",\"yellow\":\"#FFB400\",\"black\":\"#000000\",\"darkGrey\":\"#606366\",\"lightGray\":\"#DAE0E5\"},\"themeColor\":{\"mode\":\"light\",\"accentColor\":\"#ffffff\",\"accentColorDisabled\":\"#8e8e8e\",\"inactiveColor\":\"#8e8e8e\",\"linkColor\":\"#935627\"},\"login\":{\"mode\":\"light\",\"button\":{\"backgroundColor\":\"#cca44f\",\"backgroundColorDisabled\":\"rgba(255, 255, 255, 0.3)\",\"textColor\":\"#ffffff\"}},\"loginSequence\":{\"mode\":\"light\",\"progressBar\":{\"barColor\":\"#cca44f\"},\"backgroundColor\":\"#ffffff\"},\"filterBadge\":{\"backgroundColor\":\"#935627\",\"disabledBackgroundColor\":\"#F5F5F5\"},\"notificationBadge\":{\"backgroundColor\":\"#ff5366\",\"disabledBackgroundColor\":\"#A2AAAD\"},\"buttons\":{\"generalColor\":\"#cca44f\",\"generalDisabledColor\":\"#A2AAAD\",\"textColor\":\"#444444\"},\"icons\":{\"color\":\"#cca44f\",\"disabledColor\":\"#A2AAAD\"},\"bottomBar\":{\"button\":{\"textColor\":\"#cca44f\"},\"backgroundColor\":\"#F5F5F5\"},\"progressBar\":{\"barColor\":\"#cca44f\"},\"graph\":{\"color\":\"#cca44f\",\"button\":{\"backgroundColor\":\"#935627\"}},\"appBar\":{\"mode\":\"light\",\"backgroundColor\":\"#ffffff\",\"button\":{\"textColor\":\"#444444\",\"disabledColor\":\"#ADADAD\"},\"title\":{\"textColor\":\"#444444\"}},\"summary\":{\"backgroundColor\":\"#4db4ea\"},\"accomplishment\":{\"badge\":{\"backgroundColor\":\"#4db4ea\",\"textColor\":\"#373737\"}}}"

    /**
     * Stays null until appConfig first runs; backgroundColor reads it directly and does not load
     * it.
     */
    private var config: WidgetsConfig? = null
    private var theme: WidgetsTheme? = null

    /**
     * For a light theme the result is always whiteColor, whatever branded is. For a dark theme,
     * branded=true asks the theme for config?.appType, which is null if appConfig has not run yet;
     * branded=false gives darkBackgroundColor.
     */
    fun backgroundColor(branded: Boolean = false) =
        if (appTheme().isDark()) {
            if (branded) appTheme().backgroundColor(config?.appType)
            else Colors.darkBackgroundColor
        } else {
            Colors.whiteColor
        }

    /**
     * Light theme gives lightTextColor (#303133) and dark theme gives whiteColor.
     */
    fun textColor() = if (appTheme().isDark()) Colors.whiteColor else Colors.lightTextColor

    /**
     * In a dark theme this gives the same value as whiteColor, because warningDarkColor is also
     * #FFFFFF.
     */
    fun warningTextColor() =
        if (appTheme().isDark()) Colors.warningDarkColor else Colors.lightSecondaryTextColor

    /**
     * Always true: the logo keeps its own colours, so the tint for a false result never runs.
     */
    fun hasColoredLogo() = true
}
