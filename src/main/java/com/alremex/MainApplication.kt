/*
 * Sets up the React Native runtime for the app. reactNativeHost takes its packages from the
 * generated PackageList, uses the "index" JS entry module, and reads its developer-support,
 * new-architecture and Hermes flags from BuildConfig; reactHost is built from that same host.
 * onCreate records app start first, then loads native libraries through SoLoader.
 */
package com.alremex

import android.app.Application
import cl.json.ShareApplication
import com.facebook.CallbackManager
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader
import com.shopify.reactnativeperformance.ReactNativePerformance

class MainApplication : Application(), ShareApplication, ReactApplication {

	/**
	 * Authority the sharing library uses to build content URIs for files it shares.
	 */
	override fun getFileProviderAuthority(): String = "com.alremex.getfityelm.provider"
        
	override val reactNativeHost: ReactNativeHost =
		object : DefaultReactNativeHost(this) {
			override fun getPackages(): List<ReactPackage> =
				PackageList(this).packages

			override fun getJSMainModuleName(): String = "index"

			override fun getUseDeveloperSupport(): Boolean = BuildConfig.DEBUG

			override val isNewArchEnabled: Boolean = BuildConfig.IS_NEW_ARCHITECTURE_ENABLED
			override val isHermesEnabled: Boolean = BuildConfig.IS_HERMES_ENABLED
		}

	/**
	 * Computed on every read from the same reactNativeHost, so both hosts see the same packages
	 * and flags.
	 */
	override val reactHost: ReactHost
		get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)


	override fun onCreate() {
		// Runs before super.onCreate so the start mark is taken as early as the app's own code
		// allows.
		ReactNativePerformance.onAppStarted()
		super.onCreate()
		SoLoader.init(this, false)
	}
	companion object {
		/**
		 * Created once when the companion loads and shared by the whole process.
		 */
		val callbackManager: CallbackManager = CallbackManager.Factory.create()
	}
}
