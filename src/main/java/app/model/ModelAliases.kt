package app.model

typealias AppLanguage = model.AppLanguage
typealias ConnectableDeviceInfo = model.ConnectableDeviceInfo
typealias MediaFileItem = model.MediaFileItem
