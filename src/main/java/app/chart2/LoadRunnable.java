/*
 * Runnable that passes its EventCalculator to EventCalculator.calculateAndPublish when run.
 */
package app.chart2;

public final class LoadRunnable implements Runnable {
	public final EventCalculator loader;

	public LoadRunnable(EventCalculator loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		EventCalculator.calculateAndPublish(loader);
	}
}
