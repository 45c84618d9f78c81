package analytics;

/**
 * Represents the consent category.
 */
public enum ConsentType {

  /**
   * Declaration order fixes ordinal() and the order of values().
   */
  AD_STORAGE,

  ANALYTICS_STORAGE,

  AD_USER_DATA,

  AD_PERSONALIZATION

}
