package functions

/** Function interfaces that Java code can implement (each is a Kotlin function type). */

interface Function0<out R> : () -> R

interface NoArgFunction : () -> Any?

/** Takes one value (e.g. a result or an error); the return value is not used. */
interface BooleanCallback : (Any?) -> Any?

interface ResponseCallback : (Any?) -> Any?

interface TwoArgFunction : (Any?, Any?) -> Any?
