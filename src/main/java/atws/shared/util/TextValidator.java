package atws.shared.util;

/**
 * Checks the text a user entered.
 */
public interface TextValidator {
    /** True when the text is accepted. */
    boolean validate(String text);
}
