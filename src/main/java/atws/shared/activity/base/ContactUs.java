package atws.shared.activity.base;

/**
 * The contact-us request.
 */
public class ContactUs {
    public static boolean simulateError;
}
