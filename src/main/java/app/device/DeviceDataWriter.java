/*
 * Extends StartupService without adding members; it serves only as a distinct type.
 */
package app.device;

import app.startup.StartupService;

public interface DeviceDataWriter extends StartupService {
}
