package renrotix;

/**
 * Stands in for the maker's key check, which is not part of this project, and refuses every key:
 * generateKey returns null, which no stored key equals, and generateKeyWithExpiry answers
 * "Update Expired".
 */
public class LicenseKeyGenerator {

    public String generateKey(String firstName, String userName, String licenseType,
            String upgradesUntil) {
        return null;
    }

    public String generateKeyWithExpiry(String firstName, String userName, String licenseType,
            String upgradesUntil, String releaseDate) {
        return "Update Expired";
    }
}
