package com.alremex

/**
 * Written by hand for what a Gradle release build would generate, with React Native 0.74's
 * defaults.
 */
object BuildConfig {
    /**
     * MainApplicationTest expects the React Native host's developer support to match this flag.
     */
    const val DEBUG = false
    const val IS_NEW_ARCHITECTURE_ENABLED = false
    const val IS_HERMES_ENABLED = true
}
