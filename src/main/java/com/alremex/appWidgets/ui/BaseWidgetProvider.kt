package com.alremex.appWidgets.ui

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alremex.appWidgets.WidgetsConfigProvider

/**
 * Base of the app's widgets: each update first reloads the saved config.
 */
abstract class BaseWidgetProvider : AppWidgetProvider() {
    /**
     * Overrides need to call super, or the saved config is not reloaded.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Without reload the cached config stays, and a config saved since the last update would
        // not show.
        WidgetsConfigProvider.appConfig(context, reload = true)
    }

    /**
     * Request code 0 is enough, because intents with different links are distinct and each action
     * keeps its own PendingIntent.
     */
    companion object {
        /**
         * Opens the deep link of the given action in this app.
         */
        fun pendingIntent(context: Context, action: String): PendingIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(Intent.ACTION_VIEW, Uri.parse(action)).setPackage(context.packageName),
            PendingIntent.FLAG_IMMUTABLE
        )
    }
}
