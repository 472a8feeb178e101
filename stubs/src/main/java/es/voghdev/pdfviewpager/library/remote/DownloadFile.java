package es.voghdev.pdfviewpager.library.remote;

/** Replacement of PdfViewPager's DownloadFile: fetches a URL into a local file and reports to its Listener. */
public interface DownloadFile {
    void download(String url, String destinationPath);

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
