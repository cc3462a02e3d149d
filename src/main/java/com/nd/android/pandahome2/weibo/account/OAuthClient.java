/*
 * Signs and sends OAuth 1.0 HTTP requests to the Weibo endpoints and turns token responses into
 * UserAccount objects. request opens a connection per attempt; applyHeaders gets the current token
 * from WeiboOAuthConfig and has buildAuthHeader produce an HMAC-SHA1 Authorization header. To
 * sign, buildAuthHeader merges the oauth_* fields with the request parameters, sorts and
 * percent-encodes them into a base string, and passes it to computeSignature. The parameters then
 * go out as a form-encoded body. A non-200 reply becomes a WeiboException, and 5xx replies are
 * retried first. App keys, the token and extra headers all come from shared static configuration
 * rather than from the caller.
 */
package com.nd.android.pandahome2.weibo.account;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.nd.android.pandahome2.weibo.WeiboAppKeys;
import com.nd.android.pandahome2.weibo.WeiboHeaders;
import com.nd.android.pandahome2.weibo.WeiboOAuthConfig;

public class OAuthClient {

    // Debug logging is disabled.
    private static void debugLog(String msg) {
    }

    /**
     * The trimmed verifier is the only POST parameter. The header is signed with whatever token
     * WeiboOAuthConfig.getToken returns at send time, and the raw response body is handed to the
     * UserAccount constructor.
     */
    public static UserAccount requestAccessToken(String oauthVerifier) {
        List<NameValuePair> oauthVerifierNV = new ArrayList<NameValuePair>();
        oauthVerifierNV.add(new NameValuePair("oauth_verifier", oauthVerifier
                .trim()));

        NameValuePair[] parameters = new NameValuePair[oauthVerifierNV.size()];
        oauthVerifierNV.toArray(parameters);

        String resStr = request(WeiboOAuthConfig.ACCESS_TOKEN_URL,
                parameters, true, "POST");

        return new UserAccount(resStr);
    }

    /**
     * For xAuth, the username, password and mode client_auth are sent as form parameters. Because
     * they are request parameters, they are also part of the signed base string.
     */
    public static UserAccount requestXAuthToken(String username, String password) {
        List<NameValuePair> oauthVerifierNV = new ArrayList<NameValuePair>();
        oauthVerifierNV.add(new NameValuePair("x_auth_username", username));
        oauthVerifierNV.add(new NameValuePair("x_auth_password", password));
        oauthVerifierNV.add(new NameValuePair("x_auth_mode", "client_auth"));

        NameValuePair[] parameters = new NameValuePair[oauthVerifierNV.size()];
        oauthVerifierNV.toArray(parameters);

        String resStr = request(WeiboOAuthConfig.ACCESS_TOKEN_URL,
                parameters, true, "POST");

        return new UserAccount(resStr);
    }

    /**
     * This counts retries after the first attempt, so request makes at most four attempts.
     */
    private static final int MAX_RETRY_COUNTS = 3;

    /**
     * 调用http状态码定义
     *
     * @param statusCode http状态码
     */
    private static String describeStatus(int statusCode) {
        // The result is the code, a colon, then the description. For example, 401 gives
        // "401:Authentication credentials...", an unlisted code such as 418 gives "418:", and 304
        // gives "304:null" because its case leaves description null.
        String description = null;
        switch (statusCode) {
            case 304:// Not Modified
                break;

            case 400:// Bad Request
                description = "The request was invalid.  An accompanying error message will explain why. This is the status code will be returned during rate limiting.";
                break;

            case 401:// Unauthorized
                description = "Authentication credentials were missing or incorrect.";
                break;

            case 403:// Forbidden
                description = "The request is understood, but it has been refused.  An accompanying error message will explain why.";
                break;

            case 404:// Not Found
                description = "The URI requested is invalid or the resource requested, such as a user, does not exists.";
                break;

            case 406:// Not Acceptable
                description = "Returned by the Search API when an invalid format is specified in the request.";
                break;
            case 500:// Internal Server Error
                description = "Something is broken.  Please post to the group so the Weibo team can investigate.";
                break;
            case 502:// Bad Gateway
                description = "Weibo is down or being upgraded.";
                break;
            case 503:// Service Unavailable
                description = "Service Unavailable: The Weibo servers are up, but overloaded with requests. Try again later. The search and trend methods use this to indicate when you are being rate limited.";
                break;
            default:
                description = "";
                break;
        }
        return statusCode + ":" + description;
    }

