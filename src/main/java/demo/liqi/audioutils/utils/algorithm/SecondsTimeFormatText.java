/*
 * Turns a count of seconds into minutes:seconds text, each part zero-padded to two digits.
 */
package demo.liqi.audioutils.utils.algorithm;

import demo.liqi.audioutils.utils.interfa.OnTimeFormatTransition;

public class SecondsTimeFormatText implements OnTimeFormatTransition {

    @Override
    public String onTimeFormatTransition(int duration) {
        int minute = 0;
        int second;
        if (duration >= 60) {
            second = duration % 60;
            minute = duration / 60;
        } else {
            second = duration;
        }
        // Minutes are never capped or split into hours: 3725 gives 62:05, and 45 gives 00:45.
        return String.format("%1$02d:%2$02d", minute, second);
    }

}
