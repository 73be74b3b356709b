/*
 * Renders the small quick-add home-screen widget. onUpdate runs the base provider's update, then
 * updateWidget. updateWidget can also be called directly to refresh every instance. It loads the
 * cached WidgetsConfig and builds one RemoteViews from widget_quick_add_small. It sets click
 * targets, colours, visibility and enabled state from that config and the theme, then pushes the
 * result to all ids of this provider at once.
 */
package com.alremex.appWidgets.ui.quickAdd

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.alremex.R
import com.alremex.appWidgets.WidgetsConfigProvider
import com.alremex.appWidgets.extensions.setColorFilter
import com.alremex.appWidgets.extensions.setEnabled
import com.alremex.appWidgets.extensions.setImageAlpha
import com.alremex.appWidgets.ui.BaseWidgetProvider

class WidgetQuickAddSmallProvider : BaseWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // The ids passed in are not used here; updateWidget looks up and redraws every instance of
        // this provider.
        updateWidget(context)
    }

    companion object {
        const val WIDGET_ACTION_PLUS = "com.alremex.getfityelm.WIDGET_ACTION_PLUS"

        fun updateWidget(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val thisAppWidget = ComponentName(
                context,
                WidgetQuickAddSmallProvider::class.java
            )
            val appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget)

            val remoteViews = RemoteViews(context.packageName, R.layout.widget_quick_add_small)

            // Uses the cached config, so preference changes show only after some caller loads it
            // with reload=true.
            val widgetConfig = WidgetsConfigProvider.appConfig(context)
            // Basic members tap through to the dashboard; all other users open calendar add.
            val intentAction =
                if (widgetConfig.isBasicMember)
                    WidgetsConfigProvider.Action.actionOpenDash
                else
                    WidgetsConfigProvider.Action.actionAddCalendar

            // The same action is set on the container and the icon, so a tap anywhere on the
            // widget does the same thing.
            remoteViews.setOnClickPendingIntent(
                R.id.widget_container,
                pendingIntent(context, intentAction)
            )
            remoteViews.setOnClickPendingIntent(
                R.id.widget_add_icon,
                pendingIntent(context, intentAction)
            )

            remoteViews.setColorFilter(
                R.id.widget_background,
                WidgetsConfigProvider.backgroundColor(true)
            )
            remoteViews.setColorFilter(R.id.widget_add_icon, WidgetsConfigProvider.textColor())
            if (!WidgetsConfigProvider.hasColoredLogo()) {
                remoteViews.setColorFilter(R.id.widget_logo_icon, WidgetsConfigProvider.textColor())
            }

            // Trainers see the warning text in place of the add icon; the icon and its container
            // are always hidden or shown together.
            if (widgetConfig.isTrainer) {
                remoteViews.setViewVisibility(R.id.widget_trainer_warning, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.widget_add_icon, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_add_icon_container, View.GONE)
            } else {
                remoteViews.setViewVisibility(R.id.widget_trainer_warning, View.GONE)
                remoteViews.setViewVisibility(R.id.widget_add_icon, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.widget_add_icon_container, View.VISIBLE)
            }

            remoteViews.setTextColor(
                R.id.widget_trainer_warning,
                WidgetsConfigProvider.warningTextColor()
            )

            // A basic member gets a disabled icon drawn at alpha 128 of 255, about half opacity.
            // The container click still opens the dashboard.
            remoteViews.setEnabled(R.id.widget_add_icon, !widgetConfig.isBasicMember)
            remoteViews.setImageAlpha(
                R.id.widget_add_icon,
                if (widgetConfig.isBasicMember) 128 else 255
            )

            // A single call applies the same views to every id found above.
            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
        }
    }
}
