/*
 * When run, calls preferenceChanged on the image element view with a null child and both flags set
 * to true.
 */
package obnotia.administration.editors;

class PreferenceRefreshTask implements Runnable {
    private final ImageElementView owner;

    PreferenceRefreshTask(ImageElementView P) {
        this.owner = P;
    }

    public void run() {
        owner.preferenceChanged(null, true, true);
    }
}
