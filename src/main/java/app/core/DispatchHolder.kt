package app.core

/**
 * The screen-mirroring connect animation's interstitial callback: once the ad is over the system
 * cast settings are opened, as after the devices dialog.
 */
typealias DispatchHolder = actions.AdClosedAction
