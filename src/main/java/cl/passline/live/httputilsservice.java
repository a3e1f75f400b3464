package cl.passline.live;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

/** Does httputils' downloads on their own threads and calls the callback sub on the main thread. */
public class httputilsservice {
    public static OkHttpClientWrapper _hc = null;

    public static String _process_globals() throws Exception {
        _hc = new OkHttpClientWrapper();
        _hc.Initialize("hc");
        return "";
    }

    public static void _download(final BA _ba, final String _jobname, final String _url, final String _callbacksub) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    httputils._successfulurls.put(_url, _hc.Execute(_url, null));
                } catch (Exception e) {
                    BA.LogInfo("Download failed: " + _url + " " + e);
                }
                httputils._complete = true;
                _ba.raiseEventFromDifferentThread(null, null, 0, _callbacksub.toLowerCase(BA.cul), true, new Object[] {_jobname});
            }
        }).start();
    }
}
