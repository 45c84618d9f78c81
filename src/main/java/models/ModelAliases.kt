package models

typealias ImageItem = model.ImageItem
typealias ConnectableDeviceInfo = model.ConnectableDeviceInfo
