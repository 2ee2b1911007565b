/*
 * Marker type for UI observers; it declares no methods.
 */
package widget.overdrop.location;

public interface LocationUiListener {
}
