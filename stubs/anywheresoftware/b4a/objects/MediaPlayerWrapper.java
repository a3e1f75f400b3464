// Stand-in for the app's runtime library (not served by any registry), written from main.java's calls: plays a sound file.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class MediaPlayerWrapper {
    private MediaPlayer player;

    public void Initialize() {
        if (player != null)
            player.release();
        player = new MediaPlayer();
    }

    public void Load(String dir, String file) throws IOException {
        if (dir.equals(File.getDirAssets())) {
            AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(file);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
        } else {
            player.setDataSource(new java.io.File(dir, file).getPath());
        }
        player.prepare();
    }

    public void SetVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void Play() {
        player.start();
    }
}
