/*
 * Cubic easing curves: each method moves from start at time 0 to start plus end at time equal to
 * duration, with end acting as the total change.
 */
package free.download.allvideodownloader.privatebrowser.screenshot.editimage.view.imagezoom.easing;

public class Cubic implements Easing {
    @Override
    public double easeOut( double time, double start, double end, double duration ) {
		// Shifting t to t/duration - 1 maps time 0 to -1, giving start, and duration to 0, giving
		// start + end.
		return end * ( ( time = time / duration - 1 ) * time * time + 1 ) + start;
    }
    
    @Override
    public double easeInOut( double time, double start, double end, double duration ) {
        // Time is scaled to halves: below 1 the first cubic covers start to start + end/2; at t =
        // 1 the second branch gives end/2 * 1 + start.
        return ( ( time /= duration / 2 ) < 1 )
                ? end / 2 * time * time * time + start
                : end / 2 * ( ( time -= 2 ) * time * time + 2 ) + start;
    }
}
