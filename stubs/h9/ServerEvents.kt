// Stand-in: part of a small replacement for the embedded web server library of the web-mirroring
// service (not served by any registry), written from its callers in ServerServices on NanoHTTPD.
package h9

/** Listener of the web server's events; the app's one is empty. */
interface ServerEvents
