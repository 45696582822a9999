// Sustituto de OverlayManager (no servida por el registro): la app solo lo nombra como tipo de un
// campo.
package de.android1.overlaymanager;

public class OverlayManager {
}
