/*
 * Opens a device camera whose facing matches the requested side and shows its preview in a
 * SurfaceView that fills the given panel. _initialize picks and opens the camera, caches its
 * Parameters in _parameters and raises <event>_ready with the outcome. After that, _startpreview
 * hooks a per-frame callback that raises <event>_preview with the raw frame bytes. The setters
 * change only the cached _parameters, so the device sees them only once _commitparameters pushes
 * them, and the getters read that cached copy. _release detaches the callback, stops the preview,
 * frees the camera and leaves _cam null.
 */
package cl.passline.live;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

/**
 * The camera class module: opens the camera with its preview in a panel, raises <event>_Ready(success) and,
 * once the preview runs, <event>_Preview(data) for every frame. Parameters are changed here and applied
 * with _commitparameters.
 */
@SuppressWarnings("deprecation")
public class cameraexclass {
    /**
     * Null until _initialize runs; IsInitialized tests only this, not whether a camera was
     * actually opened.
     */
    private BA ba;
    private String _event = "";
    public Camera _cam = null;
    /**
     * Working copy of the camera's settings, read once when the camera opens; edits here reach the
     * device only through _commitparameters.
     */
    public Camera.Parameters _parameters = null;
    public boolean _front = false;

    /**
     * Width and height pair returned by _getpreviewsize, copied from the cached parameters'
     * preview size.
     */
    public static class _camerasize {
        public int Width;
        public int Height;
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    public String _initialize(BA _ba, PanelWrapper _panel, boolean _frontcamera, Object _targetmodule, String _eventname) throws Exception {
        ba = _ba;
        // Event names are built by appending suffixes to this lowercased prefix, so "Cam" yields
        // "cam_ready" and "cam_preview".
        _event = _eventname.toLowerCase(BA.cul);
        boolean _success = false;
        Camera.CameraInfo _info = new Camera.CameraInfo();
        // Scans camera ids from highest to lowest and stops at the first whose facing matches;
        // with back cameras at ids 0 and 2 and _frontcamera false, id 2 is opened. If nothing
        // matches, _success stays false and no camera is opened.
        for (int _id = Camera.getNumberOfCameras() - 1; _id >= 0 && !_success; _id--) {
            Camera.getCameraInfo(_id, _info);
            if ((_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == _frontcamera) {
                _cam = Camera.open(_id);
                _parameters = _cam.getParameters();
                _front = _frontcamera;
                _success = true;
            }
        }
        if (_success) {
            // The surface is built only when a camera opened; the panel's earlier children are
            // removed first, so repeated initialization leaves one surface at 0,0 sized to the
            // panel.
            SurfaceView _sv = new SurfaceView(ba.context);
            _panel.getObject().removeAllViews();
            _panel.getObject().addView(_sv, new AbsoluteLayout.LayoutParams(_panel.getWidth(), _panel.getHeight(), 0, 0));
            // The display is attached in surfaceCreated because the holder has no surface before
            // then; a failure is stored as the BA's last exception instead of being thrown from
            // the view callback.
            _sv.getHolder().addCallback(new SurfaceHolder.Callback() {
                public void surfaceCreated(SurfaceHolder holder) {
                    try {
                        if (_cam != null)
                            _cam.setPreviewDisplay(holder);
                    } catch (Exception e) {
                        ba.setLastException(e);
                    }
                }

                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
        }
        // Raised in both outcomes, so the caller learns that no matching camera exists through
        // success being false.
        ba.raiseEventFromDifferentThread(this, null, 0, _event + "_ready", false, new Object[] {_success});
        return "";
    }

    public String _release() throws Exception {
        if (_cam != null) {
            // The frame callback is cleared before stopping, so no further _preview events are
            // raised for this camera.
            _cam.setPreviewCallback(null);
            _cam.stopPreview();
            _cam.release();
            // Nulled so a second _release does nothing.
            _cam = null;
        }
        return "";
    }

    public String _startpreview() throws Exception {
        // Each frame's byte array is passed unchanged as the _preview event's only argument.
        _cam.setPreviewCallback(new Camera.PreviewCallback() {
            public void onPreviewFrame(byte[] data, Camera camera) {
                ba.raiseEvent(cameraexclass.this, _event + "_preview", data);
            }
        });
        _cam.startPreview();
        return "";
    }

    public String _commitparameters() throws Exception {
        _cam.setParameters(_parameters);
        return "";
    }

    public String _setjpegquality(int _quality) throws Exception {
        _parameters.setJpegQuality(_quality);
        return "";
    }

    /**
     * Prefers continuous-picture over continuous-video focus; if neither is listed, or no list is
     * returned, the focus mode is left unchanged. Takes effect only after _commitparameters.
     */
    public String _setcontinuousautofocus() throws Exception {
        java.util.List<String> _modes = _parameters.getSupportedFocusModes();
        if (_modes != null && _modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            _parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        else if (_modes != null && _modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            _parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        return "";
    }

    public _camerasize _getpreviewsize() throws Exception {
        Camera.Size _s = _parameters.getPreviewSize();
        _camerasize _cs = new _camerasize();
        _cs.Width = _s.width;
        _cs.Height = _s.height;
        return _cs;
    }

    /**
     * The Parameters API fills the three slots as near, optimal and far focus distances, in
     * meters.
     */
    public float[] _getfocusdistances() throws Exception {
        float[] _f = new float[3];
        _parameters.getFocusDistances(_f);
        return _f;
    }

    /** An uninitialized List when the camera has no flash. */
    public List _getsupportedflashmodes() throws Exception {
        // The List gets an object only when modes exist, so IsInitialized on the result tells
        // whether flash is available; the modes are copied into a new ArrayList.
        List _l = new List();
        java.util.List<String> _modes = _parameters.getSupportedFlashModes();
        if (_modes != null && !_modes.isEmpty())
            _l.setObject(new java.util.ArrayList<Object>(_modes));
        return _l;
    }

    public String _getflashmode() throws Exception {
        return _parameters.getFlashMode();
    }

    public String _setflashmode(String _mode) throws Exception {
        _parameters.setFlashMode(_mode);
        return "";
    }
}
