package com.garrerex.jumkey.data.network.builder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.data.services.CustomerRetrofitService;
import com.garrerex.jumkey.data.services.LoginRetrofitService;
import com.garrerex.jumkey.data.services.NotificationRetrofitService;
import com.garrerex.jumkey.data.services.ProductRetrofitService;
import com.garrerex.jumkey.data.services.SearchRetrofitService;
import com.garrerex.jumkey.util.CertificateAuthority;
import com.garrerex.jumkey.util.ReleaseConstants;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on the base URLs of ReleaseConstants. When the system property
 * "jumkey.server" holds a URL (for example http://127.0.0.1:8123), every base URL keeps its path
 * but takes that URL's scheme, host and port.
 */
public class RetrofitNetworkBuilder {

    public static final String SERVER_PROPERTY = "jumkey.server";

    private static final String TAG = "RetrofitNetworkBuilder";

    private static OkHttpClient httpClient;

    /**
     * Makes the HTTP client that later createService calls use. With pinCertificate the client
     * trusts only the app server's certificate from the assets; when that certificate cannot be
     * read the default trust is kept.
     */
    public static synchronized OkHttpClient.Builder createHttpBuilder(boolean pinCertificate) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        Context context = JumkeyApplication.getContext();
        if (pinCertificate && context != null) {
            try {
                X509TrustManager trustManager = CertificateAuthority.getCertificate(context, ReleaseConstants.APPS_GARREREX_COM_CRT);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (Exception e) {
                Log.d(TAG, "Certificate not pinned: " + e.getMessage());
            }
        }

        httpClient = builder.build();
        return builder;
    }

    /**
     * Builds a service on baseUrl, or on the base URL that pairs with the service when baseUrl is
     * null. The "jumkey.server" setting is applied to either.
     */
    public static synchronized <S> S createService(Class<S> serviceClass, String baseUrl) {
        if (httpClient == null) {
            createHttpBuilder(false);
        }
        String url = baseUrl != null ? baseUrl : getBaseUrl(serviceClass);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(resolve(url))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * The base URL a service's paths are written for; the app's own back end for every service not
     * named here.
     */
    public static String getBaseUrl(Class<?> serviceClass) {
        if (serviceClass == CustomerRetrofitService.class || serviceClass == ProductRetrofitService.class) {
            return ReleaseConstants.SHOPIFY_BASE_URL;
        } else if (serviceClass == LoginRetrofitService.class) {
            return ReleaseConstants.SOCIAL_EMAIL_SIGNIN_URL;
        } else if (serviceClass == SearchRetrofitService.class) {
            return ReleaseConstants.SEARCH_BASE_URL;
        } else if (serviceClass == NotificationRetrofitService.class) {
            return ReleaseConstants.ONESIGNAL_URL;
        }
        return ReleaseConstants.JUMKEY_BASE_URL;
    }

    /**
     * Replaces scheme, host and port of url by those of the "jumkey.server" setting, keeping the
     * path and query; url is returned unchanged when the setting is not given.
     */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server);
        HttpUrl source = HttpUrl.parse(url);
        if (target == null || source == null) {
            throw new IllegalArgumentException("Cannot point " + url + " at " + server);
        }
        return source.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }
}
