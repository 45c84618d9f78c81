package app.device

typealias ConnectableDeviceInfo = model.ConnectableDeviceInfo
