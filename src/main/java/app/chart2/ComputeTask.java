/*
 * Runnable that HoroscopeCalculator.start3 hands to a new thread; it runs calculateAndShow for its
 * owner.
 */
package app.chart2;

public final class ComputeTask implements Runnable {
    public final HoroscopeCalculator owner;

    public ComputeTask(HoroscopeCalculator owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        HoroscopeCalculator.calculateAndShow(this.owner);
    }
}
