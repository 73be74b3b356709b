package com.alremex.appWidgets

/**
 * The widgets' part of the app's config, read by Gson from the "config_json" preference.
 */
data class WidgetsConfig(
    val appType: String? = null,
    val isBasicMember: Boolean = false,
    val isTrainer: Boolean = false
)
