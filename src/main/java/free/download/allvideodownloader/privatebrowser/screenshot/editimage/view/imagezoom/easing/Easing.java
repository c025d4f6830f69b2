package free.download.allvideodownloader.privatebrowser.screenshot.editimage.view.imagezoom.easing;

/**
 * An easing curve for the zoom animation: the value at time, going from start by the change end
 * over duration.
 */
public interface Easing {
    double easeOut(double time, double start, double end, double duration);

    double easeInOut(double time, double start, double end, double duration);
}
