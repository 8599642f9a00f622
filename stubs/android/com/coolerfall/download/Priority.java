// Stand-in for the downloader com.coolerfall.download, which no registry here serves: a small working replacement
// that downloads a URL to a file with the OkHttp client handed to it.
// A download's priority; the stand-in runs downloads in the order they come.
package com.coolerfall.download;

public enum Priority {
    /**
     * Only HIGH is declared; the library also has LOW and NORMAL.
     */
    HIGH
}
