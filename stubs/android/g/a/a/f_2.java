// Stand-in for the downloader g.a.a (the short names of a minified build), which no registry here serves: a small
// working replacement that downloads a URL to a file with the OkHttp client handed to it.
// f_2 is a download request: URL, file path, listener, retries with their delay, and the connect timeout.
package g.a.a;

import java.util.concurrent.TimeUnit;

public class f_2 {
    String url;
    String path;
    a listener;
    int retries;
    long retryDelayMillis;
    long connectTimeoutMillis = 10000;

    public static class b {
        private final f_2 request = new f_2();

        public b s(String url) {
            request.url = url;
            return this;
        }

        public b q(int retries) {
            request.retries = retries;
            return this;
        }

        public b p(long delay, TimeUnit unit) {
            request.retryDelayMillis = unit.toMillis(delay);
            return this;
        }

        public b o(long timeout, TimeUnit unit) {
            request.connectTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public b n(m_2 priority) {
            return this;
        }

        public b l(String path) {
            request.path = path;
            return this;
        }

        public b m(a listener) {
            request.listener = listener;
            return this;
        }

        public f_2 k() {
            return request;
        }
    }
}
