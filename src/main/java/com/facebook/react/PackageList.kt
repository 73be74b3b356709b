package com.facebook.react

import cl.json.RNSharePackage
import com.facebook.react.shell.MainReactPackage
import com.shopify.reactnativeperformance.ReactNativePerformancePackage

/**
 * Written by hand for what the React Native CLI would generate: the app's native packages.
 */
class PackageList(private val reactNativeHost: ReactNativeHost) {
    /**
     * A getter, so every read builds fresh package instances.
     */
    val packages: List<ReactPackage>
        get() = listOf(MainReactPackage(), RNSharePackage(), ReactNativePerformancePackage())
}
