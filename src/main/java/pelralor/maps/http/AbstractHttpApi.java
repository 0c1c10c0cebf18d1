/*
 * Builds Apache HttpClient requests with UTF-8 form or JSON bodies and an optional User-Agent,
 * sends them through one shared client and returns the reply text. doHttpRequest and doHttpPost go
 * through executeHttpRequest, which turns non-200 statuses into exceptions, and doHttpRequest then
 * hands the text to a parser through JSONUtils. doHttpPostJSONObject returns the body whatever the
 * status, and createHttpURLConnectionPost uses a plain HttpURLConnection instead of the client.
 */
package pelralor.maps.http;

import pelralor.maps.error.MapsCredentialsException;
import pelralor.maps.error.MapsException;
import pelralor.maps.error.MapsParseException;
import pelralor.maps.model.MapsType;
import pelralor.maps.parsers.Parser;
import pelralor.maps.util.JSONUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends the requests of HttpApi through one DefaultHttpClient and hands 200 replies to
 * JSONUtils.
 */
public abstract class AbstractHttpApi implements HttpApi {
    private static final String CHARSET = "UTF-8";
    private static final String CLIENT_VERSION_HEADER = "User-Agent";
    /**
     * Seconds; each use multiplies by 1000, so both connect and read timeouts are 30000 ms.
     */
    private static final int TIMEOUT = 30;

    private final DefaultHttpClient mHttpClient;
    private final String mClientVersion;

    public AbstractHttpApi(DefaultHttpClient httpClient, String clientVersion) {
        mHttpClient = httpClient;
        mClientVersion = clientVersion;
    }

    /**
     * A client that several threads may share: InterfaceUtils runs its requests side by side.
     */
    public static final DefaultHttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT * 1000);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT * 1000);
        // Each concurrent execute borrows its own connection from the pooling manager, and every
        // connection gets the 30 second timeouts.
        return new DefaultHttpClient(new PoolingClientConnectionManager(), params);
    }

    /**
     * A non-200 reply throws from executeHttpRequest before the parser sees anything, so the
     * parser only gets a 200 body, possibly empty.
     */
    public MapsType doHttpRequest(HttpRequestBase request, Parser<? extends MapsType> parser)
            throws MapsParseException, MapsException, IOException {
        return JSONUtils.consume(parser, executeHttpRequest(request));
    }

    public String doHttpPost(String url, NameValuePair... params) throws MapsParseException, MapsException,
            IOException {
        return executeHttpRequest(createHttpPost(url, params));
    }

    /**
     * Unlike doHttpPost, the status code is not checked here: a 500 reply with an error page
     * returns that page's text, and a reply with no entity returns an empty string.
     */
    public String doHttpPostJSONObject(String url, String jsonObjString) throws ClientProtocolException,
            IOException {
        HttpPost httpPost = new HttpPost(url);
        setClientVersion(httpPost);
        StringEntity entity = new StringEntity(jsonObjString, CHARSET);
        entity.setContentType("application/json; charset=utf-8");
        httpPost.setEntity(entity);
        HttpResponse response = mHttpClient.execute(httpPost);
        HttpEntity replyEntity = response.getEntity();
        return replyEntity == null ? "" : EntityUtils.toString(replyEntity, CHARSET);
    }

    public HttpGet createHttpGet(String url, NameValuePair... params) {
        // Form encoding joins pairs with '&' and writes spaces as '+', so ("q", "a b") and ("n",
        // "1") give "q=a+b&n=1"; with no params no '?' is added.
        String query = URLEncodedUtils.format(Arrays.asList(params), CHARSET);
        HttpGet httpGet = new HttpGet(query.length() == 0 ? url : url + "?" + query);
        setClientVersion(httpGet);
        return httpGet;
    }

    public HttpPost createHttpPost(String url, NameValuePair... params) {
        HttpPost httpPost = new HttpPost(url);
        setClientVersion(httpPost);
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(Arrays.asList(params), CHARSET));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Unable to encode http parameters.", e);
        }
        return httpPost;
    }

    /**
     * Writes the JSON body at once and returns the connection unread; checking the status, reading
     * the reply and disconnecting are left to the caller.
     */
    public HttpURLConnection createHttpURLConnectionPost(URL url, String jsonObjString) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT * 1000);
        conn.setReadTimeout(TIMEOUT * 1000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (mClientVersion != null) {
            conn.setRequestProperty(CLIENT_VERSION_HEADER, mClientVersion);
        }
        // getOutputStream connects, so the timeouts, method and headers above must all be set
        // before this line.
        OutputStream out = conn.getOutputStream();
        try {
            out.write(jsonObjString.getBytes(CHARSET));
        } finally {
            out.close();
        }
        return conn;
    }

    /**
     * Returns the body of a 200 reply. 401 raises MapsCredentialsException, any other status
     * MapsException; a transport failure raises IOException.
     */
    private String executeHttpRequest(HttpRequestBase request) throws MapsException, IOException {
        HttpResponse response;
        try {
            response = mHttpClient.execute(request);
        } catch (IOException e) {
            // Aborting releases the connection held for this request so a failed call does not
            // keep it from the pool.
            request.abort();
            throw e;
        }
        int statusCode = response.getStatusLine().getStatusCode();
        // Reading the whole body before the status check frees the pooled connection and lets an
        // error reply's text reach MapsException.
        String content = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), CHARSET);
        // 401 is tested first for its own exception type; any other non-200 code, such as 404,
        // carries the status line and body.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new MapsCredentialsException(response.getStatusLine().toString());
        } else if (statusCode != HttpURLConnection.HTTP_OK) {
            throw new MapsException(response.getStatusLine().toString(), content);
        }
        return content;
    }

    private void setClientVersion(HttpRequestBase request) {
        if (mClientVersion != null) {
            request.addHeader(CLIENT_VERSION_HEADER, mClientVersion);
        }
    }
}
