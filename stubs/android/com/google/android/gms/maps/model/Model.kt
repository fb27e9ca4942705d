// Stand-in for the Google Maps SDK's model classes that the app calls (see ../Maps.kt).
package com.google.android.gms.maps.model

/**
 * Both values are kept as given, unlike the SDK, which clamps latitude and wraps longitude.
 */
data class LatLng(val latitude: Double, val longitude: Double)

data class Marker(val position: LatLng?, val title: String?, val snippet: String?)

class MarkerOptions {
    var position: LatLng? = null
    var title: String? = null
    var snippet: String? = null

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(title: String) = apply { this.title = title }
    fun snippet(snippet: String) = apply { this.snippet = snippet }
}

data class CameraPosition(val target: LatLng, val zoom: Float) {
    class Builder {
        private var target = LatLng(0.0, 0.0)
        private var zoom = 0f

        fun target(latLng: LatLng) = apply { target = latLng }
        fun zoom(zoom: Float) = apply { this.zoom = zoom }
        fun build() = CameraPosition(target, zoom)
    }
}