    /**
     * The same name selects the Mac implementation and labels the key spec.
     */
    private static String signatureAlgorithm = "HmacSHA1";

    /**
     * The HMAC key is the percent-encoded app secret, '&', then the percent-encoded token secret;
     * with no token the key ends at '&'. The base string's bytes, in the platform default charset,
     * are signed, and the raw digest is Base64-encoded.
     */
    static String computeSignature(String baseString, OAuthToken otoken) {
        byte[] bytes = null;
        try {
            Mac mac = Mac.getInstance(signatureAlgorithm);
            SecretKeySpec spec;
            if (otoken == null) {
                String oauthSignature = percentEncode(WeiboAppKeys.appSecret) + "&";
                spec = new SecretKeySpec(oauthSignature.getBytes(),
                        signatureAlgorithm);
            } else {
                String oauthSignature = percentEncode(WeiboAppKeys.appSecret) + "&"
                        + percentEncode(otoken.getTokenSecret());
                spec = new SecretKeySpec(oauthSignature.getBytes(),
                        signatureAlgorithm);
            }
            mac.init(spec);
            bytes = mac.doFinal(baseString.getBytes());
        } catch (InvalidKeyException ike) {
            ike.printStackTrace();
        } catch (NoSuchAlgorithmException ignore) {
            // should never happen
        }

        return new Base64Encoder().encode(bytes);
    }

    public static String buildAuthHeader(String method, String url,
                                         NameValuePair[] parameters, OAuthToken otoken) {
        Random rand = new Random();
        // The timestamp is in whole seconds. The nonce adds a random int, possibly negative, to
        // it, so two calls in the same second still differ in most cases.
        long oauthTimestamp = System.currentTimeMillis() / 1000;
        long randNonce = rand.nextInt() + oauthTimestamp;
        debugLog("timestamp:" + oauthTimestamp);
        debugLog("nonce:" + randNonce);

        // Only the oauth_* fields go into the header. The request parameters join them just in
        // signatureNV, for signing.
        List<NameValuePair> oauthNV = new ArrayList<NameValuePair>(5);
        oauthNV.add(new NameValuePair("oauth_consumer_key", WeiboAppKeys.appKey));
        oauthNV.add(new NameValuePair("oauth_signature_method",
                WeiboOAuthConfig.SIGNATRUE_METHOD));
        oauthNV
                .add(new NameValuePair("oauth_timestamp", String
                        .valueOf(oauthTimestamp)));
        oauthNV.add(new NameValuePair("oauth_nonce", String.valueOf(randNonce)));
        oauthNV.add(new NameValuePair("oauth_version", "1.0"));
        if (otoken != null) {
            oauthNV.add(new NameValuePair("oauth_token", otoken.getToken()));
        }

        List<NameValuePair> signatureNV = new ArrayList<NameValuePair>(oauthNV
                .size()
                + (parameters == null ? 0 : parameters.length));
        signatureNV.addAll(oauthNV);
        if (parameters != null) {
            signatureNV.addAll(toList(parameters));
        }
        // The base string looks like "POST&http%3A%2F%2Fhost%2Fpath&a%3D1%26b%3D2". The normalized
        // parameter string is encoded a second time, so its '&' and '=' become %26 and %3D.
        StringBuffer base = new StringBuffer(method).append("&").append(
                percentEncode(normalizeUrl(url))).append("&").append(
                percentEncode(normalizeParameters(signatureNV)));
        String baseString = base.toString();
        debugLog("base string:" + baseString);
        String signature = computeSignature(baseString, otoken);
        debugLog("signature:" + signature);
        // The signature is added only after signing, so it is not part of its own base string.
        oauthNV.add(new NameValuePair("oauth_signature", signature));

        // The header reads OAuth oauth_consumer_key="...",oauth_signature_method="...",... in
        // insertion order; only the signing copy was sorted.
        return "OAuth " + joinParameters(oauthNV, ",", true);
    }

