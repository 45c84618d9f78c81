/*
 * Declares no members; it joins DisconnectConfirmClickListener and Service2 into one type.
 */
package selector;

public interface SelectorSpec extends DisconnectConfirmClickListener, Service2 {

}
