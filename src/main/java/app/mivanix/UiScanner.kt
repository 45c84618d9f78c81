/*
 * Finds a node tree beneath a window's views, flattens qualifying nodes into UiElement and issue
 * pairs, and answers touch hit tests from that list. scan records the screen tag and mode, fixes
 * screenHeight once, and runs scanViewTree on the main thread, posting there when called from
 * another thread. scanViewTree resolves the root node, fills or refreshes cachedNodes through
 * collectNodes, collectInto and createNode, and reports the last collected element containing the
 * touch. All state lives in this singleton and is shared with PeriodicScan, which refreshes
 * cachedNodes on its own schedule.
 */
package app.mivanix

import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.iterator
import m0.a0_2
import r0.g_2
import r0.k_2
import r0.l
import r0.n_2
import reflection.ComposeFieldLookups
import text.annotation.b_2
import uimodel.TouchEvent
import uimodel.UiElement
import uimodel.WindowView

object UiScanner {
    var screenTag: String? = null
    /**
     * Every assignment stores a non-empty list from collectNodes, and scanViewTree casts it back
     * to a list of pairs.
     */
    var cachedNodes: Any = emptyList<Any>()
    var useCompose = false
    /**
     * A value of 0 means not yet known; collectInto skips nodes whose f().b exceeds it.
     */
    var screenHeight = 0

    // Reflection lookups
    val rootField           by lazy(ComposeFieldLookups.rootLookup)
    val tagField            by lazy(ComposeFieldLookups.tagLookup)

    // ---- Compose-specific logic ----

    val clickableTypes = setOf(ElementType.RADIO_BUTTON, ElementType.BUTTON, ElementType.EDIT_TEXT, ElementType.IMAGE, ElementType.SWITCH, ElementType.SEEK_BAR, ElementType.TEXT)

    /**
     * Walks depth-first and adds a node before its descendants, so findMatch's backward search
     * prefers later entries. An early return or a swallowed exception prunes the whole subtree
     * below that node.
     */
    fun collectInto(point: Point, list: ArrayList<Pair<UiElement, String>>, node: k_2) {
        try {
            if (node.f().b > screenHeight) return
            if (node.f().d <= 0) return
            val data = node.i()
            val type = data.elementType()
            if (type in clickableTypes) {
                var issue = ""
                // An empty issue string means no problem; a radio button is flagged unless its
                // n_2.s entry is a non-empty collection.
                if (type == ElementType.RADIO_BUTTON) {
                    issue = "RadioButton has no label. Add click listener to wrapping Row/Column."
                    (data.a[n_2.s] as Collection<*>?)?.let {
                        if (it.isNotEmpty()) issue = ""
                    }
                }
                val uiNode = createNode(node, data, type, point)
                list.add(Pair(uiNode, issue))
            }
            // Recursion visits each node returned by k_2.h(node, 7).
            k_2.h(node, 7).forEach {
                collectInto(point, list, it)
            }
        } catch (e: Exception) { e.message }
    }
    /**
     * Yields null when tagField is absent, the tag is not an l, or any step throws.
     */
    fun nodeOf(view: View): k_2? = runCatching {
        (tagField?.get(view) as? l)?.let { b6.b_2.b(it.a, true) }
    }.fold({ it as k_2? }, { it.message; null })

    fun createNode(node: k_2, data: g_2, type: ElementType, point: Point): UiElement {
        val bound = node.f()
        // For example, with point (0, 100) and f() values a=10, b=20, c=110, d=60, the rect
        // becomes (6, 116, 114, 164), padded by 4 on every side.
        val l = bound.a.toInt() + point.x
        val t = bound.b.toInt() + point.y
        val rect = Rect(l - 4, t - 4, bound.c.toInt() + point.x + 4, bound.d.toInt() + point.y + 4)

        val name = ((data.a[n_2.s] as List<*>?)?.firstOrNull() as b_2?)?.a

        // The label falls back from wrappedText to name, then tag, then an empty string.
        val wrappedText = (data.a[n_2.a] as List<*>?)?.firstOrNull() as String?
        val tag = data.a[n_2.r] as String?
        val text = wrappedText
            ?: name
            ?: tag
            ?: ""

        // For example, "Sign In Now" becomes "signinnow", capped at 22 characters.
        val keyText = text.replace(" ", "").lowercase().take(22)

        val path = type.pathName
        // With screenTag "Home", no tag and keyText "signinnow", this gives "Home/" plus the
        // type's pathName plus "/signinnow".
        val uniqueKey = if (!screenTag.isNullOrEmpty()) "$screenTag/$path/${tag ?: keyText}" else "$path/${tag ?: keyText}"

        return UiElement(node.g, uniqueKey, rect, 0, path, null, null).apply {
            setLabel(text)

            category = type.category
        }
    }

