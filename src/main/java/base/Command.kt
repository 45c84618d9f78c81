package base

import app.dispatch.Callback
import app.dispatch.Dispatcher
import environment.Environment

/**
 * Base class for commands.
 */
abstract class Command(
    val index: Int = 0,
    val offset: Int = 0,
) {
    /**
     * Returns the simple class name of this command, or an empty string if it has none.
     */
    final override fun toString(): String {
        // KClass.simpleName is null for anonymous objects, so such commands print as an empty
        // string.
        return this::class.simpleName.orEmpty()
    }

    /**
     * Executes this command against the given [environment].
     */
    abstract fun execute(
        request: Request,
        dispatcher: Dispatcher,
        callback: Callback,
        environment: Environment,
        chain: Chain,
    )
}
