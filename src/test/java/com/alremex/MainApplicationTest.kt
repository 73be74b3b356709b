/*
 * Runs under Robolectric against the app's MainApplication. It checks that startup records
 * performance timing, initialises SoLoader and builds the React host. It also checks that the
 * share library turns cache files into content URIs.
 */
package com.alremex

import cl.json.RNSharePathUtil
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.soloader.SoLoader
import com.shopify.reactnativeperformance.ReactNativePerformance
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    companion object {
        /** Robolectric gives the app no native libraries; SoLoader's test mode loads none. */
        @BeforeClass
        @JvmStatic
        fun soLoaderTestMode() = SoLoader.setInTestMode()
    }

    /**
     * This is a getter, so each use fetches and casts Robolectric's application anew.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun startRecordsPerformanceLoadsSoLoaderAndBuildsTheHost() {
        assertNotNull(ReactNativePerformance.nativeStartupTimestamp)
        assertTrue(SoLoader.isInitialized())
        // The release BuildConfig sets DEBUG to false, so the host is expected to report developer
        // support off.
        assertEquals(BuildConfig.DEBUG, app.reactNativeHost.useDeveloperSupport)
        assertFalse(MainApplication.callbackManager.onActivityResult(1, 0, null))
    }

    @Test
    fun shareResolvesACacheFileThroughTheFileProvider() {
        val file = File(app.cacheDir, "share.png").apply { writeText("x") }

        // A plain cache file is expected to come back as a content URI under the app's provider
        // authority.
        val uri = RNSharePathUtil.compatUriFromFile(ReactApplicationContext(app), file)

        assertEquals("content", uri.scheme)
        assertEquals("com.alremex.getfityelm.provider", uri.authority)
    }
}
