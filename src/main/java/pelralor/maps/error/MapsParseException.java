/*
 * MapsException subtype built from a message alone; getExtra stays null.
 */
package pelralor.maps.error;

public class MapsParseException extends MapsException {

    private static final long serialVersionUID = 1L;

    public MapsParseException(String message) {
        super(message);
    }

}