    /**
     * 使用http方式发送请求
     *
     * @param url        url地址
     * @param parameters NameValuePair参数数组
     * @param method     http方式(post,get)
     */
    @SuppressWarnings("finally")
    public static String request(String url, NameValuePair[] parameters,
                                 boolean authenticated, String method) {
        // This stays null unless some attempt gets HTTP 200, so if every attempt ends in an
        // IOException the method returns null.
        String response = null;

        // retry runs 0 to MAX_RETRY_COUNTS inclusive, and each pass opens a fresh connection.
        for (int retry = 0; retry <= MAX_RETRY_COUNTS; retry++) {
            OutputStream os = null;
            HttpURLConnection con = null;
            try {
                con = (HttpURLConnection) (new URL(url)).openConnection();
                con.setDoInput(true);
                // Whenever parameters exist the request goes out as POST, whatever method says, so
                // the signature uses "POST" to match. Headers must be set before the output stream
                // is opened.
                applyHeaders(url, parameters, con, parameters != null ? "POST" : method);

                // A POST with no parameters still sends an empty body with Content-Length 0.
                if (parameters != null || "POST".equals(method)) {
                    // use post
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    con.setDoOutput(true);
                    String postParam = "";
                    if (parameters != null) {
                        postParam = toFormBody(parameters);
                    }
                    // Content-Length is the UTF-8 byte count, not the character count.
                    byte[] bytes = postParam.getBytes("UTF-8");
                    con.setRequestProperty("Content-Length", Integer
                            .toString(bytes.length));
                    os = con.getOutputStream();
                    os.write(bytes);
                    os.flush();
                    os.close();
                } else if ("DELETE".equals(method)) {
                    con.setRequestMethod("DELETE");
                } else {
                    con.setRequestMethod("GET");
                }

                // For GET and DELETE, this call is what actually sends the request.
                int responseCode = con.getResponseCode();
                // handling api error
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    // A 401 on the first attempt throws at once. A 503 on attempts 0 to 2 falls
                    // through to another attempt, and a 503 on the last attempt throws. The
                    // message is the status description, a newline, then the response body.
                    if (responseCode < 500 || retry == MAX_RETRY_COUNTS) {
                        // rethrowUnchecked lets the checked WeiboException leave request, which
                        // declares no throws. Since it is not an IOException, the catch below does
                        // not swallow it, though finally still runs.
                        throw rethrowUnchecked(new WeiboException(
                                describeStatus(responseCode) + "\n"
                                        + readResponse(con), responseCode));
                    }
                } else {
                    response = readResponse(con);
                    break;
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                    con.disconnect();
                } catch (Exception ignore) {
                }
            }// ~finally
        }

        return response;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the Throwable is thrown unchanged with no
        // checked-exception check. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    private static String readResponse(HttpURLConnection con) throws IOException {
        // For status 400 or above the body is read from the error stream, which can be null; in
        // that case the method returns "".
        InputStream is = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
        if (is == null) {
            return "";
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer buf = new StringBuffer();
        String line;
        // readLine strips line terminators, so a multi-line body is joined with no separators. It
        // is decoded with the platform default charset.
        while (null != (line = br.readLine())) {
            buf.append(line);
        }
        return buf.toString();
    }

    /**
     * Percent-encodes a value for OAuth: '*' becomes %2A, spaces become %20
     * and '~' is left unencoded.
     *
     * @param value string to be encoded
     * @return encoded string
     */
    public static String percentEncode(String value) {
        String encoded = null;
        try {
            // For example, "a b*~" becomes "a+b*%7E" from URLEncoder, and the loop below turns it
            // into "a%20b%2A~".
            encoded = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ignore) {
        }
        StringBuffer buf = new StringBuffer(encoded.length());
        char focus;
        for (int i = 0; i < encoded.length(); i++) {
            focus = encoded.charAt(i);
            if (focus == '*') {
                buf.append("%2A");
            } else if (focus == '+') {
                buf.append("%20");
            } else if (focus == '%' && (i + 1) < encoded.length()
                    && encoded.charAt(i + 1) == '7' && encoded.charAt(i + 2) == 'E') {
                buf.append('~');
                i += 2;
            } else {
                buf.append(focus);
            }
        }
        return buf.toString();
    }

