package com.alremex.appWidgets

import android.graphics.Color

/**
 * The parts of the app theme JSON that the widgets read.
 */
class WidgetsTheme(val themeColor: ThemeColor, val summary: Summary) {
    class ThemeColor(val mode: String)
    /**
     * Kept as text. Color.parseColor throws on a string it cannot read.
     */
    class Summary(val backgroundColor: String)

    /**
     * Any other mode, including "Dark" in a different case, counts as light.
     */
    fun isDark() = themeColor.mode == "dark"

    /**
     * The theme holds one brand colour for every app type; a null app type takes the default.
     */
    fun backgroundColor(appType: String?) =
        if (appType == null) WidgetsConfigProvider.Colors.defaultBrandColor
        else Color.parseColor(summary.backgroundColor)
}
