/*
 * MapsException subtype carrying only a message, so getExtra always returns null.
 */
package pelralor.maps.error;

public class MapsCredentialsException extends MapsException {
    private static final long serialVersionUID = 1L;

    public MapsCredentialsException(String message) {
        super(message);
    }

}
