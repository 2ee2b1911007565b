/*
 * Picks a place name from an Address: locality first, then a non-numeric featureName, then wider
 * areas, falling back to an empty string. The short form cuts names longer than 20 characters.
 */
@file:JvmName("AddressKt")

package widget.dd.com.overdrop.location

import android.location.Address

fun Address.formatAddress(): String {
    locality?.let { return it }

    // A purely numeric featureName, such as house number "12", is skipped.
    if (featureName != null && featureName.toIntOrNull() == null) {
        return featureName + (if (locality != null && featureName != locality) ", $locality" else "")
    }

    return subLocality ?: subAdminArea ?: adminArea ?: countryName ?: ""
}

fun Address.formatShortAddress(): String {
    val maxLength = 20

    locality?.let {
        // A 25-character locality becomes its first 20 characters plus "…".
        return if (it.length <= maxLength) it else "${it.substring(0, maxLength)}…"
    }

    if (featureName != null && featureName.toIntOrNull() == null) {
        return if (featureName.length <= maxLength)
            featureName
        else
            "${featureName.substring(0, maxLength)}…"
    }

    return subLocality ?: subAdminArea ?: adminArea ?: countryName ?: ""
}
