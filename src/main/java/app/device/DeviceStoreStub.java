/*
 * Concrete StartupService with no members or behavior of its own.
 */
package app.device;

import app.startup.StartupService;

public final class DeviceStoreStub implements StartupService {
}
