// Stand-in for the downloader g.a.a (the short names of a minified build), which no registry here serves: a small
// working replacement that downloads a URL to a file with the OkHttp client handed to it.
// a is the download listener: b(id, done, total) reports progress, e(id, path) completion and a(id, code, message)
// an error, each on the main thread. The stand-in reports no start (c) and no retry (d).
package g.a.a;

public abstract class a {
    public abstract void a(int id, int code, String message);

    public abstract void b(int id, long downloaded, long total);

    public void c(int id) {
    }

    public void d(int id, long delayMillis) {
    }

    public abstract void e(int id, String path);
}
