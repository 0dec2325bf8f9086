/*
 * Maps a capture source choice to the matching MediaRecorder audio source constant.
 */
package demo.liqi.audioutils.utils.model;

import android.media.MediaRecorder;

public enum  AudioSource {
    MIC, CAMCORDER;

    public int getSource(){
        int source;
        switch (this) {
            case CAMCORDER:
                source = MediaRecorder.AudioSource.CAMCORDER;
                break;
            // MIC shares its branch with the default case.
            case MIC:
            default:
                source = MediaRecorder.AudioSource.MIC;
                break;
        }
        return source;
    }
}
