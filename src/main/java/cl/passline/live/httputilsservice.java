package cl.passline.live;

import anywheresoftware.b4a.BA;

/** Does httputils' downloads on their own threads, with httputils2service's client, and calls the callback sub on the main thread. */
public class httputilsservice {
    public static String _process_globals() throws Exception {
        return "";
    }

    public static void _download(final BA _ba, final String _jobname, final String _url, final String _callbacksub) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    httputils._successfulurls.put(_url, httputils2service._hc.Execute(_url, null));
                } catch (Exception e) {
                    BA.LogInfo("Download failed: " + _url + " " + e);
                }
                httputils._complete = true;
                _ba.raiseEventFromDifferentThread(null, null, 0, _callbacksub.toLowerCase(BA.cul), true, new Object[] {_jobname});
            }
        }).start();
    }
}
