/*
 * Declares a final subclass with no members of its own.
 */
package app.cast.controller;

public final class FfmpegJob extends e7.a_2 {
}
