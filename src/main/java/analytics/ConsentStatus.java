package analytics;

/**
 * Only two states; no value stands for unknown or pending.
 */
public enum ConsentStatus {

  /**
   * Consent is granted.
   */
  GRANTED,

  /**
   * Consent is denied.
   */
  DENIED

}
