// Stand-in for the app's HTTP client library (not served by any registry), handing the work on to OkHttp.
// Setting: the system property tickets.server (e.g. http://127.0.0.1:8080) sends the code's requests for
// https://ac.tickets.example and https://www.tickets.example to that server instead.
package anywheresoftware.b4h.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientWrapper {
    private OkHttpClient client;

    public void Initialize(String eventName) {
        client = new OkHttpClient();
    }

    /** GETs the url, or POSTs the form body as it is when one is given; the answer's bytes, or an IOException. */
    public byte[] Execute(String url, String postForm) throws IOException {
        String server = System.getProperty("tickets.server");
        if (server != null)
            url = url.replaceFirst("^https://(ac|www)\\.tickets\\.example", server);
        Request.Builder request = new Request.Builder().url(url);
        if (postForm != null)
            request.post(RequestBody.create(postForm, MediaType.get("application/x-www-form-urlencoded")));
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful())
                throw new IOException(response.code() + " " + response.message());
            return response.body().bytes();
        }
    }
}
