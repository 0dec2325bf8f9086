/*
 * Maps a channel choice to Android's recording input channel mask constant.
 */
package demo.liqi.audioutils.utils.model;

import android.media.AudioFormat;

public enum  AudioChannel {
    //STEREO立体声，平时最常用的播放声道模式。有左右两个声道。
    // MONO为单声道
    STEREO, MONO;


    public int getChannel(){
        int channel;
        switch (this) {
            case MONO:
                channel = AudioFormat.CHANNEL_IN_MONO;
                break;
            // STEREO and the default branch both use the stereo input mask.
            case STEREO:
            default:
                channel = AudioFormat.CHANNEL_IN_STEREO;
                break;
        }
        return channel;
    }
}