    /**
     * Exceptions are already caught inside, so the list may be partial rather than missing.
     */
    fun collectNodes(point: Point, node: k_2): ArrayList<Pair<UiElement, String>> =
        ArrayList<Pair<UiElement, String>>().apply {
            try { collectInto(point, this, node) }
            catch (e: Exception) { e.message }
        }

    /**
     * The first a0_2 found in child order wins, including one inside nested groups.
     */
    fun findComposeView(group: ViewGroup): a0_2? =
        group.iterator().asSequence().firstNotNullOfOrNull {
            when (it) {
                is a0_2 -> it
                is ViewGroup -> findComposeView(it)
                else -> null
            }
        }

    /**
     * Matching is by class name, and a child group with no match lets the loop continue to later
     * siblings.
     */
    fun findAndroidComposeView(group: ViewGroup): View? {
        for (child in group) {
            if (child.javaClass.name == "androidx.compose.ui.platform.AndroidComposeView") return child
            if (child is ViewGroup) return findAndroidComposeView(child) ?: continue
        }
        return null
    }

    // ---- Shared two-phase tree check ----

    fun scan(
        screenTag: String?,
        viewRoot: WindowView,
        kind: TouchEvent,
        c: Boolean,
        callback: (UiElement?) -> Unit
    ) {
        this.useCompose = c
        // A null tag is stored as an empty string, so createNode leaves out the prefix.
        this.screenTag  = screenTag ?: ""
        val group = viewRoot.view as? ViewGroup
        if (group == null) {
            callback(null); return
        }

        // Resolve screen height only once
        if (screenHeight == 0) screenHeight = viewRoot.bounds.height()

        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Posting defers the work, so the callback arrives later on the main thread.
            Handler(Looper.getMainLooper()).post { scanViewTree(group, kind, callback) }
            return
        }
        scanViewTree(group, kind, callback)
    }

    fun scanViewTree(group: ViewGroup, kind: TouchEvent, callback: (UiElement?) -> Unit) {
        // Compose mode searches by class name, otherwise the tag of the first a0_2's first child
        // is used; if no node is found the callback gets null.
        val node = if (useCompose) {
            findAndroidComposeView(group)?.let { nodeOf(it) }
        } else {
            findComposeView(group)
                ?.let {
                    runCatching {
                        it.getChildAt(0)?.let { child ->
                            (tagField?.get(child) as? l)?.let { owner -> b6.b_2.b(owner.a, true) }
                        }
                    }
                }
                ?.getOrElse { it.message; null } as k_2?
        } ?: run { callback(null); return }

        val loc = IntArray(2).also { group.getLocationOnScreen(it) }
        val point = Point(loc[0], loc[1])

        // Setting the counter to 2 makes PeriodicScan skip its next run and refresh on the one
        // after.
        if (kind.isClick()) EmulatedPause.scanCounter = 2

        // Check cache first
        val cached0 = (cachedNodes as List<*>).isEmpty()

        // When the cache was empty it is filled here, and the refresh after matching is skipped.
        if (cached0) {
            val cached = collectNodes(point, node)
            if (cached.isNotEmpty()) cachedNodes = cached
        }

        @Suppress("UNCHECKED_CAST")
        fun findMatch() = (cachedNodes as List<Pair<UiElement, String>>).let { list ->
            var match: Pair<UiElement, String>? = null
            // Searching backwards returns the most recently collected element whose bounds contain
            // the touch.
            for (i in list.indices.reversed()) {
                val uiNode = list[i].first
                if (uiNode.bounds?.contains(kind.x, kind.y) == true) {
                    match = list[i]; break
                }
            }
            match
        }

        // The match is taken from the cache before the refresh below, so it reflects the
        // previously collected layout.
        val match = findMatch()?.first

        // Refresh the cache unless it was just filled above
        if (!cached0) {
            val fresh = collectNodes(point, node)
            if (fresh.isNotEmpty()) cachedNodes = fresh
        }

        // The callback receives null when no element contains the touch point.
        callback(match)
    }
}
