/*
 * Keeps the process-wide results of URL downloads. _download hands the URL to httputilsservice,
 * whose worker thread stores the body in _successfulurls under that URL and then calls the sub
 * named in _callbackjobdonesub with the job name. Callers then test _issuccess and read the stored
 * bytes back as a stream or as a decoded bitmap. _process_globals must run first, because it
 * creates the map.
 */
package cl.passline.live;

import android.graphics.BitmapFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads by URL (through httputilsservice); when one ends, the sub named in _callbackjobdonesub is called
 * with the job's name. The downloaded data stays here, found by its URL.
 */
public class httputils {
    public static String _callbackactivity = "";
    public static String _callbackjobdonesub = "";
    public static boolean _complete = false;
    /**
     * A concurrent map, because worker threads write it while the main thread reads it; a URL
     * absent from it has not finished downloading or has failed.
     */
    public static ConcurrentHashMap<String, byte[]> _successfulurls = null;

    public static String _process_globals() throws Exception {
        _callbackactivity = "";
        _callbackjobdonesub = "";
        _complete = false;
        _successfulurls = new ConcurrentHashMap<String, byte[]>();
        return "";
    }

    public static String _download(BA _ba, String _jobname, String _url) throws Exception {
        httputilsservice._download(_ba, _jobname, _url, _callbackjobdonesub);
        return "";
    }

    public static boolean _issuccess(BA _ba, String _url) throws Exception {
        return _successfulurls.containsKey(_url);
    }

    public static AbsObjectWrapper<InputStream> _getinputstream(BA _ba, String _url) throws Exception {
        AbsObjectWrapper<InputStream> _in = new AbsObjectWrapper<InputStream>();
        _in.setObject(new ByteArrayInputStream(_successfulurls.get(_url)));
        return _in;
    }

    public static CanvasWrapper.BitmapWrapper _getbitmap(BA _ba, String _url) throws Exception {
        byte[] _data = _successfulurls.get(_url);
        CanvasWrapper.BitmapWrapper _b = new CanvasWrapper.BitmapWrapper();
        _b.setObject(BitmapFactory.decodeByteArray(_data, 0, _data.length));
        return _b;
    }
}
