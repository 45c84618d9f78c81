/*
 * Keeps routes keyed by screen name and answers which route, and separately which occlusion route,
 * applies to a screen. registerRoute fills defaultRoute, occlusionRoute, occludedScreens and the
 * four maps declared with privateScreenRoutes. registerFallbackRoute fills the other nullable
 * fields and the first three maps, and unregisterRoute clears only those. findRoute and
 * findOcclusionRoute walk these fields in a fixed priority order. Type checks compare exact
 * classes, so a subclass is not treated as its parent type.
 */
package app.jaltevel

import routes.ExclusiveRoute
import routes.OcclusionRoute
import routes.Route
import routes.Services
import routes.SharedRoute

class JalteVel {

    /**
     * Set by registerFallbackRoute from a screenless route that is neither an OcclusionRoute nor a
     * Services. While it is set, isScreenRouted is true for every screen.
     */
    var globalRoute: Route? = null
    /**
     * Used by findRoute for every screen not listed in screenSpecificDefaults.
     */
    var defaultRoute: Route? = null
    /**
     * privateRoute and sharedRoute come from global fallback routes with screens. Each applies to
     * every screen outside its own screens list.
     */
    var privateRoute: ExclusiveRoute? = null
    var sharedRoute: SharedRoute? = null
    var globalOcclusionRoute: OcclusionRoute? = null
    var occlusionRoute: OcclusionRoute? = null
    var exclusiveOcclusionRoute: OcclusionRoute? = null
    /**
     * Filled per screen by non-global fallback routes; a later route for the same screen replaces
     * the earlier one.
     */
    val routesByScreen = HashMap<String, Route>()
    val sharedScreenRoutes = HashMap<String, Services>()
    val occlusionRoutesByScreen = HashMap<String, OcclusionRoute>()

    /**
     * Filled per screen by non-global routes given to registerRoute.
     */
    val privateScreenRoutes = HashMap<String, ExclusiveRoute>()
    val sharedRoutesByScreen = HashMap<String, SharedRoute>()
    val occlusionScreenRoutes = HashMap<String, OcclusionRoute>()
    val screenSpecificDefaults = HashMap<String, Route>()
    /**
     * Only ever appended to, so screens of a replaced occlusion route stay listed.
     */
    val occludedScreens = ArrayList<String>()




    /**
     * A global route must have non-null screens, or the !! throws. Example: a global route on
     * [home] becomes defaultRoute and marks home, so findRoute uses it for every screen except
     * home.
     */
    fun registerRoute(route: Route) {
        if (route.isGlobal) {
            if (route.javaClass == OcclusionRoute::class.java) {
                occludedScreens.addAll(route.getScreens()!!)
                occlusionRoute = route as OcclusionRoute
                return
            }
            for (screen in route.getScreens()!!) {
                screenSpecificDefaults[screen] = route
            }
            defaultRoute = route
            return
        }
        if (route.getScreens() != null) {
            for (screen in route.getScreens()!!) {
                when (route.javaClass) {
                    ExclusiveRoute::class.java -> privateScreenRoutes[screen] = route as ExclusiveRoute
                    SharedRoute::class.java -> sharedRoutesByScreen[screen] = route as SharedRoute
                    OcclusionRoute::class.java -> occlusionScreenRoutes[screen] = route as OcclusionRoute
                }
            }
        } else {
            // Sets occlusionRoute without adding screens to occludedScreens, so findOcclusionRoute
            // then returns it for every non-null screen.
            if (route.javaClass == OcclusionRoute::class.java) {
                occlusionRoute = route as OcclusionRoute
                return
            }
            defaultRoute = route
        }
    }

    public  fun registerFallbackRoute(route: Route?) {
        if (route == null) return
        val screens = route.getScreens()
        if (screens == null) {
            if (route.javaClass == OcclusionRoute::class.java) {
                globalOcclusionRoute = route as OcclusionRoute
                return
            }
            // Services without screens are not kept as the global route
            if (route.javaClass == Services::class.java) {
                return
            }
            globalRoute = route
            return
        }
        // A global route with screens of any other class is not stored.
        if (route.isGlobal) {
            if (route.javaClass == ExclusiveRoute::class.java) {
                privateRoute = route as ExclusiveRoute
                return
            }
            if (route.javaClass == SharedRoute::class.java) {
                sharedRoute = route as SharedRoute
                return
            }
            if (route.javaClass == OcclusionRoute::class.java) {
                exclusiveOcclusionRoute = route as OcclusionRoute
                return
            }
        } else {
            for (screen in screens) {
                if (route.javaClass == ExclusiveRoute::class.java || route.javaClass == SharedRoute::class.java) {
                    routesByScreen[screen] = route
                    continue
                }
                if (route.javaClass == OcclusionRoute::class.java) {
                    occlusionRoutesByScreen[screen] = route as OcclusionRoute
                    continue
                }
                if (route.javaClass == Services::class.java) {
                    sharedScreenRoutes[screen] = route as Services
                    continue
                }
            }
        }
    }

