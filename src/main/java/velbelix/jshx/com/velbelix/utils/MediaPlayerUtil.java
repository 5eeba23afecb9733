/*
 * Creates a MediaPlayer that prepares a network audio URL asynchronously, and stops and releases a
 * player when it is done.
 */
package velbelix.jshx.com.velbelix.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * 语音讲解的播放
 */
public class MediaPlayerUtil {

    /**
     * 创建播放网络音频 url 的 MediaPlayer 并开始异步准备；调用者设置 OnPreparedListener，准备好后开始播放。
     * 地址不能使用时返回 null
     */
    public static MediaPlayer create(Context context, String url) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.prepareAsync();
            return mediaPlayer;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Reached only when one of the four caught exceptions was thrown. The half-set-up player
        // is released before null is returned.
        mediaPlayer.release();
        return null;
    }

    /**
     * 停止播放并释放
     */
    public static void releaseMediaPlayer(MediaPlayer mediaPlayer) {
        // Null is accepted, so the result of create can be passed in directly even when it failed.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            // The player is stopped only while it is playing; release follows either way.
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }
}
