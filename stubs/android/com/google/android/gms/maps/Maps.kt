// Stand-in for the Google Maps SDK (without Google Play services its MapView never calls back):
// the members the app calls, holding what they are given; it draws no map.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class MapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val map = GoogleMap()

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() {}
    fun onLowMemory() {}

    /**
     * This stub calls back at once on the caller's thread, unlike the SDK, which calls back later
     * on the main thread once the map is ready.
     */
    fun getMapAsync(callback: OnMapReadyCallback) = callback.onMapReady(map)
}

class UiSettings {
    var isCompassEnabled = false
    var isMyLocationButtonEnabled = false
    var isRotateGesturesEnabled = false
}

class GoogleMap {
    val uiSettings = UiSettings()
    val markers = ArrayList<Marker>()
    var cameraPosition: CameraPosition? = null

    fun addMarker(options: MarkerOptions): Marker = Marker(options.position, options.title, options.snippet).also { markers.add(it) }

    fun animateCamera(update: CameraUpdate) {
        cameraPosition = update.cameraPosition
    }
}

class CameraUpdate(val cameraPosition: CameraPosition)

object CameraUpdateFactory {
    fun newCameraPosition(cameraPosition: CameraPosition) = CameraUpdate(cameraPosition)
}

object MapsInitializer {
    fun initialize(context: Context) = 0
}
