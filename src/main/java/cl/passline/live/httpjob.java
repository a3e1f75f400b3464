/*
 * Holds one HTTP POST and its outcome: _poststring records the URL and body and hands the job to
 * httputils2service, whose worker thread fills _success, _errormessage and _response before
 * JobDone is raised.
 */
package cl.passline.live;

import anywheresoftware.b4a.BA;

import java.nio.charset.StandardCharsets;

/** One HTTP request; when it ends, the event JobDone is raised with the job as sender and parameter. */
public class httpjob {
    public BA ba;
    public String _jobname = "";
    public boolean _success = false;
    public String _errormessage = "";
    public Object _target = null;
    public String _url = "";
    public String _postdata = null;
    public byte[] _response = null;

    public String _initialize(BA _ba, String _name, Object _targetmodule) throws Exception {
        ba = _ba;
        _jobname = _name;
        _target = _targetmodule;
        return "";
    }

    public String _poststring(String _link, String _text) throws Exception {
        _url = _link;
        _postdata = _text;
        httputils2service._submitjob(this);
        return "";
    }

    public String _getstring() throws Exception {
        // Reads _response as UTF-8, so it is meaningful only after a successful JobDone and before
        // _release.
        return new String(_response, StandardCharsets.UTF_8);
    }

    public String _release() throws Exception {
        _response = null;
        return "";
    }
}
