/*
 * Adds nothing to AbstractHttpApi: request building, status checks and reply parsing all come from
 * the parent and the client passed in.
 */
package pelralor.maps.http;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends every request through the given client, which answers a Basic challenge on the HTTPS
 * port with the credentials that HttpApiV1.setCredentials put in its credentials provider.
 */
public class HttpApiWithBasicAuth extends AbstractHttpApi {

    public HttpApiWithBasicAuth(DefaultHttpClient httpClient, String clientVersion) {
        super(httpClient, clientVersion);
    }
}
