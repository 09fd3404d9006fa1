package measurement;

/**
 * The kinds of consent a user can give or refuse, in their fixed order.
 */
public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
