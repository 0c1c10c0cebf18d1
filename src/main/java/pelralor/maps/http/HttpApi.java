/*
 * Contract for the HTTP layer: builders for GET and POST requests and for a JSON POST connection,
 * plus methods that run requests and return either the raw response text or a model object made by
 * a supplied Parser. HttpApiV1 uses it by first building a request with createHttpGet and then
 * passing it with a parser to doHttpRequest.
 */
package pelralor.maps.http;

import pelralor.maps.error.MapsException;
import pelralor.maps.error.MapsParseException;
import pelralor.maps.model.MapsType;
import pelralor.maps.parsers.Parser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public interface HttpApi {

    /**
     * Create HttpGet object.
     * 
     * @param url
     * @param params Key=value parameters for the URL.
     */
    public HttpGet createHttpGet(String url, NameValuePair... params);

    /**
     * Create HttpPost object.
     * 
     * @param url
     * @param params Key=value params passed as the POST body.
     */
    public HttpPost createHttpPost(String url, NameValuePair... params);

    /**
     * Create HttpURLConnection for a POST.
     * 
     * @param url
     * @param jsonObjString JSONObject to be posted
     */
    public HttpURLConnection createHttpURLConnectionPost(URL url, String jsonObjString) throws IOException;

    /**
     * Execute a POST to the given URL with the given params.
     * 
     * @param url The URL to retrieve
     * @param params Key=value parameters for the URL.
     * @return The string response
     * @throws MapsParseException
     * @throws MapsException
     * @throws IOException
     */
    String doHttpPost(String url, NameValuePair... params) throws MapsParseException, MapsException, IOException;

    /**
     * post JSONObject to server
     * 
     * @param url
     * @param jsonObjString JSONObject to be posted
     * @throws ClientProtocolException
     * @throws IOException
     */
    String doHttpPostJSONObject(String url, String jsonObjString) throws ClientProtocolException, IOException;

    /**
     * Runs an already built request and hands the response to the parser; the declared return type
     * is MapsType, so callers cast it to the concrete type their parser yields, such as a Group
     * for a GroupParser.
     */
    public MapsType doHttpRequest(HttpRequestBase request, Parser<? extends MapsType> parser) throws MapsParseException, MapsException, IOException;
}