    public static String normalizeParameters(List<NameValuePair> parameters) {
        // Sorts the caller's list in place using NameValuePair's natural ordering.
        Collections.sort(parameters);
        return toQueryString(parameters);
    }

    public static String joinParameters(List<NameValuePair> parameters,
                                        String delimiter, boolean quote) {
        StringBuffer buf = new StringBuffer();
        for (NameValuePair param : parameters) {
            // With quote on, each later pair first closes the previous value's quote. For example,
            // [a=1, b=2] with "," gives a="1",b="2"; without quote it gives a=1,b=2.
            if (quote && 0 != buf.length()) {
                buf.append("\"");
            }
            if (0 != buf.length()) {
                buf.append(delimiter);
            }
            buf.append(percentEncode(param.getName())).append("=");
            if (quote) {
                buf.append("\"");
            }
            buf.append(percentEncode(param.getValue()));
        }
        if (quote && 0 != buf.length()) {
            buf.append("\"");
        }
        return buf.toString();
    }

    public static String toQueryString(List<NameValuePair> parameters) {
        return joinParameters(parameters, "&", false);
    }

    public static List<NameValuePair> toList(NameValuePair[] nvs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>(nvs.length);
        // Copies into an ArrayList because the fixed-size list from Arrays.asList cannot be added
        // to; the result can also be sorted.
        params.addAll(Arrays.asList(nvs));
        return params;
    }

    /**
     * Uses plain URLEncoder, so a space becomes '+' here, unlike the percentEncode used for the
     * signature.
     */
    public static String toFormBody(NameValuePair[] nvs) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < nvs.length; i++) {
            if (0 != i) {
                buf.append("&");
            }
            try {
                buf.append(URLEncoder.encode(nvs[i].getName(), "UTF-8"))
                        .append("=").append(
                        URLEncoder.encode(nvs[i].getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ignore) {
            }
        }
        return buf.toString();
    }

    private static void applyHeaders(String url, NameValuePair[] parameters,
                                     HttpURLConnection con, String method) {
        // The token is read on every request. When it is null, the header has no oauth_token and
        // the key has an empty token part.
        OAuthToken otoken = WeiboOAuthConfig.getToken();
        String authorizationHead = OAuthClient.buildAuthHeader(
                method, url, parameters, otoken);
        debugLog(authorizationHead);
        con.addRequestProperty("Authorization", authorizationHead);

        // add specific headers
        HashMap<String, String> headers = WeiboHeaders.headers;
        // Extra headers from WeiboHeaders.headers are added after Authorization, in HashMap
        // iteration order.
        for (String key : headers.keySet()) {
            con.addRequestProperty(key, headers.get(key));
            debugLog(key + ": " + headers.get(key));
        }
    }

    public static String normalizeUrl(String url) {
        String normUrl;
        // remove query
        int queryStart = url.indexOf("?");
        if (-1 != queryStart) {
            normUrl = url.substring(0, queryStart);
        } else {
            normUrl = url;
        }
        // lower-case scheme and host, drop default ports
        int portStart = normUrl.indexOf("/", 8);
        String hostPart = normUrl.substring(0, portStart).toLowerCase();
        // Starting at index 8 also skips the scheme's own colon, so only a port colon is found.
        int portIndex = hostPart.indexOf(":", 8);
        if (-1 != portIndex) {
            boolean secured = hostPart.startsWith("http://")
                    && hostPart.endsWith(":80");
            if (!secured) {
                secured = hostPart.startsWith("https://")
                        && hostPart.endsWith(":443");
            }
            // A port is dropped only when it is the default for the scheme, 80 for http or 443 for
            // https; any other port stays.
            if (secured) {
                hostPart = hostPart.substring(0, portIndex);
            }
        }
        return hostPart + normUrl.substring(portStart);
    }
}
