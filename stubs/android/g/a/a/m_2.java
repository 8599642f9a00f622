// Stand-in for the downloader g.a.a (the short names of a minified build), which no registry here serves: a small
// working replacement that downloads a URL to a file with the OkHttp client handed to it.
// m_2 is a download's priority; the stand-in runs downloads in the order they come.
package g.a.a;

public enum m_2 {
    HIGH
}