    /**
     * Example: after registerRoute with a global OcclusionRoute on [a], screen b gets that route.
     * Screen a falls through the chain and gets null if nothing else is registered.
     */
    fun findOcclusionRoute(screen: String?): OcclusionRoute? {
        return if (screen != null) {
            if (occlusionRoute == null || occludedScreens.contains(screen)) {
                if (occlusionScreenRoutes.containsKey(screen)) {
                    occlusionScreenRoutes[screen]
                } else if (globalOcclusionRoute != null) {
                    globalOcclusionRoute
                } else if (exclusiveOcclusionRoute != null && !exclusiveOcclusionRoute!!.screens.contains(screen)) {
                    exclusiveOcclusionRoute
                } else if (occlusionRoutesByScreen.containsKey(screen)) {
                    occlusionRoutesByScreen[screen]
                } else {
                    null
                }
            } else {
                occlusionRoute
            }
        } else {
            null
        }
    }

    fun findRoute(screen: String?): Route? {
        // isScreenRouted tests the same eight conditions as the branches below. Any screen it
        // accepts reaches one of them, and occlusion routes are never returned here.
        if (screen == null || !isScreenRouted(screen)) {
            return null
        }
        if (privateScreenRoutes.containsKey(screen)) {
            return privateScreenRoutes[screen]
        }
        if (sharedRoutesByScreen.containsKey(screen)) {
            return sharedRoutesByScreen[screen]
        }
        // Example: with defaultRoute from a global route on [home], settings gets defaultRoute,
        // while home continues to routesByScreen and the later fallbacks.
        if (defaultRoute != null && !screenSpecificDefaults.containsKey(screen)) {
            return defaultRoute
        }
        if (routesByScreen.containsKey(screen)) {
            return routesByScreen[screen]
        }
        if (globalRoute != null) {
            return globalRoute
        }
        if (privateRoute != null && !privateRoute!!.screens.contains(screen)) {
            return privateRoute
        }
        if (sharedRoute != null && !sharedRoute!!.screens.contains(screen)) {
            return sharedRoute
        }
        if (sharedScreenRoutes.containsKey(screen)) {
            return sharedScreenRoutes[screen]
        }
        return null
    }

    /**
     * Per-screen entries are removed by key, whatever route is stored there. A screenless route
     * that is not an OcclusionRoute clears globalRoute.
     */
    fun unregisterRoute(route: Route?) {
        if (route == null) return
        val screens = route.getScreens()
        if (screens == null) {
            if (route.javaClass == OcclusionRoute::class.java) {
                globalOcclusionRoute = null
                return
            }
            globalRoute = null
            return
        }
        if (route.isGlobal) {
            if (route.javaClass == ExclusiveRoute::class.java) {
                privateRoute = null
                return
            }
            if (route.javaClass == SharedRoute::class.java) {
                sharedRoute = null
                return
            }
            if (route.javaClass == OcclusionRoute::class.java) {
                exclusiveOcclusionRoute = null
                return
            }
        } else {
            for (screen in screens) {
                if (route.javaClass == ExclusiveRoute::class.java || route.javaClass == SharedRoute::class.java) {
                    routesByScreen.remove(screen)
                    continue
                }
                if (route.javaClass == OcclusionRoute::class.java) {
                    occlusionRoutesByScreen.remove(screen)
                }
            }
        }
    }
    /**
     * True when any non-occlusion source would give findRoute a route for this screen.
     */
    fun isScreenRouted(str: String?): Boolean {
        return if (str == null) {
            false
        } else {
            globalRoute != null ||
                    (privateRoute != null && !privateRoute!!.screens.contains(str)) ||
                    (sharedRoute != null && !sharedRoute!!.screens.contains(str)) ||
                    routesByScreen.containsKey(str) ||
                    (defaultRoute != null && !screenSpecificDefaults.containsKey(str)) ||
                    sharedScreenRoutes.containsKey(str) ||
                    privateScreenRoutes.containsKey(str) ||
                    sharedRoutesByScreen.containsKey(str)
        }
    }

}
