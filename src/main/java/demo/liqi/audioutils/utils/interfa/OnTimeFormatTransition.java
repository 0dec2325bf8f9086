/*
 * Contract for turning an integer duration into display text.
 */
package demo.liqi.audioutils.utils.interfa;

public interface OnTimeFormatTransition {

    String onTimeFormatTransition(int duration);

}
