/*
 * Owns the shared HTTP client; each submitted job runs on a new thread, and _process_globals must
 * run first because it creates the client.
 */
package cl.passline.live;

import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

/** Sends the httpjob requests, each on its own thread, and raises JobDone on the main thread. */
public class httputils2service {
    public static OkHttpClientWrapper _hc = null;

    public static String _process_globals() throws Exception {
        _hc = new OkHttpClientWrapper();
        _hc.Initialize("hc");
        return "";
    }

    public static void _submitjob(final httpjob _job) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    _job._response = _hc.Execute(_job._url, _job._postdata);
                    _job._success = true;
                } catch (Exception e) {
                    _job._success = false;
                    // String.valueOf turns a null exception message into the text "null".
                    _job._errormessage = String.valueOf(e.getMessage());
                }
                _job.ba.raiseEventFromDifferentThread(_job, null, 0, "jobdone", true, new Object[] {_job});
            }
        }).start();
    }
}
