/*
 * Declares no members, so implementing it only adds a testable type.
 */
package app.scale;

public interface ScaleMarker {}
