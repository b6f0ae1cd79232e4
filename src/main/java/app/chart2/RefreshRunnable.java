/*
 * Runnable that passes its EventCalculator to EventCalculator.publishStatic when run.
 */
package app.chart2;

public final class RefreshRunnable implements Runnable {
	public final EventCalculator loader;

	public RefreshRunnable(EventCalculator loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		EventCalculator.publishStatic(loader);
	}
}
