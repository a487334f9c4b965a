package nornelio.games.yu_gi_ohduellifepointstracker;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background music. MainActivity starts it while music is on and stops it when it pauses, is
 * destroyed or music is turned off. The music loops until then.
 */
public class SoundService extends Service {
    MediaPlayer backgroundMusic;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        backgroundMusic = MediaPlayer.create(SoundService.this, R.raw.backgroundmusic);
        backgroundMusic.setLooping(true);
    }

    /**
     * MainActivity starts the service from both onCreate and onResume, so a request that comes
     * while the music is already playing changes nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(!backgroundMusic.isPlaying()){
            backgroundMusic.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        backgroundMusic.stop();
        backgroundMusic.release();
        super.onDestroy();
    }
}
