/*
 * Declares no members; it only marks a subtype of EmulatedPause.
 */
package selector;

public interface Selector extends EmulatedPause {

}
