// Stand-in for the downloader g.a.a (the short names of a minified build), which no registry here serves: a small
// working replacement that downloads a URL to a file with the OkHttp client handed to it.
// k_2 wraps the OkHttp client that the downloads use.
package g.a.a;

import okhttp3.OkHttpClient;

public class k_2 {
    final OkHttpClient client;

    private k_2(OkHttpClient client) {
        this.client = client;
    }

    public static k_2 g(OkHttpClient client) {
        return new k_2(client);
    }
}
